/*
 * Shows currency rates in a grid and sets how many rates it may show. onCreateView binds the
 * views, builds a retry snackbar and the adapter, and asks Parse for the remote config, whose
 * "limit" value (or the limitText default) goes to the adapter. loadData then observes the view
 * model's currency list, moves EUR, GBP and USD to the front, drops NOK and passes the result to
 * the adapter. The loading card gives way to the grid once any result arrives, and a null list
 * shows the snackbar.
 */
package com.sellevex.customscalculator.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.sellevex.customscalculator.DataViewModel;
import com.sellevex.customscalculator.R;
import com.sellevex.customscalculator.WrapGridView;
import com.sellevex.customscalculator.activities.MainActivity;
import com.sellevex.customscalculator.adapters.GridAdapter;
import com.parse.ParseConfig;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class LimitFragment extends Fragment {
    /**
     * Built only when an activity is attached; shown when the observed currency list is null.
     */
    private Snackbar snackbar;
    private DataViewModel viewModel;
    private GridAdapter mAdapter;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.progressBar) MaterialProgressBar progressBar;
    @BindView(R.id.loading) CardView loadingView;
    @BindView(R.id.gridview) WrapGridView gridView;
    /**
     * Fallback limit as text; parseInt throws NumberFormatException unless this resource is a
     * whole number.
     */
    @BindString(R.string.limit) String limitText;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_limit, container, false);
        ButterKnife.bind(this, view);
        viewModel = ViewModelProviders.of(this).get(DataViewModel.class);
        if (getActivity() != null) {
            snackbar = Snackbar.make(getActivity().findViewById(R.id.container), R.string.snackbar_title, Snackbar.LENGTH_INDEFINITE);
            // Retrying re-runs loadData, which replaces the observer on the same LiveData.
            snackbar.setAction(R.string.snackbar_action, v -> loadData());
            snackbar.setActionTextColor(Color.YELLOW);
        }
        mAdapter = new GridAdapter(this);
        gridView.setAdapter(mAdapter);
        ((MainActivity)getActivity()).setToolbar(mToolbar, R.string.menu_grid);
        // The callback may run after the view is gone, so it checks for an activity before
        // touching the adapter.
        ParseConfig.getInBackground((cfg, e) -> {
            if (e != null) {
                // On a fetch error the last cached config is used instead, so a value still
                // reaches the adapter.
                cfg = ParseConfig.getCurrentConfig();
            }
            if (getActivity() != null) {
                int limit = cfg.getInt("limit", Integer.parseInt(limitText));
                mAdapter.setLimit(limit);
            }
        });
        loadData();
        return view;
    }

    private void loadData() {
        final ArrayList<String> priority = new ArrayList<String>();
        priority.add("EUR");
        priority.add("GBP");
        priority.add("USD");
        LiveData<List<ParseObject>> currencies = viewModel.getCurrencies();
        // Without this, each retry would add one more observer and setData would run once per
        // observer on every change.
        currencies.removeObservers(getViewLifecycleOwner());
        currencies.observe(getViewLifecycleOwner(), objects -> {
            if (objects != null) {
                // The loop reads the original list and edits this copy, which keeps the iteration
                // free of ConcurrentModificationException.
                List<ParseObject> rateList = new ArrayList<>(objects);
                // Each priority match is moved to index 0 in turn, so the last one met ends first:
                // [USD, CHF, EUR, NOK] becomes [EUR, USD, CHF].
                for(ParseObject rate : objects) {
                    // Priority currencies go to the front, NOK is left out
                    if (priority.indexOf(rate.getString("currency")) != -1) {
                        rateList.remove(rate);
                        rateList.add(0, rate);
                    } else if ("NOK".equals(rate.getString("currency"))) {
                        rateList.remove(rate);
                    }
                }
                mAdapter.setData(rateList);
            }else {
                snackbar.show();
            }
            // Runs on both the success and the null path, so the loading state never stays on
            // screen.
            progressBar.setVisibility(View.INVISIBLE);
            hideView(loadingView);
            showView(gridView);
        });
    }

    /**
     * GONE drops the view from layout; the progress bar above only turns INVISIBLE and keeps its
     * space.
     */
    private void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    private void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }
}
