/*
 * Loads remote-control settings through RAPRepository, keeps the server copy as a baseline and
 * edits a separate draft, and publishes the screen through a StateFlow plus one-shot save events
 * on a buffered channel. loadSettings has to succeed first: until its success callback fills both
 * models, edits are dropped, state is not re-emitted and saveChanges only emits an error event.
 * Each edit is built as a partial RapSettingsModel, merged into the draft, and the UI state is
 * then rebuilt from the draft. Save is enabled only when the draft differs from the baseline in
 * the compared fields and the timeout input is valid. Saving sends a copy of the draft, and on
 * success that copy becomes the new baseline.
 */
package com.calvodex.uem.toolscore.ui.tools.settings.remotecontrol

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.rap.datamodels.settings.RapSettingsModel
import com.calvodex.uem.module.rap.helper.filters.RAPFWEnums.RCGeneralSettingsEnum
import com.calvodex.uem.module.rap.helper.filters.RAPFWEnums.RCSettingsColorQuality
import com.calvodex.uem.module.rap.helper.filters.RAPFWEnums.RCSettingsCompressionType
import com.calvodex.uem.module.rap.helper.filters.RAPFWEnums.RCSettingsTimeoutAction
import com.calvodex.uem.module.rap.repository.RAPRepository
import com.calvodex.uem.toolscore.helper.ToolsCoreUtils
import com.calvodex.uem.toolscore.network.CoreAPIResponseParser
import com.calvodex.uem.toolscore.toolsbuilder.BuilderData
import com.calvodex.uem.toolscore.ui.emptydata.ToolsCoreErrorTemplates
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class RemoteControlSettingsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Starts as Loading, and every loadSettings call sets Loading again before its request is
     * sent.
     */
    private val _uiState = MutableStateFlow<RCSettingsUiState>(RCSettingsUiState.Loading)
    val uiState: StateFlow<RCSettingsUiState> = _uiState.asStateFlow()

    /**
     * A buffered channel lets the callbacks queue events while no collector is active, and
     * receiveAsFlow hands each event to only one collector.
     */
    private val _saveEvents = Channel<RCSettingsSaveEvent>(Channel.BUFFERED)
    val saveEvents: Flow<RCSettingsSaveEvent> = _saveEvents.receiveAsFlow()

    /**
     * Set by the last loadSettings call and reused by emitCurrentUiState to choose which general
     * settings are listed.
     */
    private var _isCloud = false
    /**
     * The baseline for hasChanges, replaced only by a successful load or a successful save.
     */
    private var _originalModel: RapSettingsModel? = null
    /**
     * The draft that every edit merges into and that saveChanges sends.
     */
    private var _cachedModel: RapSettingsModel? = null

    // Tracks whether the timeout input was last seen as invalid.
    // While set, the form is not reported as having changes.
    private var _hasTimeoutError = false

    // ---------------------------------------------------------------------------
    // Public API
    // ---------------------------------------------------------------------------

    fun loadSettings(isCloud: Boolean) {
        _isCloud = isCloud
        _uiState.value = RCSettingsUiState.Loading
        val app = getApplication<Application>().applicationContext
        viewModelScope.launch {
            val parser = object : CoreAPIResponseParser<RapSettingsModel>(app) {
                override fun onNewSuccessResponse(model: RapSettingsModel) {
                    LogMaster.info(TAG, "get settings success")
                    // Fresh server values replace the draft, so any earlier invalid-timeout flag
                    // no longer applies.
                    _hasTimeoutError = false
                    _originalModel = model
                    // The draft gets its own copy, so the baseline used by the comparison stays as
                    // it was loaded.
                    _cachedModel = model.copy()
                    // Built directly with buildUiState rather than emitCurrentUiState, so
                    // isSaveEnabled keeps the default of RCSettingsUiState.Success.
                    _uiState.value = buildUiState(model, isCloud)
                }

                override fun onNewFailureResponse(errorModel: ErrorModel) {
                    ToolsCoreUtils.errorWithServerDetails(
                        LogMaster,
                        TAG,
                        errorModel.serverError.actualError
                    )
                    // Both models are left unchanged on failure, so a draft from an earlier load
                    // survives and stays unreachable until a later load succeeds.
                    _uiState.value = RCSettingsUiState.FetchError(
                        ToolsCoreErrorTemplates.FETCH_SETTINGS_ERROR
                    )
                }
            }
            // The callbacks in the parser set the state, and the call runs in viewModelScope, so
            // it is cancelled when the ViewModel is cleared.
            RAPRepository.getRDSSettings(parser = parser)
        }
    }

    /**
     * Toggles a single binary (On/Off) general setting on the cached model.
     */
    fun toggleSetting(setting: RCGeneralSettingsEnum, enabled: Boolean) {
        // Writes the setting's on or off raw value into a partial that carries only that field;
        // for example, enabled = false for LOG_REASON sets isReasonBoxEnabled to
        // LOG_REASON.offValue.
        val change = buildPartialFor(setting, if (enabled) setting.onValue else setting.offValue)
        applyDraftChange(change)
    }

    /**
     * Turns the idle-session timeout on or off on the cached model.
     */
    fun toggleIdleSession(enabled: Boolean) {
        // The flag is stored as 1 or 0; buildUiState treats any non-zero value as enabled and null
        // as disabled.
        applyDraftChange(RapSettingsModel().apply { isIdleSessionTimeout = if (enabled) 1 else 0 })
    }

    /**
     * Applies an arbitrary partial [RapSettingsModel] delta to the cached model.
     */
    fun updateSettings(partial: RapSettingsModel) {
        applyDraftChange(partial)
    }

    /**
     * Persists the cached model to the server.
     * On success the saved state becomes the new baseline; on failure an error event is emitted.
     */
    fun saveChanges() {
        // The copy is taken before the request, so edits made while it is running are not sent and
        // still count as changes afterwards. With no draft loaded, an error event is emitted
        // instead.
        val model = _cachedModel?.copy() ?: run {
            viewModelScope.launch {
                _saveEvents.send(RCSettingsSaveEvent.Error("Could not save settings right now, try later."))
            }
            return
        }

        // Demo mode is checked only after the draft check, and it sends nothing, so the draft
        // stays unsaved.
        if (BuilderData.serverConfig.isDemo) {
            viewModelScope.launch { _saveEvents.send(RCSettingsSaveEvent.DemoMode) }
            return
        }

        val app = getApplication<Application>().applicationContext
        viewModelScope.launch {
            val parser = object : CoreAPIResponseParser<RapSettingsModel>(app) {
                override fun onNewSuccessResponse(responseModel: RapSettingsModel) {
                    LogMaster.info(TAG, "update settings success")
                    // The baseline takes the model that was sent. The draft then gets a fresh
                    // copy, so hasChanges drops to false unless it was edited after the send.
                    _originalModel = model
                    _cachedModel = _cachedModel?.copy()
                    _hasTimeoutError = false
                    emitCurrentUiState()
                    // send suspends, so it runs in a new coroutine rather than inside the
                    // non-suspending callback.
                    viewModelScope.launch {
                        _saveEvents.send(RCSettingsSaveEvent.Success)
                    }
                }

                override fun onNewFailureResponse(errorModel: ErrorModel) {
                    ToolsCoreUtils.errorWithServerDetails(
                        LogMaster,
                        TAG,
                        errorModel.serverError.actualError
                    )
                    // Uses the server's own error text when it has some, and a fixed message when
                    // it is null; the draft and baseline stay as they were, so the user can try
                    // again.
                    viewModelScope.launch {
                        _saveEvents.send(
                            RCSettingsSaveEvent.Error(
                                errorModel.serverError.actualError
                                    ?: "Error in saving settings"
                            )
                        )
                    }
                }
            }
            RAPRepository.updateRDSSettings(model, parser = parser)
        }
    }

    /**
     * Called when the user types in the idle-timeout minutes field.
     * Sets [_hasTimeoutError] when the value exceeds [MAX_IDLE_TIMEOUT].
     */
    fun onTimeoutInput(text: String) {
        // Blank or non-numeric text gives null and clears the error, as does any value up to the
        // limit. For example, "121" sets the error, while "120", "-5" and "abc" clear it. The text
        // itself is not written into the draft here.
        val minutes = text.toIntOrNull()
        _hasTimeoutError = minutes != null && minutes > MAX_IDLE_TIMEOUT
        // Re-emit state so the fragment can show/hide the inline error
        emitCurrentUiState()
    }

    // ---------------------------------------------------------------------------
    // Private helpers
    // ---------------------------------------------------------------------------

    /** Merges [partial] into the cached model and re-emits the UI state. */
    private fun applyDraftChange(partial: RapSettingsModel) {
        // Does nothing until loadSettings has succeeded, because there is no draft to merge into.
        _cachedModel = (_cachedModel ?: return).mergeWith(partial)
        emitCurrentUiState()
    }

    /**
     * Rebuilds [RCSettingsUiState.Success] from [_cachedModel] and sets [hasChanges]
     * by deep comparison against [_originalModel].
     */
    private fun emitCurrentUiState() {
        // Returns without emitting when either model is missing, so the state stays at Loading or
        // FetchError.
        val cached = _cachedModel ?: return
        val original = _originalModel ?: return
        val base = buildUiState(cached, _isCloud)
        // Turning a setting on and then off again makes the draft equal the baseline, which
        // disables save. While the timeout error is set, save stays disabled even when there are
        // real changes.
        _uiState.value = base.copy(isSaveEnabled = !modelsAreEqual(original, cached) && !_hasTimeoutError)
    }

    /**
     * Field-by-field comparison of the user-editable settings.
     */
    private fun modelsAreEqual(a: RapSettingsModel, b: RapSettingsModel): Boolean =
        a.showAgentWindow == b.showAgentWindow &&
        a.endUserDisconnect == b.endUserDisconnect &&
        a.showQuickLaunch == b.showQuickLaunch &&
        a.isDisableWallpaper == b.isDisableWallpaper &&
        a.isDisableAeroTheme == b.isDisableAeroTheme &&
        a.isShowBlankScreen == b.isShowBlankScreen &&
        a.isLockKeyboardMouse == b.isLockKeyboardMouse &&
        a.isCaptureAlphaBlending == b.isCaptureAlphaBlending &&
        a.isReasonBoxEnabled == b.isReasonBoxEnabled &&
        a.isViewOnlyMode == b.isViewOnlyMode &&
        a.isMousePointer == b.isMousePointer &&
        a.isIdleSessionTimeout == b.isIdleSessionTimeout &&
        a.idleTimeout == b.idleTimeout &&
        a.timeoutAction == b.timeoutAction &&
        a.compressionType == b.compressionType &&
        a.colorQuality == b.colorQuality

    /** Builds [RCSettingsUiState.Success] from a raw [RapSettingsModel]. */
    private fun buildUiState(model: RapSettingsModel, isCloud: Boolean): RCSettingsUiState.Success {
        // Cloud servers list only the six settings in CLOUD_SETTINGS; all other servers list every
        // enum entry.
        val settingsList = if (isCloud) CLOUD_SETTINGS else RCGeneralSettingsEnum.entries
        val items = settingsList.map { setting ->
            val raw = rawValueFor(model, setting)
            // A setting is shown as on only when its raw value equals onValue exactly, so null or
            // any other value is shown as off.
            val isOn = raw == setting.onValue
            RCGeneralSettingItem(setting, isOn)
        }

        val idleEnabled = (model.isIdleSessionTimeout ?: 0) != 0
        // A missing timeout is shown as 5 minutes. The model itself is not changed, so this does
        // not affect hasChanges.
        val idleMinutes = model.idleTimeout ?: 5

        // Null fields are passed as an empty string. Whenever the lookup returns DEFAULT,
        // DISCONNECT is shown in its place; this changes only the display, not the model.
        val timeoutAction = RCSettingsTimeoutAction.setRCSettingsTimeoutActionByID(
            model.timeoutAction?.toString() ?: ""
        ).takeIf { it != RCSettingsTimeoutAction.DEFAULT }
            ?: RCSettingsTimeoutAction.DISCONNECT

        // The same flag decides whether the performance section is shown and whether it can be
        // edited.
        val showCompression = !BuilderData.serverConfig.isCloudServer &&
                BuilderData.rcSrc == "RAP_Android_Tech"
        // As with the timeout action, a DEFAULT lookup result is shown as FAST without changing
        // the draft.
        val compressionType = RCSettingsCompressionType.setRCSettingsCompressionTypeByID(
            model.compressionType?.toString() ?: ""
        ).takeIf { it != RCSettingsCompressionType.DEFAULT }
            ?: RCSettingsCompressionType.FAST

        // A DEFAULT lookup result is shown as HIGH, and the draft keeps its raw value.
        val colorQuality = RCSettingsColorQuality.setRCSettingsColorQualityByID(
            model.colorQuality?.toString() ?: ""
        ).takeIf { it != RCSettingsColorQuality.DEFAULT }
            ?: RCSettingsColorQuality.HIGH

        return RCSettingsUiState.Success(
            generalSettings = items,
            idleSessionEnabled = idleEnabled,
            idleTimeout = idleMinutes,
            timeoutAction = timeoutAction,
            showPerformanceSettings = showCompression,
            performanceSettingsEditable = showCompression,
            compressionType = compressionType,
            colorQuality = colorQuality
        )
    }

    /** Maps a [RCGeneralSettingsEnum] to its raw [Int?] field in [RapSettingsModel]. */
    private fun rawValueFor(model: RapSettingsModel, setting: RCGeneralSettingsEnum): Int? =
        when (setting) {
            // This when has no else branch, so a new enum entry will not compile until it is
            // mapped here and in buildPartialFor; modelsAreEqual also has to be extended by hand
            // for it to count as a change.
            RCGeneralSettingsEnum.SHOW_AGENT_WINDOW -> model.showAgentWindow
            RCGeneralSettingsEnum.END_USER_DISCONNECT -> model.endUserDisconnect
            RCGeneralSettingsEnum.SHOW_QUICK_LAUNCH -> model.showQuickLaunch
            RCGeneralSettingsEnum.DISABLE_WALLPAPER -> model.isDisableWallpaper
            RCGeneralSettingsEnum.DISABLE_AERO_THEME -> model.isDisableAeroTheme
            RCGeneralSettingsEnum.BLANKEN_MONITOR -> model.isShowBlankScreen
            RCGeneralSettingsEnum.DISABLE_KEYBOARD_MOUSE -> model.isLockKeyboardMouse
            RCGeneralSettingsEnum.CAPTURE_ALPHA_BLENDING -> model.isCaptureAlphaBlending
            RCGeneralSettingsEnum.LOG_REASON -> model.isReasonBoxEnabled
            RCGeneralSettingsEnum.VIEW_ONLY_MODE -> model.isViewOnlyMode
            RCGeneralSettingsEnum.HIDE_CURSER -> model.isMousePointer
        }

    /** Builds a [RapSettingsModel] partial with only [value] set for [setting]. */
    private fun buildPartialFor(setting: RCGeneralSettingsEnum, value: Int): RapSettingsModel =
        when (setting) {
            // Each branch sets a single field on a fresh model and leaves every other field at its
            // constructor default for mergeWith.
            RCGeneralSettingsEnum.SHOW_AGENT_WINDOW -> RapSettingsModel().apply { showAgentWindow = value }
            RCGeneralSettingsEnum.END_USER_DISCONNECT -> RapSettingsModel().apply { endUserDisconnect = value }
            RCGeneralSettingsEnum.SHOW_QUICK_LAUNCH -> RapSettingsModel().apply { showQuickLaunch = value }
            RCGeneralSettingsEnum.DISABLE_WALLPAPER -> RapSettingsModel().apply { isDisableWallpaper = value }
            RCGeneralSettingsEnum.DISABLE_AERO_THEME -> RapSettingsModel().apply { isDisableAeroTheme = value }
            RCGeneralSettingsEnum.BLANKEN_MONITOR -> RapSettingsModel().apply { isShowBlankScreen = value }
            RCGeneralSettingsEnum.DISABLE_KEYBOARD_MOUSE -> RapSettingsModel().apply { isLockKeyboardMouse = value }
            RCGeneralSettingsEnum.CAPTURE_ALPHA_BLENDING -> RapSettingsModel().apply { isCaptureAlphaBlending = value }
            RCGeneralSettingsEnum.LOG_REASON -> RapSettingsModel().apply { isReasonBoxEnabled = value }
            RCGeneralSettingsEnum.VIEW_ONLY_MODE -> RapSettingsModel().apply { isViewOnlyMode = value }
            RCGeneralSettingsEnum.HIDE_CURSER -> RapSettingsModel().apply { isMousePointer = value }
        }

    companion object {
        private const val TAG = "RemoteControlSettingsViewModel"
        /**
         * Inclusive upper bound: onTimeoutInput flags only values above 120.
         */
        const val MAX_IDLE_TIMEOUT = 120

        /** The settings shown for cloud servers. */
        private val CLOUD_SETTINGS = listOf(
            RCGeneralSettingsEnum.DISABLE_WALLPAPER,
            RCGeneralSettingsEnum.BLANKEN_MONITOR,
            RCGeneralSettingsEnum.DISABLE_KEYBOARD_MOUSE,
            RCGeneralSettingsEnum.LOG_REASON,
            RCGeneralSettingsEnum.VIEW_ONLY_MODE,
            RCGeneralSettingsEnum.HIDE_CURSER
        )
    }
}
