/*
 * Robolectric tests of the folder list built from a media store scan. Documents are grouped by
 * folder with a count, below an all-documents row. The tests cover which extensions count,
 * rescanning on refresh, closing of query cursors, and the storage permission flow. folders joins
 * each row's title and count text, and CursorKeepingProvider records each cursor the media
 * provider returns so a test can check that it was closed.
 */
package com.prilaria.manager.filescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.prilaria.manager.filescanner.fragment.FolderViewFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import host.MediaStoreProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FolderViewFragmentTest {

    @After
    public void stopHost() {
        Host.stop();
    }

    /** Each folder row as "Title: N Files". */
    static List<String> folders(Home home) {
        List<String> titles = Host.rows(home, R.id.txtFolderTitle);
        List<String> counts = Host.rows(home, R.id.txtFolderPath);
        List<String> rows = new ArrayList<>();
        // Pairs the two columns by index, as both are read from the same visible rows.
        for (int i = 0; i < titles.size(); i++) {
            rows.add(titles.get(i) + ": " + counts.get(i));
        }
        return rows;
    }

    static void document(String path, long modifiedSeconds) throws Exception {
        // Converts seconds to the milliseconds setLastModified takes; every seeded file is 10
        // bytes.
        Host.document(path, 10).setLastModified(modifiedSeconds * 1000);
    }

    @Test
    public void documentsAreGroupedByFolderWithCountsNewestFolderFirst() throws Exception {
        document("Reports/a.pdf", 1000);
        document("Reports/b.docx", 1001);
        // sheets is lower case on disk but shows as Sheets, and D.PDF counts, so titles are
        // capitalised and extensions match regardless of case.
        document("sheets/c.xlsx", 2000);
        document("sheets/D.PDF", 2001);
        // photo.jpg and a.pdf.bak are not documents, so they are skipped although they are the
        // newest files; sheets still sorts first through D.PDF at 2001 s.
        document("sheets/photo.jpg", 3000);
        document("sheets/a.pdf.bak", 3000);
        Home home = Host.startHome();

        // The all-documents row counts 4: a.pdf, b.docx, c.xlsx and D.PDF.
        assertEquals(Arrays.asList("ALL DOCUMENT FILES: 4 Files", "Sheets: 2 Files", "Reports: 2 Files"),
                folders(home));
    }

    @Test
    public void everyDocumentExtensionIsFound() throws Exception {
        // Nineteen extensions, one file each, all in one folder.
        String[] extensions = {"pdf", "txt", "doc", "docx", "odt", "rtf", "xps", "xls", "xlsx", "csv",
                "ods", "xlr", "ppt", "pptx", "ppsx", "pps", "odp", "zip", "rar"};
        for (String extension : extensions) {
            document("All/file." + extension, 1000);
        }
        Home home = Host.startHome();

        assertEquals(Arrays.asList("ALL DOCUMENT FILES: 19 Files", "All: 19 Files"), folders(home));
    }

    @Test
    public void refreshRescans() throws Exception {
        document("Reports/a.pdf", 1000);
        Home home = Host.startHome();
        // Added after the first scan, so it appears only once onRefresh scans again.
        document("Notes/n.txt", 2000);
        FolderViewFragment fragment = (FolderViewFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.fragment);
        fragment.onRefresh();

        // Notes sorts above Reports by its newer time, 2000 s against 1000 s.
        assertEquals(Arrays.asList("ALL DOCUMENT FILES: 2 Files", "Notes: 1 Files", "Reports: 1 Files"),
                folders(home));
    }

    /** The media store stand-in, keeping each cursor that it hands out. */
    public static class CursorKeepingProvider extends MediaStoreProvider {
        /**
         * Static so the test can reach the cursors, and cleared at the start of the test that uses
         * it, since it outlives each run.
         */
        static final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The superclass answers the query; this override only records the cursor before
            // returning it.
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    @Test
    public void searchClosesItsCursorWithAndWithoutRows() throws Exception {
        Host.start(new File("stubs/adpanel"), true);
        // Registers the recording provider under the authority media, which media store content
        // URIs use.
        Robolectric.setupContentProvider(CursorKeepingProvider.class, "media");
        // Cleared before Home starts, so only this test's queries are counted.
        CursorKeepingProvider.cursors.clear();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The file is added after the first scan, which found nothing, and onRefresh then scans
        // again.
        document("Reports/a.pdf", 1000);
        ((FolderViewFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment)).onRefresh();

        assertEquals(Arrays.asList("ALL DOCUMENT FILES: 1 Files", "Reports: 1 Files"), folders(home));
        // Two queries: the first returned no rows and the second one row, and both cursors must be
        // closed.
        assertEquals(2, CursorKeepingProvider.cursors.size());
        for (Cursor cursor : CursorKeepingProvider.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void grantedPermissionScansDocuments() throws Exception {
        document("Reports/a.pdf", 1000);
        // The document exists before Home starts, and Home requests WRITE_EXTERNAL_STORAGE on
        // start.
        Host.start(new File("stubs/adpanel"), false);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
        // Below target 26, Allow grants the whole storage group that the manifest declares.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Passing the grant back through onRequestPermissionsResult leads to the scan that fills
        // the list.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(Arrays.asList("ALL DOCUMENT FILES: 1 Files", "Reports: 1 Files"), folders(home));
    }

    @Test
    public void deniedPermissionAsksAgainOnAllowAndFinishesOnCancel() throws Exception {
        Host.start(new File("stubs/adpanel"), false);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial opens the Permisssion Denied dialog.
        AlertDialog dialog = Host.latestDialog();
        assertEquals("Permisssion Denied", Host.text(dialog.getWindow().getDecorView(), R.id.alertTitle));

        // Its positive button requests the permission again, as the new request object shows.
        Host.click(dialog, AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest askedAgain = shadowOf(home).getLastRequestedPermission();
        assertNotSame(asked, askedAgain);

        home.onRequestPermissionsResult(askedAgain.requestCode, askedAgain.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // After a second denial, the negative button finishes Home.
        Host.click(Host.latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());
    }
}
