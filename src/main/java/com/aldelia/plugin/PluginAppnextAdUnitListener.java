/*
 * Replaces native event emission with ad-unit notifications: each overridden callback becomes a
 * notifyPlayAdResult call on the owning PluginAppnext, posted to the GL thread. After an
 * interstitial close, a video end or a video error it also starts a reload. Opened events are not
 * overridden, so the base class still emits them to native code.
 */
package com.aldelia.plugin;

import com.aldelia.reflect.AdActionType;

public class PluginAppnextAdUnitListener extends AldeLiaAppnextListener {
  private PluginAppnext _unit;

  public PluginAppnextAdUnitListener(PluginAppnext unit) {
    _unit = unit;
  }

  @Override
  public void onAdLoaded(String name) {
    AldeLia.runOnGLThread(new Runnable() {
      @Override
      public void run() {
        _unit.notifyPlayAdResult(name, AdActionType.LOADED, null);
      }
    });
  }

  @Override
  public void onAdClicked(String name) {
    AldeLia.runOnGLThread(new Runnable() {
      @Override
      public void run() {
        _unit.notifyPlayAdResult(name, AdActionType.CLICKED, null);
      }
    });
  }

  @Override
  public void onAdClosed(String name) {
    AldeLia.runOnGLThread(new Runnable() {
      @Override
      public void run() {
        _unit.notifyPlayAdResult(name, AdActionType.AD_ENDED, null); 
        // Reloads the same interstitial object after it closes. A failed interstitial load gets no
        // reload here.
        _unit.refreshAds();
      }
    });
  }

  @Override
  public void onAdError(String name, String error) {
    AldeLia.runOnGLThread(new Runnable() {
      @Override
      public void run() {
        _unit.notifyPlayAdResult(name, AdActionType.LOAD_FAILED, null);
      }
    });
  }

  @Override
  public void onVideoLoaded(String name) {
    AldeLia.runOnGLThread(new Runnable() {
      @Override
      public void run() {
        _unit.notifyPlayAdResult(name, AdActionType.LOADED, null);  
      }
    });
  }

  @Override
  public void onVideoClicked(String name) {
    AldeLia.runOnGLThread(new Runnable() {
      @Override
      public void run() {
        _unit.notifyPlayAdResult(name, AdActionType.CLICKED, null); 
      }
    });
  }

  @Override
  public void onVideoClosed(String name) {
 
  }

  @Override
  public void onVideoError(String name, String error) {
    AldeLia.runOnGLThread(new Runnable() {
      @Override
      public void run() {
        _unit.notifyPlayAdResult(name, AdActionType.LOAD_FAILED, null);
        // The reload reuses the held object for the item's kind.
        _unit.refreshVideo(name);
      }
    });
  }

  @Override
  public void onVideoEnded(String name) {
    AldeLia.runOnGLThread(new Runnable() {
      @Override
      public void run() {
        _unit.notifyPlayAdResult(name, AdActionType.AD_ENDED, null);
        _unit.refreshVideo(name);    
      }
    });
  }
}
