package com.calvodex.desktopcentral;

/**
 * Has no fields or methods, so nothing can call into it.
 */
public class DataBindingTriggerClass {
    // Empty on purpose
}
