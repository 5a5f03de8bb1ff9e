/*
 * Holds the selected customer for the whole process. On first read it loads the stored customer
 * list and caches the first entry; a later set replaces the cached one.
 */
package com.calvodex.desktopcentral.Common.Framework

import android.content.Context
import com.calvodex.desktopcentral.msp.data.CustomerModel

object AppState {

    private var currentCustomer: CustomerModel? = null

    /**
     * Returns null if no customer is cached and the loaded list is empty; since nothing gets
     * cached then, the next call loads the list again.
     */
    fun getCurrentCustomer(context: Context): CustomerModel? {
        if (currentCustomer == null) {
            CustomerModel().getCustomerData(context).also {
                if (it.size > 0) {
                    setCurrentCustomer(it[0])
                    return it[0]
                }
            }
        }
        return currentCustomer
    }

    fun setCurrentCustomer(customer: CustomerModel) {
        this.currentCustomer = customer
    }
}
