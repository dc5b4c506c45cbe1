package com.sellevex.customscalculator.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.sellevex.customscalculator.R;
import com.sellevex.customscalculator.adapters.GridAdapter;
import com.sellevex.customscalculator.data.Database;

/**
 * Shows the currency grid when the app is purchased, otherwise the purchase screen.
 */
public class OverviewFragment extends Fragment {

	private Database databaseHelper;
	private GridAdapter gridAdapter;

	// Creates the fragment with the purchase state as argument
	public static OverviewFragment newInstance(boolean isPurchased) {
		OverviewFragment fragment = new OverviewFragment();
		Bundle args = new Bundle();
		args.putBoolean("isPurchased", isPurchased);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		this.databaseHelper = Database.getInstance(getActivity());

		// Defaults to unpurchased if the flag is missing.
		Boolean isPurchased = getArguments().getBoolean("isPurchased", false);

		// Identify the xml used
		View rootView = inflater.inflate(R.layout.overview_fragment, container, false);

		// This layout is used when the user has not purchased the app
		LinearLayout noPurchaseLayout = rootView.findViewById(R.id.purchaseScreen);
		if (noPurchaseLayout != null) {

			// The purchase screen and grid are always shown opposite to each other.
			noPurchaseLayout.setVisibility(isPurchased ? View.GONE : View.VISIBLE);

		}

		GridView gridView = rootView.findViewById(R.id.gridview);
		if (gridView != null) {

			gridView.setVisibility(isPurchased ? View.VISIBLE : View.GONE);

		}

		// the grid view is used to display all of the currencies the user can
		// choose from
		// The adapter is filled even when the grid is hidden, so updateContents works in either
		// state.
		this.gridAdapter = new GridAdapter(getActivity(), databaseHelper.fetchAllCurrencies());
		gridView.setAdapter(gridAdapter);

		return rootView;
	}

	/**
	 * Must be called only after onCreateView, since gridAdapter is set there.
	 */
	public void updateContents() {

		// update the adapter with the latest currencies
		gridAdapter.changeCursor(databaseHelper.fetchAllCurrencies());

	}

	@Override
	public void onDestroyView() {
		// The adapter's cursor is closed with the view that shows it.
		gridAdapter.changeCursor(null);
		super.onDestroyView();
	}

}
