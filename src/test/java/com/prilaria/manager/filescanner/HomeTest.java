/*
 * Robolectric tests that start Home through Host.startHome, which resets the app's statics,
 * registers the media store provider, starts the local ad panel server and grants storage before
 * building the activity. The tests then check the title, the folder rows, the interstitial and the
 * settings intent. Each test must start Home, because the @After stop needs the ad panel server
 * that startHome creates.
 */
package com.prilaria.manager.filescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void stopHost() {
        Host.stop();
    }

    @Test
    public void startShowsTitleAndFolderList() throws Exception {
        Home home = Host.startHome();

        assertEquals("Document Manager", home.getSupportActionBar().getTitle().toString());
        // Host.rows lays the list out at 1080×1920 first, so this expects exactly one row.
        assertEquals(Arrays.asList("ALL DOCUMENT FILES"), Host.rows(home, R.id.txtFolderTitle));
    }

    @Test
    public void startPreloadsAnInterstitialOnTheAdsStandIn() throws Exception {
        // Robolectric keeps statics across tests, so clearing it proves this start assigned it.
        AppConstants.interstitial = null;
        Host.startHome();

        assertNotNull(AppConstants.interstitial);
    }

    @Test
    public void settingsItemOpensSettings() throws Exception {
        Home home = Host.startHome();
        shadowOf(home).clickMenuItem(R.id.action_settings);

        // The shadow records each started intent instead of launching it.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
    }
}
