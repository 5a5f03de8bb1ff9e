/*
 * Hosts the remote control settings as a Compose screen and drives Save from outside it. State and
 * save results come from RemoteControlSettingsViewModel through two flows collected while the view
 * is started. Each uiState emission refreshes the enabled state of both Save controls: the
 * activity menu on phones and the detail-pane button on tablets. Each save event becomes a
 * snackbar. Settings are loaded only on first creation.
 */
package com.calvodex.uem.toolscore.ui.tools.settings.remotecontrol

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.calvodex.uem.toolscore.R
import com.calvodex.uem.toolscore.toolsbuilder.BuilderData
import com.calvodex.uem.toolscore.toolsbuilder.Module
import com.calvodex.uem.toolscore.toolsbuilder.Permissions
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import com.calvodex.uem.uisdk.snackbar.SnackBarType
import kotlinx.coroutines.launch

/**
 * Hosts the remote control settings screen. Save sits in the toolbar's menu on phones and in the
 * detail pane's toolbar on tablets; it is enabled while the settings differ from the saved ones.
 * Only users who may change remote control settings can edit them.
 */
class RemoteControlSettingsFragment : Fragment() {

    private val viewModel by viewModels<RemoteControlSettingsViewModel>()

    /**
     * Without a permission checker, editing is allowed; otherwise the checker is asked about WRITE
     * on TOOL_RDS. The value is read once, when the screen's content is first set.
     */
    private val canEdit: Boolean
        get() = BuilderData.userDetails.checkPermission?.invoke(Module.TOOL_RDS.value, Permissions.WRITE.value) ?: true

    /**
     * True only when the state is Success and its flag is set; a loading or error state always
     * reads false.
     */
    private val isSaveEnabled: Boolean
        get() = (viewModel.uiState.value as? RCSettingsUiState.Success)?.isSaveEnabled == true

    /**
     * The Compose content reads the same view model that the menu and flows below use, so the
     * fragment and the screen share one state.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { RemoteControlSettingsScreen(viewModel, canEdit) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        BuilderData.tabletActivityConfig?.setDetailToolBarText(null, getString(R.string.settings_remote_control))
        // Tied to the view lifecycle at RESUMED, so the item shows only while the screen is
        // resumed and is removed with the view.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_rc_settings, menu)
            }

            override fun onPrepareMenu(menu: Menu) {
                // Re-read every time the menu is invalidated, which the uiState collector triggers
                // on each emission.
                menu.findItem(R.id.action_save_rc_settings)?.isEnabled = isSaveEnabled
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Returning false for other items leaves them to the activity or to other menu
                // providers.
                if (menuItem.itemId != R.id.action_save_rc_settings) return false
                viewModel.saveChanges()
                return true
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
        // The tablet detail toolbar gets its own button wired to the same save call; on phones
        // there is no config and the call is skipped.
        BuilderData.tabletActivityConfig?.performTabletDetailMenuButton { viewModel.saveChanges() }

        // repeatOnLifecycle cancels both collectors when the view stops and restarts them on
        // start, so no snackbar or menu update runs on a stopped view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState.collect {
                        // Makes the menu rebuild, which re-runs onPrepareMenu against the new
                        // state.
                        requireActivity().invalidateMenu()
                        // Passed as a lambda, so the tablet button reads isSaveEnabled when it
                        // evaluates it rather than a value captured now.
                        BuilderData.tabletActivityConfig?.setTabletDetailMenuButtonEnabled { isSaveEnabled }
                    }
                }
                launch {
                    // Each save outcome maps to a message and a snackbar type: success text, the
                    // server's message on error, or a warning in demo mode.
                    viewModel.saveEvents.collect { event ->
                        val (message, type) = when (event) {
                            is RCSettingsSaveEvent.Success -> getString(R.string.remotecontrol_settings_saved_success) to SnackBarType.SUCCESS
                            is RCSettingsSaveEvent.Error -> event.message to SnackBarType.ERROR
                            is RCSettingsSaveEvent.DemoMode -> getString(R.string.remotecontrol_settings_saved_error) to SnackBarType.WARNING
                        }
                        SnackBarBuilder.buildSnackBar(view, message, type)
                    }
                }
            }
        }
        // A recreated fragment (after rotation, for example) keeps the view model's loaded state
        // instead of loading again and discarding unsaved edits.
        if (savedInstanceState == null) viewModel.loadSettings(BuilderData.serverConfig.isCloudServer)
    }
}
