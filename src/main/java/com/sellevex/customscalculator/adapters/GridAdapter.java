package com.sellevex.customscalculator.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sellevex.customscalculator.R;
import com.parse.ParseObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

/**
 * Grid of currencies showing the limit converted into each one; rows come from setData and stay
 * empty until it is called.
 */
public class GridAdapter extends BaseAdapter {

    private Fragment mContext;
    private List<ParseObject> mList;
    private Integer limit;

    public GridAdapter(Fragment mContext) {
        this.mContext = mContext;
        // The limit starts from the bundled string resource, so that string must parse as an
        // integer or construction throws.
        this.limit = Integer.parseInt(mContext.getString(R.string.limit));
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the row object; callers wanting the data must index the list
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext.getContext()).inflate(R.layout.grid_item, parent, false);
        }

        // Only reached when getCount is above zero, so mList is non-null here.
        ParseObject item = mList.get(position);

        TextView currency = convertView.findViewById(R.id.gridCurrency);

        currency.setText(item.getString("currency"));

        // Parse rate
        double rate = item.getDouble("value") / item.getDouble("multiplier");

        // Set limit in foreign currency
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        // Fixed symbols keep the output independent of the device locale: a limit of 350 at rate
        // 0.5 shows "700,00".
        decimalFormatSymbols.setDecimalSeparator(',');
        decimalFormatSymbols.setGroupingSeparator(' ');

        DecimalFormat decimalFormat = new DecimalFormat("0.00", decimalFormatSymbols);

        TextView limitView = convertView.findViewById(R.id.gridLimit);

        // A multiplier of zero gives an infinite rate and a limit of zero, and a zero value gives
        // division by zero and an infinite result.
        limitView.setText(decimalFormat.format((float) limit / rate));


        return convertView;
    }

    /**
     * Replacing the list redraws every row; passing null empties the grid.
     */
    public void setData(List<ParseObject> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Changing the limit redraws all rows, since each row's text depends on it.
     */
    public void setLimit(Integer limit) {
        this.limit = limit;
        notifyDataSetChanged();
    }
}
