// Stand-in for the maker's remote-control SDK quick-launch list adapter (com.zoho.assist.dc.views.adapters.ExpandableListAdapter).
package com.zoho.assist.dc.views.adapters;

import android.widget.BaseExpandableListAdapter;

public abstract class ExpandableListAdapter extends BaseExpandableListAdapter {
}
