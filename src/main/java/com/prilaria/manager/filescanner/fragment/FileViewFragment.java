/*
 * Shows the documents of one folder as a list. The files come from the shared list in
 * MusicPreferance and are filtered by the folder's path and by the file type chosen in the Home
 * spinner. loadData rebuilds arrayFiles, the one list the adapter renders, and every filter, sort,
 * search, delete and rename works by changing that list and then notifying the adapter. A tap
 * opens the file in another app through a FileProvider URI, while a long press or the more icon
 * opens listDialog, whose actions read the row stored in selectedDocument and file. The floating
 * menu reorders the list in place, and the back key swaps this fragment for FolderViewFragment.
 */
package com.prilaria.manager.filescanner.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaria.manager.filescanner.Home;
import com.prilaria.manager.filescanner.R;
import com.prilaria.manager.filescanner.model.GSFile;
import com.prilaria.manager.filescanner.model.GSFolder;
import com.prilaria.manager.filescanner.other.MusicPreferance;
import com.prilaria.manager.filescanner.other.SessionManager;
import com.prilaria.manager.filescanner.other.SingleMediaScanner;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Serves as its own refresh listener for the swipe layout and its own click listener for the six
 * sort buttons. The Fragment arguments must carry a GSFolder under the key "array" before the view
 * is created.
 */
