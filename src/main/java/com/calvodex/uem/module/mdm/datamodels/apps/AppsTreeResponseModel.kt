package com.calvodex.uem.module.mdm.datamodels.apps

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Generic response model for the apps tree API.
 *
 * Every field is optional/nullable, so the same model can hold a categorized listing
 * ([appCategories]), a flat listing ([successfullyApplied] and [yetToApply]), paging
 * details ([paging], [trashCount]) or any mix of them.
 *
 * Use the helper accessors ([getAppsList], [getYetToApplyList], [getCategoriesList], [hasNextPage], [getNextPageUrl])
 * to consume the model consistently regardless of which fields are present.
 */
@Serializable
data class AppsTreeResponseModel(

    @SerialName("is_app_intrash")
    val isAppInTrash: Boolean = false,

    val paging: AppsTreePagingModel? = null,

    /**
     * Present when the API returns a categorized listing.
     */
    @SerialName("app_category")
    val appCategories: List<AppsTreeCategoryModel>? = null,

    @SerialName("preferred_bs_store")
    val preferredBsStore: List<String>? = null,

    @SerialName("is_abm_filter_needed")
    val isAbmFilterNeeded: Boolean = false,

    /**
     * Present in a non-categorized listing.
     */
    @SerialName("successfull_applied")
    val successfullyApplied: List<AppsTreeAppModel>? = null,

    /**
     * Present in a non-categorized listing.
     */
    @SerialName("yet_to_apply")
    val yetToApply: List<AppsTreeAppModel>? = null,

    /**
     * Number of trashed apps, received as a String.
     */
    @SerialName("trash_count")
    val trashCount: String? = null
): APIModelParser {

    /**
     * Always reports the model as valid with no error. Every field has a default, so a payload
     * missing any listing, paging block or trash count still counts as valid, and the accessors
     * below turn absent lists into empty ones. A blank "next" value makes hasNextPage false while
     * getNextPageUrl still returns that blank string, so callers should check hasNextPage before
     * using the URL.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)

    /* ---- Convenience accessors ---- */

    /** Returns the flat app list, or an empty list if absent. */
    fun getAppsList(): List<AppsTreeAppModel> = successfullyApplied.orEmpty()

    /** Returns the yet-to-apply list, or an empty list if absent. */
    fun getYetToApplyList(): List<AppsTreeAppModel> = yetToApply.orEmpty()

    /** Returns the categories list, or an empty list if absent. */
    fun getCategoriesList(): List<AppsTreeCategoryModel> = appCategories.orEmpty()

    /** Whether a next page is available from the paging info. */
    fun hasNextPage(): Boolean = !paging?.next.isNullOrBlank()

    /** The next-page URL, or null if paging is absent. */
    fun getNextPageUrl(): String? = paging?.next
    
}
