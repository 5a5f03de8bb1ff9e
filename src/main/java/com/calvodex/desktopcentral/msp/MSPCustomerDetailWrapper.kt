/*
 * Builds and opens the detail screen for one MSP customer as a side effect of construction. The
 * init block turns the customer's fields into labelled rows, stores them on the application object
 * and then starts DetailActivity. The list is handed over through DCApplication.dataHolder rather
 * than intent extras, so the holder must be set before startActivity. Any later write to
 * dataHolder replaces this list. Creating an instance is the whole action, and the object keeps no
 * fields.
 */
package com.calvodex.desktopcentral.msp

import android.content.Context
import android.content.Intent

import androidx.compose.runtime.internal.StabilityInferred

import com.calvodex.desktopcentral.Common.Data.DetailViewData
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.Common.Framework.DetailActivity
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.DCApplication
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.msp.data.CustomerModel

import java.util.ArrayList

@StabilityInferred(parameters = 0)
class MSPCustomerDetailWrapper(context: Context, customerData: CustomerModel) {
    init {
        val detailListItems = ArrayList<DetailViewListItem>()
        // The first row carries only the section title string, with an empty value and the flag
        // true. Every field row after it passes false.
        detailListItems.add(
            DetailViewListItem(
                "",
                context.getString(R.string.dc_mobileapp_msp_customer_details),
                "", true
            )
        )
        // Each following row pairs one customer value with its localized label, from company name
        // through fax. The list keeps exactly this order.
        detailListItems.add(
            DetailViewListItem(
                customerData.companyname,
                context.getString(R.string.dc_mobileapp_msp_company_name), "", false
            )
        )
        detailListItems.add(
            DetailViewListItem(
                customerData.description,
                context.getString(R.string.dc_mobileapp_common_desc), "", false
            )
        )
        detailListItems.add(
            DetailViewListItem(
                customerData.customerEmail,
                context.getString(R.string.dc_mobileapp_common_email_id),
                "", false
            )
        )
        detailListItems.add(
            DetailViewListItem(
                customerData.webUrl,
                context.getString(R.string.dc_mobileapp_msp_customer_website),
                "", false
            )
        )
        detailListItems.add(
            DetailViewListItem(
                customerData.address,
                context.getString(R.string.dc_mobileapp_msp_customer_address),
                "", false
            )
        )
        detailListItems.add(
            DetailViewListItem(
                customerData.city,
                context.getString(R.string.dc_mobileapp_msp_customer_city),
                "", false
            )
        )
        detailListItems.add(
            DetailViewListItem(
                customerData.postalCode,
                context.getString(R.string.dc_mobileapp_msp_customer_postal_code),
                "", false
            )
        )
        detailListItems.add(
            DetailViewListItem(
                customerData.state,
                context.getString(R.string.dc_mobileapp_msp_customer_state),
                "", false
            )
        )
        detailListItems.add(
            DetailViewListItem(
                customerData.country,
                context.getString(R.string.dc_mobileapp_msp_customer_country),
                "", false
            )
        )
        detailListItems.add(
            DetailViewListItem(
                customerData.phoneNo,
                context.getString(R.string.dc_mobileapp_msp_customer_phone_no),
                "", false
            )
        )
        detailListItems.add(
            DetailViewListItem(
                customerData.fax,
                context.getString(R.string.dc_mobileapp_msp_customer_fax_no),
                "", false
            )
        )


        // All rows go into a single DetailViewData titled with the customer name, so the list
        // placed in dataHolder holds one entry. The cast on the next step requires the application
        // object to be a DCApplication; otherwise it throws ClassCastException.
        val detailViewDataList = ArrayList<DetailViewData>()
        detailViewDataList.add(
            DetailViewData(
                customerData.customerName,
                detailListItems
            )
        )

        (context.applicationContext as DCApplication<DetailViewData>).dataHolder = detailViewDataList

        val intent = Intent(context, DetailActivity::class.java)
        // These extras are constants: drawer position 1001, computer position 0 and menu id 0.
        // None of them depends on the customer shown.
        intent.putExtra("navigationDrawerPosition", 1001)
        intent.putExtra("ComputerPosition", 0)
        intent.putExtra("menuId", 0)
        // On tablets the activity opens without a transition animation, and other devices keep the
        // default animation.
        if (Utilities.isTablet(context.getResources())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
        context.startActivity(intent)
    }
}
