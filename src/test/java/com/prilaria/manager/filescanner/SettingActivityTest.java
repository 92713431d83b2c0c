/*
 * Tests that SettingActivity's checkboxes persist and that reset wipes the app's data. settings()
 * builds a new instance each time, so a checkbox read on it shows the state restored from storage,
 * not the state held by the view that was clicked. Both tests end with Host.stop. The first
 * reaches Host.start through startHome, and the second calls Host.start directly so that the ad
 * panel server exists when the @After runs.
 */
package com.prilaria.manager.filescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prilaria.manager.filescanner.other.SessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @After
    public void stopHost() {
        Host.stop();
    }

    /**
     * Runs the activity through create, start and resume, so its checkboxes are set from the
     * stored preferences.
     */
    static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    static boolean checked(SettingActivity settings, int id) {
        return ((CheckBox) settings.findViewById(id)).isChecked();
    }

    @Test
    public void togglesPersistAndTheFilePathShowsInTheFileList() throws Exception {
        // Written before Home starts because the media store provider indexes external storage at
        // query time.
        Host.document("Docs/report.pdf", 10);
        SettingActivity settings = settings();
        assertEquals("V 1.0", Host.text(settings.getWindow().getDecorView(), R.id.tvversionname));
        settings.findViewById(R.id.LLsortby).performClick();
        settings.findViewById(R.id.LLfilepath).performClick();

        settings = settings();
        assertTrue(checked(settings, R.id.chkSelectedsortby));
        assertTrue(checked(settings, R.id.chkSelectedfilepath));

        Home home = Host.startHome();
        // Opens the second folder row, and the path check below expects report.pdf as its first
        // file.
        Host.openFolder(home, 1);
        TextView path = Host.list(home).getChildAt(0).findViewById(R.id.tvPath);
        assertEquals(View.VISIBLE, path.getVisibility());
        assertTrue(path.getText().toString().endsWith("/Docs/report.pdf"));

        // Clicks the older instance; the toggle is stored, so a fresh instance reads it unchecked.
        settings.findViewById(R.id.LLfilepath).performClick();
        assertFalse(checked(settings(), R.id.chkSelectedfilepath));
    }

    @Test
    public void resetClearsTheAppsDataAndStartsHomeAgain() throws Exception {
        // Only the host is set up, without Home, so the statics are reset and the ad panel exists
        // for stopHost.
        Host.start(new File("stubs/adpanel"), true);
        SettingActivity settings = settings();
        // Sets a preference and a stored file that the reset must both remove.
        settings.findViewById(R.id.LLfilepath).performClick();
        File stored = new File(settings.getApplicationInfo().dataDir, "files/stored");
        stored.getParentFile().mkdirs();
        assertTrue(stored.createNewFile());

        settings.findViewById(R.id.LLReset).performClick();
        Host.click(Host.latestDialog(), AlertDialog.BUTTON_POSITIVE);
        Intent started = null;
        // Waits up to 100 × 20 ms = 2 s for a started activity; if none comes, started stays null
        // and the next line fails.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            started = shadowOf(settings.getApplication()).getNextStartedActivity();
        }

        assertEquals(Home.class.getName(), started.getComponent().getClassName());
        assertFalse(stored.exists());
        // Reads the preference itself, apart from the checkbox below.
        assertFalse(new SessionManager(settings).getBooleanPreferences("setting_filepath", false));
        assertFalse(checked(settings(), R.id.chkSelectedfilepath));
    }
}