public class FileViewFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private RecyclerView recyclerView;
    private DataAdapter dataAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FloatingActionMenu menu_main;
    private FloatingActionButton fabsizedesc, fabsizeasc, fabdatedesc, fabdateasc, fabnamedesc, fabnameasc;
    /**
     * Folder read from the arguments. Its path is compared with each file's parent directory to
     * decide which files belong on this screen.
     */
    GSFolder activeFolder;
    /**
     * Row picked in listDialog. The delete, rename, share and info actions read it, and
     * RenameListener changes its path in place.
     */
    GSFile selectedDocument;
    /**
     * File built from selectedDocument's path in listDialog and read later by the dialog
     * listeners. A second listDialog call replaces it for any dialog that is still open.
     */
    File file;
    private MenuItem menu_search;
    /**
     * Type filter index from the spinner. 0 keeps all files; 1 to 5 keep only pdf, doc/docx, txt,
     * xls/xlsx or ppt/pptx; any higher index keeps none.
     */
    private int spinerPosition = 0;
    SessionManager sessionManager;
    /**
     * Set back to true when onCreateView resets the spinner. SpinnerSelectionListener clears it,
     * and both of its branches reload the list the same way.
     */
    private Boolean firstSelection = true;
    /**
     * List the adapter shows. It is created once in setupView and afterwards only cleared and
     * refilled, so the reference held by the adapter stays valid.
     */
    ArrayList<GSFile> arrayFiles;
    /**
     * Rename field of the most recently opened rename dialog. RenameListener reads it and rewrites
     * its text.
     */
    EditText edt_rename;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_file, container, false);
        setHasOptionsMenu(true);
        sessionManager = new SessionManager(getActivity());
        // getArguments() must be non-null and hold a GSFolder under "array", or the cast or the
        // title call below fails before any view is set up.
        activeFolder = (GSFolder) getArguments().getSerializable("array");
        getActivity().setTitle("" + activeFolder.getTitle());
        // Home.spinner_nav is a static view shared with the activity. This fragment shows it here
        // and installs its own selection listener further down.
        Home.spinner_nav.setVisibility(View.VISIBLE);
        // setupView must run before the listeners are attached, because it looks up the six
        // buttons that would otherwise still be null.
        setupView(v, savedInstanceState);
        fabsizedesc.setOnClickListener(this);
        fabsizeasc.setOnClickListener(this);
        fabdatedesc.setOnClickListener(this);
        fabdateasc.setOnClickListener(this);
        fabnamedesc.setOnClickListener(this);
        fabnameasc.setOnClickListener(this);

        // Puts the shared spinner back on position 0, the unfiltered view, if a previous screen
        // left another type chosen. spinerPosition also starts at 0, so the first loadData in
        // setupView and the spinner agree.
        if (Home.spinner_nav.getSelectedItemPosition() != 0) {
            Home.spinner_nav.setSelection(0);
            firstSelection = true;
        }
        // Each reported selection stores its position in spinerPosition and reloads the list
        // through loadData.
        Home.spinner_nav.setOnItemSelectedListener(new SpinnerSelectionListener());

        return v;
    }

    /**
     * Opens the action menu for the row at position in arrayFiles and stores that row in
     * selectedDocument and file for the listeners below. The index comes from the adapter's last
     * bind, so it must still refer to the same row in arrayFiles.
     */
    private void listDialog(final int position) {
        selectedDocument = arrayFiles.get(position);
        file = new File(selectedDocument.getPath());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(selectedDocument.getTitle());

        // The extension is matched with contains, so each later test overrides an earlier icon.
        // For example, "docx" passes the doc test. A name with no dot yields the whole name, which
        // can match several of these tests at once.
        final String ext=getFileExt(selectedDocument.getDisplay_name());
        if (ext.contains("pdf")) {
            builder.setIcon(R.drawable.pdf);
        }
        if (ext.contains("ppt") || ext.contains("pptx")) {
            builder.setIcon(R.drawable.ppt);
        }
        if (ext.contains("doc") || ext.contains("docx")) {
            builder.setIcon(R.drawable.doc);
        }
        if (ext.contains("xls") || ext.contains("xlsx")) {
            builder.setIcon(R.drawable.xls);
        }
        if (ext.contains("txt")) {
            builder.setIcon(R.drawable.txt);
        }
        if (ext.contains("csv")) {
            builder.setIcon(R.drawable.csv);
        }
        if (ext.contains("rar")) {
            builder.setIcon(R.drawable.rar);
        }
        if (ext.contains("raw")) {
            builder.setIcon(R.drawable.raw);
        }
        if (ext.contains("zip")) {
            builder.setIcon(R.drawable.zip);
        }

        // The position of each label is its case number in the switch below. Reordering this array
        // means reordering the cases to match.
        CharSequence[] actions = new CharSequence[]{"Read", "Delete", "Rename", "Share", "Info"};
        builder.setItems(actions, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int index) {
                switch (index) {
                    case 0:
                        try {
                            // openFile catches its own failures and shows a toast, so this catch
                            // only covers the IOException listed in its signature.
                            openFile(getActivity(), file);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        // Deletion waits for the Ok button. DeleteConfirmListener then works on
                        // the file field, which points at this row unless another menu has been
                        // opened since.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Confirm Delete");
                        builder.setPositiveButton("Ok", new DeleteConfirmListener());
                        builder.setNegativeButton("Cancel", new DismissListener());
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        break;

                    case 2:
                        AlertDialog.Builder renameBuilder = new AlertDialog.Builder(getActivity());
                        renameBuilder.setTitle("");
                        // Get the layout inflater
                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        // Inflate and set the layout for the dialog
                        // Pass null as the parent view because its going in the dialog layout
                        View dialogView = inflater.inflate(R.layout.item_rename_files, null);

                        edt_rename = dialogView.findViewById(R.id.input);
                        // The field gets a single-line text input. Its value is checked and
                        // completed only when RenameListener runs on Ok.
                        edt_rename.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        // Removes every occurrence of "." plus the extension from the name, so
                        // "report.pdf" is shown as "report". RenameListener adds the extension
                        // back on save.
                        edt_rename.setText(file.getName().replace("." + ext, ""));
                        renameBuilder.setView(dialogView);
                        // EmptyOkListener only makes the dialog create a positive button. The
                        // handler that actually renames is attached to that button after show().
                        renameBuilder.setPositiveButton("Ok", new EmptyOkListener());
                        renameBuilder.setNegativeButton(android.R.string.cancel, new CancelListener());

                        AlertDialog renameDialog = renameBuilder.create();
                        // Tapping outside closes the dialog without renaming, just like the cancel
                        // button.
                        renameDialog.setCanceledOnTouchOutside(true);
                        renameDialog.show();

                        // getButton returns null until the dialog is shown, so this override must
                        // stay after show(). Replacing the positive button's click listener also
                        // stops the dialog from closing on its own, which lets RenameListener keep
                        // it open and show an error when the field is empty.
                        renameDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                .setOnClickListener(new RenameListener(renameDialog, position));
                        break;

                    case 3:
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("*/*");
                        // Shares through this app's FileProvider authority, the package name plus
                        // ".provider". The provider's declared paths must cover the file, or
                        // getUriForFile throws and nothing is shared.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file));
                        // Without this grant the receiving app cannot read the content URI placed
                        // in EXTRA_STREAM.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(shareIntent, "Share File using"));
                        break;

                    case 4:
                        AlertDialog.Builder infoBuilder = new AlertDialog.Builder(getActivity());
                        LayoutInflater infoInflater = getActivity().getLayoutInflater();
                        // The info layout is inflated with no parent because the dialog supplies
                        // the container.
                        View view = infoInflater.inflate(R.layout.item_file_details, null);
                        infoBuilder.setView(view);
                        TextView tv_info_full_name = view.findViewById(R.id.tv_info_full_name);
                        TextView tv_info_path = view.findViewById(R.id.tv_info_path);
                        TextView tv_info_date = view.findViewById(R.id.tv_info_date);
                        TextView tv_info_size = view.findViewById(R.id.tv_info_size);
                        TextView tv_info_title = view.findViewById(R.id.tv_info_title);

                        tv_info_title.setText(selectedDocument.getTitle());
                        tv_info_full_name.setText(selectedDocument.getDisplay_name());
                        tv_info_path.setText(selectedDocument.getPath());

                        // lastModified returns 0 for a file that no longer exists, so the date
                        // then shows the start of the epoch.
                        tv_info_date.setText("" + new Date(file.lastModified()));

                        // Integer division drops the remainder. For example, 1536 bytes shows " 1
                        // kb" and 1023 shows " 1023 bytes", unlike the adapter's one-decimal
                        // format.
                        if (selectedDocument.getSize() >= 1024) {
                            tv_info_size.setText(" " + selectedDocument.getSize() / 1024 + " kb");
                        } else {
                            tv_info_size.setText(" " + selectedDocument.getSize() + " bytes");
                        }
                        AlertDialog infoDialog = infoBuilder.create();
                        infoDialog.show();
                        break;

                }
            }

            // Backs the rename dialog's negative button. cancel() closes the dialog without
            // touching the file.
            class CancelListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }

            // Does nothing. Because the button's click listener is swapped after show(), this
            // listener never decides whether the dialog closes.
            class EmptyOkListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }

            // Closes the delete confirmation without deleting anything.
            class DismissListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            }

            class DeleteConfirmListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // On success the media scanner is given the deleted path so its index can drop
                    // the file. In every case loadData then rebuilds the list, and its exists()
                    // check hides the deleted file while the shared list keeps the entry.
                    if (file.delete()) {
                        MediaScannerConnection.scanFile(getActivity(), new String[]{file.toString()}, null,
                                null);
                        Toast.makeText(getActivity(), "File Deleted", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "Sorry, This file can't delete at this time. please try again...", Toast.LENGTH_SHORT).show();
                    }
                    // The reload runs even when deletion failed, so the row stays and the list is
                    // simply redrawn.
                    loadData();
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Looks up the views, builds the adapter over arrayFiles and fills the list once. It must
     * finish before any code touches dataAdapter or the sort buttons.
     */
    private void setupView(View v, Bundle savedInstanceState) {
        fabsizedesc = v.findViewById(R.id.fabsizedesc);
        fabsizeasc = v.findViewById(R.id.fabsizeasc);
        fabdatedesc = v.findViewById(R.id.fabdatedesc);
        fabdateasc = v.findViewById(R.id.fabdateasc);
        fabnamedesc = v.findViewById(R.id.fabnamedesc);
        fabnameasc = v.findViewById(R.id.fabnameasc);
        menu_main = v.findViewById(R.id.menu_main);
        // Touching outside the floating menu closes it, like a sort choice does.
        menu_main.setClosedOnTouchOutside(true);
        arrayFiles = new ArrayList<>();

        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = v.findViewById(R.id.recyclerview_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter keeps this same list object. loadData, the sort buttons and search therefore
        // change what is shown just by changing arrayFiles and calling notifyDataSetChanged.
        dataAdapter = new DataAdapter(arrayFiles);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(dataAdapter);
        loadData();
    }

    /**
     * Rebuilds arrayFiles from the shared list. A file is kept only if it still exists, its parent
     * directory equals the folder path (or the folder path is the literal "KING007"), and its
     * extension passes the spinner filter. For example, with spinerPosition 1 in folder /docs,
     * /docs/a.pdf is kept, but /docs/a.PDF and /docs/sub/b.pdf are not, because matching is exact
     * and case-sensitive.
     */
    void loadData() {
        arrayFiles.clear();
        for (int i = 0; i < MusicPreferance.arrayListAllFiles.size(); i++) {
            GSFile gsFile = MusicPreferance.arrayListAllFiles.get(i);
            File file = new File(gsFile.getPath());
            // The extension is taken from the display name, not the path, so a name and a path
            // with different endings follow the name.
            String ext = getFileExt(gsFile.getDisplay_name());

            if (file.exists()) {
                // Only the direct parent counts, so files in subfolders of the active folder are
                // left out.
                if (activeFolder.getPath().equals(file.getParent()) || activeFolder.getPath().equals("KING007")) {

                    switch (spinerPosition) {
                        case 0:
                            arrayFiles.add(gsFile);
                            break;
                        case 1:
                            if (ext.equals("pdf")) {
                                arrayFiles.add(gsFile);
                            }
                            break;
                        case 2:
                            if (ext.equals("doc") || ext.equals("docx")) {
                                arrayFiles.add(gsFile);
                            }
                            break;
                        case 3:
                            if (ext.equals("txt")) {
                                arrayFiles.add(gsFile);
                            }
                            break;
                        case 4:
                            if (ext.equals("xls") || ext.equals("xlsx")) {
                                arrayFiles.add(gsFile);
                            }
                            break;
                        case 5:
                            if (ext.equals("ppt") || ext.equals("pptx")) {
                                arrayFiles.add(gsFile);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // Runs before the empty check, so old rows are already gone when the toast appears.
        dataAdapter.notifyDataSetChanged();
        if (arrayFiles.size() == 0) {
            Toast.makeText(getActivity(), "No any documents found.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        loadData();
        swipeRefreshLayout.setRefreshing(false);
    }

    //handles the device's back-button click event
    @Override
    public void onResume() {
        // The root view must take focus in touch mode, or key events, including back, never reach
        // the listener set here. This is redone on every resume because focus can move while the
        // fragment is paused.
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new BackKeyListener());
    }

    @Override
    public void onClick(View view) {
        fabsizedesc.setOnClickListener(this);
        fabsizeasc.setOnClickListener(this);
        fabdatedesc.setOnClickListener(this);
        fabdateasc.setOnClickListener(this);
        fabnamedesc.setOnClickListener(this);
        fabnameasc.setOnClickListener(this);

        // Buttons are told apart by view id. Any other id falls to default and leaves the list
        // unchanged.
        switch (view.getId()) {
            case R.id.fabsizedesc:
                Collections.sort(arrayFiles, new SizeDescComparator());
                dataAdapter.notifyDataSetChanged();
                menu_main.close(true);
                break;

            case R.id.fabsizeasc:
                Collections.sort(arrayFiles, new SizeAscComparator());
                Collections.reverse(arrayFiles);
                dataAdapter.notifyDataSetChanged();
                menu_main.close(true);
                break;

            case R.id.fabdatedesc:
                Collections.sort(arrayFiles, new DateDescComparator());
                Collections.reverse(arrayFiles);
                dataAdapter.notifyDataSetChanged();
                menu_main.close(true);
                break;

            case R.id.fabdateasc:
                Collections.sort(arrayFiles, new DateAscComparator());
                dataAdapter.notifyDataSetChanged();
                menu_main.close(true);
                break;

            case R.id.fabnamedesc:
                Collections.sort(arrayFiles, new NameDescComparator());
                Collections.reverse(arrayFiles);
                dataAdapter.notifyDataSetChanged();
                menu_main.close(true);
                break;

            case R.id.fabnameasc:
                Collections.sort(arrayFiles, new NameAscComparator());
                dataAdapter.notifyDataSetChanged();
                menu_main.close(true);
                break;

            default:
                break;
        }
    }

    /**
     * Returns the text after the last dot. With no dot, lastIndexOf gives -1 and the whole string
     * comes back; "NF" is returned only when the call throws, as for a null path. Examples:
     * "a.tar.gz" gives "gz", "notes" gives "notes", and "file." gives "".
     */
    public static String getFileExt(String path) {
        String extension = "NF";
        try {
            int len = path.length();
            extension = path.substring(path.lastIndexOf(".") + 1, len);
        } catch (Exception e) {
        }
        return extension;
    }

    /**
     * Lower-cases the extension first, so "PDF" gets the pdf icon. An unknown extension sets
     * nothing, so the view keeps whatever image it held before binding.
     */
    void setImage(ImageView img, String ext) {
        switch (ext.toLowerCase()) {
            case "pdf":
                img.setImageResource(R.drawable.pdf);
                break;
            case "ppt":
                img.setImageResource(R.drawable.ppt);
                break;
            case "pptx":
                img.setImageResource(R.drawable.ppt);
                break;
            case "xls":
                img.setImageResource(R.drawable.xls);
                break;
            case "xlsx":
                img.setImageResource(R.drawable.xls);
                break;
            case "txt":
                img.setImageResource(R.drawable.txt);
                break;
            case "doc":
                img.setImageResource(R.drawable.doc);
                break;
            case "docx":
                img.setImageResource(R.drawable.doc);
                break;
            case "csv":
                img.setImageResource(R.drawable.csv);
                break;
            case "zip":
                img.setImageResource(R.drawable.zip);
                break;
            case "rar":
                img.setImageResource(R.drawable.rar);
                break;
            case "raw":
                img.setImageResource(R.drawable.raw);
                break;
            default:
                break;
        }
    }

    /**
     * Opens a row tapped in the list. Each known suffix gets a fixed MIME type, and if no app can
     * handle it, a dialog offers a store page for a viewer app. Any other suffix goes to openFile,
     * and any exception along the way ends in a log line rather than a message to the user.
     */
    private void openDoc(String path) {
        try {
            Log.d("Error", "Step 1 " + path);
            File file = new File(path);
            String finalPath;

            // finalPath is used only for the endsWith tests below. The URI given to the viewer
            // always comes from FileProvider, so the scheme chosen here never reaches the intent.
            if (Build.VERSION.SDK_INT >= 24) {
                finalPath = "content://" + path;
            } else {
                finalPath = "file://" + path;
            }
            Log.d("Error", "Step 2 " + finalPath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The read and write grants apply only to the URI set on this intent and let the
            // viewer open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // The suffix tests are case-sensitive and checked in this order. For example, "a.PDF"
            // matches none of them and falls through to openFile.
            if (finalPath.endsWith(".pdf")) {
                intent.setDataAndType(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file), "application/pdf");
                try {
                    // Home.isRawClick is set on the shared Home class right before each launch;
                    // whatever reads it lives outside this class.
                    Home.isRawClick = true;
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("No Application Found");
                    builder.setMessage(R.string.app_not_found);
                    builder.setPositiveButton("Go to Play Store", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The market scheme opens a store listing for the fixed app id given
                            // in the URI.
                            intent.setData(Uri.parse("market://details?id=com.mobisystems.office"));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            } else if (finalPath.endsWith(".doc") || finalPath.endsWith(".docx")) {
                Log.d("Error", "" + file);

                intent.setDataAndType(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file), "application/msword");

                try {
                    Home.isRawClick = true;
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("No Application Found");
                    builder.setMessage(R.string.app_not_found);
                    builder.setPositiveButton("Go to Play Store", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=com.mobisystems.office"));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            } else if (finalPath.endsWith(".xls")) {
                // Both xls and xlsx are sent with the same spreadsheet MIME type, as ppt and pptx
                // share one below.
                intent.setDataAndType(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file), "application/vnd.ms-excel");
                try {
                    Home.isRawClick = true;
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("No Application Found");
                    builder.setMessage(R.string.app_not_found);
                    builder.setPositiveButton("Go to Play Store", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=com.mobisystems.office"));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            } else if (finalPath.endsWith(".xlsx")) {
                intent.setDataAndType(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file), "application/vnd.ms-excel");
                try {
                    Home.isRawClick = true;
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("No Application Found");
                    builder.setMessage(R.string.app_not_found);
                    builder.setPositiveButton("Go to Play Store", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=com.mobisystems.office"));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            } else if (finalPath.endsWith(".txt")) {
                intent.setDataAndType(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file), "text/plain");
                try {
                    Home.isRawClick = true;
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("No Application Found");
                    builder.setMessage(R.string.app_not_found);
                    builder.setPositiveButton("Go to Play Store", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=com.mobisystems.office"));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            } else if (finalPath.endsWith(".ppt")) {
                intent.setDataAndType(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file), "application/vnd.ms-powerpoint");
                try {
                    Home.isRawClick = true;
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("No Application Found");
                    builder.setMessage(R.string.app_not_found);
                    builder.setPositiveButton("Go to Play Store", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=com.mobisystems.office"));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            } else if (finalPath.endsWith(".pptx")) {
                intent.setDataAndType(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file), "application/vnd.ms-powerpoint");
                try {
                    Home.isRawClick = true;
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("No Application Found");
                    builder.setMessage(R.string.app_not_found);
                    builder.setPositiveButton("Go to Play Store", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=com.mobisystems.office"));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            } else if (finalPath.endsWith(".zip")) {
                intent.setDataAndType(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file), "application/zip");
                // setFlags replaces the flags added earlier with the same read and write pair, so
                // the grants stay the same.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                try {
                    Home.isRawClick = true;
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("No Application Found");
                    builder.setMessage(R.string.app_not_found);
                    builder.setPositiveButton("Go to Play Store", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // Archive types offer a different store listing than the document
                            // types above.
                            intent.setData(Uri.parse("market://details?id=com.rarlab.rar"));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            } else if (finalPath.endsWith(".rar")) {
                intent.setDataAndType(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file), "application/x-rar-compressed");
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                try {
                    Home.isRawClick = true;
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("No Application Found");
                    builder.setMessage(R.string.app_not_found);
                    builder.setPositiveButton("Go to Play Store", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=com.rarlab.rar"));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            } else {
                // Suffixes with no branch above go to openFile, which picks a MIME type from a
                // longer list that includes media and images.
                openFile(getActivity(), file);
            }
        } catch (Exception e) {
            // Catches everything, including a path that FileProvider cannot map, and only logs the
            // message.
            Log.d("Error", "" + e.getMessage());
        }
    }

    /**
     * Builds a FileProvider URI and a view intent whose type comes from the first extension text
     * found anywhere in the full path string. ".docx" contains ".doc", so the first branch covers
     * both. A directory name holding one of these strings can decide the type as well. Any
     * failure, including no app able to open the file, ends in a short toast.
     */
    public void openFile(Context context, File file) throws IOException {
        try {
            // The URI is built with getActivity() rather than the context argument, so this needs
            // the fragment to be attached.
            Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);

            if (file.toString().contains(".doc") || file.toString().contains(".docx")) {
                intent.setDataAndType(uri, "application/msword");
            } else if (file.toString().contains(".pdf")) {
                intent.setDataAndType(uri, "application/pdf");
            } else if (file.toString().contains(".ppt") || file.toString().contains(".pptx")) {
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
            } else if (file.toString().contains(".xls") || file.toString().contains(".xlsx")) {
                intent.setDataAndType(uri, "application/vnd.ms-excel");
            } else if (file.toString().contains(".zip")) {
                intent.setDataAndType(uri, "application/zip");
            } else if (file.toString().contains(".rar")) {
                intent.setDataAndType(uri, "application/x-rar-compressed");
            } else if (file.toString().contains(".rtf")) {
                intent.setDataAndType(uri, "application/rtf");
            } else if (file.toString().contains(".wav") || file.toString().contains(".mp3")) {
                // mp3 files are sent with the same wav audio type as wav files.
                intent.setDataAndType(uri, "audio/x-wav");
            } else if (file.toString().contains(".gif")) {
                intent.setDataAndType(uri, "image/gif");
            } else if (file.toString().contains(".jpg") || file.toString().contains(".jpeg") || file.toString().contains(".png")) {
                // jpg, jpeg and png all share the jpeg image type.
                intent.setDataAndType(uri, "image/jpeg");
            } else if (file.toString().contains(".txt")) {
                intent.setDataAndType(uri, "text/plain");
            } else if (file.toString().contains(".3gp") || file.toString().contains(".mpg") ||
                    file.toString().contains(".mpeg") || file.toString().contains(".mpe") ||
                    file.toString().contains(".mp4") || file.toString().contains(".avi")) {
                intent.setDataAndType(uri, "video/*");
            } else {
                // Files with none of the listed extensions are sent with the wildcard type.
                intent.setDataAndType(uri, "*/*");
            }
            Home.isRawClick = true;
            // setFlags replaces all flags, so FLAG_ACTIVITY_NEW_TASK is added afterwards; NEW_TASK
            // lets a context that is not an activity start the viewer.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception e) {
            Toast.makeText(context, "No application found.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu_search = menu.findItem(R.id.menu_search);
        if (menu_search != null && menu_main != null) {
            if (arrayFiles.size() < 4) {
                menu_search.setVisible(false);
                menu_main.setVisibility(View.GONE);
                Home.spinner_nav.setVisibility(View.GONE);
            } else {
                menu_search.setVisible(true);
                menu_main.setVisibility(View.VISIBLE);
                Home.spinner_nav.setVisibility(View.VISIBLE);
            }
        }

        final SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setQueryHint("Search");
        searchView.setQueryRefinementEnabled(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Search ignores spinerPosition. It starts again from every existing file of this
                // folder and keeps those whose display name contains the query, compared in lower
                // case, so "rep" matches "Report.PDF". Clearing the query calls loadData, which
                // brings the type filter back.
                if (newText.toLowerCase().length() > 0) {
                    ArrayList<GSFile> array_temp = new ArrayList<>();
                    for (int i = 0; i < MusicPreferance.arrayListAllFiles.size(); i++) {
                        GSFile gsFile = MusicPreferance.arrayListAllFiles.get(i);
                        File file = new File(gsFile.getPath());

                        if (file.exists()) {
                            if (activeFolder.getPath().equals(file.getParent()) || activeFolder.getPath().equals("KING007")) {
                                array_temp.add(gsFile);
                            }
                        }
                    }

                    // arrayFiles is cleared only after the candidates are gathered, because the
                    // adapter keeps drawing from it until the refill ends.
                    arrayFiles.clear();
                    for (int i = 0; i < array_temp.size(); i++) {
                        GSFile f = array_temp.get(i);
                        // Entries with no display name are skipped, so contains is never called on
                        // null.
                        if (f.getDisplay_name() != null) {
                            if (f.getDisplay_name().toLowerCase().contains(newText.toLowerCase())) {
                                arrayFiles.add(f);
                            }
                        }
                    }
                    if (arrayFiles.size() == 0) {
                        Toast.makeText(getActivity(), "No relevant document file exists.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    loadData();
                }
                dataAdapter.notifyDataSetChanged();
                // Returning true marks the text change as handled by this listener.
                return true;
            }
        });
    }

    /**
     * Adapter over the fragment's arrayFiles. It holds a reference to that list and copies
     * nothing, so its item count always follows the list.
     */
    class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {

        private ArrayList<GSFile> data;

        DataAdapter(ArrayList<GSFile> data) {
            this.data = data;
        }

        @Override
        public DataAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_file, viewGroup, false));
        }

        /**
         * Handlers are rebuilt on each bind with that bind's index i. The row tap reads arrayFiles
         * at click time, while the more icon and the long press pass i to listDialog.
         */
        @Override
        public void onBindViewHolder(final DataAdapter.ViewHolder viewHolder, final int i) {
            GSFile file = data.get(i);
            String ext = getFileExt(file.getDisplay_name());

            viewHolder.txtFileName.setText(file.getTitle());
            // Shows the size in the adapter's one-decimal format, such as "1.5 KB", not the info
            // dialog's integer kb format.
            viewHolder.txtFileSize.setText("Size : " + readableFileSize(file.getSize()));
            setImage(viewHolder.imgFile, ext);
            spinerFilter(viewHolder.llClickable, ext);
            viewHolder.txtFolderPath.setText(file.getPath());

            // The setting_filepath preference, false by default, shows the full path line. When
            // the path is hidden, 20 pixels of top padding take its place.
            if (sessionManager.getBooleanPreferences("setting_filepath", false)) {
                viewHolder.txtFolderPath.setVisibility(View.VISIBLE);
                viewHolder.layoutlinear.setPadding(0, 0, 0, 0);
            } else {
                viewHolder.txtFolderPath.setVisibility(View.GONE);
                viewHolder.layoutlinear.setPadding(0, 20, 0, 0);
            }

            viewHolder.lin_doc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    GSFile gsFile = arrayFiles.get(i);
                    try {
                        openDoc(gsFile.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            viewHolder.lin_doc.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    listDialog(i);
                    // Returning false leaves the long press unconsumed by this listener.
                    return false;
                }
            });

            viewHolder.ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listDialog(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView txtFileName, txtFolderPath, txtFileSize;
            private LinearLayout llClickable, layoutlinear;
            private ImageView imgFile, ivMore;
            private LinearLayout lin_doc;

            public ViewHolder(View view) {
                super(view);
                txtFileName = view.findViewById(R.id.txtFileName);
                txtFolderPath = view.findViewById(R.id.tvPath);
                txtFileSize = view.findViewById(R.id.txtFileSize);
                llClickable = view.findViewById(R.id.llClickable);
                imgFile = view.findViewById(R.id.imgFile);
                layoutlinear = view.findViewById(R.id.ll1);
                ivMore = view.findViewById(R.id.ivMore);
                lin_doc = view.findViewById(R.id.lin_doc);
            }
        }

        /**
         * digitGroups is the largest power of 1024 not above size. 1536 gives
         * log10(1536)/log10(1024) ≈ 1.06, truncated to 1, and 1536/1024 = 1.5 prints "1.5 KB"; 500
         * gives 0 and prints "500 B". Sizes of 0 or less print "0" with no unit, and the pattern
         * "#,##0.#" keeps at most one decimal.
         */
        public String readableFileSize(long size) {
            if (size <= 0) return "0";
            final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
            int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
            return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
        }
    }

    void spinerFilter(LinearLayout linearLayout, String extension) {
    }

    @Override
    public void onStart() {
        // Refreshes the rows when the fragment becomes visible again, so changes made to the
        // shared list meanwhile appear. The null check covers a start before setupView has built
        // the adapter.
        super.onStart();
        if (dataAdapter != null) {
            dataAdapter.notifyDataSetChanged();
        }
    }

    //sort file by name
    class NameAscComparator implements Comparator<GSFile> {
        /**
         * Both names are lower-cased and then compared ignoring case. Each file needs a non-null
         * display name.
         */
        public int compare(GSFile docFiles, GSFile t1) {
            return docFiles.getDisplay_name().toLowerCase().compareToIgnoreCase(t1.getDisplay_name().toLowerCase());
        }
    }

    /**
     * Same A-to-Z order as NameAscComparator. onClick reverses the sorted list to get Z to A.
     */
    class NameDescComparator implements Comparator<GSFile> {
        public int compare(GSFile docFiles, GSFile t1) {
            return docFiles.getDisplay_name().toLowerCase().compareToIgnoreCase(t1.getDisplay_name().toLowerCase());
        }
    }

    //sort file by date
    class DateAscComparator implements Comparator<GSFile> {
        /**
         * Reads lastModified from storage on every comparison. A missing file counts as 0, so it
         * sorts as the oldest.
         */
        public int compare(GSFile z1, GSFile z2) {
            File f1 = new File(z1.getPath());
            File f2 = new File(z2.getPath());
            Date d1 = new Date(f1.lastModified());
            Date d2 = new Date(f2.lastModified());
            return d1.compareTo(d2);
        }
    }

    /**
     * Same oldest-first order as DateAscComparator; the newest-first order comes from the reverse
     * in onClick.
     */
    class DateDescComparator implements Comparator<GSFile> {
        public int compare(GSFile z1, GSFile z2) {
            File f1 = new File(z1.getPath());
            File f2 = new File(z2.getPath());
            Date d1 = new Date(f1.lastModified());
            Date d2 = new Date(f2.lastModified());
            return d1.compareTo(d2);
        }
    }

    //sort file by size
    class SizeAscComparator implements Comparator<GSFile> {
        /**
         * Puts larger sizes first, like SizeDescComparator, and the reverse in onClick makes it
         * smallest first. For example, sizes 10, 30, 20 sort to 30, 20, 10 and then reverse to 10,
         * 20, 30.
         */
        public int compare(GSFile d1, GSFile d2) {
            return d1.getSize() > d2.getSize() ? -1
                    : d1.getSize() < d2.getSize() ? 1 : 0;
        }
    }

    //sort file by size
    class SizeDescComparator implements Comparator<GSFile> {
        /**
         * Returns -1 when d1 is bigger, so a 30-byte file sorts before a 20-byte one and the
         * largest file comes first.
         */
        public int compare(GSFile d1, GSFile d2) {
            return d1.getSize() > d2.getSize() ? -1
                    : d1.getSize() < d2.getSize() ? 1 : 0;
        }
    }

    //filter file type wise
    class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Any search text still in the SearchView is not applied again, because loadData
            // filters only by folder and type.
            spinerPosition = position;

            if (firstSelection) {
                firstSelection = false;
                loadData();
            } else {
                firstSelection = false;
                loadData();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    //handle back button event on fragment
    class BackKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean handled = false;
            if (event.getAction() != KeyEvent.ACTION_UP) {
                return handled;
            }

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                handled = true;
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment, new FolderViewFragment());
                ft.commit();
            }
            return handled;
        }
    }

    /**
     * Click handler for the rename dialog's Ok button. It holds the dialog so it can close it
     * after a successful rename and leave it open otherwise.
     */
    class RenameListener implements View.OnClickListener {

        private final Dialog dialog;
        int pos = 0;

        /**
         * p is the index in arrayFiles of the row the dialog was opened for.
         */
        public RenameListener(Dialog dialog, int p) {
            this.dialog = dialog;
            pos = p;
        }

        /**
         * Renames the selected file to the text in edt_rename, then updates the path on
         * selectedDocument and the name and title in both the shared list and the visible list. It
         * relies on listDialog having set file and selectedDocument for the same row that pos
         * refers to.
         */
        @Override
        public void onClick(View v) {
            if (edt_rename.getText().toString().length() != 0) {
                File path = new File(file.getPath());
                // If the typed name does not already end with a dot and the extension, they are
                // added back. For example, "report" for "report.pdf" becomes "report.pdf" before
                // the new File is built.
                if (!edt_rename.getText().toString().endsWith("." + getFileExt(file.getPath()))) {
                    edt_rename.setText(edt_rename.getText().toString() + "." + getFileExt(file.getPath()));
                }
                File currentName = new File(path.getParent(), file.getName());
                // The field now always holds the full name with its extension, so every later read
                // below, including the new title and display name, uses that full name.
                File newName = new File(path.getParent(), edt_rename.getText().toString());
                // Another file under the new name is not replaced, and a failed rename keeps the
                // dialog open with an error on the field.
                if ((newName.exists() && !newName.equals(currentName)) || !currentName.renameTo(newName)) {
                    edt_rename.setError("The file could not be renamed.");
                    return;
                }
                // selectedDocument is the same object stored in the shared list, because both
                // lists are filled with those references. Setting its path here changes that entry
                // too, which is why the loop below can find it by the new path.
                selectedDocument.setPath(newName.toString());

                arrayFiles.set(pos, selectedDocument);
                // Both the old and the new path are scanned, so the media index drops the old
                // entry and picks up the renamed file.
                MediaScannerConnection.scanFile(getActivity(), new String[]{currentName.toString()}, null, null);
                MediaScannerConnection.scanFile(getActivity(), new String[]{newName.toString()}, null, null);
                new SingleMediaScanner(getActivity(), file);
                new SingleMediaScanner(getActivity(), newName);
                // The dialog is dismissed only after a successful rename; every failure returned
                // earlier with the dialog still open.
                dialog.dismiss();
                // Finds the entry by its path, which selectedDocument already holds as the new one.
                for (int i = 0; i < MusicPreferance.arrayListAllFiles.size(); i++) {
                    GSFile gsFile = MusicPreferance.arrayListAllFiles.get(i);
                    if (gsFile.getPath().equals(selectedDocument.getPath())) {
                        gsFile.setDisplay_name(edt_rename.getText().toString());
                        gsFile.setTitle(edt_rename.getText().toString());
                        MusicPreferance.arrayListAllFiles.set(i, gsFile);
                        break;
                    }
                }

                // Updates the visible row the same way, matched by the new path, and stops at the
                // first hit.
                for (int i = 0; i < arrayFiles.size(); i++) {
                    GSFile gsFile = arrayFiles.get(i);
                    if (gsFile.getPath().equals(selectedDocument.getPath())) {
                        gsFile.setDisplay_name(edt_rename.getText().toString());
                        gsFile.setTitle(edt_rename.getText().toString());
                        arrayFiles.set(i, gsFile);
                        break;
                    }
                }
                // Redraws all rows so the new title appears without calling loadData.
                dataAdapter.notifyDataSetChanged();
            } else {
                // Empty input keeps the dialog open and shows an error on the field, without
                // touching the file.
                edt_rename.setError("Please enter a valid file name.");
            }
        }
    }
}
