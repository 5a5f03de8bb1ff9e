/*
 * Having one abstract method, it can be supplied as a lambda.
 */
package com.calvodex.desktopcentral.Patch.patch_configuration;

/**
 * Called when the install button of a detail list row is tapped, with the row's position.
 */
public interface OnDetailPatchButtonClick {
    void onClick(int position);
}
