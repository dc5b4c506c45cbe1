/*
 * Seeds three currencies and shows OverviewFragment for a purchased and an unpurchased state. When
 * purchased, the grid lists the 350 kr limit in each current currency, with favourites first once
 * the contents are updated. When not purchased, the purchase screen replaces the grid.
 */
package com.sellevex.customscalculator.fragments;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sellevex.customscalculator.AppDriver;
import com.sellevex.customscalculator.R;
import com.sellevex.customscalculator.activities.MainActivity;
import com.sellevex.customscalculator.data.Database;
import com.sellevex.customscalculator.data.DatabaseTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OverviewFragmentTest {

    /**
     * Reads every row from the adapter, with no view to reuse, as "code limit".
     */
    private static List<String> rows(GridView grid) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            rows.add(((TextView) row.findViewById(R.id.gridCurrency)).getText() + " "
                    + ((TextView) row.findViewById(R.id.gridLimit)).getText());
        }
        return rows;
    }

    @Test
    public void showsTheLimitInEachStoredCurrencyOnlyWhenPurchased() {
        MainActivity activity = AppDriver.start();
        // Database keeps its first instance for the whole JVM: start from an empty table.
        Database database = Database.getInstance(activity);
        SQLiteDatabase db = database.getWritableDatabase();
        db.delete(Database.TABLE_CURRENCIES, null, null);
        DatabaseTest.insert(db, 1, "EUR", 12.5, 1, 0, 0);
        DatabaseTest.insert(db, 2, "SEK", 70, 100, 0, 0);
        DatabaseTest.insert(db, 3, "USD", 10, 1, 0, 1);
        // The true argument gives the purchased state: a grid and no purchase screen.
        OverviewFragment overview = OverviewFragment.newInstance(true);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, overview).commitNow();

        // The limit 350: 350 / 12.5 and 350 / (70 / 100); USD is a future rate.
        GridView grid = activity.findViewById(R.id.gridview);
        // Without favourites, the rows keep EUR before SEK.
        assertEquals(List.of("EUR 28,00", "SEK 500,00"), rows(grid));
        assertEquals(View.GONE, activity.findViewById(R.id.purchaseScreen).getVisibility());
        database.updateFavourite(2, true);
        // updateContents reads the table again, so the favourite set just before it moves SEK to
        // the top.
        overview.updateContents();
        assertEquals(List.of("SEK 500,00", "EUR 28,00"), rows(grid));

        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, OverviewFragment.newInstance(false)).commitNow();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.purchaseScreen).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gridview).getVisibility());
    }
}
