/*
 * Shows the remote-control settings in a RecyclerView through a SettingsListView adapter. It does
 * no network request and uses only the SettingsData it receives. That data comes from the fragment
 * arguments, or from saved state when the arguments give none. onSaveInstanceState writes the same
 * keys back so the restore path works after the fragment is recreated.
 */
package com.calvodex.desktopcentral.Tools.remote_control.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.Tools.remote_control.data.SettingsData;
import com.calvodex.desktopcentral.Tools.remote_control.fragments.settings.SettingsListView;

public class RemoteControlSettings extends Fragment  {

  private RecyclerView settingsRecyclerView;

  private SettingsData settingsData;
  private boolean canConnectRds;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
    super.onCreateView(layoutInflater, viewGroup, bundle);
    View view = layoutInflater.inflate(R.layout.settings_list_layout, viewGroup, false);

    settingsRecyclerView = view.findViewById(R.id.list);

    // Arguments are read first. The saved Bundle is consulted only if settingsData is still null
    // afterwards.
    if (getArguments() != null) {
      canConnectRds = getArguments().getBoolean("canConnectRds");
      settingsData = (SettingsData) getArguments().getSerializable("settingsData");
    }

    if (settingsData == null && bundle != null) {
      canConnectRds = bundle.getBoolean("canConnectRds");
      settingsData = (SettingsData) bundle.getSerializable("settingsData");
    }
    // If neither source supplied settingsData, display still runs and passes null to the adapter.
    display();
    return view;
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // canConnectRds is not used by this fragment. It is saved so that the value read from
    // arguments survives recreation along with settingsData.
    outState.putBoolean("canConnectRds",canConnectRds);
    outState.putSerializable("settingsData", settingsData);
  }

  private  void  display(){
    SettingsListView settingsListView = new SettingsListView(getContext(), settingsData);
    // setHasFixedSize tells RecyclerView that adapter changes will not alter its own size, so it
    // can skip a relayout when content changes.
    settingsRecyclerView.setHasFixedSize(true);
    settingsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    settingsRecyclerView.setAdapter(settingsListView);
  }

}
