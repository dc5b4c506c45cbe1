/*
 * Shows the app's info screen: it inflates a layout, gives its headings two Roboto fonts from the
 * app's assets, makes three text views' links clickable, and sends the toolbar's home button back
 * to MainActivity. The typefaces are loaded in onCreateView and kept in fields, because
 * onActivityCreated, which runs later, applies them.
 */
package com.sellevex.customscalculator.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevex.customscalculator.R;
import com.sellevex.customscalculator.activities.MainActivity;

public class InfoFragment extends Fragment {

	private Typeface robotoLight;
	private Typeface robotoBoldCondensed;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Without this call the fragment does not receive onOptionsItemSelected, so the home
		// button would not be handled here.
		setHasOptionsMenu(true);

		// Both fonts must be in the assets folder under these paths; createFromAsset fails if a
		// file is missing.
		robotoLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
		robotoBoldCondensed = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-BoldCondensed.ttf");
		
		View rootView = inflater.inflate(R.layout.info_fragment, container, false);
		return rootView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// Views are looked up through the activity rather than rootView, and each result is used
		// without a null check, so every id must exist in the displayed hierarchy.
		TextView versionText = getActivity().findViewById(R.id.versionText);
		versionText.setTypeface(robotoLight);

		TextView versionNumber = getActivity().findViewById(R.id.versionNumber);
		versionNumber.setTypeface(robotoLight);

		TextView faqTitle = getActivity().findViewById(R.id.faqTitle);
		faqTitle.setTypeface(robotoBoldCondensed);

		TextView faqCategoryTitle = getActivity().findViewById(R.id.faqCategoriesTitle);
		faqCategoryTitle.setTypeface(robotoBoldCondensed);

		TextView faqFavTitle = getActivity().findViewById(R.id.faqFavTitle);
		faqFavTitle.setTypeface(robotoBoldCondensed);

		TextView faqOverviewTitle = getActivity().findViewById(R.id.faqOverviewTitle);
		faqOverviewTitle.setTypeface(robotoBoldCondensed);

		TextView moreFromSellevex = getActivity().findViewById(R.id.moreFromSellevex);
		moreFromSellevex.setTypeface(robotoBoldCondensed);

		TextView contactUs = getActivity().findViewById(R.id.contactUs);
		// LinkMovementMethod lets taps on links inside the text be followed instead of ignored.
		contactUs.setMovementMethod(LinkMovementMethod.getInstance());

		TextView touchNap = getActivity().findViewById(R.id.touchNap);
		touchNap.setMovementMethod(LinkMovementMethod.getInstance());

		TextView sitMiddag = getActivity().findViewById(R.id.sitMiddag);
		sitMiddag.setMovementMethod(LinkMovementMethod.getInstance());
		
		 super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {

		// Starts as handled; only items other than home fall through to the superclass's result.
		boolean isHandled = true;
		switch (menuItem.getItemId()) {
		case android.R.id.home:
	
			Intent i = new Intent(getActivity(), MainActivity.class);
			// CLEAR_TOP returns to an existing MainActivity and removes the activities
			// above it, instead of stacking a new copy.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			break;
		default:
			isHandled = super.onOptionsItemSelected(menuItem);
		}

		return isHandled;
	}

}
