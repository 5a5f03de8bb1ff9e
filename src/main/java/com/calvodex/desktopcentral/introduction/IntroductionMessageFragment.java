/*
 * Shows one introduction page: an image loaded by resource id through Picasso above an
 * HTML-formatted message, with larger text and side padding on tablets. The two content fields
 * survive recreation because onSaveInstanceState writes them to the instance-state bundle and
 * onCreateView reads them back under the same keys before binding the views.
 */
package com.calvodex.desktopcentral.introduction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calvodex.desktopcentral.Common.StringHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.R;
import com.squareup.picasso.Picasso;

public class IntroductionMessageFragment extends Fragment {

	TextView viewPagerDescription;
	ImageView viewPagerImage;
	int imageResource;
	String message;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_introduction_pages, container, false);
		viewPagerImage = view.findViewById(R.id.viewPagerImage);
		viewPagerDescription = view.findViewById(R.id.viewPagerDescription);
		// A null bundle means first creation, so the fields keep whatever values they already
		// hold; a non-null one means recreation, and the saved values replace them.
		if (savedInstanceState != null) {
			imageResource = savedInstanceState.getInt("imageResource");
			message = savedInstanceState.getString("message");
		}

		Picasso.with(getContext()).load(imageResource).into(viewPagerImage);
		viewPagerDescription.setText(StringHelper.fromHtml(message));
		// setTextSize(float) takes scaled pixels, so 25 follows the user's font scale; start and
		// end padding share one dimension while top and bottom stay zero.
		if (Utilities.isTablet(getResources())) {
			viewPagerDescription.setTextSize(25);
			viewPagerDescription.setPaddingRelative(getResources().getDimensionPixelSize(R.dimen.viewPagerDescriptionPaddingStartEnd), 0, getResources().getDimensionPixelSize(R.dimen.viewPagerDescriptionPaddingStartEnd), 0);
		}
		return view;
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		// The keys written here must match the ones read in onCreateView, or the restored page
		// comes back without its image and text.
		super.onSaveInstanceState(outState);
		outState.putString("message", message);
		outState.putInt("imageResource", imageResource);
	}
}
