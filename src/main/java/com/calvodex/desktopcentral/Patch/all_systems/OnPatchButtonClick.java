/*
 * Callback through which AllSystemsListViewAdapter reports install button taps to its host.
 */
package com.calvodex.desktopcentral.Patch.all_systems;

/**
 * Called when the install button of a system's row is tapped, with the system's position.
 */
public interface OnPatchButtonClick {
    void onClick(int position);
}
