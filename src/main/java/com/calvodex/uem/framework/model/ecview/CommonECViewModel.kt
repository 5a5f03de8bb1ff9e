/*
 * Decodes a list view answer, and validateModel always accepts it.
 */
package com.calvodex.uem.framework.model.ecview

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * The answer of a server list view (a ".ec" view): the column names, one row of cells per item,
 * and the paging of the whole list.
 */
@Serializable
data class CommonECViewModel(
    val tableModel: TableModel = TableModel(),
    val navigation: Navigation = Navigation()
) : APIModelParser {

    /**
     * Each row lists its cells in column order, so the cell at index i belongs to columnNames[i];
     * a cell can be null.
     */
    @Serializable
    data class TableModel(
        val columnNames: List<String> = emptyList(),
        val tableModelRows: List<List<String?>> = emptyList()
    )

    /**
     * total counts items across all pages, e.g. 45 items at 20 per page span 3 pages.
     */
    @Serializable
    data class Navigation(
        val total: Int = 0,
        val itemsPerPage: Int = 0
    )

    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}
