package com.calvodex.administrator.desktopcentral;

import androidx.databinding.BindingBuildInfo;

/**
 * Placeholder class that triggers data binding code generation.
 */
@BindingBuildInfo
public class DataBindingTriggerClass {
}
