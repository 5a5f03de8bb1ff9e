// Stand-in for MaterialDrawer 5.3 (com.mikepenz.materialdrawer.model.SecondaryDrawerItem): a
// primary-style row used for sub-items.
package com.mikepenz.materialdrawer.model;

/**
 * Same type, layout and colours as a primary row here; the library's secondary item has its own.
 */
public class SecondaryDrawerItem extends PrimaryDrawerItem {
}
