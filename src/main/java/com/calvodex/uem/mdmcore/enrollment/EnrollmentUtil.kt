/*
 * Builds the NFC provisioning payload for Android device-owner enrollment, plus the styled text
 * shown for enrollment templates. getNdefMessageForNFCTag turns a provisioning JSON object into
 * properties-style text and wraps it in a single MIME NDEF record, returning null if anything
 * fails. The other methods build display text: a fixed NFC instruction, and a one-to-three line
 * template summary where only the inserted values get the text_primary color. The summary is built
 * twice, once as a Compose AnnotatedString and once as a view-system Spannable, with slightly
 * different labels and default styling. The object holds only constants, so its methods need no
 * call order.
 */
package com.calvodex.uem.mdmcore.enrollment

import android.content.Context
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.core.content.ContextCompat
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.module.mdm.constants.MDMConstants
import com.calvodex.uem.module.mdm.datamodels.enrollment.EnrollmentTemplateDetailsModel
import java.nio.charset.Charset
import org.json.JSONObject

object EnrollmentUtil {
    /**
     * FULL_DEVICE and WORKSPACE are the short mode labels used by the Spannable summary, and the
     * two *_MANAGEMENT constants are the longer labels used by the AnnotatedString summary; both
     * are chosen from managementType 1 or 2.
     */
    const val FULL_DEVICE = "Full Device"
    const val WORKSPACE = "Workspace"
    const val FULL_DEVICE_MANAGEMENT = "Full Device Management"
    const val WORKSPACE_MANAGEMENT = "Workspace Management"
    const val IS_GENERAL_EDUCATION_HANDLING = "IS_GENERAL_EDUCATION_HANDLING"

    /**
     * Reads the provisioning JSON, writes each required key as a key=value line, and wraps the
     * ASCII bytes in one NDEF MIME record. A missing key makes getString throw JSONException,
     * which, like malformed JSON, is logged and yields null instead of a message.
     */
    fun getNdefMessageForNFCTag(advEnrollmentData: String): NdefMessage? {
        var record: NdefRecord? = null
        try {
            val readableProvData = JSONObject(advEnrollmentData)

            // The extras must be a nested JSON object, or this throws and the method returns null.
            // In the line below, "\\n" is a literal backslash followed by n, so the extras become
            // one properties value such as \nTV\=1\nFqdn\=h... that a properties reader splits
            // back into lines.
            val adm_add_ext = readableProvData.getJSONObject("android.app.extra.PROVISIONING_ADMIN_EXTRAS_BUNDLE")
            // The admin extras are a nested properties value, so its line breaks are written escaped
            val encodedData = "\\nTV\\=${adm_add_ext.getString("TV")}\\nFqdn\\=${adm_add_ext.getString("Fqdn")}\\nCI\\=${adm_add_ext.getString("CI")}\\nPort\\=${adm_add_ext.getString("Port")}\\nToken\\=${adm_add_ext.getString("Token")}\\nTN\\=${adm_add_ext.getString("TN")}\\n"

            // The raw triple-quoted string keeps its line breaks, and its continuation lines start
            // at column zero so no indentation gets into the keys; the JSON values are copied in
            // without any escaping.
            val tagWritingData = """android.app.extra.PROVISIONING_DEVICE_ADMIN_COMPONENT_NAME=${readableProvData.getString("android.app.extra.PROVISIONING_DEVICE_ADMIN_COMPONENT_NAME")}
android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_DOWNLOAD_LOCATION=${readableProvData.getString("android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_DOWNLOAD_LOCATION")}
android.app.extra.PROVISIONING_ADMIN_EXTRAS_BUNDLE=$encodedData
android.app.extra.PROVISIONING_DEVICE_ADMIN_SIGNATURE_CHECKSUM=${readableProvData.getString("android.app.extra.PROVISIONING_DEVICE_ADMIN_SIGNATURE_CHECKSUM")}
android.app.extra.PROVISIONING_SKIP_ENCRYPTION=${readableProvData.getString("android.app.extra.PROVISIONING_SKIP_ENCRYPTION")}
android.app.extra.PROVISIONING_LEAVE_ALL_SYSTEM_APPS_ENABLED=${readableProvData.getString("android.app.extra.PROVISIONING_LEAVE_ALL_SYSTEM_APPS_ENABLED")}""";
            var message: String

            //NFC Hidden support code start
            if (readableProvData.optBoolean(MDMConstants.NfcConstants.WIFI_HIDDEN, false)) {
                // The "\n" joins the last required line to the first Wi-Fi line, because
                // tagWritingData ends without a line break.
                message = tagWritingData + "\n" + """android.app.extra.PROVISIONING_WIFI_SSID=${readableProvData.getString("android.app.extra.PROVISIONING_WIFI_SSID")}
android.app.extra.PROVISIONING_WIFI_SECURITY_TYPE=${readableProvData.getString("android.app.extra.PROVISIONING_WIFI_SECURITY_TYPE")}
android.app.extra.PROVISIONING_WIFI_PASSWORD=${readableProvData.getString("android.app.extra.PROVISIONING_WIFI_PASSWORD")}"""
            } //NFC Hidden support code end
            else {
                message = tagWritingData
            }

            // This byte count is only logged, and it is the payload size that has to fit on the
            // tag.
            val tagSpecificByteSize = message.toByteArray(Charset.forName("US-ASCII")).size
            LogMaster.info("EnrollmentUtil::getNdefMessageForNFCTag", "Tag writing data size :${tagSpecificByteSize}")
            // US-ASCII encoding replaces any non-ASCII character with '?', so such values are not
            // written to the tag unchanged.
            val mimeBytes = message.toByteArray(Charset.forName("US-ASCII"))
            // This is the MIME type Android's NFC device-owner provisioning reads, and it expects
            // the payload in Java properties format.
            val mimeType = "application/com.android.managedprovisioning"
            record = NdefRecord.createMime(mimeType, mimeBytes)
        } catch (ex: java.lang.Exception) {
            LogMaster.error("Ndef message getting for NFC tag error: ", ex.toString())
        }
        // record is set only as the last step of the try block, so a message is returned only when
        // no exception occurred.
        record?.let {
            return NdefMessage(it)
        }
        return null
    }

