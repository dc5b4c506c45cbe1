/*
 * Shows LimitFragment directly and reads its grid through the adapter. Each row pairs a currency
 * code with the Config limit of 500 kr converted into that currency. The test waits until the USD
 * row shows its converted value, then checks all rows in order and that the loading view has given
 * way to the grid.
 */
package com.sellevex.customscalculator.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.sellevex.customscalculator.AppDriver;
import com.sellevex.customscalculator.R;
import com.sellevex.customscalculator.WrapGridView;
import com.sellevex.customscalculator.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LimitFragmentTest {

    @Test
    public void showsTheConfigLimitInEachCurrencyButNok() throws Exception {
        // The grid is the paid screen: the test places it past the purchase check.
        MainActivity activity = AppDriver.start();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, new LimitFragment()).commitNow();
        WrapGridView grid = activity.findViewById(R.id.gridview);
        List<String> rows = new ArrayList<>();
        // Config "limit" is 500: 500 / 10.1 (USD) is 49.50.
        AppDriver.waitFor(() -> {
            rows.clear();
            // Each row is built by getView with no view to reuse, so every pass reads freshly
            // bound text.
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                View row = grid.getAdapter().getView(i, null, grid);
                rows.add(((TextView) row.findViewById(R.id.gridCurrency)).getText() + " "
                        + ((TextView) row.findViewById(R.id.gridLimit)).getText());
            }
            return rows.contains("USD 49,50");
        });
        // EUR 42,37 is 500 / 11.8, the same EUR rate the calculator test uses; NOK is absent from
        // the list.
        assertEquals(Arrays.asList("USD 49,50", "GBP 37,04", "EUR 42,37", "DKK 317,86", "SEK 512,82"), rows);
        // Once the rows are in, the loading view is gone and the grid is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
    }
}
