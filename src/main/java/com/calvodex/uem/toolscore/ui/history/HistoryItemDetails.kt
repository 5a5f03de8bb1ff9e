package com.calvodex.uem.toolscore.ui.history

import com.calvodex.uem.module.rap.datamodels.history.RCHistoryModel

/**
 * A null isSelected makes the adapter draw the row unselected.
 */
data class HistoryItemDetails(
    var isSelected: Boolean? = null,
    var rcHistoryData: RCHistoryModel
)
