/*
 * Runs the app once on real documents instead of testing it. It copies the -Ddocs folder onto
 * external storage before Home is built, so that the media store provider's query finds those
 * files. It then starts the host with the -Dadpanel folder, or stubs/adpanel by default, and waits
 * for promoted apps. Finally it prints the title and folder rows and saves the drawn screen as
 * target/home.png.
 */
package com.prilaria.manager.filescanner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

/**
 * The start command (not one of the tests): starts the app in its host, Robolectric, on the
 * documents of the folder given as -Ddocs, and prints and saves what Home shows.
 * mvn -B test -Dtest=StartApp -Ddocs=FOLDER [-Dadpanel=FOLDER]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Without -Ddocs the property is null and Paths.get throws.
        Host.copyToExternalStorage(Paths.get(System.getProperty("docs")));
        Host.start(new File(System.getProperty("adpanel", "stubs/adpanel")), true);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Polls up to 100 × 50 ms = 5 s, then goes on even if the list is still empty.
        Host.idleUntil(() -> !Home.promotedApps.isEmpty());

        View screen = home.getWindow().getDecorView();
        System.out.println("Title: " + home.getSupportActionBar().getTitle());
        // The rows are read as setup laid them out on the configured screen, without Host.list's
        // 1080×1920 layout.
        RecyclerView list = home.findViewById(R.id.recyclerview_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.txtFolderTitle)).getText()
                    + "  (" + ((TextView) row.findViewById(R.id.txtFolderPath)).getText() + ")");
        }
        System.out.println("Promoted apps from the ad panel: " + Home.promotedApps.size());

        // At w360dp-h640dp and xhdpi's density of 2, the screen is 720×1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        // This class has no @After, so the server is stopped here.
        Host.stop();
    }
}
