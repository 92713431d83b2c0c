/*
 * Robolectric tests of the exit screen reached by Back on Home. exitScreen starts Home through
 * Host, waits for three promoted apps, presses Back and builds AdScreen from the intent Home
 * started. The tests check the app grid and its store links, the Yes and No buttons, and the
 * double-Back exit, where Yes or a second Back also finishes Home. Host.stop runs after each test.
 */
package com.prilaria.manager.filescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdScreenTest {
    Home home;

    @After
    public void stopHost() {
        Host.stop();
    }

    /** Back on Home, with the promoted apps loaded from the ad panel, opens the exit screen. */
    AdScreen exitScreen() throws Exception {
        home = Host.startHome();
        // The three apps are Notes, Scanner and Reader, as the first test asserts; waiting on the
        // size guarantees the grid has rows to click.
        Host.idleUntil(() -> Home.promotedApps.size() == 3);
        home.onBackPressed();
        // Under Robolectric, Home's Back only records the started intent; that intent is passed to
        // buildActivity so AdScreen receives the same extras.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AdScreen.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AdScreen.class, intent).setup().get();
    }

    @Test
    public void exitScreenShowsThePromotedAppsAndATapOpensTheStoreLink() throws Exception {
        AdScreen adScreen = exitScreen();

        RecyclerView grid = Host.list(adScreen, R.id.recyler_grid_ads);
        assertEquals(Arrays.asList("Notes", "Scanner", "Reader"), Host.rows(grid, R.id.appname_gridview_ads));
        // Child 1 is the middle app, Scanner, so its store link names the scanner package.
        grid.getChildAt(1).performClick();
        Intent store = shadowOf(adScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.scanner"), store.getData());

        // From here, startActivity fails when no activity resolves the intent, so the second tap
        // reaches the no-application toast.
        shadowOf(adScreen.getApplication()).checkActivities(true);
        grid.getChildAt(1).performClick();
        assertEquals("No application found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void yesClosesHomeTooAndNoReturns() throws Exception {
        AdScreen adScreen = exitScreen();
        // No finishes only the exit screen.
        adScreen.findViewById(R.id.no).performClick();
        assertTrue(adScreen.isFinishing());
        assertFalse(home.isFinishing());

        adScreen = exitScreen();
        adScreen.findViewById(R.id.yes).performClick();
        // Idling lets message 111, sent to Home.handler, run before Home is checked.
        Host.idle();
        assertTrue(adScreen.isFinishing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        AdScreen adScreen = exitScreen();
        adScreen.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // 2001 ms passes the two-second window, so the next Back counts as a first press again and
        // does not finish.
        ShadowLooper.idleMainLooper(2001, TimeUnit.MILLISECONDS);
        adScreen.onBackPressed();
        assertFalse(adScreen.isFinishing());

        // This press comes within two seconds of the previous one, so it exits.
        adScreen.onBackPressed();
        Host.idle();
        assertTrue(adScreen.isFinishing());
        assertTrue(home.isFinishing());
    }
}
