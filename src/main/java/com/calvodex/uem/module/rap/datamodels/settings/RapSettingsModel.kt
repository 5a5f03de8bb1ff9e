/*
 * Holds remote-access settings read from an API response as nullable fields, plus three enum views
 * derived from the numeric color-quality, compression and timeout-action codes. Every field is
 * nullable, so a response can carry only some of them. mergeWith overlays a second model onto this
 * one: only the values the other model actually carries replace the current ones. validateModel
 * accepts every instance.
 */
package com.calvodex.uem.module.rap.datamodels.settings

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import com.calvodex.uem.module.rap.helper.filters.RAPFWEnums
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The three enum fields are marked transient, so they are never written to or read from the
 * serialized form. Each is filled by its default expression when the object is built, from the
 * matching code turned into a string, or from an empty string when the code is null.
 */
@Serializable
data class RapSettingsModel(
    var gatewayNonSSLPort: Long? = null,
    var wanCompressionType: Int? = null,
    var endUserDisconnect: Int? = null,
    var nsPort: Long? = null,
    var isMousePointer: Int? = null,
    var compressionType: Int? = null,
    var serverPort: Long? = null,
    var sslServerPort: Long? = null,
    var colorQuality: Int? = null,
    var lanCompressionType: Int? = null,
    var showQuickLaunch: Int? = null,
    var branchOfficeID: String? = null,
    var branchOfficeName: String? = null,
    var isCaptureAlphaBlending: Int? = null,
    var isPermanentPrompt: Int? = null,
    var wsSSLPort: Long? = null,
    var viewerType: String? = null,
    var isShowBlankScreen: Int? = null,
    var isViewOnlyMode: Int? = null,
    var timeoutAction: Int? = null,
    var wsNonSSLPort: Long? = null,
    var isLockKeyboardMouse: Int? = null,
    var showAgentWindow: Int? = null,
    var nioPort: Long? = null,
    var isReasonBoxEnabled: Int? = null,
    var isPromptEnabled: Int? = null,
    var useSSL: Int? = null,
    var isDisableWallpaper: Int? = null,
    var idleTimeout: Int? = null,
    var isIdleSessionTimeout: Int? = null,
    var isTomcatGatewayEnabled: Boolean? = null,
    var isMultiConnEnabled: Boolean? = null,
    var isDisableAeroTheme: Int? = null,
    var gatewaySSLPort: Long? = null,
    var statusMessage: String? = null,

    @Transient
    var colorQualityEnum: RAPFWEnums.RCSettingsColorQuality? = RAPFWEnums.RCSettingsColorQuality.setRCSettingsColorQualityByID(colorQuality?.toString()?:""),
    @Transient
    var compressionTypeEnum: RAPFWEnums.RCSettingsCompressionType? = RAPFWEnums.RCSettingsCompressionType.setRCSettingsCompressionTypeByID(compressionType?.toString()?:""),
    @Transient
    var timeoutActionEnum: RAPFWEnums.RCSettingsTimeoutAction? = RAPFWEnums.RCSettingsTimeoutAction.setRCSettingsTimeoutActionByID(timeoutAction?.toString()?:""),
) : APIModelParser {

    // This is the validation hook required by APIModelParser.
    override fun validateModel(): Pair<Boolean, ErrorModel?> {


        // No field is checked, so a model whose fields are all null still passes, with no
        // ErrorModel.
        return Pair(true, null)
    }

    // Fills this model from the argument in place and returns the same instance, not a copy, so
    // any other holder of this object sees the change. The three enum fields are not part of the
    // merge.
    fun mergeWith(model: RapSettingsModel): RapSettingsModel {
        // apply returns the receiver, which is why the result is this object and not a new one.
        return this.apply {
            // Each line keeps the current value when the argument's field is null. For example,
            // with serverPort 8443 here and null in the argument, the result is still 8443, while
            // useSSL 1 in the argument replaces whatever was here. A merge can therefore never
            // clear a field back to null.
            gatewayNonSSLPort = model.gatewayNonSSLPort ?: gatewayNonSSLPort
            wanCompressionType = model.wanCompressionType ?: wanCompressionType
            endUserDisconnect = model.endUserDisconnect ?: endUserDisconnect
            nsPort = model.nsPort ?: nsPort
            isMousePointer = model.isMousePointer ?: isMousePointer
            compressionType = model.compressionType ?: compressionType
            serverPort = model.serverPort ?: serverPort
            sslServerPort = model.sslServerPort ?: sslServerPort
            colorQuality = model.colorQuality ?: colorQuality
            lanCompressionType = model.lanCompressionType ?: lanCompressionType
            showQuickLaunch = model.showQuickLaunch ?: showQuickLaunch
            branchOfficeID = model.branchOfficeID ?: branchOfficeID
            branchOfficeName = model.branchOfficeName ?: branchOfficeName
            isCaptureAlphaBlending = model.isCaptureAlphaBlending ?: isCaptureAlphaBlending
            isPermanentPrompt = model.isPermanentPrompt ?: isPermanentPrompt
            wsSSLPort = model.wsSSLPort ?: wsSSLPort
            viewerType = model.viewerType ?: viewerType
            isShowBlankScreen = model.isShowBlankScreen ?: isShowBlankScreen
            isViewOnlyMode = model.isViewOnlyMode ?: isViewOnlyMode
            timeoutAction = model.timeoutAction ?: timeoutAction
            wsNonSSLPort = model.wsNonSSLPort ?: wsNonSSLPort
            isLockKeyboardMouse = model.isLockKeyboardMouse ?: isLockKeyboardMouse
            showAgentWindow = model.showAgentWindow ?: showAgentWindow
            nioPort = model.nioPort ?: nioPort
            isReasonBoxEnabled = model.isReasonBoxEnabled ?: isReasonBoxEnabled
            isPromptEnabled = model.isPromptEnabled ?: isPromptEnabled
            useSSL = model.useSSL ?: useSSL
            isDisableWallpaper = model.isDisableWallpaper ?: isDisableWallpaper
            idleTimeout = model.idleTimeout ?: idleTimeout
            isIdleSessionTimeout = model.isIdleSessionTimeout ?: isIdleSessionTimeout
            // The Boolean flags follow the same rule, so an explicit false in the argument
            // overwrites true, and only null leaves the flag unchanged.
            isTomcatGatewayEnabled = model.isTomcatGatewayEnabled ?: isTomcatGatewayEnabled
            isMultiConnEnabled = model.isMultiConnEnabled ?: isMultiConnEnabled
            isDisableAeroTheme = model.isDisableAeroTheme ?: isDisableAeroTheme
            gatewaySSLPort = model.gatewaySSLPort ?: gatewaySSLPort
            // A response without a status message keeps the previous message, so after a merge
            // this text may come from an earlier model.
            statusMessage = model.statusMessage ?: statusMessage
        }
    }
}
