/*
 * Sets up the start screen and leaves the folder list to FolderViewFragment. onCreate installs the
 * Toolbar, stores the type spinner and a Handler in static fields, starts the interstitial ad
 * setup and an asynchronous Volley request for the promoted apps, and adds the fragment to
 * R.id.fragment on a first start only. The fields are static so code outside the activity can
 * reach them, as the tests do with spinner_nav and promotedApps. Back does not close the activity:
 * it opens AdScreen on top, and Home finishes only when message 111 reaches handler.
 */
package com.prilaria.manager.filescanner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Spinner;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.prilaria.manager.filescanner.fragment.FolderViewFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The start screen: a Toolbar with the type spinner, and the folder list in R.id.fragment.
 */
public class Home extends AppCompatActivity {

    /**
     * Static so code outside the activity can change the type filter; the tests select positions 0
     * to 5 through it.
     */
    public static Spinner spinner_nav;
    public static Parcelable folderListState;
    public static boolean isRawClick = false;
    public static Handler handler;
    /**
     * Replaced on each successful load, with keys appname, name and url in each map. It is static
     * and not tied to one Home, so a new Home shows the previous list until its own response is
     * parsed.
     */
    public static ArrayList<HashMap<String, String>> promotedApps = new ArrayList<>();
    // The ad panel: the list of promoted apps (a JSON array of objects with "appname", "name"
    // and "url"), and the base of their icon URLs, which AdScreen puts before each "name".
    public static String urlForAdsList = "http://www.adpanel-host.example/Adminpanel/CategoryJson.php?adz";
    public static String urlForAppIcons = "http://www.adpanel-host.example/Adminpanel/image/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        spinner_nav = findViewById(R.id.spinner_nav);

        // AdScreen sends 111 when the user leaves from the exit screen.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Any other message code is ignored.
                if (msg.what == 111) {
                    finish();
                }
            }
        };

        // Ad setup and the promoted-app request run on every creation, including recreation after
        // a rotation, so the list is fetched again each time.
        AppConstants.initAdMob(getString(R.string.interstitial_ad), this);
        loadAdApps();

        // Only on a first creation: after a recreate, the fragment manager restores the fragment
        // already in R.id.fragment, and replacing it again would throw away its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment, new FolderViewFragment())
                    .commit();
        }
    }

    /**
     * Fills promotedApps from the ad panel's list of promoted apps. A failed request leaves it empty.
     */
    private void loadAdApps() {
        // Volley delivers both listeners on the main thread, so promotedApps is only changed
        // there.
        StringRequest stringRequest = new StringRequest(urlForAdsList,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray apps = new JSONArray(response);
                            // The list is cleared only after the body parses as a JSON array, so a
                            // body that is not an array keeps the old list. An object missing one
                            // of the three keys throws partway, leaving the entries added before
                            // it.
                            promotedApps.clear();
                            for (int i = 0; i < apps.length(); i++) {
                                JSONObject app = apps.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("appname", app.getString("appname"));
                                map.put("name", app.getString("name"));
                                map.put("url", app.getString("url"));
                                promotedApps.add(map);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Network errors are dropped, and promotedApps keeps whatever it already held.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        Volley.newRequestQueue(this).add(stringRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings item is handled here; every other item returns the superclass result.
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is never called, so neither the activity nor the fragment back stack is popped
        // here. AdScreen opens over Home, which stays alive until message 111 arrives.
        startActivity(new Intent(this, AdScreen.class));
    }
}
