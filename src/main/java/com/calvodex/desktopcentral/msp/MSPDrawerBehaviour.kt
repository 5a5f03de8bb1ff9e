/*
 * Builds the customer-switching section of a navigation drawer and reacts when a customer is
 * picked. constructMSPDrawer must be called once; it adds a selector item that shows the current
 * customer, and the selector's sub items are the other customers, each preceded by a divider.
 * Picking one stores it as the current customer in AppState, moves the radio mark, renames the
 * selector and closes the drawer. The onCustomerItemClicked callback then receives the customer
 * just stored.
 */
package com.calvodex.desktopcentral.msp

import android.content.Context
import android.os.Handler
import com.calvodex.desktopcentral.Common.CustomViews.CustomerSelectorDrawerItem
import com.calvodex.desktopcentral.Common.CustomViews.CustomerViewDrawerItem
import com.calvodex.desktopcentral.Common.Framework.AppState
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.msp.data.CustomerModel
import com.mikepenz.materialdrawer.Drawer
import com.mikepenz.materialdrawer.model.DividerDrawerItem

class MSPDrawerBehaviour(private val navigationDrawer: Drawer, private val context: Context) {

    /**
     * Read once at construction, so constructMSPDrawer works from this snapshot even if AppState
     * changes later.
     */
    private val selectedCustomer: CustomerModel? = AppState.getCurrentCustomer(context)

    private var selectorItem = CustomerSelectorDrawerItem()

    /**
     * Holds only the customers added as sub items, in the order they were added, which is the
     * order the position-to-index mapping depends on.
     */
    private val customerViewItems = ArrayList<CustomerViewDrawerItem>()

    private val customerList = CustomerModel().getCustomerData(context)

    /**
     * Assigned by the owner; while null, a pick still updates AppState and the drawer but notifies
     * nobody.
     */
    var onCustomerItemClicked: ((customer: CustomerModel?)-> Unit)? = null
    var onSelectedItemClicked : (()-> Unit)? = null

    /**
     * Assumes the first customer sits at drawer position 2, so position 2 gives index 0 and
     * position 4 gives index 1.
     */
    private fun onCustomerItemClicked(position: Int) {
        // Sub items alternate with dividers, so map the drawer position back to the customer index
        val index = (position / 2) - 1

        AppState.setCurrentCustomer(customerViewItems[index].customerModel)

        // Every listed radio is cleared before the chosen one is set, so at most one stays marked.
        for (idx in 0 until customerViewItems.size)
            customerViewItems[idx].clearCustomerRadio()
        customerViewItems[index].setCustomerRadio()

        selectorItem.withName(customerViewItems[index].customerModel.customerName)
        // updateItem locates the selector by its identifier 1000, so the new name is redrawn in
        // place.
        navigationDrawer.updateItem(selectorItem)
        navigationDrawer.closeDrawer()

        // On tablets the callback is posted to this thread's looper to run 300 ms later; on phones
        // it runs at once.
        if (Utilities.isTablet(context.resources)) {
            Handler().postDelayed({
                onCustomerItemClicked?.invoke(AppState.getCurrentCustomer(context))
            }, 300)
        }else
            onCustomerItemClicked?.invoke(AppState.getCurrentCustomer(context))

    }

    fun constructMSPDrawer() {
        selectorItem.setLogoUrl(selectedCustomer?.customerLogoPath)
        selectorItem.withName(
            selectedCustomer?.customerName
                ?: "--"
        ).withIdentifier(1000).withIcon(R.drawable.customer_placeholder)
            .withSelectedColorRes(R.color.white)
            .withSelectedTextColorRes(R.color.selected_text_for_non_expandable_drawer_item)
            .withOnDrawerItemClickListener { _, _, _ ->
                onSelectedItemClicked?.invoke()
                // Returning true marks the click as handled, so the library skips its default
                // handling such as closing the drawer.
                true
            }

        // With zero or one customer there is nothing to switch to, so the expand arrow is hidden.
        if (customerList.size < 2) selectorItem.setIsArrowVisibile(false)

        for (customerModel in customerList) {

            val customerViewDrawerItem = CustomerViewDrawerItem(customerModel)
                .withOnRadioClickListener { _, position ->
                    onCustomerItemClicked(position)
                }
                .withName(customerModel.customerName)
                .withIcon(R.drawable.customer_placeholder)
                .withSelectedColorRes(R.color.white)
                .withSelectedTextColorRes(R.color.selected_text_for_non_expandable_drawer_item)
                .withOnDrawerItemClickListener { _, position, _ ->
                    onCustomerItemClicked(position)
                    true
                }

            customerViewDrawerItem.setLogoUrl(customerModel.customerLogoPath)
            // The current customer's item only gets its radio set and is not added to
            // customerViewItems or to the sub items.
            if (customerModel.customerId == selectedCustomer?.customerId)
                customerViewDrawerItem.isRadioSelected = true
            else {
                customerViewItems.add(customerViewDrawerItem)
                selectorItem.withSubItems(
                    DividerDrawerItem(),
                    customerViewDrawerItem
                )
            }
        }
        // The selector and a trailing divider are appended after whatever the drawer already
        // holds.
        navigationDrawer.addItems(
            selectorItem,
            DividerDrawerItem()
        )
    }
}
