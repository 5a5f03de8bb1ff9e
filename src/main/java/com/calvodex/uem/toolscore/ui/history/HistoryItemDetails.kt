package com.calvodex.uem.toolscore.ui.history

import com.calvodex.uem.module.rap.datamodels.history.RCHistoryModel

/**
 * A null isSelected makes the adapter leave the row background unchanged.
 */
data class HistoryItemDetails(
    var isSelected: Boolean? = null,
    var rcHistoryData: RCHistoryModel
)
