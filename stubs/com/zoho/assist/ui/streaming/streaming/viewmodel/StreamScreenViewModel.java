// Stand-in for the maker's remote-control SDK viewer state (com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel).
// The viewer is a renderer and is not rebuilt: no agent is connected, so the agent details and the
// session's licence permissions are unknown (null) and tool actions go nowhere.
package com.zoho.assist.ui.streaming.streaming.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zoho.asissttechnician.ConnectionMode;
import com.zoho.asissttechnician.model.ParticipantDetails;
import com.zoho.assist.ui.streaming.model.quality.Quality;

import java.util.List;

public class StreamScreenViewModel extends ViewModel {
    private final MutableLiveData<Quality> qualityLiveData = new MutableLiveData<>(Quality.getCurrentQuality());
    private final MutableLiveData<Boolean> remoteCursorToggle = new MutableLiveData<>(false);
    private ConnectionMode sessionType = ConnectionMode.REMOTE_ACCESS;
    private boolean specialKeysHidden;

    public ParticipantDetails getAgentParticipantDetails() {
        return null;
    }

    public List<String> getLicensePermissions() {
        return null;
    }

    public ConnectionMode getSessionType() {
        return sessionType;
    }

    public boolean isRunAsServiceEnabled() {
        return false;
    }

    public MutableLiveData<Quality> getQualityLiveData() {
        return qualityLiveData;
    }

    public MutableLiveData<Boolean> getRemoteCursorToggle() {
        return remoteCursorToggle;
    }

    public void setCurrentQuality(Quality quality) {
        Quality.setCurrentQuality(quality);
        qualityLiveData.postValue(quality);
    }

    public void showRemoteCursor(boolean show) {
        remoteCursorToggle.postValue(show);
    }

    public void setSpecialKeysToBeHidden(boolean hidden) {
        specialKeysHidden = hidden;
    }

    public void executeToolsAction(int groupPosition, String option) {
    }
}
