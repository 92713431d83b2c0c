/*
 * Constructing an instance starts the whole scan. The constructor connects;
 * onMediaScannerConnected then submits the absolute path with a null MIME type, so the scanner
 * infers the type; onScanCompleted disconnects.
 */
package com.prilaria.manager.filescanner.other;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Asks the media scanner to scan one file, and disconnects once the scan is done.
 */
public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private MediaScannerConnection connection;
    private File file;

    public SingleMediaScanner(Context context, File file) {
        this.file = file;
        connection = new MediaScannerConnection(context, this);
        connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        connection.scanFile(file.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Disconnecting after the single scan means each instance scans once, and another file
        // needs a new instance.
        connection.disconnect();
    }
}
