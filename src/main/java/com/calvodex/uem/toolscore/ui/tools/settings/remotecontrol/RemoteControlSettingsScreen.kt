/*
 * Renders the remote-control settings page from the view model's UI state. It shows a spinner
 * while loading, the error template's message on a fetch failure, and on success a scrolling page
 * of general toggles, an idle-session block and an optional performance block. Rows hold no
 * setting values of their own. Each one reads from the Success state and reports a change through
 * a callback. For the idle-session, timeout-action and performance choices, that callback receives
 * a RapSettingsModel carrying only the changed field. Private helpers share the header, card,
 * toggle row, dropdown, divider and color styling, and the previews feed the content fixed states.
 */
package com.calvodex.uem.toolscore.ui.tools.settings.remotecontrol

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.module.rap.RAPFWResHub
import com.calvodex.uem.module.rap.datamodels.settings.RapSettingsModel
import com.calvodex.uem.module.rap.helper.filters.RAPFWEnums
import com.calvodex.uem.toolscore.ui.emptydata.ToolsCoreErrorTemplates
import com.calvodex.uem.uisdk.R
import java.util.Locale

/**
 * Entry point that maps the view model's state flow to one of three bodies. It passes view model
 * method references down as plain callbacks, so RCSettingsContent can also be driven by the
 * previews without a view model.
 */
@Composable
fun RemoteControlSettingsScreen(
    viewModel: RemoteControlSettingsViewModel,
    enabled: Boolean
) {
    // collectAsState subscribes while this composable stays in composition and triggers a
    // recomposition for every new state the flow emits.
    val uiState by viewModel.uiState.collectAsState()

    // Binding the value to a local val lets the smart cast reach state.template and the Success
    // fields in each branch. The delegated uiState property itself cannot be smart cast.
    when (val state = uiState) {
        is RCSettingsUiState.Loading -> RCSettingsLoader()
        is RCSettingsUiState.FetchError -> RCSettingsFetchError(state.template)
        is RCSettingsUiState.Success -> RCSettingsContent(
            success = state,
            toggleSetting = viewModel::toggleSetting,
            onToggleIdleSession = viewModel::toggleIdleSession,
            onUpdateSettings = viewModel::updateSettings,
            onTimeoutInput = viewModel::onTimeoutInput
        )
    }
}

// ── Loading ───────────────────────────────────────────────────────────────────

@Composable
private fun RCSettingsLoader() {
    // The full-size box with centered alignment keeps the spinner in the middle whatever size the
    // parent gives this screen.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // No progress value is passed, so the indicator spins indefinitely until the state moves
        // out of Loading.
        CircularProgressIndicator(
            color = colorResource(R.color.color_primary)
        )
    }
}

/**
 * Shows only the template's errorContent string resource, centered with 24dp of padding so long
 * messages do not touch the screen edges.
 */
@Composable
private fun RCSettingsFetchError(templates: ToolsCoreErrorTemplates) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(templates.errorContent),
            color = colorResource(R.color.text_hint_color),
            fontSize = 16.sp
        )
    }
}

// ── Main content ──────────────────────────────────────────────────────────────