    /**
     * Builds the fixed NFC instruction with the phrase "888 bytes" drawn in text_primary; the span
     * sets only color, not weight, whatever the variable name suggests.
     */
    fun getNFCInstructionText(context: Context): AnnotatedString {
        val annotatedString = buildAnnotatedString {
            val spanStyle = SpanStyle(
                color = Color(ContextCompat.getColor(context, com.calvodex.uem.uisdk.R.color.text_primary)),
            )
            val enrollmentInstruction = "Hold your NFC tag near the back of the device to prepare it, ensuring the tag supports at least 888 bytes of writable storage."
            val boldText = "888 bytes"

            // Splitting at indexOf keeps the text around the phrase. For example, if the phrase
            // started at index 5, characters 0–4 would be plain, 5–13 styled and the rest plain.
            // Both strings are constants, so the -1 fallback matters only if one of them is
            // edited.
            val index = enrollmentInstruction.indexOf(boldText)
            if (index != -1) {
                val text1 = enrollmentInstruction.substring(0, index)
                append(text1)

                withStyle(style = spanStyle) {
                    append(boldText)
                }

                val text2 = enrollmentInstruction.substring(index + boldText.length)
                append(text2)
            } else {
                append(enrollmentInstruction)
            }
        }
        return annotatedString
    }

