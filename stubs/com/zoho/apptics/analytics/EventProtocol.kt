// Stand-in for the maker's Apptics event type (com.zoho.apptics.analytics.EventProtocol),
// implemented by the tree's ZAEvents enums.
package com.zoho.apptics.analytics

interface EventProtocol {
    fun getGroupId(): Long
    fun getValue(): Long
}
