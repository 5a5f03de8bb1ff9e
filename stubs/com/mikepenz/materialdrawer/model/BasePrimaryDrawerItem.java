// Stand-in for MaterialDrawer 5.3 (com.mikepenz.materialdrawer.model.BasePrimaryDrawerItem): a row
// with an icon and a name, its colours, selection look and indent level.
package com.mikepenz.materialdrawer.model;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

@SuppressWarnings("unchecked")
public abstract class BasePrimaryDrawerItem<T, VH extends BaseViewHolder> extends AbstractDrawerItem<T, VH> {
    protected String name;
    protected int icon;
    /**
     * Black by default here; the library takes the default text colour from the drawer theme when
     * none is set.
     */
    protected int textColor = Color.BLACK;
    protected int selectedColorRes;
    protected int selectedTextColorRes;
    protected int level = 1;

    public T withName(String name) {
        this.name = name;
        return (T) this;
    }

    public T withIcon(int iconRes) {
        this.icon = iconRes;
        return (T) this;
    }

    public T withTextColor(int color) {
        this.textColor = color;
        return (T) this;
    }

    public T withSelectedColorRes(int colorRes) {
        this.selectedColorRes = colorRes;
        return (T) this;
    }

    public T withSelectedTextColorRes(int colorRes) {
        this.selectedTextColorRes = colorRes;
        return (T) this;
    }

    public T withLevel(int level) {
        this.level = level;
        return (T) this;
    }

    /** Fills the icon and name and applies the selection colours and the indent. */
    protected void bindViewHelper(BaseViewHolder holder) {
        View row = holder.itemView;
        boolean showSelected = selected && selectable;
        if (holder.name != null) {
            holder.name.setText(name);
            holder.name.setTextColor(showSelected && selectedTextColorRes != 0 ? ContextCompat.getColor(row.getContext(), selectedTextColorRes) : textColor);
        }
        if (holder.icon != null) {
            holder.icon.setVisibility(icon != 0 ? View.VISIBLE : View.GONE);
            if (icon != 0) holder.icon.setImageResource(icon);
        }
        row.setBackgroundColor(showSelected && selectedColorRes != 0 ? ContextCompat.getColor(row.getContext(), selectedColorRes) : Color.TRANSPARENT);
        int indent = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8 + 8 * level, row.getResources().getDisplayMetrics());
        row.setPaddingRelative(indent, row.getPaddingTop(), row.getPaddingEnd(), row.getPaddingBottom());
    }
}
