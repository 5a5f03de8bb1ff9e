// Stand-in for the maker's Apptics user tagging (com.zoho.apptics.common.AppticsUser): nothing is sent.
package com.zoho.apptics.common

object AppticsUser {
    @JvmStatic
    fun setUser(userId: String) {
    }

    @JvmStatic
    fun removeCurrentUser() {
    }
}
