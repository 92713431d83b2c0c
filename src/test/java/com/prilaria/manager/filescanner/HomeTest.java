package com.prilaria.manager.filescanner;

import static org.junit.Assert.assertEquals;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void startShowsTitleAndFolderList() throws Exception {
        Host.start(new File("stubs/adpanel"), true);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("Document Manager", home.getSupportActionBar().getTitle().toString());
        RecyclerView list = home.findViewById(R.id.recyclerview_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView title = list.getChildAt(0).findViewById(R.id.txtFolderTitle);
        assertEquals("ALL DOCUMENT FILES", title.getText().toString());
    }
}
