/*
 * Drives the calculator screen in MainActivity through AppDriver, against the Parse backend set in
 * R.string.parse_server_url. The category and currency spinners stay disabled until their data has
 * loaded, so each test first waits for them to become enabled. Once both are picked, the tests
 * check the computed price, customs, VAT, fee and total as Norwegian-formatted text. They also
 * check which categories show restriction text or hide the results. The last test points Parse at
 * a closed port to force a failed load, then checks that the snackbar's action loads the data
 * again.
 */
package com.sellevex.customscalculator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.parse.ParseServerSwitch;
import com.sellevex.customscalculator.AppDriver;
import com.sellevex.customscalculator.R;
import com.sellevex.customscalculator.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class CalculatorFragmentTest {

    /**
     * Puts Parse back on the server from the string resource after each test, undoing the switch
     * to a closed port made by the failed-load test.
     */
    @After
    public void useBackend() {
        ParseServerSwitch.use(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getString(R.string.parse_server_url));
    }

    /**
     * Enabled spinners are taken as the sign that categories and currencies have loaded; the tests
     * call AppDriver.pick only after this.
     */
    private static MainActivity startLoaded() throws Exception {
        MainActivity activity = AppDriver.start();
        AppDriver.waitFor(() -> activity.findViewById(R.id.categorySpinner).isEnabled()
                && activity.findViewById(R.id.currencySpinner).isEnabled());
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void calculatesFromTheSeededRateCategoryAndConfig() throws Exception {
        MainActivity activity = startLoaded();
        // Spinner entries are picked by their shown label; currencies are shown as code plus name
        // in parentheses.
        AppDriver.pick(activity.findViewById(R.id.categorySpinner), "Klær");
        AppDriver.pick(activity.findViewById(R.id.currencySpinner), "EUR (Euro)");
        EditText price = activity.findViewById(R.id.priceInput);

        // 50 EUR at 11.8 is 590 kr: above the Config limit 500 and fee limit 450, below 2500.
        AppDriver.waitFor(() -> {
            // The price is set inside the condition, so each check types it again before the fee
            // is compared.
            price.setText("50");
            return text(activity, R.id.fee).equals("129,00");
        });
        assertEquals("590,00", text(activity, R.id.norwegianPrice));
        // 63,13 is 10.7 % of 590; VAT 163,28 is 25 % of 590 + 63,13 = 653,13, rounded; the total
        // 945,41 is 590 + 63,13 + 163,28 + the fee 129.
        assertEquals("63,13", text(activity, R.id.customs));
        assertEquals("163,28", text(activity, R.id.vat));
        assertEquals("945,41", text(activity, R.id.total));
        assertEquals("Kursen er gyldig til 31/12/2026", text(activity, R.id.footnote));

        // An empty price gives zero amounts, not an error.
        price.setText("");
        assertEquals("0,00", text(activity, R.id.norwegianPrice));
        assertEquals("0,00", text(activity, R.id.total));
        // A decimal comma counts as a dot, and text that is no number as zero.
        price.setText("50,5");
        // 50,5 is read as 50.5, and 50.5 × 11.8 = 595.9.
        assertEquals("595,90", text(activity, R.id.norwegianPrice));
        price.setText(".");
        assertEquals("0,00", text(activity, R.id.norwegianPrice));
    }

    @Test
    public void showsRestrictionTextAndHidesResultsOnlyForRestrictedCategories() throws Exception {
        // Alkohol shows restriction text and hides the results, Elektronikk shows text but keeps
        // the results, and Bøker has no restriction, so the whole box goes.
        MainActivity activity = startLoaded();
        View restrictions = activity.findViewById(R.id.restrictions);
        View results = activity.findViewById(R.id.results);

        AppDriver.pick(activity.findViewById(R.id.categorySpinner), "Alkohol");
        assertEquals(View.VISIBLE, restrictions.getVisibility());
        // The text is trimmed, so whitespace around the shown restriction does not affect the
        // comparison.
        assertEquals("Alkohol kan bare innføres innenfor kvoten.", text(activity, R.id.restrictionText).trim());
        assertEquals(View.GONE, results.getVisibility());

        AppDriver.pick(activity.findViewById(R.id.categorySpinner), "Elektronikk");
        assertEquals(View.VISIBLE, restrictions.getVisibility());
        assertEquals("Husk garantien.", text(activity, R.id.restrictionText).trim());
        assertEquals(View.VISIBLE, results.getVisibility());

        AppDriver.pick(activity.findViewById(R.id.categorySpinner), "Bøker");
        assertEquals(View.GONE, restrictions.getVisibility());
    }

    @Test
    public void failedLoadShowsSnackbarWhoseActionLoadsAgain() throws Exception {
        // Binds a socket to a free port and closes it at once, leaving a port on which nothing is
        // likely to be listening when Parse connects.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ParseServerSwitch.use(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + closedPort + "/parse/");
        MainActivity activity = AppDriver.start();
        AppDriver.waitFor(() -> AppDriver.snackbarShown(activity));
        // After a failed load the category spinner stays disabled.
        assertTrue(!activity.findViewById(R.id.categorySpinner).isEnabled());

        // The backend is restored before the click, so the reload started by the snackbar action
        // reaches the configured server.
        useBackend();
        // snackbar_action is the Material library's id for the snackbar's action button.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        AppDriver.waitFor(() -> activity.findViewById(R.id.categorySpinner).isEnabled()
                && activity.findViewById(R.id.currencySpinner).isEnabled());
    }
}
