/*
 * Persists the MSP customer as an id and a name and rebuilds it on every read. An empty stored id
 * means no customer.
 */
package com.calvodex.uem.laaf.core.msp

import com.calvodex.uem.laaf.core.storage.Persistence

/**
 * The customer an MSP user works on, chosen after sign-in and from the More list.
 */
object CustomerVault {

    private const val CUSTOMER_ID = "CUSTOMER_ID"
    private const val CUSTOMER_NAME = "CUSTOMER_NAME"

    /**
     * Writing null stores empty strings, so the next read gives null, and the name is read only
     * when the id is not empty.
     */
    var currCustomer: Customer?
        get() = Persistence.get(CUSTOMER_ID, "", false).ifEmpty { null }
            ?.let { Customer(it, Persistence.get(CUSTOMER_NAME, "", false)) }
        set(value) {
            Persistence.put(CUSTOMER_ID, value?.customerId.orEmpty(), false)
            Persistence.put(CUSTOMER_NAME, value?.customerName.orEmpty(), false)
        }
}

data class Customer(val customerId: String, val customerName: String)
