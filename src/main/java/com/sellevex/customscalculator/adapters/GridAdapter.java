/*
 * Feeds a grid whose cells each show a currency code and a fixed limit converted into that
 * currency. Rows come from a Cursor when one is held and from a list of ParseObjects otherwise, so
 * the cursor wins in both getCount and getView. Each cell turns a rate and its factor into a
 * per-unit rate, divides the limit by it, and prints the result with two decimals and a comma
 * separator.
 */
package com.sellevex.customscalculator.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sellevex.customscalculator.R;
import com.sellevex.customscalculator.data.Database;
import com.parse.ParseObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

/**
 * Grid of currencies showing the limit converted into each one; rows come from setData and stay
 * empty until it is called, or, in the cursor form, from the Database's rows.
 */
public class GridAdapter extends BaseAdapter {

    private List<ParseObject> mList;
    private Cursor mCursor;
    private Integer limit;

    public GridAdapter(Fragment fragment) {
        // R.string.limit must hold plain integer text, or parseInt throws NumberFormatException
        // and the adapter is never built.
        this.limit = Integer.parseInt(fragment.getString(R.string.limit));
    }

    /**
     * The cursor form: rows of Database.fetchAllCurrencies().
     */
    public GridAdapter(Context context, Cursor cursor) {
        this.limit = Integer.parseInt(context.getString(R.string.limit));
        this.mCursor = cursor;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public int getCount() {
        if (mCursor != null) {
            return mCursor.getCount();
        }
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the row, so callers that need the data must read the
        // cursor or the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false);
        }

        TextView currency = convertView.findViewById(R.id.gridCurrency);
        // The rate is per single unit: a value of 1050 with a factor of 100 gives 10.5, and a
        // limit of 350 then shows as 350 / 10.5 = 33,33.
        double rate;
        if (mCursor != null) {
            // Every cell shares the one cursor, so it is moved to this position on each call
            // before any column is read.
            mCursor.moveToPosition(position);
            currency.setText(mCursor.getString(mCursor.getColumnIndexOrThrow(Database.COL_SHORT_TEXT)));
            // Rate / Factor
            rate = mCursor.getDouble(mCursor.getColumnIndexOrThrow(Database.COL_RATE))
                    / mCursor.getDouble(mCursor.getColumnIndexOrThrow(Database.COL_FACTOR));
        } else {
            ParseObject item = mList.get(position);

            currency.setText(item.getString("currency"));

            // Parse rate
            rate = item.getDouble("value") / item.getDouble("multiplier");
        }

        // Set limit in foreign currency
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator(',');
        decimalFormatSymbols.setGroupingSeparator(' ');

        DecimalFormat decimalFormat = new DecimalFormat("0.00", decimalFormatSymbols);

        TextView limitView = convertView.findViewById(R.id.gridLimit);

        // The pattern has no grouping, so only the comma separator appears; the Integer limit must
        // be non-null, because it is unboxed here.
        limitView.setText(decimalFormat.format(limit / rate));


        return convertView;
    }

    public void setData(List<ParseObject> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Shows the rows of the new cursor and closes the old one.
     */
    public void changeCursor(Cursor cursor) {
        // The new cursor is stored before the old one is closed, so the adapter never holds a
        // closed cursor; passing null falls back to the list set by setData.
        Cursor old = mCursor;
        mCursor = cursor;
        if (old != null) {
            old.close();
        }
        notifyDataSetChanged();
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
        notifyDataSetChanged();
    }
}