    /**
     * Builds the Compose summary. With a named user or a directory assignment it emits the user
     * line, then an optional group line and an optional mode line, each starting with a newline;
     * otherwise it emits the default sentence.
     */
    fun getTemplateGistAsAnnotatedString(template: EnrollmentTemplateDetailsModel, context: Context) : AnnotatedString {
        val annotatedStringBuilder = AnnotatedString.Builder()
        val spanStyle = SpanStyle(
            color = Color(ContextCompat.getColor(context, com.calvodex.uem.uisdk.R.color.text_primary)),
        )

        if(template.assignedUserName.isNotEmpty() || template.isUserAssignedViaAD ) {
            val pitch = template.assignedUserName
            // A directory assignment shows the fixed label "Directory Users" even when a user name
            // is also set.
            val template_assignement_pitch = if(template.isUserAssignedViaAD) "Directory Users" else pitch
            val enrollment_template_assignement_user = String.format(context.getString(R.string.mdm_enrollment_template_assignement_user), template_assignement_pitch)
            // lastIndexOf locates the inserted value. For example, with a formatted line "User:
            // Ann" it returns 6, so "User: " is appended plain, "Ann" styled and the empty tail
            // plain. If the same value also appears later in the resource wording, that later
            // match is styled instead.
            val templateAssignUser = enrollment_template_assignement_user.lastIndexOf(template_assignement_pitch)

            val firstText = enrollment_template_assignement_user.substring(0, templateAssignUser)
            annotatedStringBuilder.append(firstText)

            annotatedStringBuilder.withStyle(style = spanStyle) {
                val template_assignement_user_name = enrollment_template_assignement_user.substring(templateAssignUser, templateAssignUser + template_assignement_pitch.length)
                append(template_assignement_user_name)
            }
            val secondText = enrollment_template_assignement_user.substring(templateAssignUser + template_assignement_pitch.length)
            annotatedStringBuilder.append(secondText)


            if(template.assignedGroupName.isNotEmpty()) {
                val enrollment_template_assignement_group = String.format(context.getString(R.string.mdm_enrollment_template_assignement_group), template.assignedGroupName)
                // The leading newline is part of the searched string, so the index already counts
                // it, and the three substrings together rebuild exactly the newline plus the group
                // line.
                val templateAssignGroup = "\n${enrollment_template_assignement_group}".lastIndexOf(template.assignedGroupName)
                val groupFirstText = "\n${enrollment_template_assignement_group}".substring(0, templateAssignGroup)
                annotatedStringBuilder.append(groupFirstText)

                annotatedStringBuilder.withStyle(style = spanStyle) {
                    val template_assignement_group_name = "\n${enrollment_template_assignement_group}".substring(templateAssignGroup, templateAssignGroup + template.assignedGroupName.length)
                    append(template_assignement_group_name)
                }
                val groupSecondText = "\n${enrollment_template_assignement_group}".substring(templateAssignGroup + template.assignedGroupName.length)
                annotatedStringBuilder.append(groupSecondText)

            }

            // managementType 1 and 2 map to the long mode labels; any other value leaves the mode
            // line out.
            val enrollment_mode = if (template.template_details.managementType == 1) { FULL_DEVICE_MANAGEMENT} else if (template.template_details.managementType == 2) { WORKSPACE_MANAGEMENT} else { "" }
            if(enrollment_mode.isNotEmpty()) {
                val enrollment_template_assignement_mode = String.format(context.getString(R.string.mdm_enrollment_template_assignement_mode), enrollment_mode)
                val templateAssignMode = "\n${enrollment_template_assignement_mode}".lastIndexOf(enrollment_mode)
                val modeFirstText = "\n${enrollment_template_assignement_mode}".substring(0, templateAssignMode)
                annotatedStringBuilder.append(modeFirstText)

                annotatedStringBuilder.withStyle(style = spanStyle) {
                    val template_assignement_mode_text = "\n${enrollment_template_assignement_mode}".substring(templateAssignMode, templateAssignMode + enrollment_mode.length)
                    append(template_assignement_mode_text)

                }
                val modeSecondText = "\n${enrollment_template_assignement_mode}".substring(templateAssignMode + enrollment_mode.length)
                annotatedStringBuilder.append(modeSecondText)
            }
        } else {
            // The default sentence resource must contain "Staged devices"; otherwise lastIndexOf
            // returns -1 and substring(0, -1) throws.
            val enrollment_template_assignement_text =  context.getString(R.string.mdm_enrollment_template_assignement_sentence_default)
            val defaultSpanStyle = SpanStyle(
                color = Color(ContextCompat.getColor(context, com.calvodex.uem.uisdk.R.color.text_primary)),
            )
            val stagedDeviceText = "Staged devices"
            val templateAssignDefaultText = enrollment_template_assignement_text.lastIndexOf(stagedDeviceText)
            val defaultFirstText = enrollment_template_assignement_text.substring(0, templateAssignDefaultText)
            annotatedStringBuilder.append(defaultFirstText)

            annotatedStringBuilder.withStyle(style = defaultSpanStyle) {
                val templateAssignStagedDevice = enrollment_template_assignement_text.substring(templateAssignDefaultText, templateAssignDefaultText + stagedDeviceText.length)
                append(templateAssignStagedDevice)
            }
            val defaultSecondText = enrollment_template_assignement_text.substring(templateAssignDefaultText + stagedDeviceText.length)
            annotatedStringBuilder.append(defaultSecondText)
        }

        return annotatedStringBuilder.toAnnotatedString()
    }

