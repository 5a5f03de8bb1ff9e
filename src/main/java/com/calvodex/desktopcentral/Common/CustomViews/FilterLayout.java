/*
 * Activity that lets the user edit a list of FilterView entries passed in through the
 * "filterViews" extra, and returns them under "filterTags". The list is shown through
 * FilterPageAdapter. The clear button resets every entry in place. Done and back both run
 * onDoneClicked, which refuses to finish while a domain filter and a branch-office filter are both
 * selected. Changing the customer closes the screen without setting a result.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

public class FilterLayout extends BaseDrawerActivity
{
    @BindView(R.id.filter_page_recycler)
    RecyclerView recyclerView;

    @BindView(R.id.clear)
    TextView clearButton;

    @BindView(R.id.done)
    TextView doneButton;

    FilterPageAdapter filterPageAdapter;
    int navDrawerPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The base layout's toolbar is hidden and replaced by the one in the inflated filter
        // layout, which then becomes the action bar.
        toolbar.setVisibility(View.GONE);

        getLayoutInflater().inflate(R.layout.filter_page_list_layout, frameLayout);
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        ArrayList<FilterView> filterViews = (ArrayList<FilterView>) getIntent().getSerializableExtra("filterViews");
        // Drawer entry to mark as current in onResume. It defaults to 1 when the caller sends
        // none.
        navDrawerPosition = getIntent().getIntExtra("position", 1);

        filterPageAdapter = new FilterPageAdapter(filterViews);
        recyclerView.setAdapter(filterPageAdapter);

        clearButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                for (int i = 0; i < filterViews.size(); i++)
                {
                    // Clearing leaves the view-type filter selected at position 2 instead of
                    // unselecting it. Every other filter goes back to -1 and unselected.
                    if (filterViews.get(i).filter == Enums.Filters.CONFIG_VIEW_TYPE)
                    {
                        filterViews.get(i).selectedPosition = 2;
                        filterViews.get(i).isSelected = true;
                    }
                    else
                    {
                        filterViews.get(i).selectedPosition = -1;
                        filterViews.get(i).isSelected = false;
                    }
                }
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onDoneClicked(v.getContext());
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        selectSubItem(navDrawerPosition);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    /**
     * Returns true when both a domain-type and a branch-office-type filter are selected, counting
     * the config execution-status variant of each. In that case it also unselects the plain DOMAIN
     * and BRANCH_OFFICE entries, while the execution-status entries keep their selection. It then
     * refreshes the rows at the last selected index of each kind. Example: domain at index 1 and
     * branch office at index 3, both selected, gives true, and rows 1 and 3 are redrawn.
     */
    private boolean domainBranchOfficeMutualExclusive(ArrayList<FilterView> filters)
    {
        boolean isSelected = false;
        boolean domainSelected = false;
        boolean branchOfficeSelected = false;
        int domainPos = 0;
        int branchPos = 0;
        for (int i = 0; i < filters.size(); i++)
        {
            if ((filters.get(i).filter == Enums.Filters.DOMAIN || filters.get(i).filter == Enums.Filters.CONFIG_DETAIL_EXEC_STATUS_DOMAIN) && filters.get(i).isSelected)
            {
                domainSelected = true;
                domainPos = i;
            }
            if ((filters.get(i).filter == Enums.Filters.BRANCH_OFFICE || filters.get(i).filter == Enums.Filters.CONFIG_DETAIL_EXEC_STATUS_BRANCH_OFFICE) && filters.get(i).isSelected)
            {
                branchOfficeSelected = true;
                branchPos = i;
            }
        }

        for (FilterView filterView : filters)
        {
            if (filterView.filter == Enums.Filters.DOMAIN || filterView.filter == Enums.Filters.BRANCH_OFFICE)
            {
                if (domainSelected && branchOfficeSelected)
                {
                    filterView.isSelected = false;
                    filterPageAdapter.notifyItemChanged(domainPos);
                    filterPageAdapter.notifyItemChanged(branchPos);
                }
            }
        }

        if (domainSelected && branchOfficeSelected)
        {
            isSelected = true;
        }
        return isSelected;
    }

    private void onDoneClicked(Context context)
    {
        // Reads the adapter's currentFilters field for both the check and the returned extra.
        ArrayList<FilterView> filters = filterPageAdapter.currentFilters;
        if (this.domainBranchOfficeMutualExclusive(filters))
        {
            Toast.makeText(context, context.getString(R.string.dc_mobileapp_filter_error_choose_domain_branch), Toast.LENGTH_SHORT).show();
        }
        else
        {
            Intent intent = new Intent();
            intent.putExtra("filterTags", filters);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected boolean isRootNavigationActivity()
    {
        return false;
    }

    @Override
    public void onBackPressed()
    {
        // Back behaves like done, so it also returns the filters and is blocked by the same
        // domain/branch check.
        this.onDoneClicked(this);
    }

    @Override
    protected void onCustomerChanged()
    {
        this.finish();
    }
}
