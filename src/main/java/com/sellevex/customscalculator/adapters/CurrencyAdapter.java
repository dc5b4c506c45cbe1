/*
 * Feeds a spinner from a cursor over the Database's currency rows. CursorAdapter calls newView for
 * the closed field and newDropDownView for the open list, each inflating the platform's matching
 * spinner layout. bindView then fills both the same way.
 */
package com.sellevex.customscalculator.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.sellevex.customscalculator.data.Database;

/**
 * Currencies of the Database for a spinner: each row shows its code and name, and its item id is
 * the row's _id.
 */
public class CurrencyAdapter extends CursorAdapter {

    public CurrencyAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, parent, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view).setText(cursor.getString(cursor.getColumnIndexOrThrow(Database.COL_SHORT_TEXT)) + " ("
                + cursor.getString(cursor.getColumnIndexOrThrow(Database.COL_LONG_TEXT)) + ")");
    }
}
