/*
 * Supplies ready-made picture and text resource pairs; NO_NETWORK is the only one.
 */
package com.calvodex.uem.uisdk.emptydataobserver

import com.calvodex.uem.uisdk.R

enum class CommonErrorTemplate(override val image: Int, override var errorContent: Int) : GenericErrorTemplate {
    NO_NETWORK(R.drawable.server_not_reachable, R.string.error_no_network)
}