@Composable
private fun RCSettingsContent(
    success: RCSettingsUiState.Success,
    toggleSetting: (RAPFWEnums.RCGeneralSettingsEnum, Boolean) -> Unit,
    onToggleIdleSession: (Boolean) -> Unit,
    onUpdateSettings: (RapSettingsModel) -> Unit,
    onTimeoutInput: (String) -> Unit
) {
    // getLocalString needs a Context. It is read once here and reused for every label on the page.
    val context = LocalContext.current

    // The controller can be null when no software keyboard is available, which is why the Done
    // action below calls hide through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    // The typed text is kept locally so partial input such as "" or "121" can be shown even though
    // it is never sent. rememberSaveable keeps it across configuration changes. Keying it on
    // success.idleTimeout resets the text whenever a state arrives with a different limit. For
    // example, if the state goes from 5 to 45, the field is re-seeded with "45".
    var timeoutText by rememberSaveable(success.idleTimeout) {
        mutableStateOf(success.idleTimeout.toString())
    }

    // Sections are stacked in a fixed order: general, then idle session, then performance. The
    // whole column scrolls, so the page works on short screens.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.primary_background))
            .verticalScroll(rememberScrollState())
    ) {

        // ── GENERAL ───────────────────────────────────────────────────────────
        RCSettingsSectionHeader(getLocalString(context, RAPFWResHub.strings.rc_settings_general))
        // One toggle row is built per item in generalSettings. An empty list leaves the card
        // empty.
        RCSettingsCard {
            success.generalSettings.forEachIndexed { index, item ->
                RCToggleRow(
                    title = getLocalString(context, item.setting.title),
                    subtitle = getLocalString(context, RAPFWEnums.RCGeneralSettingsEnum.getSubTitle(item.setting)).takeIf { it.isNotBlank() },
                    checked = item.isEnabled,
                    onCheckedChange = { toggleSetting(item.setting, it) }
                )
                // Dividers go only between rows, never after the last one. Six settings therefore
                // produce five dividers.
                if (index < success.generalSettings.lastIndex) RCDivider()
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // ── IDLE SESSION ──────────────────────────────────────────────────────
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.cardBackground))
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This header sits in the same row as the idle-session switch, so the whole idle block
            // can be turned on or off from here.
            Text(
                text = getLocalString(context, RAPFWResHub.strings.rc_settings_idle_session),
                color = colorResource(R.color.text_primary),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            // checked is bound to the state, not to local memory. The switch moves only once the
            // view model publishes a new idleSessionEnabled value.
            Switch(
                checked = success.idleSessionEnabled,
                onCheckedChange = onToggleIdleSession,
                colors = rcSwitchColors()
            )
        }

        // The timeout card is composed only while idle sessions are enabled. It expands over 300ms
        // while fading in over 250ms, and shrinks over 300ms while fading out over 200ms.
        // timeoutText lives outside this block, so hiding and showing the card keeps what was
        // typed.
        AnimatedVisibility(
            visible = success.idleSessionEnabled,

            enter = expandVertically(animationSpec = tween(300)) + fadeIn(animationSpec = tween(250)),
            exit = shrinkVertically(animationSpec = tween(300)) + fadeOut(animationSpec = tween(200))
        ) {
            // The top padding is applied outside the card's background, leaving a 12dp gap under
            // the idle-session row.
            RCSettingsCard(modifier = Modifier.padding(top = 12.dp)) {
                // Text that does not parse counts as 0. An empty field therefore shows no error,
                // while "121" gives 121 and turns the error on.
                val timeoutValue = timeoutText.toIntOrNull() ?: 0
                val timeoutError = timeoutValue > 120

                Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
                    Text(
                        text = getLocalString(context, RAPFWResHub.strings.rc_settings_max_time_limit),
                        color = colorResource(R.color.text_hint_color),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    // Unlike the switches, this field shows the local timeoutText, so each
                    // keystroke appears at once whether or not it is forwarded to the settings.
                    OutlinedTextField(
                        value = timeoutText,
                        onValueChange = { newVal ->
                            timeoutText = newVal
                            onTimeoutInput(newVal)
                            val intVal = newVal.toIntOrNull()
                            // Only values within the limit are pushed to the settings
                            if (intVal != null && intVal <= 120) {
                                // Every keystroke goes to onTimeoutInput, but a settings update is
                                // sent only when the text parses to a value of 120 or less. So ""
                                // or "121" leaves the last sent limit in place, while "45" sends
                                // 45. The model passed here names only idleTimeout.
                                onUpdateSettings(RapSettingsModel(idleTimeout = intVal))
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        supportingText = if (timeoutError) {
                            {
                                // This supporting text appears only while the parsed value is
                                // above 120, the same bound that blocks the settings update.
                                Text(
                                    text = "Maximum value is 120",
                                    color = colorResource(R.color.red),
                                    fontSize = 12.sp
                                )
                            }
                        } else null,
                        isError = timeoutError,
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
                        singleLine = true,
                        shape = RoundedCornerShape(4.dp),
                        colors = rcTextFieldColors()
                    )
                }

                // Separates the time-limit field from the list of timeout actions.
                RCDivider()

                Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
                    Text(
                        text = getLocalString(context, RAPFWResHub.strings.rc_settings_timeout_action),
                        modifier = Modifier.padding(bottom = 8.dp),
                        color = colorResource(R.color.text_hint_color),
                        fontSize = 13.sp
                    )
                    // One radio row is built per timeout action except DEFAULT. A row is selected
                    // when it equals success.timeoutAction. If the state holds DEFAULT, no row
                    // appears selected.
                    RAPFWEnums.RCSettingsTimeoutAction.entries
                        .filter { it != RAPFWEnums.RCSettingsTimeoutAction.DEFAULT }
                        .forEach { action ->
                            val selected = success.timeoutAction == action
                            // The whole row is selectable with no ripple indication. A tap sends
                            // the action's id parsed as an Int, so an id that is not numeric sends
                            // a null timeoutAction. Tapping the already selected row sends the
                            // same update again.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .selectable(
                                        selected = selected,
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        onClick = {
                                            onUpdateSettings(RapSettingsModel(
                                                timeoutAction = action.id.toIntOrNull()
                                            ))
                                        }
                                    )
                                    .padding(vertical = 12.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The radio button sends the same update as the row, so a tap on
                                // either the button or the label gives the same result.
                                RadioButton(
                                    selected = selected,
                                    onClick = {
                                        onUpdateSettings(RapSettingsModel(
                                            timeoutAction = action.id.toIntOrNull()
                                        ))
                                    },
                                    colors = RadioButtonDefaults.colors(
                                        selectedColor = colorResource(R.color.color_primary),
                                        unselectedColor = colorResource(R.color.text_hint_color)
                                    )
                                )
                                Spacer(modifier = Modifier.width(10.dp))
                                // The label is the localized text of the action's value resource.
                                Text(
                                    text = getLocalString(context, action.value),
                                    color = colorResource(R.color.text_primary),
                                    fontSize = 15.sp
                                )
                            }
                        }
                }
            }
        }

        // The performance section is composed only when the state asks for it. Its dropdowns stay
        // visible but locked whenever performanceSettingsEditable is false.
        if (success.showPerformanceSettings) {
            Spacer(modifier = Modifier.height(20.dp))
            RCSettingsSectionHeader(getLocalString(context, RAPFWResHub.strings.rc_settings_performance))
            RCSettingsCard {
                // Both option lists drop DEFAULT, and the same filtered list is used to build the
                // labels, to find the selected index and to map a chosen index back to an enum.
                val compressionOptions = RAPFWEnums.RCSettingsCompressionType.entries
                    .filter { it != RAPFWEnums.RCSettingsCompressionType.DEFAULT }
                val colorOptions = RAPFWEnums.RCSettingsColorQuality.entries
                    .filter { it != RAPFWEnums.RCSettingsColorQuality.DEFAULT }
                // indexOf returns -1 when the current compression type is DEFAULT or missing from
                // the list. maxOf turns that into 0, so the field then shows the first option.
                // Choosing index 1 sends the id of compressionOptions[1] parsed as an Int.
                RCDropdownRow(
                    label = getLocalString(context, RAPFWResHub.strings.rc_settings_compression),
                    options = compressionOptions.map { getLocalString(context, it.value) },
                    selectedIndex = maxOf(compressionOptions.indexOf(success.compressionType), 0),
                    onSelected = { onUpdateSettings(RapSettingsModel(compressionType = compressionOptions[it].id.toIntOrNull())) },
                    enabled = success.performanceSettingsEditable
                )
                Spacer(modifier = Modifier.height(4.dp))
                // Same index handling as the compression row, applied to color quality.
                RCDropdownRow(
                    label = getLocalString(context, RAPFWResHub.strings.rc_settings_color_quality),
                    options = colorOptions.map { getLocalString(context, it.value) },
                    selectedIndex = maxOf(colorOptions.indexOf(success.colorQuality), 0),
                    onSelected = { onUpdateSettings(RapSettingsModel(colorQuality = colorOptions[it].id.toIntOrNull())) },
                    enabled = success.performanceSettingsEditable
                )
            }
        }

        // Gives the end of the scrolled page some breathing room below the last section.
        Spacer(modifier = Modifier.height(14.dp))
    }
}

