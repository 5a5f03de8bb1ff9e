// Stand-in for the maker's remote-control SDK picture quality (com.zoho.assist.ui.streaming.model.quality.Quality).
package com.zoho.assist.ui.streaming.model.quality

enum class Quality(val stringValue: String) {
    PERCENT_100("100"),
    PERCENT_75("75"),
    PERCENT_50("50"),
    PERCENT_25("25"),
    AUTOMATIC("auto");

    companion object {
        @JvmStatic
        var currentQuality: Quality = PERCENT_100
    }
}
