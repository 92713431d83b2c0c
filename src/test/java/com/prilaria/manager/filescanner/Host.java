package com.prilaria.manager.filescanner;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import host.AdPanelServer;
import com.prilaria.manager.filescanner.other.MusicPreferance;

import host.MediaStoreProvider;

/**
 * The host's part of a run, as the device would do it: the media store stand-in registered, the ad
 * panel stand-in started and Home pointed at it, and the storage permissions granted.
 */
class Host {
    static AdPanelServer adPanel;

    static void start(File adPanelFolder, boolean grantStorage) throws Exception {
        // FileProvider keeps its roots in a static cache, and each test has its own external storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Robolectric keeps the app's statics from one test to the next.
        MusicPreferance.arrayListAllFiles.clear();
        Home.promotedApps.clear();
        Home.folderListState = null;
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        adPanel = new AdPanelServer(adPanelFolder);
        Home.urlForAdsList = adPanel.url("apps.json");
        Home.urlForAppIcons = adPanel.url("");
        if (grantStorage) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    static void stop() {
        adPanel.stop();
    }

    /** Starts Home with the stand-ins and storage granted, as the start command does. */
    static Home startHome() throws Exception {
        start(new File("stubs/adpanel"), true);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        idle();
        return home;
    }

    /** The list on screen, laid out. */
    static RecyclerView list(Activity activity) {
        return list(activity, R.id.recyclerview_list);
    }

    static RecyclerView list(Activity activity, int id) {
        idle();
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The first TextView text of each row: folder titles, or file names. */
    static List<String> rows(Activity activity, int id) {
        return rows(list(activity), id);
    }

    static List<String> rows(RecyclerView list, int id) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), id));
        }
        return rows;
    }

    /** Taps the folder row at that position, which opens its file list. */
    static void openFolder(Home home, int position) {
        list(home).getChildAt(position).findViewById(R.id.llClickable).performClick();
        idle();
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks an item of the latest list dialog. */
    static void pick(int index) {
        ListView items = latestDialog().getListView();
        items.performItemClick(items.getAdapter().getView(index, null, items), index, index);
        idle();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /** Copies a folder's files onto external storage, keeping their subfolders. */
    static void copyToExternalStorage(Path from) throws IOException {
        Path to = Environment.getExternalStorageDirectory().toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Writes a document of the given size on external storage. */
    static File document(String path, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /** Runs the main looper until the condition holds (Volley answers on it from its own threads). */
    static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }
}