// ── Helpers ───────────────────────────────────────────────────────────────────

@Composable
private fun RCSettingsSectionHeader(title: String) {
    // Locale.ROOT keeps the uppercasing independent of the device locale, so letters such as i map
    // the same way in every language.
    Text(
        text = title.uppercase(Locale.ROOT),
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.cardBackground))
            .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 8.dp),
        color = colorResource(R.color.color_primary),
        fontSize = 13.sp,
        fontWeight = FontWeight.Medium,
        letterSpacing = 0.4.sp
    )
}

/**
 * A full-width column painted with the page background. The caller's modifier is chained first, so
 * any padding it adds sits outside that background.
 */
@Composable
private fun RCSettingsCard(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(colorResource(R.color.primary_background))
    ) {
        content()
    }
}

/**
 * A toggle row whose entire surface and switch both report the opposite of checked. The row keeps
 * no state, so it only changes when the caller passes a new checked value.
 */
@Composable
private fun RCToggleRow(
    title: String,
    subtitle: String?,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // Tapping anywhere on the row sends the negated current value, which matches what tapping the
    // switch itself would send.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onCheckedChange(!checked) }
            .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all width the switch does not need, so long titles wrap
        // instead of pushing the switch off screen.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = 16.dp)
        ) {
            Text(
                text = title,
                color = colorResource(R.color.text_primary),
                fontSize = 15.sp,
                lineHeight = 20.sp
            )
            // A null subtitle omits the second line entirely. The caller turns blank subtitles
            // into null.
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    modifier = Modifier.padding(top = 2.dp),
                    color = colorResource(R.color.text_hint_color),
                    fontSize = 13.sp
                )
            }
        }
        // The switch shares the row's callback, so both paths lead to the same single update.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = rcSwitchColors()
        )
    }
}

