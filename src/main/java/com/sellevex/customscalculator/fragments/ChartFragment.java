/*
 * Shows how a chosen currency's rate moved over its most recent records. Currencies come from a
 * DataViewModel LiveData: NOK is left out, EUR, GBP and USD are moved to the top, and
 * mCurrencyList is kept index-for-index with the picker items. Picking a currency stores its index
 * and runs a Parse query, whose result is drawn as a line chart with a text saying whether the
 * newest value rose, fell or stayed the same. The snackbar's retry reloads the list and repeats
 * the query for the stored index.
 */
package com.sellevex.customscalculator.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.db.chart.animation.Animation;
import com.db.chart.model.LineSet;
import com.db.chart.renderer.AxisRenderer;
import com.db.chart.view.LineChartView;
import com.google.android.material.snackbar.Snackbar;
import com.sellevex.customscalculator.ClickToSelectEditText;
import com.sellevex.customscalculator.DataViewModel;
import com.sellevex.customscalculator.R;
import com.sellevex.customscalculator.activities.MainActivity;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class ChartFragment extends Fragment {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.chart_change_text)
    TextView mChartChangeText;
    @BindView(R.id.chart)
    LineChartView mChart;
    @BindView(R.id.currencySpinner)
    ClickToSelectEditText<String> mCurrencies;
    @BindView(R.id.progressBar)
    MaterialProgressBar progressBar;
    @BindView(R.id.chartgraph)
    CardView chartgraph;
    @BindView(R.id.charttext)
    CardView charttext;
    @BindView(R.id.loading)
    CardView loadingView;
    @BindView(R.id.graphfootnote)
    TextView graphfootnote;
    // Resources
    @BindString(R.string.chart_footnote)
    String footnote;
    private DataViewModel viewModel;
    private Snackbar snackbar;
    private List<ParseObject> mCurrencyList;
    /**
     * Stays -1 until a currency is picked; the retry uses it to run the chart query again.
     */
    private int mSelectedIndex = -1;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate layout
        View view = inflater.inflate(R.layout.fragment_chart, container, false);

        ButterKnife.bind(this, view);

        // Viewmodel
        viewModel = ViewModelProviders.of(this).get(DataViewModel.class);

        if (getActivity() != null) {
            snackbar = Snackbar.make(getActivity().findViewById(R.id.container),
                    R.string.snackbar_title, Snackbar.LENGTH_INDEFINITE);

            snackbar.setAction(R.string.snackbar_action, v -> {
                loadData();
                // A failed chart query runs again for the chosen currency.
                if (mSelectedIndex != -1) {
                    setSelected(mSelectedIndex);
                }
            });
            snackbar.setActionTextColor(Color.YELLOW);
            // Activity title
            ((MainActivity) getActivity()).setToolbar(mToolbar, R.string.menu_chart);
        }

        // Listener for currency
        mCurrencies.setOnItemSelectedListener((item, selectedIndex) -> setSelected(selectedIndex));

        loadData();

        return view;
    }

    /**
     * The chart and text cards are shown before the query returns, so they keep whatever was drawn
     * before until new data arrives.
     */
    private void setSelected(int selectedIndex) {
        mSelectedIndex = selectedIndex;
        showView(chartgraph);
        showView(charttext);

        // Get currency
        ParseObject curr = mCurrencyList.get(selectedIndex);

        // Query currencies
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Currency");
        // Fetches at most 10 records for the chosen code, newest "to" date first.
        query.whereEqualTo("currency", curr.getString("currency"));
        query.orderByDescending("to");
        query.setLimit(10);
        query.findInBackground((list, e) -> {
            // A line and the comparison of the two newest values below both need at least two
            // records; with fewer, the chart is left untouched.
            if (e != null || list.size() < 2) {
                snackbar.show();
                return;
            }

            // Populate data
            float min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
            // min and max start at the int extremes, so the first rate replaces both; rates 1.2,
            // 0.9 and 1.5 give min 0.9 and max 1.5.
            float[] rates = new float[list.size()];
            String[] dates = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                // Set array in reverse
                ParseObject data = list.get(list.size() - (i + 1));

                // Index i reads list.size() - (i + 1), so the oldest record is plotted first; with
                // 3 records, i = 0, 1, 2 read 2, 1, 0. Each rate is the value divided by the
                // multiplier.
                rates[i] = (float) (data.getDouble("value") / data.getDouble("multiplier"));
                // Empty labels leave the x axis without text.
                dates[i] = "";
                // Find highest value
                if (rates[i] > max) {
                    max = rates[i];
                }
                // Find lowest value
                if (rates[i] < min) {
                    min = rates[i];
                }
            }

            // Dismiss any previous tooltip
            mChart.dismissAllTooltips();
            // Reset chart to initial state
            mChart.reset();

            // Tooltips and the previous dataset are cleared first, so only the new line is drawn,
            // on a y axis spanning exactly the lowest to the highest rate with no labels; drawing
            // is skipped when the fragment is detached.
            if (getActivity() != null) {
                LineSet dataset = new LineSet(dates, rates);
                dataset.setColor(ContextCompat.getColor(getActivity(), R.color.primary));
                dataset.setGradientFill(new int[]{
                        ContextCompat.getColor(getActivity(), R.color.primaryTransparent),
                        ContextCompat.getColor(getActivity(), R.color.primary),
                }, null);

                // Render chart
                mChart.addData(dataset);
                // Custom Y axis
                mChart.setAxisBorderValues(min, max)
                        .setYLabels(AxisRenderer.LabelPosition.NONE)
                        .show(new Animation());
            }

            // Footnote
            graphfootnote.setText(String.format(footnote, list.size()));

            // Show state of rate over period
            double newVal = list.get(0).getDouble("value");
            // Index 0 and 1 are the two newest records, and their raw values are compared without
            // dividing by the multiplier.
            double oldVal = list.get(1).getDouble("value");
            if (newVal > oldVal) {
                mChartChangeText.setText(R.string.chart_up);
            } else if (newVal < oldVal) {
                mChartChangeText.setText(R.string.chart_down);
            } else {
                mChartChangeText.setText(R.string.chart_none);
            }
        });
    }

    /**
     * Disables the picker until the currency list arrives; unlike the calculator screen, this does
     * not show a result card.
     */
    private void loadData() {
        // Currencies
        final List<String> popularCurrencies = new ArrayList<>();
        popularCurrencies.add("EUR");
        popularCurrencies.add("GBP");
        popularCurrencies.add("USD");
        mCurrencies.setEnabled(false);
        // Bound to the view lifecycle, so observers stop when the view is destroyed; a retry drops
        // the observer it replaces.
        LiveData<List<ParseObject>> currencies = viewModel.getCurrencies();
        currencies.removeObservers(getViewLifecycleOwner());
        currencies.observe(getViewLifecycleOwner(), currencyList -> {
            if (currencyList != null) {
                List<String> currItems = new ArrayList<>();
                List<ParseObject> tempList = new ArrayList<>(currencyList);
                // For input NOK, GBP, SEK: NOK is dropped from tempList and gets no item, GBP goes
                // to the front and SEK is appended, so the items and tempList both read GBP, SEK.
                for (ParseObject object : currencyList) {
                    if (popularCurrencies.indexOf(object.getString("currency")) != -1) {
                        currItems.add(0, object.getString("currency") + " (" + object.getString("name") + ")");
                        // Sort to top
                        tempList.remove(object);
                        tempList.add(0, object);
                    } else if (!"NOK".equals(object.getString("currency"))) {
                        currItems.add(object.getString("currency") + " (" + object.getString("name") + ")");
                    } else {
                        // Remove NOK
                        tempList.remove(object);
                    }
                }
                mCurrencies.setItems(currItems);
                mCurrencyList = tempList;
                mCurrencies.setEnabled(true);
            } else {
                // Show snackbar
                snackbar.show();
            }
            // Runs on success and on failure alike, so the loading card goes away even when the
            // snackbar is offered.
            progressBar.setVisibility(View.INVISIBLE);
            hideView(loadingView);
        });
    }

    private void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    private void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }
}
