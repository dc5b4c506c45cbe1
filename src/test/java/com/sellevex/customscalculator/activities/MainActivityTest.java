package com.sellevex.customscalculator.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sellevex.customscalculator.AppDriver;
import com.sellevex.customscalculator.R;
import com.sellevex.customscalculator.fragments.CalculatorFragment;
import com.sellevex.customscalculator.fragments.ChartFragment;
import com.sellevex.customscalculator.fragments.UnlockFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheCalculatorAndSwitchesScreens() throws Exception {
        AppDriver.registerBilling();
        MainActivity activity = AppDriver.start();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        Menu menu = navigation.getMenu();
        assertTrue(AppDriver.shown(activity) instanceof CalculatorFragment);

        // The billing stand-in owns nothing: unlock stays, the paid grid stays hidden.
        AppDriver.waitFor(() -> !menu.findItem(R.id.grid).isVisible() && menu.findItem(R.id.unlock).isVisible());

        // setSelectedItemId runs the activity's selection listener. The fragment commit is
        // asynchronous, so idle() must run before the check.
        navigation.setSelectedItemId(R.id.chart);
        AppDriver.idle();
        assertTrue(AppDriver.shown(activity) instanceof ChartFragment);
        navigation.setSelectedItemId(R.id.unlock);
        AppDriver.idle();
        assertTrue(AppDriver.shown(activity) instanceof UnlockFragment);
        // Opening the unlock screen does not change the menu.
        assertFalse(menu.findItem(R.id.grid).isVisible());
    }
}
