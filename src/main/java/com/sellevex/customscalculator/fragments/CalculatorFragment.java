/*
 * Runs the customs calculator screen: the user picks a category and a currency and types a price,
 * and each change goes into a Calculator and is followed by refreshResult, which rewrites the
 * price, customs, VAT, fee and total texts. Picker contents arrive through LiveData from a
 * DataViewModel, and each picker is kept beside a list of ParseObjects in the same order, so a
 * picked index maps straight to its object. Limits and fees come from a background config fetch,
 * with string resources as defaults. A snackbar appears when a list fails to load, and its retry
 * action runs loadData again.
 */
package com.sellevex.customscalculator.fragments;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.sellevex.customscalculator.Calculator;
import com.sellevex.customscalculator.ClickToSelectEditText;
import com.sellevex.customscalculator.DataViewModel;
import com.sellevex.customscalculator.R;
import com.sellevex.customscalculator.activities.MainActivity;
import com.parse.ParseConfig;
import com.parse.ParseObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class CalculatorFragment extends Fragment {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.categorySpinner)
    ClickToSelectEditText<String> mCategories;
    @BindView(R.id.currencySpinner)
    ClickToSelectEditText<String> mCurrencies;
    @BindView(R.id.progressBar)
    MaterialProgressBar progressBar;
    @BindView(R.id.priceInput)
    EditText priceInput;
    @BindView(R.id.norwegianPrice)
    TextView norwegianPrice;
    @BindView(R.id.customs)
    TextView customs;
    @BindView(R.id.vat)
    TextView vat;
    @BindView(R.id.fee)
    TextView fee;
    @BindView(R.id.total)
    TextView total;
    @BindView(R.id.footnote)
    TextView footnote;
    @BindView(R.id.loading)
    CardView loadingView;
    @BindView(R.id.results)
    CardView resultView;
    @BindView(R.id.restrictions)
    CardView restrictionView;
    @BindView(R.id.restrictionText)
    TextView restrictionText;
    // Resources
    @BindString(R.string.limit)
    String limitText;
    @BindString(R.string.fortolling_posten_limit)
    String fortollingLimitText;
    @BindString(R.string.fortolling_posten)
    String fortollingText;
    @BindString(R.string.fortolling_posten_enkel_limit)
    String fortollingEnkelLimitText;
    @BindString(R.string.fortolling_posten_enkel)
    String fortollingEnkelText;
    @BindString(R.string.validTo)
    String validTo;
    private DataViewModel viewModel;
    private Calculator calculator;
    private List<ParseObject> mCategoriesList;
    /**
     * Reordered copy of the loaded currencies, kept index-for-index with the currency picker
     * items.
     */
    private List<ParseObject> mCurrencyList;
    private Snackbar snackbar;
    /**
     * Built in onCreateView with the device locale and used only by refreshResult for the footnote
     * date.
     */
    private SimpleDateFormat sdf;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        calculator = new Calculator(this);

        // Inflate layout
        View view = inflater.inflate(R.layout.fragment_calculator, container, false);

        // Fills every @BindView and @BindString field, so no view or resource string may be
        // touched before this call.
        ButterKnife.bind(this, view);

        // Viewmodel
        viewModel = ViewModelProviders.of(this).get(DataViewModel.class);

        if (getActivity() != null) {
            // The snackbar is anchored on the activity's container view and stays until dismissed,
            // so the retry is offered for as long as data is missing.
            snackbar = Snackbar.make(getActivity().findViewById(R.id.container),
                    R.string.snackbar_title, Snackbar.LENGTH_INDEFINITE);

            // Retry re-runs loadData, which replaces the observers on the same LiveData.
            snackbar.setAction(R.string.snackbar_action, v -> {
                loadData();
            });
            snackbar.setActionTextColor(Color.YELLOW);
            // Activity title
            ((MainActivity) getActivity()).setToolbar(mToolbar, R.string.menu_calculator);
        }

        // Date format
        sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field sets the price to zero rather than passing an empty string to
                // the calculator.
                if (s.length() == 0) {
                    calculator.setPrice(0);
                } else {
                    // Calculator reads a decimal comma as a dot, and text that is still no number,
                    // such as a lone ".", as price zero.
                    calculator.setPrice(s.toString());
                }
                // Recomputes on every keystroke, so the results follow the text as it is typed.
                refreshResult();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Load limits
        ParseConfig.getInBackground((config, e) -> {
            // When the fetch fails, the last config held on the device is used instead; each key
            // below also falls back to its string resource when the config lacks it.
            if (e != null) {
                // Load local config
                config = ParseConfig.getCurrentConfig();
            }

            // Fetch data from config
            if (getActivity() != null) {
                // Normal limit
                int limit = config.getInt("limit", Integer.parseInt(limitText));
                // These setters do not call refreshResult, so new limits and fees show only after
                // the next price, category or currency change.
                calculator.setLimit(limit);

                // Double toll limits
                int postenLimit = config.getInt("fortolling_posten_limit", Integer.parseInt(fortollingLimitText));
                // Fees
                int postenFee = config.getInt("fortolling_posten", Integer.parseInt(fortollingText));
                // The fee comes first and its limit second, the order in which setFee and
                // setSimpleFee take them.
                calculator.setFee(postenFee, postenLimit);

                // Simple fee
                int simpleLimit = config.getInt("fortolling_posten_enkel_limit", Integer.parseInt(fortollingEnkelLimitText));
                // Fees
                int simpleFee = config.getInt("fortolling_posten_enkel", Integer.parseInt(fortollingEnkelText));
                calculator.setSimpleFee(simpleFee, simpleLimit);
            }

        });

        // Listener for category & currency
        mCategories.setOnItemSelectedListener((item, selectedIndex) -> {
            // selectedIndex is valid for mCategoriesList because both are filled from the same
            // loaded list before the picker is enabled.
            calculator.setCategory(mCategoriesList.get(selectedIndex));
            priceInput.clearFocus();
            refreshResult();
        });
        mCurrencies.setOnItemSelectedListener((item, selectedIndex) -> {
            // The index maps into the reordered mCurrencyList, not into the order the ViewModel
            // delivered.
            calculator.setCurrency(mCurrencyList.get(selectedIndex));
            priceInput.clearFocus();
            refreshResult();
        });

        loadData();

        return view;
    }

    /**
     * Disables both pickers, then attaches one observer per list; whichever list arrives first
     * hides the loading card and shows the result card.
     */
    private void loadData() {
        // Categories
        mCategories.setEnabled(false);
        // Observers are tied to the view, and loadData drops the ones it replaces, so each list is
        // handled once.
        LiveData<List<ParseObject>> categories = viewModel.getCategories();
        categories.removeObservers(getViewLifecycleOwner());
        categories.observe(getViewLifecycleOwner(), categoryList -> {
            // A null list stands for a failed load: the picker stays disabled and the snackbar
            // offers a retry, while the loading card is still hidden.
            if (categoryList != null) {
                List<String> catItems = new ArrayList<>();
                for (ParseObject object : categoryList) {
                    catItems.add(object.getString("name"));
                }
                mCategories.setItems(catItems);

                mCategoriesList = categoryList;
                mCategories.setEnabled(true);
            } else {
                // Show snackbar
                snackbar.show();
            }
            progressBar.setVisibility(View.INVISIBLE);
            hideView(loadingView);
            showView(resultView);
        });

        // Currencies
        final List<String> popularCurrencies = new ArrayList<>();
        // These codes are moved to the top of the currency picker.
        popularCurrencies.add("EUR");
        popularCurrencies.add("GBP");
        popularCurrencies.add("NOK");
        popularCurrencies.add("USD");
        mCurrencies.setEnabled(false);
        LiveData<List<ParseObject>> currencies = viewModel.getCurrencies();
        currencies.removeObservers(getViewLifecycleOwner());
        currencies.observe(getViewLifecycleOwner(), currencyList -> {
            if (currencyList != null) {
                List<String> currItems = new ArrayList<>();
                // tempList mirrors currItems: for input AUD, EUR, SEK, USD the items become USD,
                // EUR, AUD, SEK and tempList is reordered the same way, so the popular codes end
                // up in the reverse of their input order.
                List<ParseObject> tempList = new ArrayList<>(currencyList);
                for (ParseObject object : currencyList) {
                    if (popularCurrencies.indexOf(object.getString("currency")) != -1) {
                        currItems.add(0, object.getString("currency") + " (" + object.getString("name") + ")");
                        // Sort to top
                        tempList.remove(object);
                        tempList.add(0, object);
                    } else {
                        currItems.add(object.getString("currency") + " (" + object.getString("name") + ")");
                    }
                }
                mCurrencies.setItems(currItems);
                mCurrencyList = tempList;
                mCurrencies.setEnabled(true);
            } else {
                // Show snackbar
                snackbar.show();
            }
            progressBar.setVisibility(View.INVISIBLE);
            hideView(loadingView);
            showView(resultView);
        });
    }

    /**
     * Pushes the calculator's current outputs into the result texts and decides which cards are
     * shown for the chosen category.
     */
    private void refreshResult() {
        if (calculator.hasValues()) {
            // Get currency object
            ParseObject curr = calculator.getCurrency();
            // Set valid date
            Date validDate = curr.getDate("to");
            // The footnote puts the currency's "to" date, as dd/MM/yyyy, into the validTo text,
            // and it is rewritten only once the calculator has values.
            String footnoteText = String.format(validTo, sdf.format(validDate));
            footnote.setText(footnoteText);
        }
        // Values from calculation
        norwegianPrice.setText(calculator.getNorwegianPrice());
        customs.setText(calculator.getCustoms());
        vat.setText(calculator.getVat());
        fee.setText(calculator.getFee());
        total.setText(calculator.getTotal());
        // Set restrictions view
        if (calculator.hasCategory()) {
            // Restriction handling runs only once a category is picked; before that, the
            // restriction card keeps the visibility set by its layout.
            ParseObject catObject = calculator.getCategory();
            String text = catObject.getString("text");
            if (text != null && !text.equals("")) {
                showView(restrictionView);
                // Show text
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Category text is HTML; the form of fromHtml that takes flags exists from API
                    // 24, and older devices use the single-argument form.
                    restrictionText.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    restrictionText.setText(Html.fromHtml(text));
                }
                // Lets links inside the restriction text respond to taps.
                restrictionText.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                hideView(restrictionView);
            }
            // Check if we have restrictions, else hide prices
            if (catObject.getBoolean("restrictions")) {
                // A category flagged with restrictions hides the whole result card, whatever the
                // price.
                hideView(resultView);
            } else {
                showView(resultView);
            }
        }
    }

    private void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    private void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }
}
