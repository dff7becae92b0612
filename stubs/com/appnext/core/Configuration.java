package com.appnext.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Appnext ad SDK, which no registry here serves: the settings common to all ads.
 * Each setter keeps its value, so that an ad can show what it was given.
 */
public class Configuration {
    protected final Map<String, Object> settings = new LinkedHashMap<String, Object>();

    public void setButtonText(String buttonText) {
        settings.put("buttonText", buttonText);
    }

    public void setButtonColor(String buttonColor) {
        settings.put("buttonColor", buttonColor);
    }

    public void setCategories(String categories) {
        settings.put("categories", categories);
    }

    public void setPostback(String postback) {
        settings.put("postback", postback);
    }

    public void setBackButtonCanClose(boolean canClose) {
        settings.put("backButtonCanClose", canClose);
    }

    @Override
    public String toString() {
        return settings.toString();
    }
}
