/*
 * A single JUnit method drives the start through AppDriver. It then walks the window's view tree
 * depth first and prints one line per visible toolbar, navigation bar and text view. Other view
 * groups are only descended into.
 */
package com.sellevex.customscalculator;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sellevex.customscalculator.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here: registers the billing stand-in, starts
 * MainActivity, waits until the calculator has its data and prints what the screen shows.
 * Run by the README's start command; Surefire does not pick it up as a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        AppDriver.registerBilling();
        MainActivity activity = AppDriver.start();
        View category = activity.findViewById(R.id.categorySpinner);
        View currency = activity.findViewById(R.id.currencySpinner);
        // waitFor keeps running the main looper so background callbacks are delivered. It throws
        // after 30 seconds if either spinner stays disabled.
        AppDriver.waitFor(() -> category.isEnabled() && currency.isEnabled());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view without an id prints an empty name before the colon.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        // The toolbar and navigation bar are handled before the generic cases and return early, so
        // their inner text views are not printed a second time.
        if (view instanceof Toolbar) {
            System.out.println("toolbar: " + ((Toolbar) view).getTitle());
            return;
        }
        if (view instanceof BottomNavigationView) {
            Menu menu = ((BottomNavigationView) view).getMenu();
            StringBuilder entries = new StringBuilder();
            for (int i = 0; i < menu.size(); i++) {
                // Hidden items are left out, so the line shows whether grid or unlock is currently
                // offered.
                if (menu.getItem(i).isVisible()) {
                    entries.append(" [").append(menu.getItem(i).getTitle()).append(']');
                }
            }
            System.out.println("navigation:" + entries);
            return;
        }
        // An EditText is a TextView, so it prints here with its hint and enabled state. Children
        // of a TextView are never visited.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String field = view instanceof EditText
                    ? " (" + text.getHint() + ", " + (text.isEnabled() ? "enabled" : "disabled") + ")" : "";
            System.out.println(id + ": \"" + text.getText() + "\"" + field);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