/**
 * A read-only dropdown that reports a chosen index rather than a value, leaving the caller to map
 * the index back to its own list. The only local state is whether the menu is open.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun RCDropdownRow(
    label: String,
    options: List<String>,
    selectedIndex: Int,
    onSelected: (Int) -> Unit,
    enabled: Boolean = true
) {
    // Each dropdown row has its own open flag. Because it uses remember, the menu closes after a
    // configuration change.
    var expanded by remember { mutableStateOf(false) }
    val cardBg = colorResource(R.color.cardBackground)
    val primary = colorResource(R.color.color_primary)
    val hintColor = colorResource(R.color.text_hint_color)

    Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)) {
        Text(
            text = label,
            modifier = Modifier.padding(bottom = 6.dp),
            color = hintColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )
        // While disabled, the box is told it is closed and ignores expand requests, so taps on the
        // field do nothing.
        ExposedDropdownMenuBox(
            expanded = expanded && enabled,
            onExpandedChange = { if (enabled) expanded = it }
        ) {
            // readOnly with an empty onValueChange means the menu is the only way to change the
            // value. getOrNull shows an empty field when selectedIndex is outside the options, for
            // example with an empty list. menuAnchor positions the menu against this field.
            OutlinedTextField(
                value = options.getOrNull(selectedIndex) ?: "",
                onValueChange = {},
                modifier = Modifier
                    .fillMaxWidth()
                    .menuAnchor(),
                enabled = enabled,
                readOnly = true,

                trailingIcon = {
                    if (enabled) ExposedDropdownMenuDefaults.TrailingIcon(expanded)
                },

                colors = rcTextFieldColors(),
                shape = RoundedCornerShape(4.dp)
            )
            // The menu follows the local flag and closes on outside taps or back via
            // onDismissRequest.
            ExposedDropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier.background(cardBg)
            ) {
                // Each option is compared with selectedIndex. The selected one gets a medium
                // weight, a background in the primary color at 8% alpha and a trailing mark.
                options.forEachIndexed { index, item ->
                    val isSelected = index == selectedIndex
                    // A click reports the index first and then closes the menu. Re-picking the
                    // current option still calls onSelected.
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = item,
                                color = colorResource(R.color.text_primary),
                                fontSize = 15.sp,
                                fontWeight = if (isSelected) FontWeight.Medium else FontWeight.Normal
                            )
                        },
                        onClick = { onSelected(index); expanded = false },
                        modifier = Modifier.background(
                            if (isSelected) primary.copy(alpha = 0.08f) else Color.Transparent
                        ),
                        trailingIcon = if (isSelected) {{
                            // This glyph, drawn in the primary color, is the trailing mark shown
                            // only beside the selected option.
                            Text("\u2713", color = primary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                        }} else null,
                        colors = MenuDefaults.itemColors(
                            textColor = colorResource(R.color.text_primary)
                        )
                    )
                }
            }
        }
    }
}

@Composable
private fun RCDivider() {
    // A half-dp line in the list divider color, shared by the general toggles and the idle-session
    // card.
    HorizontalDivider(
        thickness = 0.5.dp,
        color = colorResource(R.color.listDivider)
    )
}

/**
 * The thumb is white in both states, so only the track color shows on or off. There is no border
 * in either state.
 */
