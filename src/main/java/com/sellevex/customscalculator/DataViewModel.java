package com.sellevex.customscalculator;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Loads the categories and the current currency rates from Parse. A getter starts a query while
 * its data holds no list, so a call after a failed load loads again; a failed load gives null.
 */
public class DataViewModel extends ViewModel {

    private final MutableLiveData<List<ParseObject>> categories = new MutableLiveData<>();
    private final MutableLiveData<List<ParseObject>> currencies = new MutableLiveData<>();

    /**
     * All categories, by name.
     */
    public LiveData<List<ParseObject>> getCategories() {
        // The value stays null until the answer comes, so a second call during a running query
        // starts another one.
        if (categories.getValue() == null) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Category");
            query.orderByAscending("name");
            // setValue needs the main thread, where the find callback is delivered.
            query.findInBackground((list, e) -> categories.setValue(e == null ? list : null));
        }
        return categories;
    }

    /**
     * The newest rate of each currency, by currency code.
     */
    public LiveData<List<ParseObject>> getCurrencies() {
        if (currencies.getValue() == null) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Currency");
            // Newest "to" first, so the first row met for each currency is its newest rate.
            query.orderByDescending("to");
            // At most 1000 rows; older rates beyond that are left out.
            query.setLimit(1000);
            query.findInBackground((list, e) -> {
                if (e != null) {
                    currencies.setValue(null);
                    return;
                }
                Map<String, ParseObject> newest = new TreeMap<>();
                for (ParseObject rate : list) {
                    // Each row needs a "currency": a TreeMap with natural order throws
                    // NullPointerException on a null key. The map also sorts the result by code.
                    if (!newest.containsKey(rate.getString("currency"))) {
                        newest.put(rate.getString("currency"), rate);
                    }
                }
                currencies.setValue(new ArrayList<>(newest.values()));
            });
        }
        return currencies;
    }
}
