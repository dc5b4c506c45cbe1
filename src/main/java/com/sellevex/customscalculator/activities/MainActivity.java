/*
 * Hosts the app's screens in R.id.container and ties the bottom navigation to them. Each selected
 * item gets a fresh fragment from createFragment, which replaces the one shown. For the activity's
 * lifetime it also runs a Checkout on the App's shared Billing. When the inventory has loaded, it
 * shows either the grid item or the unlock item, depending on whether "overview" is bought.
 */
package com.sellevex.customscalculator.activities;

import android.os.Bundle;
import android.view.Menu;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sellevex.customscalculator.App;
import com.sellevex.customscalculator.R;
import com.sellevex.customscalculator.fragments.CalculatorFragment;
import com.sellevex.customscalculator.fragments.ChartFragment;
import com.sellevex.customscalculator.fragments.LimitFragment;
import com.sellevex.customscalculator.fragments.UnlockFragment;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;

/**
 * Holds the screens in its container and switches between them with the bottom navigation.
 */
public class MainActivity extends AppCompatActivity {

    private BottomNavigationView mNavigation;
    private ActivityCheckout mCheckout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mNavigation = findViewById(R.id.navigation);
        mNavigation.setOnNavigationItemSelectedListener(item -> {
            showFragment(createFragment(item.getItemId()));
            // Returning true marks the tapped item as selected in the bar.
            return true;
        });
        // After recreation the fragment manager restores the screen that was shown, so the
        // calculator is only added on a first start. Adding it again would throw away the restored
        // screen.
        if (savedInstanceState == null) {
            showFragment(new CalculatorFragment());
        }

        // The checkout must be started before checkPurchase loads the inventory, and onDestroy
        // stops it again.
        mCheckout = Checkout.forActivity(this, App.get().getBilling());
        mCheckout.start();
        checkPurchase();
    }

    @Override
    protected void onDestroy() {
        mCheckout.stop();
        super.onDestroy();
    }

    private Fragment createFragment(int itemId) {
        if (itemId == R.id.chart) {
            return new ChartFragment();
        } else if (itemId == R.id.grid) {
            return new LimitFragment();
        } else if (itemId == R.id.unlock) {
            return new UnlockFragment();
        }
        // Any id not matched above falls back to the calculator screen.
        return new CalculatorFragment();
    }

    private void showFragment(Fragment fragment) {
        // No back stack entry is added, so Back does not return to the previous screen, and only
        // one screen sits in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Makes the screen's toolbar the action bar, with the given title.
     */
    public void setToolbar(Toolbar toolbar, int title) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Shows the limit grid when "overview" is owned, and the unlock screen when it is not.
     */
    public void checkPurchase() {
        Inventory.Request request = Inventory.Request.create()
                .loadAllPurchases()
                .loadSkus(ProductTypes.IN_APP, "overview");
        mCheckout.loadInventory(request, new Inventory.Callback() {
            @Override
            public void onLoaded(@NonNull Inventory.Products products) {
                // Looks only at in-app products. For example, a purchased "overview" gives true,
                // which shows grid and hides unlock.
                boolean owned = products.get(ProductTypes.IN_APP).isPurchased("overview");
                Menu menu = mNavigation.getMenu();
                // The two items are always set opposite, so after loading exactly one of them
                // shows. Calling this again after a purchase flips them.
                menu.findItem(R.id.grid).setVisible(owned);
                menu.findItem(R.id.unlock).setVisible(!owned);
            }
        });
    }
}
