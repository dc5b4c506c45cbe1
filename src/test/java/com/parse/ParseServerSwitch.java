package com.parse;

import android.content.Context;

import com.sellevex.customscalculator.R;

/**
 * Points the Parse SDK at another server within one test run: Parse keeps its first configuration
 * for the whole JVM, and only this package may take it down.
 */
public final class ParseServerSwitch {

    private ParseServerSwitch() {
    }

    public static void use(Context context, String server) {
        // What Parse.destroy() does, but for its offline queue, which cannot stop under Robolectric.
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
        Parse.initialize(new Parse.Configuration.Builder(context)
                .applicationId(context.getString(R.string.parse_app_id))
                .server(server)
                .maxRetries(0)
                .build());
    }
}
