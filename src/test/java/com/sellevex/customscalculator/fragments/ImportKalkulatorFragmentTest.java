/*
 * Seeds the currencies table directly, then shows ImportKalkulatorFragment built with
 * newInstance(false). It picks the price and shipping currencies and a category, and types a price
 * and a shipping cost. It then checks the converted amounts, customs, VAT, fee and total. It also
 * marks a currency as a favourite through the spinner's context menu, folds the details away and
 * out again, and clears everything through the reset menu item. Each step that changes the views
 * is followed by layout(), so queued main-thread work runs before the views are read.
 */
package com.sellevex.customscalculator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sellevex.customscalculator.AppDriver;
import com.sellevex.customscalculator.R;
import com.sellevex.customscalculator.activities.MainActivity;
import com.sellevex.customscalculator.data.Database;
import com.sellevex.customscalculator.data.DatabaseTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ImportKalkulatorFragmentTest {

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Advances Robolectric's main looper clock by one second and runs the tasks that fall due,
     * including layout passes.
     */
    private static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void calculatesFromTheDatabaseRatesAndPutsFavouritesFirst() {
        MainActivity activity = AppDriver.start();
        // Database keeps its first instance for the whole JVM: start from an empty table.
        SQLiteDatabase db = Database.getInstance(activity).getWritableDatabase();
        // A null where-clause deletes every row.
        db.delete(Database.TABLE_CURRENCIES, null, null);
        DatabaseTest.insert(db, 1, "EUR", 12, 1, 0, 0);
        // SEK is stored as 75 kr per 100 units, so 600 SEK is 600 × 75 / 100 = 450 kr.
        DatabaseTest.insert(db, 2, "SEK", 75, 100, 0, 0);
        DatabaseTest.insert(db, 3, "USD", 10, 1, 0, 1);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, ImportKalkulatorFragment.newInstance(false)).commitNow();
        layout();

        Spinner price = activity.findViewById(R.id.currencyPriceSpinner);
        Spinner shipping = activity.findViewById(R.id.currencyShippingSpinner);
        // Only EUR and SEK are offered; USD is inserted with a last argument of 1, as the future
        // rate in OverviewFragmentTest is.
        assertEquals(2, price.getCount());
        price.setSelection(1);
        layout();
        // Choosing the second price currency moves the shipping spinner to the same position; the
        // next line sets shipping back to EUR, which gives 10 × 12 = 120 kr.
        assertEquals(1, shipping.getSelectedItemPosition());
        shipping.setSelection(0);
        ((Spinner) activity.findViewById(R.id.categorySpinner)).setSelection(1);
        layout();
        ((TextView) activity.findViewById(R.id.priceInput)).setText("600");
        ((TextView) activity.findViewById(R.id.shippingInput)).setText("10");

        // 600 SEK at 75 / 100 is 450 kr and 10 EUR shipping 120 kr: 570 kr, above the limit 350.
        // Clothes: 10.7 % customs, 25 % VAT on value and customs, and the typed fee 199.
        assertEquals("450,00 kr", text(activity, R.id.calculatedPrice));
        assertEquals("120,00 kr", text(activity, R.id.calculatedShipping));
        // 60,99 is 10.7 % of 570; 157,75 is 25 % of 630,99, rounded; 987,74 is 570 + 60,99 +
        // 157,75 + 199.
        assertEquals("60,99 kr", text(activity, R.id.customs));
        assertEquals("157,75 kr", text(activity, R.id.vat));
        assertEquals("199,00 kr", text(activity, R.id.fee));
        assertEquals("987,74 kr", text(activity, R.id.total));
        ((TextView) activity.findViewById(R.id.shippingInput)).setText(".");
        // Shipping text that is no number counts as zero.
        assertEquals("0,00 kr", text(activity, R.id.calculatedShipping));

        // Marks the price's currency, SEK, as a favourite through the context menu.
        price.showContextMenu();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The click goes to position 0 of the dialog's list with no view, which is the
        // add-to-favourites entry.
        items.performItemClick(null, 0, 0);  // addToFav
        layout();
        // Item ids are the database ids: SEK, id 2, now comes first because it is a favourite.
        assertEquals(2, price.getItemIdAtPosition(0));

        // The details fold away and out again.
        View details = activity.findViewById(R.id.detailsView);
        activity.findViewById(R.id.moreDetails).performClick();
        layout();
        assertEquals(View.GONE, details.getVisibility());
        activity.findViewById(R.id.moreDetails).performClick();
        layout();
        assertEquals(View.VISIBLE, details.getVisibility());
        // A height above zero checks that the unfolded details were laid out with a real size, not
        // only made visible.
        assertTrue(details.getHeight() > 0);

        // The reset menu item empties the inputs and returns the total to zero.
        shadowOf(activity).clickMenuItem(R.id.reset);
        layout();
        assertEquals("", text(activity, R.id.priceInput));
        assertEquals("0,00 kr", text(activity, R.id.total));
    }
}
