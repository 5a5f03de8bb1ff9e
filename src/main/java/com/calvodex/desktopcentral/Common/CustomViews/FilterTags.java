/*
 * Holder for a bound recycler view that shows filter names as a horizontal, left-to-right row of
 * tags. recyclerView must be bound before setRecyclerView is called.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calvodex.desktopcentral.Common.Interfaces.FilterTagClickListener;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

public class FilterTags
{
	@BindView(R.id.filter_recycler)
	public RecyclerView recyclerView;

	public void setRecyclerView(Context context,ArrayList<String> filterNames,FilterTagClickListener filterTagClickListener)
	{
		recyclerView.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
		// Each call replaces any earlier adapter, and tag clicks go to the given listener.
		FilterTagsAdapter filterTagsAdapter=new FilterTagsAdapter(filterNames,filterTagClickListener);
		recyclerView.setAdapter(filterTagsAdapter);
	}
}
