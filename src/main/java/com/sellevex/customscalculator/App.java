/*
 * Runs once when the process starts, before any activity. It stores itself in a static field so
 * that App.get() can give any class the application; until then get() returns null. It points the
 * Parse SDK at the app id and server from the string resources. It builds the one Billing object
 * that activities fetch through getBilling() to start their own checkout.
 */
package com.sellevex.customscalculator;

import android.app.Application;

import androidx.annotation.NonNull;

import com.parse.Parse;

import org.solovyev.android.checkout.Billing;

/**
 * Sets up the Parse backend and the in-app billing for the whole app.
 */
public class App extends Application {

    private static App instance;
    private Billing billing;

    public static App get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .server(getString(R.string.parse_server_url))
                .build());

        // One Billing for the whole process, so every activity's Checkout shares the same
        // connection to the billing service.
        billing = new Billing(this, new Billing.DefaultConfiguration() {
            @NonNull
            @Override
            public String getPublicKey() {
                // Purchases are verified against this key.
                return getString(R.string.billing_public_key);
            }
        });
    }

    public Billing getBilling() {
        return billing;
    }
}
