/*
 * Gathers the stateless helpers the modules share. One Json configuration is reused for all
 * models. The map merges let the second map win, number parsing falls back to zero, epoch
 * formatting uses one of two placeholders, and remarks are stripped of HTML.
 */
package com.calvodex.uem.framework.helper

import kotlinx.serialization.json.Json
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Helpers shared by the modules: the JSON settings of every request and model, map merging,
 * number checks and the time stamps shown in lists.
 */
object Utilities {

    /**
     * Servers leave out fields, send unknown ones and quote numbers; models keep their defaults then.
     */
    val json = Json {
        // Unknown keys are skipped instead of failing the whole parse.
        ignoreUnknownKeys = true
        isLenient = true
        // A null or unknown enum value for a non-null field with a default takes that default
        // instead of throwing.
        coerceInputValues = true
        // Defaults are written when encoding, so request bodies carry every field.
        encodeDefaults = true
    }

    /**
     * The entries of both maps; on a shared key the second map's value is kept.
     */
    fun <V : String?> combineMap(first: Map<String, V>, second: Map<String, V>): Map<String, V> = first + second

    /**
     * Either map may be null, and two nulls give an empty map. {a=1} and {a=2} give {a=2}.
     */
    fun <V : String?> combineNullableMap(first: Map<String, V>?, second: Map<String, V>?): Map<String, V> =
        first.orEmpty() + second.orEmpty()

    /**
     * The number in a text, or 0 when it holds none (null, empty or not a whole number).
     */
    fun toCheckedInt(value: String?): Int = value?.trim()?.toIntOrNull() ?: 0

    /**
     * Like toCheckedInt but for values too large for Int, such as epoch milliseconds; "12x" gives
     * 0.
     */
    fun toCheckedLong(value: String?): Long = value?.trim()?.toLongOrNull() ?: 0L

    /**
     * An epoch time in milliseconds as "dd-MMM-yyyy, hh:mm a"; "-" when it is not a time.
     */
    fun convertStringToTimeStamp(epochString: String?): String =
        formatEpochToStringTimeStamp(epochString) ?: "-"

    /**
     * Same format as convertStringToTimeStamp, but with "--" as the placeholder.
     */
    fun convertEpochToStringTimeStamp(epochString: String?): String =
        formatEpochToStringTimeStamp(epochString) ?: "--"

    /**
     * Null when the text is not an epoch time in milliseconds (values up to 1000 mean unset).
     */
    fun formatEpochToStringTimeStamp(epochString: String?): String? {
        // Values of 1000 or less, negatives and non-numbers all give null. " 0 " counts as unset,
        // while " 1700 " is trimmed and formatted.
        val epoch = epochString?.trim()?.toLongOrNull()?.takeIf { it > 1000 } ?: return null
        // Uses the device's time zone and US month names, matching AndroidUtils.
        return SimpleDateFormat("dd-MMM-yyyy, hh:mm a", Locale.US).format(Date(epoch))
    }

    /**
     * Scan remarks come with HTML markup and line break tags; the plain text is shown, "--" when
     * there is none.
     */
    fun convertRemarksString(remarks: String?): String {
        // Line break tags become newlines first, in any letter case and with or without the slash;
        // all other tags are then removed. "a<br/><b>b</b>" gives a and b on separate lines.
        val text = remarks.orEmpty().replace(Regex("(?i)<br\\s*/?>"), "\n").replace(Regex("<[^>]*>"), "").trim()
        return text.ifEmpty { "--" }
    }
}
