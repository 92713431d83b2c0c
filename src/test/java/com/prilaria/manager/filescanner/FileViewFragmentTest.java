/*
 * Robolectric tests of a folder's file list. homeWithDocs seeds six documents in Docs with
 * distinct sizes and times. The tests check the rows with their size text and icon, the empty-list
 * toast, filtering by the type spinner, the six sort buttons, name search from the toolbar, and
 * Back returning to the folder list at its scroll position. Rows are compared as lists of file
 * names.
 */
package com.prilaria.manager.filescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.prilaria.manager.filescanner.fragment.FolderViewFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileViewFragmentTest {

    @After
    public void stopHost() {
        Host.stop();
    }

    /** Six documents in one folder: name, size in bytes, modified time in seconds. */
    static Home homeWithDocs() throws Exception {
        Object[][] docs = {{"report.pdf", 2048, 3000}, {"letter.docx", 100, 1000}, {"notes.txt", 500, 2000},
                {"budget.xlsx", 1536, 4000}, {"slides.pptx", 3000, 500}, {"data.csv", 10, 2500}};
        for (Object[] doc : docs) {
            // Seconds are scaled to milliseconds. The times 4000, 3000, 2500, 2000, 1000 and 500 s
            // give the newest-first default order budget, report, data, notes, letter, slides.
            Host.document("Docs/" + doc[0], (Integer) doc[1]).setLastModified((Integer) doc[2] * 1000L);
        }
        return Host.startHome();
    }

    static List<String> files(Home home) {
        return Host.rows(home, R.id.txtFileName);
    }

    @Test
    public void folderListsItsDocumentsWithNameSizeAndIcon() throws Exception {
        Home home = homeWithDocs();
        // Row 1 is the Docs folder, so the title becomes Docs.
        Host.openFolder(home, 1);

        assertEquals("Docs", home.getTitle().toString());
        assertEquals(Arrays.asList("budget.xlsx", "report.pdf", "data.csv", "notes.txt", "letter.docx", "slides.pptx"),
                files(home));
        View report = Host.list(home).getChildAt(1);
        // 2048 bytes gives Size : 2 KB, in capitals here unlike the info dialog.
        assertEquals("Size : 2 KB", Host.text(report, R.id.txtFileSize));
        ImageView icon = report.findViewById(R.id.imgFile);
        assertEquals(R.drawable.pdf, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The path line is hidden when a single folder's files are listed.
        assertEquals(View.GONE, report.findViewById(R.id.tvPath).getVisibility());
    }

    @Test
    public void emptyListSaysNoDocuments() throws Exception {
        Home home = Host.startHome();
        // Row 0 is the all-documents entry, which is empty here and raises the toast.
        Host.openFolder(home, 0);

        assertTrue(files(home).isEmpty());
        assertEquals("No any documents found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void spinnerPositionsFilterByType() throws Exception {
        Home home = homeWithDocs();
        Host.openFolder(home, 0);
        // Positions 1 to 5 each keep one type (pdf, Word, text, Excel, PowerPoint), so data.csv
        // appears only under position 0, all types.
        String[] expected = {"[budget.xlsx, report.pdf, data.csv, notes.txt, letter.docx, slides.pptx]",
                "[report.pdf]", "[letter.docx]", "[notes.txt]", "[budget.xlsx]", "[slides.pptx]"};
        // Position 0 comes last, after switching away from it, because the spinner starts there
        // and selecting the current item fires no change.
        for (int position : new int[]{1, 2, 3, 4, 5, 0}) {
            Home.spinner_nav.setSelection(position);
            // Idling lets the selection listener run before the rows are read.
            Host.idle();
            assertEquals(expected[position], files(home).toString());
        }
    }

    @Test
    public void sortButtonsOrderBySizeDateAndName() throws Exception {
        Home home = homeWithDocs();
        Host.openFolder(home, 1);
        // Each entry pairs a button id with the order it gives. By size, the list runs from
        // data.csv (10) to slides.pptx (3000); date descending equals the default order; name
        // sorts alphabetically.
        String[][] orders = {
                {"fabsizedesc", "[slides.pptx, report.pdf, budget.xlsx, notes.txt, letter.docx, data.csv]"},
                {"fabsizeasc", "[data.csv, letter.docx, notes.txt, budget.xlsx, report.pdf, slides.pptx]"},
                {"fabdatedesc", "[budget.xlsx, report.pdf, data.csv, notes.txt, letter.docx, slides.pptx]"},
                {"fabdateasc", "[slides.pptx, letter.docx, notes.txt, data.csv, report.pdf, budget.xlsx]"},
                {"fabnamedesc", "[slides.pptx, report.pdf, notes.txt, letter.docx, data.csv, budget.xlsx]"},
                {"fabnameasc", "[budget.xlsx, data.csv, letter.docx, notes.txt, report.pdf, slides.pptx]"}};
        for (String[] order : orders) {
            // Ids are looked up by name, so the table can hold them as strings.
            int id = home.getResources().getIdentifier(order[0], "id", home.getPackageName());
            home.findViewById(id).performClick();
            assertEquals(order[0], order[1], files(home).toString());
        }
    }

    @Test
    public void searchFiltersByNameAndSaysWhenNothingMatches() throws Exception {
        Home home = homeWithDocs();
        Host.openFolder(home, 1);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();

        // RE matches report.pdf, so the match ignores case.
        search.setQuery("RE", false);
        assertEquals(Arrays.asList("report.pdf"), files(home));

        search.setQuery("zzz", false);
        assertTrue(files(home).isEmpty());
        assertEquals("No relevant document file exists.", ShadowToast.getTextOfLatestToast());

        // An empty query brings back all six rows.
        search.setQuery("", false);
        assertEquals(6, files(home).size());
    }

    @Test
    public void backReturnsToTheFolderListAtItsScrollPosition() throws Exception {
        // Forty one-file folders make the list long enough to scroll, so a 1500-pixel scroll moves
        // the first visible row past 0.
        for (int i = 10; i < 50; i++) {
            Host.document("Folder" + i + "/a.pdf", 10);
        }
        Home home = Host.startHome();
        RecyclerView folders = Host.list(home);
        folders.scrollBy(0, 1500);
        int first = ((LinearLayoutManager) folders.getLayoutManager()).findFirstVisibleItemPosition();
        assertTrue(first > 0);
        // Opening row 0 replaces the folder list with the file list.
        Host.openFolder(home, 0);

        // Back is sent as key down and up through dispatchKeyEvent, so views in the window see it
        // before the activity does.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.idle();

        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FolderViewFragment);
        folders = Host.list(home);
        // The restored folder list shows the same first row as before, so the scroll position
        // survived the round trip.
        assertEquals(first, ((LinearLayoutManager) folders.getLayoutManager()).findFirstVisibleItemPosition());
    }
}
