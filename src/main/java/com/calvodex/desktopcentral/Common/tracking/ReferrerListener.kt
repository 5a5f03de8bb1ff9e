package com.calvodex.desktopcentral.Common.tracking

/**
 * listener used to deliver the install referrer result
 * **/
interface ReferrerListener {

    //called when the referrerSource is received
    fun onReferrerReceived(referrerSource: String)

    /**
     * No reason is passed, so callers only learn that the fetch failed.
     */
    fun onReferrerFetchFailed()

}
