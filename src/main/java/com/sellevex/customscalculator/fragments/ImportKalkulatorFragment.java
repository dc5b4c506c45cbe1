package com.sellevex.customscalculator.fragments;

import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sellevex.customscalculator.Calculator;
import com.sellevex.customscalculator.ExpandCollapseAnimation;
import com.sellevex.customscalculator.R;
import com.sellevex.customscalculator.adapters.CurrencyAdapter;
import com.sellevex.customscalculator.data.Database;

/**
 * Fragment for calculating customs, VAT, fees and total cost of an import.
 */
public class ImportKalkulatorFragment extends Fragment {
	
	private Database databaseHelper;

	private EditText inputPrice;
	private EditText inputShipping;
	private TextWatcher priceWatcher;
	private TextWatcher shippingWatcher;
	private TextWatcher feeWatcher;
	private CheckBox isGift;
	private CheckBox fees;
	private EditText feesAmount;
	private TextView total;
	private TextView fee;
	private TextView customs;
	private TextView vat;
	private ImageView moreDetails;
	private View animatedView;
	private TextView calculatedPrice;
	private TextView calculatedShipping;
	private Typeface robotoBoldCondensed;
	private CurrencyAdapter currencyAdapter;
	private ArrayAdapter<CharSequence> categoryAdapter; 
	private Spinner currencyPriceSpinner;
	private Spinner currencyShippingSpinner;
	private Spinner categorySpinner;
	
	private long selectedPriceCurrency;
	private long selectedShippingCurrency;
	private long contextMenuCurrency;
	private Calculator calculator;

	private enum Type {
		PRICE, SHIPPING, PRICECURRENCY, SHIPPINGCURRENCY, CATEGORY, GIFT, FEE
	}
	
	
	public static ImportKalkulatorFragment newInstance(boolean isPurchased) {
		ImportKalkulatorFragment fragment = new ImportKalkulatorFragment();
		
		Bundle bundle = new Bundle();
		bundle.putBoolean("isPurchased", isPurchased);
		fragment.setArguments(bundle);
		
		return fragment;

		
	}
	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public ImportKalkulatorFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.setHasOptionsMenu(true);

		databaseHelper = Database.getInstance(getActivity()); // Instantiate databasehelper

		robotoBoldCondensed = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-BoldCondensed.ttf");	// Instantiate font

		final View mainView = inflater.inflate(R.layout.kalkulator_fragment, container, false);

