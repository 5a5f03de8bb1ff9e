/*
 * Holds a bound graph list, title view and total view, and attaches chart adapters to recycler
 * views laid out in a single horizontal row. setGraphLayout fills the bound views from a
 * GraphModel. setChartsForMspRecycler works on whichever recycler the caller passes.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calvodex.desktopcentral.Common.Adapters.ZChartGraphViewAdapter;
import com.calvodex.desktopcentral.Common.Model.GraphModel;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.msp.MspGraphViewAdapter;

import java.util.ArrayList;

public class GraphLayout
{
	@BindView(R.id.graph_list)
	public RecyclerView graphList;

	@BindView(R.id.chart_title)
	public TextView chartTitle;

	@BindView(R.id.total_value)
	public TextView totalValue;

	public void setChartsForMspRecycler(Context context, GraphModel graphModel, ArrayList<Integer> actionResIds, RecyclerView recyclerView)
	{
		// A span count of 1 with horizontal orientation lays the charts out as one scrollable row.
		recyclerView.setLayoutManager(new GridLayoutManager(context,1, RecyclerView.HORIZONTAL,false));
		MspGraphViewAdapter mspGraphViewAdapter=new MspGraphViewAdapter(graphModel,actionResIds,true);
		recyclerView.setAdapter(mspGraphViewAdapter);
	}

	public void setGraphLayout(Context context, GraphModel graphModel, boolean hasColor)
	{
		graphList.setLayoutManager(new GridLayoutManager(context,1, RecyclerView.HORIZONTAL,false));
		ZChartGraphViewAdapter zChartGraphViewAdapter=new ZChartGraphViewAdapter(graphModel,hasColor);
		graphList.setAdapter(zChartGraphViewAdapter);

		chartTitle.setText(graphModel.graphTitle);
		// String concatenation makes the String overload of setText apply, so the total is shown
		// as text.
		totalValue.setText(graphModel.total+"");

	}
}
