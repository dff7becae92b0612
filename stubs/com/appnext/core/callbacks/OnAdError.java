package com.appnext.core.callbacks;

/** Stand-in for the Appnext ad SDK, which no registry here serves: an ad callback. */
public interface OnAdError {
    void adError(String error);
}
