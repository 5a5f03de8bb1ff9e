// Stand-in for MaterialDrawer 5.3 (com.mikepenz.materialdrawer.model.PrimaryDrawerItem): a row with
// an icon, a name and an optional badge (material_drawer_badge).
package com.mikepenz.materialdrawer.model;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.R;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.holder.StringHolder;

public class PrimaryDrawerItem extends BasePrimaryDrawerItem<PrimaryDrawerItem, PrimaryDrawerItem.ViewHolder> {
    public static class ViewHolder extends BaseViewHolder {
        final TextView badge;

        public ViewHolder(View view) {
            super(view);
            badge = view.findViewById(R.id.material_drawer_badge);
        }
    }

    private StringHolder badge;
    private BadgeStyle badgeStyle = new BadgeStyle();

    public PrimaryDrawerItem withBadge(String badge) {
        return withBadge(new StringHolder(badge));
    }

    public PrimaryDrawerItem withBadge(StringHolder badge) {
        this.badge = badge;
        return this;
    }

    public PrimaryDrawerItem withBadgeStyle(BadgeStyle badgeStyle) {
        this.badgeStyle = badgeStyle;
        return this;
    }

    @Override
    public int getType() {
        return R.id.material_drawer_item_primary;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.material_drawer_item_primary;
    }

    @Override
    public void bindView(ViewHolder holder) {
        bindViewHelper(holder);
        boolean hasBadge = badge != null && badge.getText() != null;
        holder.badge.setVisibility(hasBadge ? View.VISIBLE : View.GONE);
        if (hasBadge) {
            holder.badge.setText(badge.getText());
            holder.badge.setTextColor(badgeStyle.getTextColor());
            // Only the style's text colour and colour resource are used, as a flat background; the
            // library's BadgeStyle also shapes the badge with corners, padding and a minimum
            // width.
            if (badgeStyle.getColorRes() != 0) {
                holder.badge.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), badgeStyle.getColorRes()));
            }
        }
        onPostBindView(this, holder.itemView);
    }

    @Override
    public ViewHolderFactory<ViewHolder> getFactory() {
        return ViewHolder::new;
    }
}
