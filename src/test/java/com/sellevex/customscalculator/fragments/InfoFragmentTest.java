/*
 * Shows InfoFragment in MainActivity. It checks that two text views use typefaces loaded from the
 * font assets and that one view has clickable links. It then checks that the home button starts
 * MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.sellevex.customscalculator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.sellevex.customscalculator.AppDriver;
import com.sellevex.customscalculator.R;
import com.sellevex.customscalculator.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoFragmentTest {

    /**
     * Robolectric's shadow typeface reports the asset path as the family name for a typeface made
     * from an asset, so this returns the font file path.
     */
    private static String font(MainActivity activity, int id) {
        return shadowOf(((TextView) activity.findViewById(id)).getTypeface()).getFontDescription().getFamilyName();
    }

    @Test
    public void showsTitlesInTheAssetFontsWithLinksAndGoesHome() {
        MainActivity activity = AppDriver.start();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, new InfoFragment()).commitNow();

        assertEquals("fonts/Roboto-Light.ttf", font(activity, R.id.versionNumber));
        assertEquals("fonts/Roboto-BoldCondensed.ttf", font(activity, R.id.faqTitle));
        // LinkMovementMethod is what makes links in a TextView respond to clicks.
        assertTrue(((TextView) activity.findViewById(R.id.touchNap)).getMovementMethod() instanceof LinkMovementMethod);

        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // assertEquals on the whole flag word means CLEAR_TOP must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }
}
