/*
 * Robolectric tests of the actions on one document in a folder's file list. Tapping a row opens a
 * viewer through a content URI, with a type taken from the extension. The action list, opened by a
 * long click or the more icon, offers by position read (0), delete (1), rename (2), share (3) and
 * info (4). fileList seeds Docs and opens it, so row 0 is report.pdf and row 1 is notes.txt; the
 * other helpers read rows and started intents.
 */
package com.prilaria.manager.filescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FileActionsTest {

    @After
    public void stopHost() {
        Host.stop();
    }

    /** Home showing the file list of Docs, which holds report.pdf (2048 bytes) and notes.txt (500). */
    static Home fileList() throws Exception {
        // setLastModified takes milliseconds. 2000 s against 1000 s puts report.pdf first in the
        // newest-first order.
        Host.document("Docs/report.pdf", 2048).setLastModified(2000_000);
        Host.document("Docs/notes.txt", 500).setLastModified(1000_000);
        Home home = Host.startHome();
        // Folder row 1 is Docs; row 0 is the all-documents entry.
        Host.openFolder(home, 1);
        return home;
    }

    static View row(Home home, int position) {
        return Host.list(home).getChildAt(position);
    }

    static Intent started(Home home) {
        return shadowOf(home.getApplication()).getNextStartedActivity();
    }

    static void openActions(Home home, int position) {
        // The long click goes to R.id.lin_doc inside the row, and idling lets the action list
        // appear before Host.pick.
        row(home, position).findViewById(R.id.lin_doc).performLongClick();
        Host.idle();
    }

    @Test
    public void tappingADocumentOpensItsViewerWithAProviderUriAndItsType() throws Exception {
        Map<String, String> types = new HashMap<>();
        types.put("a.pdf", "application/pdf");
        types.put("b.doc", "application/msword");
        types.put("c.docx", "application/msword");
        types.put("d.xls", "application/vnd.ms-excel");
        types.put("e.xlsx", "application/vnd.ms-excel");
        types.put("f.txt", "text/plain");
        types.put("g.ppt", "application/vnd.ms-powerpoint");
        types.put("h.pptx", "application/vnd.ms-powerpoint");
        types.put("i.zip", "application/zip");
        types.put("j.rar", "application/x-rar-compressed");
        types.put("k.csv", "*/*");
        // No modified times are set, so the row order is not fixed; the file name in each intent's
        // URI selects the expected type instead.
        for (String name : types.keySet()) {
            Host.document("Docs/" + name, 10);
        }
        Home home = Host.startHome();
        Host.openFolder(home, 1);

        for (int i = 0; i < 11; i++) {
            row(home, i).findViewById(R.id.lin_doc).performClick();
            Intent viewer = started(home);
            String name = viewer.getData().getLastPathSegment();
            assertEquals(Intent.ACTION_VIEW, viewer.getAction());
            // A content URI under the app's provider authority, with the path relative to external
            // storage.
            assertEquals(Uri.parse("content://com.prilaria.manager.filescanner.provider/external_files/Docs/" + name),
                    viewer.getData());
            assertEquals(name, types.remove(name), viewer.getType());
        }
        assertTrue(types.toString(), types.isEmpty());
    }

    @Test
    public void noViewerShowsNoApplicationFound() throws Exception {
        // Modified at 500 s, data.csv sorts last, as row 2 after report.pdf and notes.txt.
        Host.document("Docs/data.csv", 10).setLastModified(500_000);
        Home home = fileList();
        // From here, a start with no matching activity fails.
        shadowOf(home.getApplication()).checkActivities(true);

        row(home, 0).findViewById(R.id.lin_doc).performClick();
        AlertDialog dialog = Host.latestDialog();
        assertEquals("No Application Found", Host.text(dialog.getWindow().getDecorView(), R.id.alertTitle));

        row(home, 2).findViewById(R.id.lin_doc).performClick();
        assertEquals("No application found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readOpensTheDocumentWithItsType() throws Exception {
        // With old.zip at 500 s and old.rar at 400 s, rows 0 to 3 are report.pdf, notes.txt,
        // old.zip and old.rar, matching the types array.
        Host.document("Docs/old.zip", 10).setLastModified(500_000);
        Host.document("Docs/old.rar", 10).setLastModified(400_000);
        Home home = fileList();
        String[] types = {"application/pdf", "text/plain", "application/zip", "application/x-rar-compressed"};
        for (int i = 0; i < types.length; i++) {
            row(home, i).findViewById(R.id.ivMore).performClick();
            // Position 0 of the action list is read.
            Host.pick(0);
            assertEquals(types[i], started(home).getType());
        }
    }

    @Test
    public void deleteAfterConfirmRemovesTheFileAndReloads() throws Exception {
        Home home = fileList();
        openActions(home, 0);
        // Position 1 is delete, and it asks for confirmation before removing.
        Host.pick(1);
        Host.click(Host.latestDialog(), AlertDialog.BUTTON_POSITIVE);

        assertFalse(new File(Environment.getExternalStorageDirectory(), "Docs/report.pdf").exists());
        assertEquals("File Deleted", ShadowToast.getTextOfLatestToast());
        // The list reloads without the deleted row.
        assertEquals(Arrays.asList("notes.txt"), Host.rows(home, R.id.txtFileName));
    }

    @Test
    public void renameKeepsTheExtensionAndRefusesAnEmptyOrTakenName() throws Exception {
        // draft.pdf, at 500 s, is row 2 and supplies a name that is already taken in Docs.
        Host.document("Docs/draft.pdf", 10).setLastModified(500_000);
        Home home = fileList();
        openActions(home, 0);
        Host.pick(2);
        AlertDialog dialog = Host.latestDialog();
        EditText name = dialog.findViewById(R.id.input);
        // The field starts with the name minus its extension, and the extension is added back on
        // save, so entering summary gives summary.pdf.
        assertEquals("report", name.getText().toString());

        name.setText("");
        // An empty name sets an error on the field, and the dialog stays open for another try.
        Host.click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Please enter a valid file name.", name.getError().toString());
        assertTrue(dialog.isShowing());

        name.setText("draft");
        // draft.pdf already exists, so the rename fails and neither file changes, as the sizes
        // 2048 and 10 confirm.
        Host.click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("The file could not be renamed.", name.getError().toString());
        assertTrue(dialog.isShowing());
        assertEquals(2048, new File(Environment.getExternalStorageDirectory(), "Docs/report.pdf").length());
        assertEquals(10, new File(Environment.getExternalStorageDirectory(), "Docs/draft.pdf").length());

        name.setText("summary");
        Host.click(dialog, AlertDialog.BUTTON_POSITIVE);
        File docs = new File(Environment.getExternalStorageDirectory(), "Docs");
        assertTrue(new File(docs, "summary.pdf").exists());
        assertFalse(new File(docs, "report.pdf").exists());
        // The renamed file keeps its row position instead of moving by name.
        assertEquals(Arrays.asList("summary.pdf", "notes.txt", "draft.pdf"), Host.rows(home, R.id.txtFileName));
    }

    @Test
    public void renameChangesOnlyTheRenamedRowWhenAnotherFolderHasTheSameName() throws Exception {
        // Old/report.pdf is older, so in the all-documents list (folder row 0) it is row 1, under
        // New/report.pdf.
        Host.document("Old/report.pdf", 10).setLastModified(1000_000);
        Host.document("New/report.pdf", 10).setLastModified(2000_000);
        Home home = Host.startHome();
        Host.openFolder(home, 0);
        openActions(home, 1);
        Host.pick(2);
        AlertDialog dialog = Host.latestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText("summary");
        Host.click(dialog, AlertDialog.BUTTON_POSITIVE);

        assertTrue(new File(Environment.getExternalStorageDirectory(), "Old/summary.pdf").exists());
        // Only the Old row changes although both rows are named report.pdf, so the rename acts on
        // the row's path, not its name.
        assertEquals(Arrays.asList("report.pdf", "summary.pdf"), Host.rows(home, R.id.txtFileName));
    }

    @Test
    public void shareSendsTheFileThroughAChooser() throws Exception {
        Home home = fileList();
        openActions(home, 0);
        // Position 3 is share.
        Host.pick(3);

        Intent chooser = started(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://com.prilaria.manager.filescanner.provider/external_files/Docs/report.pdf"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The read grant lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void infoShowsNameAndSizeInKilobytesOrBytes() throws Exception {
        Home home = fileList();
        openActions(home, 0);
        // Position 4 is info.
        Host.pick(4);
        View info = Host.latestDialog().getWindow().getDecorView();
        assertEquals("report.pdf", Host.text(info, R.id.tv_info_full_name));
        // 2048 / 1024 = 2 gives " 2 kb" with a leading space, while the 500-byte notes.txt is
        // shown in bytes.
        assertEquals(" 2 kb", Host.text(info, R.id.tv_info_size));

        openActions(home, 1);
        Host.pick(4);
        assertEquals(" 500 bytes", Host.text(Host.latestDialog().getWindow().getDecorView(), R.id.tv_info_size));
    }
}
