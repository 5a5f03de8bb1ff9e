/*
 * Converts framework Filter and SearchParam models into the UI kit's SearchFilter and into
 * label/column pairs. Static filters carry localised option lists, while dynamic filters carry
 * only key and title. A preset option survives only on the filter whose API key equals the given
 * preset key. The object-level functions just forward to the extension functions; @JvmName
 * separates those whose JVM signature would otherwise clash with an extension, since an extension
 * on Filter compiles to a method taking the Filter first.
 */
package com.calvodex.desktopcentral.helper.filter

import android.content.Context
import com.calvodex.uem.framework.filters.Filter
import com.calvodex.uem.framework.filters.SearchParam
import com.calvodex.uem.framework.filters.StaticFilter
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.uisdk.components.search.utils.SearchFilter
import dev.icerock.moko.resources.StringResource

object SearchHelper {
    /**
     * Preset rule example: with presetFilterKey "domain", the filter keyed "domain" keeps
     * selectedOption and every other filter gets null, so one preset never selects options in
     * unrelated filters.
     */
    fun Filter.fromStaticFilter(
        context: Context,
        selectedOption: Pair<String, String>? = null,
        presetFilterKey: String? = null
    ): SearchFilter {
        return SearchFilter(
            queryParamKey = this.filterApiParamKey,
            filterTitle = context.getLocalString(this.filterTitle),
            filterOptions = this.filterValues.map {
                // Option labels are either localisable resources or plain display text
                if (it.displayRes is StringResource) {
                    // Each option becomes a label to apiValue pair; a displayRes that is neither a
                    // StringResource nor a String makes the cast below throw.
                    context.getLocalString(it.displayRes) to it.apiValue
                } else {
                    (it.displayRes as String) to it.apiValue
                }
            },
            selectedOption = if (this.filterApiParamKey == presetFilterKey) selectedOption else null
        )
    }

    /**
     * The form the configuration list calls: apiKey names the filter whose option is preset.
     */
    fun fromStaticFilter(context: Context, filter: Filter, selectedOption: Pair<String, String>? = null, apiKey: String? = null): SearchFilter =
        filter.fromStaticFilter(context, selectedOption, apiKey)

    /**
     * Same preset rule as above; isDynamic true skips building options, so SearchFilter uses its
     * own default for them.
     */
    fun Filter.fromStaticFilter(
        context: Context,
        isDynamic: Boolean,
        selectedOption: Pair<String, String>? = null,
        presetKey: String? = null
    ): SearchFilter {
        if (isDynamic) {
            return SearchFilter(
                queryParamKey = this.filterApiParamKey,
                filterTitle = context.getLocalString(this.filterTitle),
                selectedOption = if (this.filterApiParamKey == presetKey) selectedOption else null
            )
        }
        // Resolves to the three-argument extension above, not to itself, because no Boolean is
        // passed.
        return fromStaticFilter(context, selectedOption, presetKey)
    }

    /** The forms the devices screen calls: the filter first, then the context. */
    @JvmName("fromStaticFilterOf")
    fun fromStaticFilter(filterDetails: Filter, context: Context, selectedOption: Pair<String, String>? = null, presetFilterKey: String? = null): SearchFilter =
        filterDetails.fromStaticFilter(context, selectedOption, presetFilterKey)

    @JvmName("fromDynamicFilterOf")
    fun fromStaticFilter(filterDetails: Filter, context: Context, isDynamic: Boolean, selectedOption: Pair<String, String>? = null, presetKey: String? = null): SearchFilter =
        filterDetails.fromStaticFilter(context, isDynamic, selectedOption, presetKey)

    /**
     * Named apart from the extension, whose compiled form has the same single Filter parameter.
     */
    @JvmName("deviceTypesOf")
    fun extractOnlyNeededDeviceType(filter: Filter): Filter = filter.extractOnlyNeededDeviceType()

    @JvmName("platformTypesOf")
    fun extractOnlyNeededPlatformType(filter: Filter): Filter = filter.extractOnlyNeededPlatformType()

    @JvmName("pairOf")
    fun toPair(param: SearchParam, context: Context): Pair<String, String> = param.toPair(context)

    @JvmName("pairsOf")
    fun toPair(params: List<SearchParam>, context: Context): List<Pair<String, String>> = params.toPair(context)

    /**
     * Always returns a new StaticFilter, whatever the source Filter's type, copying id, title, key
     * and dropdown flag while keeping only smartphone and tablet values; an input with neither
     * yields an empty option list.
     */
    fun Filter.extractOnlyNeededDeviceType(): Filter {
        return StaticFilter(
            id = this.id,
            filterTitle = this.filterTitle,
            filterApiParamKey = this.filterApiParamKey,
            filterValues = this.filterValues.filter {
                it.apiValue == MDMEnumTypes.DeviceType.SMARTPHONE.deviceTypeID || it.apiValue == MDMEnumTypes.DeviceType.TABLET.deviceTypeID
            },
            isDropDownNeeded = this.isDropDownNeeded
        )
    }

    /**
     * Keeps only Android and iOS platform values, with the same copying as the device type
     * version.
     */
    fun Filter.extractOnlyNeededPlatformType(): Filter {
        return StaticFilter(
            id = this.id,
            filterTitle = this.filterTitle,
            filterApiParamKey = this.filterApiParamKey,
            filterValues = this.filterValues.filter {
                it.apiValue == MDMEnumTypes.DevicePlatformType.ANDROID.platformID || it.apiValue == MDMEnumTypes.DevicePlatformType.IOS.platformID
            },
            isDropDownNeeded = this.isDropDownNeeded
        )
    }

    /**
     * The localised title becomes the visible label and columnName the value sent back.
     */
    fun SearchParam.toPair(context: Context): Pair<String, String> {
        return context.getLocalString(this.displayTitle) to this.columnName
    }

    /**
     * Output order and length match the input; an empty list gives an empty list.
     */
    fun List<SearchParam>.toPair(context: Context): List<Pair<String, String>> {
        return this.map {
            it.toPair(context)
        }
    }
}
