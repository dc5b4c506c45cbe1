/*
 * Exercises the Database singleton's currency table. The public insert helper writes one complete
 * row and is also used by other tests. The test clears the table, inserts four rows and marks the
 * database as filled. It then checks the order and filtering of fetchAllCurrencies and the effect
 * of updateFavourite.
 */
package com.sellevex.customscalculator.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * Also fills the Database for the older screens' tests.
     */
    public static void insert(SQLiteDatabase db, long id, String code, double rate, int factor, int favourite, int future) {
        // Each row gets its code plus " long" as the name, and all rows share the same from and to
        // dates.
        ContentValues row = new ContentValues();
        row.put(Database.COL_ID, id);
        row.put(Database.COL_SHORT_TEXT, code);
        row.put(Database.COL_LONG_TEXT, code + " long");
        row.put(Database.COL_FROM_DATE, "01.12.2026");
        row.put(Database.COL_TO_DATE, "31.12.2026");
        row.put(Database.COL_RATE, rate);
        row.put(Database.COL_FACTOR, factor);
        row.put(Database.COL_FAVOURITE, favourite);
        row.put(Database.COL_FUTURE, future);
        db.insert(Database.TABLE_CURRENCIES, null, row);
    }

    private static List<String> codes(Database database) {
        List<String> codes = new ArrayList<>();
        // try-with-resources closes the cursor even if a read fails.
        try (Cursor cursor = database.fetchAllCurrencies()) {
            while (cursor.moveToNext()) {
                codes.add(cursor.getString(cursor.getColumnIndexOrThrow(Database.COL_SHORT_TEXT)));
            }
        }
        return codes;
    }

    @Test
    public void storesRatesWithFavouritesFirstAndFutureLeftOut() {
        Database database = Database.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(database.isEmpty());

        SQLiteDatabase db = database.getWritableDatabase();
        // The instance stays for the whole JVM, so the older screens' tests may have filled it.
        db.delete(Database.TABLE_CURRENCIES, null, null);
        insert(db, 1, "USD", 10.1, 1, 0, 0);
        insert(db, 2, "EUR", 11.8, 1, 0, 0);
        insert(db, 3, "SEK", 97.5, 100, 1, 0);
        // AUD is marked as future, so it is expected to be absent from the fetched list.
        insert(db, 4, "AUD", 6.6, 1, 0, 1);
        database.setNotEmpty();
        assertFalse(database.isEmpty());

        // The expected lists put the favourite first and the rest in code order.
        assertEquals(List.of("SEK", "EUR", "USD"), codes(database));
        // updateFavourite takes the row id: 1 is USD and 3 is SEK, so the favourite moves from SEK
        // to USD.
        database.updateFavourite(1, true);
        database.updateFavourite(3, false);
        assertEquals(List.of("USD", "EUR", "SEK"), codes(database));
        // Expected to give the to-date that every inserted row shares.
        assertEquals("31.12.2026", database.getValidity());
    }
}
