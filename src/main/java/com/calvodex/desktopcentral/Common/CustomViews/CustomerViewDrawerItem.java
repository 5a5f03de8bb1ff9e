/*
 * Drawer row for one customer, with a radio button and a logo, built on the material drawer's
 * primary item and its own view holder type. Binding fills the row, wires the radio to the item's
 * listener and restores the stored checked state. The item keeps the last holder it was bound to,
 * so clearCustomerRadio and setCustomerRadio can update the visible radio directly.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.LayoutRes;

import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.msp.data.CustomerModel;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.mikepenz.materialdrawer.model.BasePrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.BaseViewHolder;

public class CustomerViewDrawerItem extends BasePrimaryDrawerItem<CustomerViewDrawerItem, CustomerViewDrawerItem.ViewHolder>
{
    private OnClickListener onRadioClickListener;
    /**
     * Last holder bound to this item. It stays null until the first bindView, and while it is null
     * the radio setters do nothing at all, not even change isRadioSelected.
     */
    private ViewHolder viewHolder;
    private String url = "null";
    /**
     * Reapplied on every bind, so a recycled row shows this item's state rather than the previous
     * one.
     */
    public Boolean isRadioSelected = false;
    public final CustomerModel customerModel;

    public CustomerViewDrawerItem(CustomerModel customerData)
    {
        this.customerModel = customerData;
    }

    @Override
    public int getType()
    {
        return R.id.msp_customer_drawer_item;
    }

    @Override
    @LayoutRes
    public int getLayoutRes()
    {
        return R.layout.msp_customer_drawer_item;
    }

    @Override
    public void bindView(ViewHolder viewHolder)
    {
        viewHolder.itemView.getContext();

        this.viewHolder = viewHolder;
        bindViewHelper(viewHolder);
        // The lambda reads the adapter position at click time, so it reports where the row is now
        // rather than where it was when bound.
        ViewHolder.getRadio(viewHolder).setOnClickListener((v) ->
        {
            onRadioClickListener(v, viewHolder.getAdapterPosition());
        });
        ViewHolder.getRadio(viewHolder).setChecked(isRadioSelected);

        //call the onPostBindView method to trigger post bind view actions (like the listener to modify the item if required)
        onPostBindView(this, viewHolder.itemView);
        Utilities.setCustomerLogo(viewHolder.itemView.getContext(), url, (ImageView) viewHolder.itemView.findViewById(R.id.material_drawer_icon));

    }

    private void onRadioClickListener(View v, int position)
    {
        // Forwards only clicks that leave the radio checked, and only when a listener has been
        // set. A click on a view that is not a RadioButton is ignored.
        RadioButton radio = null;
        if (v instanceof RadioButton)
        {
            radio = (RadioButton) v;
        }
        if (radio != null && radio.isChecked())
        {
            if (this.onRadioClickListener != null)
            {
                this.onRadioClickListener.onClick(radio, position);
            }
        }
    }

    public void clearCustomerRadio()
    {
        if (viewHolder != null)
        {
            isRadioSelected = false;
            ViewHolder.getRadio(viewHolder).setChecked(false);
        }
    }

    public void setCustomerRadio()
    {
        if (viewHolder != null)
        {
            isRadioSelected = true;
            ViewHolder.getRadio(viewHolder).setChecked(true);
        }
    }

    @Override
    public ViewHolderFactory<ViewHolder> getFactory()
    {
        // Creates a fresh factory on each call. The holder it builds looks up the radio by id
        // once, at construction.
        return new ItemFactory();
    }

    public static class ItemFactory implements ViewHolderFactory<ViewHolder>
    {
        @Override
        public ViewHolder create(View v)
        {
            return new ViewHolder(v);
        }
    }

    /**
     * Returns this so the listener can be set while the item is being built.
     */
    public CustomerViewDrawerItem withOnRadioClickListener(OnClickListener onClickListener)
    {
        this.onRadioClickListener = onClickListener;
        return this;
    }

    public void setLogoUrl(String logoUrl)
    {
        this.url = logoUrl;
    }

    public static class ViewHolder extends BaseViewHolder
    {
        private RadioButton radio;

        public ViewHolder(View view)
        {
            super(view);
            this.radio = view.findViewById(R.id.customerRadio);
        }

        static RadioButton getRadio(ViewHolder viewHolder)
        {
            return viewHolder.radio;
        }
    }

    public interface OnClickListener
    {
        void onClick(RadioButton radio, int position);
    }
}