    /**
     * View-system counterpart of the Compose summary. It appends each line to one builder, colors
     * values with ForegroundColorSpan, uses the short mode labels, and gives the default sentence
     * a tertiary base color.
     */
    fun getTemplateGistAsSpannable(template: EnrollmentTemplateDetailsModel, context: Context) : Spannable {
        val spannable = SpannableStringBuilder()

        if(template.assignedUserName.isNotEmpty() || template.isUserAssignedViaAD ) {
            val pitch = template.assignedUserName
            val template_assignement_pitch = if(template.isUserAssignedViaAD) "Directory Users" else pitch
            val enrollment_template_assignement_user = String.format(context.getString(R.string.mdm_enrollment_template_assignement_user), template_assignement_pitch)
            spannable.append(enrollment_template_assignement_user)
            // The user line is appended first, at offset 0, so indices within the formatted string
            // are also indices in the builder.
            val userFirstIndex = enrollment_template_assignement_user.lastIndexOf(template_assignement_pitch)
            val userSecondIndex = userFirstIndex+template_assignement_pitch.length
            spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, com.calvodex.uem.uisdk.R.color.text_primary)), userFirstIndex, userSecondIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            if(template.assignedGroupName.isNotEmpty()){
                val enrollment_template_assignement_group = String.format(context.getString(R.string.mdm_enrollment_template_assignement_group), template.assignedGroupName)
                spannable.append("\n${enrollment_template_assignement_group}")
                // Here lastIndexOf searches all the text built so far. The group line is the
                // newest, so the last match normally falls inside it, unless the wording after the
                // name repeats the name.
                val groupFirstIndex = spannable.lastIndexOf(template.assignedGroupName)
                val groupSecondIndex = groupFirstIndex+template.assignedGroupName.length
                spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, com.calvodex.uem.uisdk.R.color.text_primary)), groupFirstIndex, groupSecondIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            val enrollment_mode = if (template.template_details.managementType == 1) { FULL_DEVICE} else if (template.template_details.managementType == 2) { WORKSPACE} else { "" }
            if(enrollment_mode.isNotEmpty()){
                val enrollment_template_assignement_mode = String.format(context.getString(R.string.mdm_enrollment_template_assignement_mode), enrollment_mode)
                spannable.append("\n${enrollment_template_assignement_mode}")
                // As with the group, the last match of the mode label is taken from the whole
                // builder, which normally lands in the newly appended mode line.
                val modeFirstIndex = spannable.lastIndexOf(enrollment_mode)
                val modeSecondIndex = modeFirstIndex+enrollment_mode.length
                spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, com.calvodex.uem.uisdk.R.color.text_primary)), modeFirstIndex, modeSecondIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            val enrollment_template_assignement_text =  context.getString(R.string.mdm_enrollment_template_assignement_sentence_default)
            spannable.append(enrollment_template_assignement_text)
            val startIndex = 0
            val endIndex = enrollment_template_assignement_text.length
            // The whole default sentence is first colored text_tertiary, and the phrase then gets
            // a second, text_primary span inside that range.
            spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, com.calvodex.uem.uisdk.R.color.text_tertiary)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val stagedDeviceText = "Staged devices"
            val stagedDevicesFirstIndex = spannable.lastIndexOf(stagedDeviceText)
            // 14 is the length of "Staged devices". If the phrase is missing from the resource,
            // the -1 start makes setSpan throw.
            val stagedDevicesSecondIndex =  stagedDevicesFirstIndex+14
            spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, com.calvodex.uem.uisdk.R.color.text_primary)), stagedDevicesFirstIndex, stagedDevicesSecondIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return spannable
    }
}