@Composable
private fun rcSwitchColors(): SwitchColors = SwitchDefaults.colors(
    checkedThumbColor = Color.White,
    checkedTrackColor = colorResource(R.color.color_primary),
    checkedBorderColor = Color.Transparent,
    uncheckedThumbColor = Color.White,
    uncheckedTrackColor = colorResource(R.color.text_hint_color),
    uncheckedBorderColor = Color.Transparent
)

/**
 * The Suppress annotation silences deprecation warnings inside this builder. In the error state,
 * the border and cursor turn red but the text keeps the primary color.
 */
@Suppress("DEPRECATION")
@Composable
private fun rcTextFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor = colorResource(R.color.text_primary),
    unfocusedTextColor = colorResource(R.color.text_primary),
    disabledTextColor = colorResource(R.color.text_hint_color),
    errorTextColor = colorResource(R.color.text_primary),
    focusedContainerColor = colorResource(R.color.cardBackground),
    unfocusedContainerColor = colorResource(R.color.cardBackground),
    disabledContainerColor = colorResource(R.color.cardBackground),
    errorContainerColor = colorResource(R.color.cardBackground),
    cursorColor = colorResource(R.color.color_primary),
    errorCursorColor = colorResource(R.color.red),
    focusedBorderColor = colorResource(R.color.color_primary),
    unfocusedBorderColor = colorResource(R.color.listDivider),
    disabledBorderColor = colorResource(R.color.listDivider),
    errorBorderColor = colorResource(R.color.red)
)

// ── Previews ──────────────────────────────────────────────────────────────────

@Preview(name = "RC Settings Loading", showBackground = true, locale = "en")
@Composable
private fun PreviewLoading() {

        // Shows only the spinner, with no state or view model involved.
        RCSettingsLoader()

}

/**
 * Previews a six-setting page with the idle card hidden and no performance section.
 */
@Preview(name = "RC Settings EC Cloud", showBackground = true, locale = "en")
@Composable
private fun PreviewEcCloud() {
    // index % 2 == 0 enables the first, third and fifth settings and leaves the others off.
    val generalList = listOf(
        RAPFWEnums.RCGeneralSettingsEnum.DISABLE_WALLPAPER,
        RAPFWEnums.RCGeneralSettingsEnum.BLANKEN_MONITOR,
        RAPFWEnums.RCGeneralSettingsEnum.DISABLE_KEYBOARD_MOUSE,
        RAPFWEnums.RCGeneralSettingsEnum.LOG_REASON,
        RAPFWEnums.RCGeneralSettingsEnum.VIEW_ONLY_MODE,
        RAPFWEnums.RCGeneralSettingsEnum.HIDE_CURSER
    ).mapIndexed { index, setting -> RCGeneralSettingItem(setting, isEnabled = index % 2 == 0) }

    // Each first call needs at least one entry other than DEFAULT in its enum, otherwise it
    // throws. The empty lambdas make every control inert.
    RCSettingsContent(
        success = RCSettingsUiState.Success(
            generalSettings = generalList,
            idleSessionEnabled = false,
            idleTimeout = 5,
            timeoutAction = RAPFWEnums.RCSettingsTimeoutAction.entries
                .first { it != RAPFWEnums.RCSettingsTimeoutAction.DEFAULT },
            showPerformanceSettings = false,
            performanceSettingsEditable = false,
            compressionType = RAPFWEnums.RCSettingsCompressionType.entries
                .first { it != RAPFWEnums.RCSettingsCompressionType.DEFAULT },
            colorQuality = RAPFWEnums.RCSettingsColorQuality.entries
                .first { it != RAPFWEnums.RCSettingsColorQuality.DEFAULT }
        ),
        toggleSetting = { _, _ -> },
        onToggleIdleSession = {},
        onUpdateSettings = {},
        onTimeoutInput = {}
    )
}

