package com.prilaria.manager.filescanner;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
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

    static void start(File adPanelFolder, boolean grantStorage) throws IOException {
        MusicPreferance.arrayListAllFiles.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        adPanel = new AdPanelServer(adPanelFolder);
        Home.urlForAdsList = adPanel.url("apps.json");
        Home.url1 = adPanel.url("");
        if (grantStorage) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    static void stop() {
        adPanel.stop();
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
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
