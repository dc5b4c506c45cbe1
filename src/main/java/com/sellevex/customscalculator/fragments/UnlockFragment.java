/*
 * Sells a one-time in-app product with the SKU "overview" through the Checkout billing library.
 * Its lifecycle methods depend on order: onAttach creates the UiCheckout, onCreate starts it,
 * onViewCreated loads the inventory, onActivityResult forwards purchase results and onDestroy
 * stops it. mPurchase is shared state, set by the inventory load or by a successful purchase.
 * While mPurchase is non-null the button is disabled and clicks start no flow.
 */
package com.sellevex.customscalculator.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.sellevex.customscalculator.App;
import com.sellevex.customscalculator.R;
import com.sellevex.customscalculator.activities.MainActivity;

import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.EmptyRequestListener;
import org.solovyev.android.checkout.IntentStarter;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.Sku;
import org.solovyev.android.checkout.UiCheckout;

public class UnlockFragment extends Fragment {
    @BindView(R.id.purchase) Button mPurchaseButton;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindString(R.string.purchase_price) String purchasePrice;
    /**
     * Created in onAttach, which runs before onCreate, so start() there always has an instance.
     */
    private UiCheckout mCheckout;
    /**
     * Null means not owned; non-null disables buying.
     */
    private Purchase mPurchase;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_unlock, container, false);
        ButterKnife.bind(this, view);
        if (getActivity() != null) {
            ((MainActivity)getActivity()).setToolbar(mToolbar, R.string.menu_unlock);
        }
        mPurchaseButton.setOnClickListener(v -> {
            // Clicks made while the product is owned, or before the inventory has loaded it, start
            // no flow only in the first case; a null mPurchase always starts one.
            if (mPurchase == null) {
                mCheckout.startPurchaseFlow(ProductTypes.IN_APP, "overview", null, new PurchaseListener());
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCheckout = Checkout.forUi(new CheckoutIntentStarter(this), this, App.get().getBilling());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCheckout.start();
    }

    @Override
    public void onViewCreated(@NonNull View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One request fetches every owned purchase plus the price details for the "overview" SKU.
        final Inventory.Request request = Inventory.Request.create();
        request.loadAllPurchases();
        request.loadSkus(ProductTypes.IN_APP, "overview");
        mCheckout.loadInventory(request, new InventoryCallback());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checkout must see the result first to finish a flow launched through
        // CheckoutIntentStarter.
        mCheckout.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Pairs with start() in onCreate so billing resources are released.
        mCheckout.stop();
        super.onDestroy();
    }

    /**
     * EmptyRequestListener lets this class override only the success and error callbacks.
     */
    private class PurchaseListener extends EmptyRequestListener<Purchase> {
        @Override
        public void onSuccess(Purchase purchase) {
            mPurchase = purchase;
            // Blocks a second purchase; the click guard also stops one because mPurchase is now
            // set.
            mPurchaseButton.setEnabled(false);
            Toast.makeText(getActivity(), R.string.toast_unlocked, Toast.LENGTH_LONG).show();
            if (getActivity() != null) {
                ((MainActivity)getActivity()).checkPurchase();
            }
        }

        @Override
        public void onError(int response, @NonNull Exception e) {
            // Re-enabled so the user can try the purchase again.
            mPurchaseButton.setEnabled(true);
            Toast.makeText(getActivity(), R.string.toast_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private class InventoryCallback implements Inventory.Callback {
        @Override
        public void onLoaded(@NonNull Inventory.Products products) {
            final Inventory.Product product = products.get(ProductTypes.IN_APP);
            // When in-app billing is unsupported, the button keeps its layout text and enabled
            // state.
            if (!product.supported) {
                return;
            }
            final Sku sku = product.getSku("overview");
            if (sku != null) {
                // purchasePrice acts as a format string; the store's price text fills its
                // placeholder.
                mPurchaseButton.setText(String.format(purchasePrice, sku.price));
            }
            // Null when the product isn't in the PURCHASED state, which leaves the button enabled.
            mPurchase = product.getPurchaseInState("overview", Purchase.State.PURCHASED);
            mPurchaseButton.setEnabled(mPurchase == null);
        }
    }

    /**
     * Starting the intent sender from the fragment sends the result to this fragment's
     * onActivityResult, not the activity's.
     */
    private static class CheckoutIntentStarter implements IntentStarter {
        private final Fragment mFragment;
        CheckoutIntentStarter(Fragment fragment) {
            mFragment = fragment;
        }
        @Override
        public void startForResult(IntentSender intentSender, int requestCode, Intent fillInIntent) throws IntentSender.SendIntentException {
            // The three zeros are the flags mask, the flag values and extra flags; null passes no
            // launch options.
            mFragment.startIntentSenderForResult(intentSender, requestCode, fillInIntent, 0, 0, 0, null);
        }
    }
}
