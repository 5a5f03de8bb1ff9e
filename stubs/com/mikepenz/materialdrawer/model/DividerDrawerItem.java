// Stand-in for MaterialDrawer 5.3 (com.mikepenz.materialdrawer.model.DividerDrawerItem): a thin line between rows.
package com.mikepenz.materialdrawer.model;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.desktopcentral.R;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;

public class DividerDrawerItem extends AbstractDrawerItem<DividerDrawerItem, DividerDrawerItem.ViewHolder> {
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    public DividerDrawerItem() {
        selectable = false;
    }

    @Override
    public int getType() {
        return R.id.material_drawer_item_divider;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.material_drawer_item_divider;
    }

    /**
     * Empty here; the library's divider colours its line and calls onPostBindView, which this stub
     * skips.
     */
    @Override
    public void bindView(ViewHolder holder) {
    }

    @Override
    public ViewHolderFactory<ViewHolder> getFactory() {
        return ViewHolder::new;
    }
}
