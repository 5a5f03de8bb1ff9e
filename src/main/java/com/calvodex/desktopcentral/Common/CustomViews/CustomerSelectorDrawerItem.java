/*
 * Expandable navigation-drawer row that shows a customer logo and can hide its expand arrow. Both
 * settings are stored on the item and applied each time the row is bound.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.R;
import com.mikepenz.materialdrawer.model.ExpandableDrawerItem;

public class CustomerSelectorDrawerItem extends ExpandableDrawerItem
{
    /**
     * Holds the text "null" until setLogoUrl is called, and that text is what reaches the logo
     * loader otherwise.
     */
    private String url = "null";
    private boolean isArrowVisible = true;

    @Override
    public int getType()
    {
        return R.id.msp_customer_selector_drawer_item;
    }

    @Override
    @LayoutRes
    public int getLayoutRes()
    {
        return R.layout.msp_customer_selector_drawer_item;
    }

    @Override
    public void bindView(ViewHolder viewHolder)
    {
        super.bindView(viewHolder);
        Utilities.setCustomerLogo(viewHolder.itemView.getContext(), url, (ImageView) viewHolder.itemView.findViewById(R.id.material_drawer_icon));
        if (!isArrowVisible)
        {
            // INVISIBLE keeps the arrow's space, so the row's layout does not shift compared with
            // rows that show the arrow.
            viewHolder.arrow.setVisibility(View.INVISIBLE);
        }
    }

    public void setIsArrowVisibile(boolean isVisible)
    {
        this.isArrowVisible = isVisible;
    }

    public void setLogoUrl(String logoUrl)
    {
        this.url = logoUrl;
    }
}
