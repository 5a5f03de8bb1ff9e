/*
 * Shows remote-control settings as a RecyclerView of toggle rows followed by a single save button
 * row. The constructor fills an insertion-ordered map of label to state from settingsData, and
 * cloud connections get fewer entries. Each toggle row takes its label from the map's key order by
 * position, and tapping the switch writes the new state back into the map. The save button passes
 * that map to RdsSaveSettingsActionImpl.save, which prefers map values over settingsData, and it
 * shows a progress bar until the listener fires.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.fragments.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.desktopcentral.Common.StringHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.tools.remotecontrol.data.RdsSettingsData;

import java.util.LinkedHashMap;

public class RdsSettingsListViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Insertion order defines row order. The keys are localized label strings that serve both as
     * row text and as lookup keys in the save step, so the same resource strings must be used in
     * both places.
     */
    private LinkedHashMap<String, Boolean> settingsMap = new LinkedHashMap<>();
    private RdsSettingsData settingsData;
    private Context context;

    private static final int SETTINGS_LIST_VIEW_TYPE = 0;
    private static final int SAVE_CHANGES_BTN_VIEW_TYPE = 1;

    public RdsSettingsListViewAdapter(Context context, RdsSettingsData settingsData) {
        this.context = context;
        this.settingsData = settingsData;
        setSettingsMap();
    }

    /**
     * On a cloud connection there are six entries: wallpaper, blank screen, keyboard and mouse,
     * reason box, view-only and hidden cursor. Otherwise quick launch, aero theme and alpha
     * blending are added, giving nine.
     */
    private void setSettingsMap() {
        if (Utilities.isCloudConnection(context)) {
            settingsMap.put(context.getString(R.string.dc_mobileapp_rcSettings_disableWallpaper_key_item), settingsData.disableRemoteWallpaper);
        } else {
            // enableQuickLaunch is an int; only the value 1 counts as on.
            settingsMap.put(context.getString(R.string.dc_mobileapp_rcSettings_enableQuickLaunch_key_item), settingsData.enableQuickLaunch == 1);
            settingsMap.put(context.getString(R.string.dc_mobileapp_rcSettings_disableWallpaper_key_item), settingsData.disableRemoteWallpaper);
            settingsMap.put(context.getString(R.string.dc_mobileapp_rcSettings_disableAeroTheme_key_item), settingsData.disableRemoteAeroTheme);
        }
        settingsMap.put(context.getString(R.string.dc_mobileapp_rcSettings_blackenMonitor_key_item), settingsData.showBlankScreen);
        settingsMap.put(context.getString(R.string.dc_mobileapp_rcSettings_disableKeyBoardAndMouse_key_item), settingsData.lockKeyboardMouse);
        if (!Utilities.isCloudConnection(context)) {
            settingsMap.put(context.getString(R.string.dc_mobileapp_rcSettings_captureAlphaBlending_key_item), settingsData.captureAlphaBlending);
        }
        settingsMap.put(context.getString(R.string.dc_mobileapp_rcSettings_logReason_key_item), settingsData.isReasonBoxEnabled);
        settingsMap.put(context.getString(R.string.dc_mobileapp_rcSettings_viewOnlyMode_key_item), settingsData.isViewOnlyMode);
        settingsMap.put(context.getString(R.string.dc_mobileapp_rcSettings_hideRemoteCursor_key_item), settingsData.hideMousePointEnabled);
    }

    @Override
    public int getItemCount() {
        // The extra item is the save button. For example, nine toggles give ten rows: positions 0
        // to 8 are toggles and position 9 is the button.
        if (settingsMap.size() > 0) {
            return settingsMap.size() + 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case SETTINGS_LIST_VIEW_TYPE:
                SettingsListViewHolder settingsListViewHolder = (SettingsListViewHolder) holder;
                // The key array is rebuilt on each bind. Indexing it by position is valid because
                // the button sits at position settingsMap.size(), past the last key.
                String[] items = settingsMap.keySet().toArray(new String[0]);
                // These labels get a grey hint in parentheses, rendered from HTML; the three
                // branches below choose a different hint text.
                if (items[position].equals(context.getString(R.string.dc_mobileapp_rcSettings_disableWallpaper_key_item))
                        || items[position].equals(context.getString(R.string.dc_mobileapp_rcSettings_blackenMonitor_key_item))
                        || items[position].equals(context.getString(R.string.dc_mobileapp_rcSettings_disableKeyBoardAndMouse_key_item))
                        || items[position].equals(context.getString(R.string.dc_mobileapp_rcSettings_captureAlphaBlending_key_item))) {
                    settingsListViewHolder.mainText.setText(StringHelper.fromHtml(items[position] + " <font color='#C0C0C0'>(" + context.getString(R.string.dc_mobileapp_rcSettings_windowsOnly_hint) + ")</font>"));
                } else if (items[position].equals(context.getString(R.string.dc_mobileapp_rcSettings_disableAeroTheme_key_item))) {
                    settingsListViewHolder.mainText.setText(StringHelper.fromHtml(items[position] + " <font color='#C0C0C0'>(" + context.getString(R.string.dc_mobileapp_rcSettings_vistaOrAbove_hint) + ")</font>"));
                } else if (items[position].equals(context.getString(R.string.dc_mobileapp_rcSettings_viewOnlyMode_key_item))) {
                    settingsListViewHolder.mainText.setText(StringHelper.fromHtml(items[position] + " <font color='#C0C0C0'>(" + context.getString(R.string.dc_mobileapp_rcSettings_viewOnlyMode_hint) + ")</font>"));
                } else {
                    settingsListViewHolder.mainText.setText(items[position]);
                }
                // A null value skips setChecked, so the switch keeps whatever state the view
                // already had.
                if (settingsMap.get(items[position]) != null) {
                    settingsListViewHolder.toggleSwitch.setChecked(settingsMap.get(items[position]));
                }
                // Only the map changes here; settingsData keeps its loaded values until a
                // successful save reparses it.
                settingsListViewHolder.toggleSwitch.setOnClickListener(view -> {
                    settingsMap.put(items[position], settingsListViewHolder.toggleSwitch.isChecked());
                });
                break;
            case SAVE_CHANGES_BTN_VIEW_TYPE:
                SaveButtonViewHolder saveButtonViewHolder = (SaveButtonViewHolder) holder;
                // The button is reset on every bind, so a reused holder does not stay stuck in its
                // loading state.
                saveButtonViewHolder.saveChangesButton.setClickable(true);
                saveButtonViewHolder.saveChangesButton.setText(R.string.dc_mobileapp_rcSettings_save_changes);
                saveButtonViewHolder.saveChangesProgBar.setVisibility(View.GONE);
                saveButtonViewHolder.saveChangesButton.setOnClickListener(view -> {
                    // Disabling clicks and showing the spinner stops repeated taps from sending
                    // overlapping saves while a request is pending.
                    saveButtonViewHolder.saveChangesButton.setClickable(false);
                    saveButtonViewHolder.saveChangesButton.setText("");
                    saveButtonViewHolder.saveChangesProgBar.setVisibility(View.VISIBLE);
                    // This callback runs after either success or error and restores the button.
                    saveSettings(context, settingsData, () -> {
                        saveButtonViewHolder.saveChangesButton.setClickable(true);
                        saveButtonViewHolder.saveChangesButton.setText(R.string.dc_mobileapp_rcSettings_save_changes);
                        saveButtonViewHolder.saveChangesProgBar.setVisibility(View.GONE);
                    });
                });
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case SETTINGS_LIST_VIEW_TYPE:
                View v = inflater.inflate(R.layout.settings_list_view, parent, false);
                viewHolder = new SettingsListViewHolder(v);
                break;
            case SAVE_CHANGES_BTN_VIEW_TYPE:
            // Any unexpected view type falls back to the save button layout.
            default:
                View d = inflater.inflate(R.layout.save_changes_button, parent, false);
                viewHolder = new SaveButtonViewHolder(d);
                break;
        }
        return viewHolder;
    }

    public static class SettingsListViewHolder extends RecyclerView.ViewHolder {

        public TextView mainText;
        public SwitchCompat toggleSwitch;

        public SettingsListViewHolder(View v) {
            super(v);
            mainText = v.findViewById(R.id.main_text);
            toggleSwitch = v.findViewById(R.id.toggle_switch);
        }
    }

    public static class SaveButtonViewHolder extends RecyclerView.ViewHolder {

        public Button saveChangesButton;
        public ProgressBar saveChangesProgBar;

        public SaveButtonViewHolder(View v) {
            super(v);
            saveChangesButton = v.findViewById(R.id.savebutton);
            saveChangesProgBar = v.findViewById(R.id.rcSettingsProgressBar);
        }
    }

    /**
     * The adapter's live map is passed, so the save sees every switch change made so far.
     */
    private void saveSettings (Context context, RdsSettingsData settingsData, RdsSaveSettingsListener
                               rdsSaveSettingsListener) {
        RdsSaveSettingsActionImpl.save(context, settingsMap, settingsData, rdsSaveSettingsListener);
    }

    @Override
    public int getItemViewType(int position) {
        // The only position equal to the map's size is the last one, which holds the button.
        if (position == settingsMap.size()) {
            return SAVE_CHANGES_BTN_VIEW_TYPE;
        } else {
            return SETTINGS_LIST_VIEW_TYPE;
        }
    }
}
