package com.sellevex.customscalculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.vending.PlayBillingService;
import com.sellevex.customscalculator.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the host does for the app under Robolectric: the billing service, the start, and running
 * the main looper while the backend answers.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /**
     * Registers the Google Play billing stand-in as the service that Checkout binds to.
     */
    public static void registerBilling() {
        Application app = RuntimeEnvironment.getApplication();
        // Action and package must match the intent Checkout binds with; registered before start,
        // since MainActivity binds in onCreate.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", PlayBillingService.class.getName()), new PlayBillingService(app));
    }

    public static MainActivity start() {
        // setup() runs create, start, resume and makes the window visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public static void idle() {
        // Runs the posted main-thread tasks, such as fragment commits and backend callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for at most 30 seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        idle();
        // The sleep gives background threads time to answer; idle() then delivers their callbacks.
        while (!condition.getAsBoolean()) {
            // The time is checked only between polls, so a slow condition can run past 30 seconds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            idle();
        }
    }

    public static boolean snackbarShown(Activity activity) {
        View text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text != null && text.isShown();
    }

    /**
     * Taps the selection field and picks the entry with the given label in its list.
     *
     * @return the labels that the list showed
     */
    public static List<String> pick(View field, String label) {
        field.performClick();
        idle();
        // Reads the latest dialog: the tap must have opened a list, which a field without items
        // does not.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            labels.add(list.getItemAtPosition(i).toString());
        }
        int index = labels.indexOf(label);
        if (index < 0) {
            throw new AssertionError(label + " is not in " + labels);
        }
        // Goes through the dialog's item listener, as a real tap on the entry would.
        list.performItemClick(null, index, index);
        idle();
        return labels;
    }
}
