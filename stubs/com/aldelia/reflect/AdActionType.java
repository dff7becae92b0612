package com.aldelia.reflect;

/**
 * Stand-in for the AldeLia framework's ad result types, the ones the plug-in reports.
 */
public enum AdActionType {
    LOADED,
    CLICKED,
    AD_ENDED,
    LOAD_FAILED,
}
