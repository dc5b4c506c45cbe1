/*
 * Opens the unlock tab through the bottom navigation. With the billing service registered, the
 * purchase button shows the product's price and starts a buy intent. The test then hands the
 * fragment a purchase result whose signature does not verify, and expects a failure toast with the
 * button still enabled. Without the service, the button keeps its plain label.
 */
package com.sellevex.customscalculator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sellevex.customscalculator.AppDriver;
import com.sellevex.customscalculator.R;
import com.sellevex.customscalculator.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnlockFragmentTest {

    private static MainActivity openUnlock() {
        MainActivity activity = AppDriver.start();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.unlock);
        AppDriver.idle();
        return activity;
    }

    @Test
    public void purchaseThatDoesNotVerifyFails() throws Exception {
        // The billing service is registered before the app starts, so it is there when the unlock
        // screen asks for the price.
        AppDriver.registerBilling();
        MainActivity activity = openUnlock();
        Button purchase = activity.findViewById(R.id.purchase);
        // The label carries the price string that the billing service returns for "overview".
        AppDriver.waitFor(() -> purchase.getText().toString().equals("Lås opp for kr 29,00"));
        assertTrue(purchase.isEnabled());

        purchase.performClick();
        // The wait ends once the purchase has been started as an intent-sender request for a
        // result.
        AppDriver.waitFor(() -> shadowOf(activity).getLastIntentSenderRequest() != null);
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();

        // The response code is 0 with the product's purchase data, but the signature does not
        // match the data, so verification is expected to fail.
        Intent result = new Intent()
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"overview\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"t\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
        UnlockFragment fragment = (UnlockFragment) AppDriver.shown(activity);
        // The activity's request code carries the fragment's index above the low 16 bits; masking
        // leaves the code the fragment itself used.
        fragment.onActivityResult(request.requestCode & 0xffff, Activity.RESULT_OK, result);
        AppDriver.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Kjøpet ble ikke fullført", ShadowToast.getTextOfLatestToast());
        // The button stays enabled, so the user can try again.
        assertTrue(purchase.isEnabled());
    }

    @Test
    public void opensWithoutBillingService() {
        // Without registerBilling no price arrives, and the button keeps its plain label.
        Button purchase = openUnlock().findViewById(R.id.purchase);
        assertEquals("Lås opp", purchase.getText().toString());
    }
}