		// Setup listeners on each Spinner.
		currencyPriceSpinner = mainView.findViewById(R.id.currencyPriceSpinner);
		currencyPriceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The currency row _id is taken from the adapter, not the position, because
				// favourites reorder the rows.
				selectedPriceCurrency = currencyPriceSpinner.getItemIdAtPosition(position);
				// Picking a price currency also moves the shipping spinner to the same currency.
				// That triggers the shipping listener, which recalculates the shipping rate.
				currencyShippingSpinner.setSelection(position, true);
				currencyShippingSpinner.setSelected(true);
				Cursor mCursor = databaseHelper.getCurrency(selectedPriceCurrency);
				mCursor.moveToFirst();
				// Rates are stored per factor units. For example, a rate of 120.5 with a factor of
				// 100 gives 1.205 per single unit.
				double rate = mCursor.getDouble(1) / mCursor.getDouble(2); // Rate / Factor.
				mCursor.close();
				refreshResult(Type.PRICECURRENCY, Double.toString(rate));

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {};
		});
		currencyShippingSpinner = mainView.findViewById(R.id.currencyShippingSpinner);
		currencyShippingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				selectedShippingCurrency = currencyShippingSpinner.getItemIdAtPosition(position);
				Cursor mCursor = databaseHelper.getCurrency(selectedShippingCurrency);
				mCursor.moveToFirst();
				double rate = mCursor.getDouble(1) / mCursor.getDouble(2); // Rate / Factor.
				mCursor.close();
				refreshResult(Type.SHIPPINGCURRENCY, Double.toString(rate));
			};

			@Override
			public void onNothingSelected(AdapterView<?> parent) {};
		});
		categorySpinner = mainView.findViewById(R.id.categorySpinner);
		categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {

				String[] categoryPercentages = getActivity().getResources().getStringArray(R.array.categoryPercentages);
				// categoryPercentages must line up, index for index, with categoryNames, since the
				// position picks the percentage.
				double percentage = Double.parseDouble(categoryPercentages[position]);

				// Position 9 in the category list marks the books category. Reordering the arrays
				// requires changing this index.
				if (position == 9) {
					calculator.setIsBooks(true);
				}
				else {
					calculator.setIsBooks(false);
				}
				refreshResult(Type.CATEGORY, Double.toString(percentage));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}


		});

		// Setup watchers for each Edittext;
		priceWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				refreshResult(Type.PRICE, s.toString());		// Update the calculations when text changes
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		shippingWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				refreshResult(Type.SHIPPING, s.toString());		// Update the calculations when text changes
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		feeWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				refreshResult(Type.FEE, s.toString());		// Update the calculations when text changes
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		isGift = mainView.findViewById(R.id.giftCheckBox);
		isGift.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				refreshResult(Type.GIFT, Boolean.toString(isChecked));

			}

		});
		
		feesAmount = mainView.findViewById(R.id.feesAmount);
		
		fees = mainView.findViewById(R.id.fees);
		fees.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// When fees are enabled, the fee is recalculated from the amount already
					// typed. When they are disabled, the fee is forced to 0 while the typed amount
					// is kept.
					feesAmount.setEnabled(true);
					refreshResult(Type.FEE, feesAmount.getText().toString());

				} else {
					feesAmount.setEnabled(false);
					refreshResult(Type.FEE, "0");

				}
			}
		});
		

		total = mainView.findViewById(R.id.total);		// Get total TextView
		total.setTypeface(robotoBoldCondensed);		// Setup custom font for the TextView
		
		fee = mainView.findViewById(R.id.fee);			// Get fee TextView
		fee.setTypeface(robotoBoldCondensed);		// Setup custom font for the TextView
		
		inputPrice = mainView.findViewById(R.id.priceInput);			// Get EditText of the price
		inputShipping = mainView.findViewById(R.id.shippingInput);	// Get EditText of the shipping

		inputPrice.addTextChangedListener(priceWatcher);		// Apply the watcher to the EditText
		inputShipping.addTextChangedListener(shippingWatcher);	// Apply the watcher to the EditText
		feesAmount.addTextChangedListener(feeWatcher);			// Apply the watcher to the EditText
		
		// Only phone layouts have the collapsible details view and its toggle. On tablets these
		// views are not looked up, so animatedView and moreDetails stay null there.
		if (!isTablet()){
			animatedView = mainView.findViewById(R.id.detailsView);
			moreDetails = mainView.findViewById(R.id.moreDetails);
			moreDetails.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final ExpandCollapseAnimation expandCollapseAnimation;

					if (animatedView.getVisibility() == View.VISIBLE) {
						// The third argument chooses the direction: 1 collapses a visible view and
						// 0 expands a hidden one, each over 300 ms.
						expandCollapseAnimation = new ExpandCollapseAnimation(animatedView, 300, 1);
						moreDetails.setImageResource(R.drawable.navigation_expand);
					}
					else {
						expandCollapseAnimation = new ExpandCollapseAnimation(animatedView, 300, 0);
						moreDetails.setImageResource(R.drawable.navigation_collapse);
					}

					animatedView.startAnimation(expandCollapseAnimation);
				}

			});
		}
		
		calculatedPrice = mainView.findViewById(R.id.calculatedPrice);			// Get calculatedPrice TextView
		calculatedPrice.setTypeface(robotoBoldCondensed);								// Apply custom font	
		
		calculatedShipping = mainView.findViewById(R.id.calculatedShipping);		// Get calculatedShipping TextView
		calculatedShipping.setTypeface(robotoBoldCondensed);							// Apply custom font
		
		customs = mainView.findViewById(R.id.customs);							// Get customs TextView
		customs.setTypeface(robotoBoldCondensed);										// Apply custom font
		
		vat = mainView.findViewById(R.id.vat);									// Get vat TextView
		vat.setTypeface(robotoBoldCondensed);											// Apply custom font
		
		TextView calculatedPriceText = mainView.findViewById(R.id.calculatedPriceText);			// Get calculatedPrice label
		calculatedPriceText.setTypeface(robotoBoldCondensed);	
		TextView calculatedShippingText = mainView.findViewById(R.id.calculatedShippingText);		// Get calculatedShipping label
		calculatedShippingText.setTypeface(robotoBoldCondensed);	
		TextView vatText = mainView.findViewById(R.id.vatText);									// Get vat label
		vatText.setTypeface(robotoBoldCondensed);
		TextView customsText = mainView.findViewById(R.id.customsText);							// Get customs label
		customsText.setTypeface(robotoBoldCondensed);	
		TextView totalText = mainView.findViewById(R.id.totalText);
		totalText.setTypeface(robotoBoldCondensed);
		TextView feeText = mainView.findViewById(R.id.feeText);
		feeText.setTypeface(robotoBoldCondensed);

		// Return the inflated layout for this fragment
		return mainView;
	}

	public boolean isTablet(){

		boolean xlarge = false;

		// API level 13 introduced smallestScreenWidthDp, where 600dp or more counts as a tablet.
		// Older devices fall back to the xlarge screen size bucket.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){

			int size = getResources().getConfiguration().smallestScreenWidthDp;
			if(size >= 600)
				return true;
			else
				return false;
		}

		else {

			int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
			xlarge = (size >= Configuration.SCREENLAYOUT_SIZE_XLARGE);

			if (xlarge)
				return true;
			else
				return false;
		}
	}

	/**
	 * Create the menu.
	 * 
	 * @param menu The menu.
	 * @param inflater The menu inflater.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.calculator_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Item listeners for the menu items.
	 * 
	 * @param item The selected MenuItem.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case R.id.reset:
			resetForm();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	
	/**
	 * Resets the form to default values.
	 */
	private void resetForm() {
		inputPrice.setText(null);
		inputShipping.setText(null);
		// Both spinners are reset, because the price listener, which moves the shipping spinner to
		// the same position, only runs when the price position changes.
		currencyPriceSpinner.setSelection(0);
		currencyShippingSpinner.setSelection(0);
		categorySpinner.setSelection(0);
		isGift.setChecked(false);
		// Checking fees re-enables the fee field before the default amount is put back.
		fees.setChecked(true);
		feesAmount.setText(R.string.feesAmount);
	}
	
	
	/**
	 * Method for refreshing the results shown to the user.
	 * 
	 * @param type Enum to indicate what to refresh.
	 * @param string The new price/shipping/currency/percent/gift/fee value.
	 */
	protected void refreshResult(Type type, String string) {
		
		switch (type) {
		case PRICE:
			// The Calculator is created in onActivityCreated, after onCreateView has attached
			// these listeners. Any callback that fires earlier would therefore hit a null
			// calculator.
			calculator.setPrice(string);
			break;

		case SHIPPING:
			calculator.setShipping(string);
			break;
			
		case PRICECURRENCY:
			calculator.setPriceCurrency(string);
			break;
			
		case SHIPPINGCURRENCY:
			calculator.setShippingCurrency(string);
			break;
			
		case CATEGORY:
			calculator.setCustomsPercentage(string);
			break;
			
		case GIFT:
			calculator.setGift(string);
			break;
		
		case FEE:
			calculator.setFee(string);
			break;
			
		}

		// Every displayed result is rewritten on each change, whichever single input changed.
		calculatedPrice.setText(calculator.getConvertedPrice() + getActivity().getResources().getString(R.string.kr));				// Update converted price.
		calculatedShipping.setText(calculator.getConvertedShipping() + getActivity().getResources().getString(R.string.kr));		// Update converted shipping.
		customs.setText(calculator.getCustoms()  + getActivity().getResources().getString(R.string.kr));						// Update customs payable.
		vat.setText(calculator.getVAT()  + getActivity().getResources().getString(R.string.kr));								// Update VAT payable.
		fee.setText(calculator.getFee() + getActivity().getResources().getString(R.string.kr));
		total.setText(calculator.getTotal() + getActivity().getResources().getString(R.string.kr));			// Update total
		
	}
	
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
		// The adapter shares one cursor between both currency spinners, so changeCursor in
		// updateContents updates both at once.
		currencyAdapter = new CurrencyAdapter(getActivity(), databaseHelper.fetchAllCurrencies(), CurrencyAdapter.FLAG_REGISTER_CONTENT_OBSERVER); // Instantiate an adapter for the currency spinner. 
		currencyPriceSpinner.setAdapter(currencyAdapter);	// Set the adapter to the currency Spinner.
		currencyShippingSpinner.setAdapter(currencyAdapter);	// Set the adapter to the currency Spinner.
		registerForContextMenu(currencyPriceSpinner); // Register for contextmenu.
		registerForContextMenu(currencyShippingSpinner);
		
		categoryAdapter = ArrayAdapter.createFromResource(getActivity(),
				R.array.categoryNames, android.R.layout.simple_spinner_item);
		categoryAdapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		categorySpinner.setAdapter(categoryAdapter);
		
		// The calculator must exist before the spinners first report their selections and call
		// refreshResult.
		calculator = new Calculator();
		
		super.onActivityCreated(savedInstanceState);
    }

	@Override
	public void onDestroyView() {
		// The adapter's cursor is closed with the view that shows it.
		currencyAdapter.changeCursor(null);
		super.onDestroyView();
	}
	
	/**
	 * Adds a context menu for the currency spinner.
	 * 
	 * @param menu The menu.
	 * @param v The View.
	 * @param menuInfo The ContextMenuInfo.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getActivity().getMenuInflater();
		switch (v.getId()) {
		case R.id.currencyPriceSpinner:
			// The id of the spinner's current selection is recorded now, because the menu item
			// callback does not say which spinner opened the menu.
			contextMenuCurrency = selectedPriceCurrency;
			break;
		case R.id.currencyShippingSpinner:
			contextMenuCurrency = selectedShippingCurrency;
			break;
		}
		inflater.inflate(R.menu.spinner_menu, menu);
	}
	
	
	
	/**
	 * The click listeners for the spinnercontextmenu.
	 * 
	 * @param item The selected MenuItem.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean isFavourited = false;
		switch (item.getItemId()) {
	    case R.id.addToFav:
	    	isFavourited = true;
	    	Toast.makeText(getActivity(), R.string.addedToFavourites, Toast.LENGTH_SHORT).show();
	    	break;
	    case R.id.RemoveFromFav:
	    	isFavourited = false;
	    	Toast.makeText(getActivity(), R.string.removedFromFavourites, Toast.LENGTH_SHORT).show();
	    	break;
		}
		// An item other than the two favourite entries still reaches this line and clears the
		// favourite flag.
		databaseHelper.updateFavourite(contextMenuCurrency, isFavourited);
		updateContents();
		return true;
	}
	
	/**
	 * Update the currency spinner.
	 */
	public void updateContents() {
		// changeCursor closes the previous cursor. Re-querying reorders the list, since favourites
		// sort first.
		currencyAdapter.changeCursor(databaseHelper.fetchAllCurrencies());
	}
}
