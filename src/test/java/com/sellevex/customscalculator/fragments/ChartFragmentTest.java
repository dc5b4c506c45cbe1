/*
 * Opens the chart tab through the bottom navigation and waits for the currency spinner to be
 * enabled. Picking a currency fills the LineChartView and a text describing the rate's trend. The
 * tests read the chart's line data and axis borders back from the view. A currency with only one
 * rate shows a snackbar instead of a chart.
 */
package com.sellevex.customscalculator.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.db.chart.view.LineChartView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sellevex.customscalculator.AppDriver;
import com.sellevex.customscalculator.R;
import com.sellevex.customscalculator.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChartFragmentTest {

    private MainActivity activity;
    private View currencies;

    @Before
    public void openChart() throws Exception {
        activity = AppDriver.start();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.chart);
        // AppDriver.idle is called so the chart screen is in place before its spinner is looked
        // up.
        AppDriver.idle();
        currencies = activity.findViewById(R.id.currencySpinner);
        AppDriver.waitFor(() -> currencies.isEnabled());
    }

    /**
     * Clears the trend text first, so the wait for non-empty text is met by the result of this
     * pick and not by the previous one.
     */
    private String pickAndWait(String label) throws Exception {
        TextView change = activity.findViewById(R.id.chart_change_text);
        change.setText("");
        AppDriver.pick(currencies, label);
        AppDriver.waitFor(() -> change.length() > 0);
        return change.getText().toString();
    }

    @Test
    public void drawsTheTenNewestRatesOldestFirstWithTheirTrend() throws Exception {
        // pick returns the spinner's labels, which are checked here in their shown order.
        assertEquals(Arrays.asList("USD (Amerikanske dollar)", "GBP (Britiske pund)", "EUR (Euro)",
                "DKK (Danske kroner)", "SEK (Svenske kroner)"), AppDriver.pick(currencies, "EUR (Euro)"));
        AppDriver.waitFor(() -> ((TextView) activity.findViewById(R.id.chart_change_text)).length() > 0);

        LineChartView chart = activity.findViewById(R.id.chart);
        assertEquals(1, chart.getData().size());
        // Ten values, oldest first, ending at 11.8: above both the first rate 11.7 and the rate
        // before it, 11.75, and the text reads that the rate went up.
        assertArrayEquals(new float[]{11.7f, 11.8f, 11.4f, 11.3f, 11.6f, 11.45f, 11.55f, 11.65f, 11.75f, 11.8f},
                chart.getData().get(0).getValues(), 0.0001f);
        // The borders are the lowest (11.3) and highest (11.8) of the ten values drawn.
        assertEquals(11.3f, chart.getBorderMinValue(), 0.0001f);
        assertEquals(11.8f, chart.getBorderMaxValue(), 0.0001f);
        assertEquals("Kursen har gått opp", ((TextView) activity.findViewById(R.id.chart_change_text)).getText().toString());
        assertEquals("Viser de siste 10 kursene", ((TextView) activity.findViewById(R.id.graphfootnote)).getText().toString());

        assertEquals("Kursen har gått ned", pickAndWait("USD (Amerikanske dollar)"));
        assertEquals("Kursen er uendret", pickAndWait("DKK (Danske kroner)"));
        // The chart is reset before the new rates are drawn.
        assertEquals(1, chart.getData().size());
    }

    /**
     * Picking GBP is expected to show the snackbar instead of drawing a chart, as the test name
     * says of a single rate.
     */
    @Test
    public void singleRateShowsTheSnackbar() throws Exception {
        AppDriver.pick(currencies, "GBP (Britiske pund)");
        AppDriver.waitFor(() -> AppDriver.snackbarShown(activity));
    }
}