/**
 * Previews every general setting with the idle card open and the performance section shown and
 * editable.
 */
@Preview(name = "RC Settings RAP OP — Performance Visible", showBackground = true, locale = "en")
@Composable
private fun PreviewRapOp() {
    // Uses all entries of the enum, alternating enabled and disabled in declaration order.
    val generalList = RAPFWEnums.RCGeneralSettingsEnum.entries
        .mapIndexed { index, setting ->
            RCGeneralSettingItem(setting, isEnabled = index % 2 == 0)
        }

    // idleTimeout 15 seeds the field with "15", which is within the limit, so no error text shows.
    RCSettingsContent(
        success = RCSettingsUiState.Success(
            generalSettings = generalList,
            idleSessionEnabled = true,
            idleTimeout = 15,
            timeoutAction = RAPFWEnums.RCSettingsTimeoutAction.entries
                .first { it != RAPFWEnums.RCSettingsTimeoutAction.DEFAULT },
            showPerformanceSettings = true,
            performanceSettingsEditable = true,
            compressionType = RAPFWEnums.RCSettingsCompressionType.entries
                .first { it != RAPFWEnums.RCSettingsCompressionType.DEFAULT },
            colorQuality = RAPFWEnums.RCSettingsColorQuality.entries
                .first { it != RAPFWEnums.RCSettingsColorQuality.DEFAULT }
        ),
        toggleSetting = { _, _ -> },
        onToggleIdleSession = {},
        onUpdateSettings = {},
        onTimeoutInput = {}
    )
}

/**
 * Previews all six settings turned on with the idle card open at 10. showPerformanceSettings is
 * false, so the performance dropdowns are not composed at all.
 */
@Preview(name = "RC Settings RAP Cloud — DropDown Denied", showBackground = true, locale = "en")
@Composable
private fun PreviewRapCloud() {
    // map sets every item to enabled, so all six switches render checked.
    val generalList = listOf(
        RAPFWEnums.RCGeneralSettingsEnum.DISABLE_WALLPAPER,
        RAPFWEnums.RCGeneralSettingsEnum.BLANKEN_MONITOR,
        RAPFWEnums.RCGeneralSettingsEnum.DISABLE_KEYBOARD_MOUSE,
        RAPFWEnums.RCGeneralSettingsEnum.LOG_REASON,
        RAPFWEnums.RCGeneralSettingsEnum.VIEW_ONLY_MODE,
        RAPFWEnums.RCGeneralSettingsEnum.HIDE_CURSER
    ).map { setting -> RCGeneralSettingItem(setting, isEnabled = true) }

    // The performance flags are both false, so the output matches what a state without those
    // dropdowns would produce.
    RCSettingsContent(
        success = RCSettingsUiState.Success(
            generalSettings = generalList,
            idleSessionEnabled = true,
            idleTimeout = 10,
            timeoutAction = RAPFWEnums.RCSettingsTimeoutAction.entries
                .first { it != RAPFWEnums.RCSettingsTimeoutAction.DEFAULT },
            showPerformanceSettings = false,
            performanceSettingsEditable = false,
            compressionType = RAPFWEnums.RCSettingsCompressionType.entries
                .first { it != RAPFWEnums.RCSettingsCompressionType.DEFAULT },
            colorQuality = RAPFWEnums.RCSettingsColorQuality.entries
                .first { it != RAPFWEnums.RCSettingsColorQuality.DEFAULT }
        ),
        toggleSetting = { _, _ -> },
        onToggleIdleSession = {},
        onUpdateSettings = {},
        onTimeoutInput = {}
    )
}
