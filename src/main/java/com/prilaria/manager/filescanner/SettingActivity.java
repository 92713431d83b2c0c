/*
 * Settings screen that shows two boolean preferences, "setting_sortby" and "setting_filepath", as
 * checkboxes, offers a confirmed reset that clears app data and relaunches Home, and displays the
 * installed version name. Each checkbox's change listener writes its value through SessionManager,
 * and each surrounding row toggles its checkbox, so tapping either the box or its row saves the
 * new state. The reset runs only after the user picks Yes in a dialog.
 */
package com.prilaria.manager.filescanner;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilaria.manager.filescanner.other.MyApplication;
import com.prilaria.manager.filescanner.other.SessionManager;

import java.util.Timer;
import java.util.TimerTask;

public class SettingActivity extends AppCompatActivity{

    SessionManager sessionManager;
    LinearLayout LLsortby,LLfilepath,LLReset;
    CheckBox chkSelectedsortby,chkSelectedfilepath;
    TextView tvversionname;
    boolean BEnable_Sort_By,BEnable_file_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // Non-null here because setSupportActionBar ran just before.
        final ActionBar ab = getSupportActionBar();
        ab.setTitle("Settings");
        ab.setDisplayHomeAsUpEnabled(true);

        // The toolbar's navigation arrow finishes this screen directly instead of relying on
        // parent-activity up navigation.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        sessionManager = new SessionManager(this);

        chkSelectedsortby = findViewById(R.id.chkSelectedsortby);
        chkSelectedfilepath = findViewById(R.id.chkSelectedfilepath);

        LLsortby = findViewById(R.id.LLsortby);
        LLfilepath = findViewById(R.id.LLfilepath);

        // Defaults to false when the key was never saved. setChecked runs before the listener is
        // attached, so restoring the saved state does not write it back.
        BEnable_Sort_By = sessionManager.getBooleanPreferences("setting_sortby", false);
        chkSelectedsortby.setChecked(BEnable_Sort_By);

        // Fires on every check change, whether it comes from a tap on the box or from setChecked
        // in the row handler.
        chkSelectedsortby.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                if (isChecked) {
                    BEnable_Sort_By = true;
                } else {
                    BEnable_Sort_By = false;
                }
                sessionManager.setBooleanPreferences("setting_sortby", BEnable_Sort_By);
            }
        });

        // Flips the checkbox. The preference read here is overwritten at once, so the result
        // depends only on the box's current state. Example: a checked box gives false;
        // setChecked(false) fires the change listener, which saves false, and then the explicit
        // write saves false again.
        LLsortby.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BEnable_Sort_By = sessionManager.getBooleanPreferences("setting_sortby", false);

                if (chkSelectedsortby.isChecked()) {
                    BEnable_Sort_By = false;
                } else {
                    BEnable_Sort_By = true;

                }
                chkSelectedsortby.setChecked(BEnable_Sort_By);
                sessionManager.setBooleanPreferences("setting_sortby", BEnable_Sort_By);
            }
        });

        // Same pattern as sort-by, applied to the file-path preference.
        BEnable_file_path = sessionManager.getBooleanPreferences("setting_filepath", false);
        chkSelectedfilepath.setChecked(BEnable_file_path);

        chkSelectedfilepath.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                if (isChecked) {
                    BEnable_file_path = true;
                } else {
                    BEnable_file_path = false;
                }
                sessionManager.setBooleanPreferences("setting_filepath", BEnable_file_path);
            }
        });

        LLfilepath.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BEnable_file_path = sessionManager.getBooleanPreferences("setting_filepath", false);

                if (chkSelectedfilepath.isChecked()) {
                    BEnable_file_path = false;
                } else {
                    BEnable_file_path = true;

                }
                chkSelectedfilepath.setChecked(BEnable_file_path);
                sessionManager.setBooleanPreferences("setting_filepath", BEnable_file_path);
            }
        });

        LLReset = findViewById(R.id.LLReset);

        tvversionname = findViewById(R.id.tvversionname);



        LLReset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The dialog can be cancelled with back or an outside touch, which only dismisses
                // it and clears nothing.
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                builder.setMessage("Restart app to apply changes ?");
                builder.setCancelable(true);
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // Calls MyApplication's clearApplicationData with the application
                                // context before relaunching Home.
                                MyApplication.getInstance().clearApplicationData(getApplicationContext());
                                // A zero-delay Timer runs the task on the Timer's own background
                                // thread, not on the UI thread, so finish and startActivity are
                                // called from there.
                                Timer rt = new Timer();

                                rt.schedule(new TimerTask() {
                                    public void run() {

                                        finish();
                                        startActivity(new Intent(getApplicationContext(),Home.class));
                                        // Ends the Timer's thread once the task has run.
                                        rt.cancel();
                                    }
                                }, 0);


                            }
                        });

                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // Looks up this app's own package; the label below shows its versionName prefixed with "V
        // ".
        PackageInfo pInfo = null;

        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //version name
        tvversionname.setText("V "+pInfo.versionName);


    }
}
