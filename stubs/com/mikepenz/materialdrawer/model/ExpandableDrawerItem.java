// Stand-in for MaterialDrawer 5.3 (com.mikepenz.materialdrawer.model.ExpandableDrawerItem): a group
// row whose arrow (material_drawer_arrow) turns when its sub-items are shown.
package com.mikepenz.materialdrawer.model;

import android.view.View;
import android.widget.ImageView;

import com.calvodex.desktopcentral.R;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;

public class ExpandableDrawerItem extends BasePrimaryDrawerItem<ExpandableDrawerItem, ExpandableDrawerItem.ViewHolder> {
    public static class ViewHolder extends BaseViewHolder {
        public final ImageView arrow;

        public ViewHolder(View view) {
            super(view);
            arrow = view.findViewById(R.id.material_drawer_arrow);
        }
    }

    @Override
    public int getType() {
        return R.id.material_drawer_item_expandable;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.material_drawer_item_expandable;
    }

    @Override
    public void bindView(ViewHolder holder) {
        bindViewHelper(holder);
        // The arrow is set at once to 0 or 180 here, whereas MaterialDrawer animates it on click
        // and lets both angles be set.
        if (holder.arrow != null) holder.arrow.setRotation(expanded ? 180 : 0);
        onPostBindView(this, holder.itemView);
    }

    @Override
    public ViewHolderFactory<ViewHolder> getFactory() {
        return ViewHolder::new;
    }
}
