/*
 * Pairs each empty-data or failure case of the tools screens with a drawable and a string
 * resource, which are exposed through the GenericErrorTemplate properties image and errorContent.
 */
package com.calvodex.uem.toolscore.ui.emptydata

import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.emptydataobserver.GenericErrorTemplate

enum class ToolsCoreErrorTemplates(
    override val image: Int,
    override var errorContent: Int
) : GenericErrorTemplate {

    EMPTY_HISTORY_RESPONSE(
        (R.drawable.server_not_reachable),
        (com.calvodex.uem.toolscore.R.string.error_no_history)
    ),

    EMPTY_SETTINGS_RESPONSE(
        (R.drawable.server_not_reachable),
        (com.calvodex.uem.toolscore.R.string.error_no_settings)
    ),

    FETCH_ERROR(
        (R.drawable.server_not_reachable),
        (com.calvodex.uem.toolscore.R.string.error_unable_to_fetch)
    ),
    HISTORY_FETCH_ERROR(
        (R.drawable.server_not_reachable),
        (com.calvodex.uem.toolscore.R.string.error_unable_to_fetch_history)
    ),
    /**
     * FETCH_SETTINGS_ERROR uses the same image and text as FETCH_ERROR, so the two look identical
     * on screen.
     */
    FETCH_SETTINGS_ERROR(
        (R.drawable.server_not_reachable),
        (com.calvodex.uem.toolscore.R.string.error_unable_to_fetch)
    ),

}
