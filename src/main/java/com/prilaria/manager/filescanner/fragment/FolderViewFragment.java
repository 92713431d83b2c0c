/*
 * Lists the device's document files found through MediaStore, grouped into one row per parent
 * folder, with a first row counting every document. onCreateView builds the list, then initViews
 * asks for storage permissions one at a time and either queries MediaStore (searchDocument) or
 * reuses the file list already cached in MusicPreferance.arrayListAllFiles. displayData turns that
 * flat file list into folder rows, kept in two parallel lists: arrayListFolderDetail, which the
 * adapter shows, and arrayListPath, which holds each row's parent path. Tapping a row saves the
 * scroll position in Home.folderListState and swaps in FileViewFragment with the chosen GSFolder.
 */
package com.prilaria.manager.filescanner.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilaria.manager.filescanner.Home;
import com.prilaria.manager.filescanner.R;
import com.prilaria.manager.filescanner.model.GSFile;
import com.prilaria.manager.filescanner.model.GSFolder;
import com.prilaria.manager.filescanner.other.MusicPreferance;

import java.io.File;
import java.util.ArrayList;

public class FolderViewFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the same list object as arrayListFolderDetail, so changing that list and calling
     * notifyDataSetChanged is enough to redraw the rows.
     */
    FolderAdapter folderAdapter;
    /**
     * Index i here always pairs with index i of arrayListPath; displayData and searchDocument add
     * to and clear both together to keep them aligned.
     */
    private ArrayList<GSFolder> arrayListFolderDetail;

    /**
     * Request codes that onRequestPermissionsResult and onActivityResult use to tell which
     * permission prompt is answering.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    protected static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;

    /**
     * Upper-case suffixes with their leading dot; searchDocument builds one SQL placeholder per
     * entry in this order, and each entry's length sets how many trailing path characters are
     * compared.
     */
    String[] documentExtensions = {".PDF", ".TXT", ".DOC", ".DOCX", ".ODT", ".RTF", ".XPS", ".XLS", ".XLSX", ".CSV", ".ODS", ".XLR", ".PPT", ".PPTX", ".PPSX", ".PPS", ".ODP", ".ZIP", ".RAR"};
    ArrayList<GSFolder> arrayListFolder;
    /**
     * Parent directory paths, parallel to arrayListFolderDetail, so indexOf on a path gives the
     * index of that folder's row.
     */
    ArrayList<String> arrayListPath = new ArrayList<>();

    /**
     * Puts back the scroll position that the row click handler stored in Home.folderListState
     * before leaving for FileViewFragment.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (Home.folderListState != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(Home.folderListState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_folder, container, false);

        // Needed for the framework to call onPrepareOptionsMenu, which hides the search item.
        setHasOptionsMenu(true);

        setupView(v, savedInstanceState);

        getActivity().setTitle("Document Manager");
        Home.spinner_nav.setVisibility(View.GONE);

        // Must run after setupView, because displayData and searchDocument use the adapter, the
        // lists and the refresh layout created there.
        initViews();
        return v;
    }

    /**
     * Creates fresh row and path lists for each new view, so displayData from initViews starts
     * empty even when the cached file list is reused.
     */
    private void setupView(View v, Bundle savedInstanceState) {
        arrayListFolderDetail = new ArrayList<>();
        arrayListPath = new ArrayList<>();
        folderAdapter = new FolderAdapter(getContext(), arrayListFolderDetail);

        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = v.findViewById(R.id.recyclerview_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(folderAdapter);

        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted so the refresh indicator is turned off after the layout has been attached and
        // measured.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Builds folder rows from a flat file list. Row 0 is the all-documents row, with its path key
     * in arrayListPath at index 0. Each file then adds to the count of the row whose path equals
     * its parent directory, or adds a new row with a count of 1. For example,
     * /storage/emulated/0/Download/a.pdf and /storage/emulated/0/Download/b.txt give one row
     * "Download" with 2 Files. Any exception for a file skips only that file.
     */
    private void displayData(ArrayList<GSFile> fileList) {
        // Its count is the size of the whole list, so it equals the sum of all the folder rows
        // below it.
        arrayListFolderDetail.add(new GSFolder("ALL DOCUMENT FILES", "KING007", fileList.size()));
        arrayListPath.add("KING007");
        if (fileList != null && fileList.size() > 0)
            for (int i = 0; i < fileList.size(); i++) {
                try {
                    File file = new File(fileList.get(i).getPath());

                    // Last path segment of the parent, e.g. /storage/emulated/0/Download gives
                    // Download.
                    String dir = file.getParent().substring(file.getParent().lastIndexOf(File.separator) + 1);

                    // A linear search over the paths; its index is valid in arrayListFolderDetail
                    // because the two lists grow in step.
                    if (arrayListPath.contains(file.getParent())) {
                        int currentFoldernumber = arrayListPath.indexOf(file.getParent());
                        GSFolder folderDetail = arrayListFolderDetail.get(currentFoldernumber);
                        folderDetail.setNumberOfFiles(folderDetail.getNumberOfFiles() + 1);
                        arrayListFolderDetail.set(currentFoldernumber, folderDetail);
                    } else {
                        GSFolder folderDetail = new GSFolder(dir, file.getParent(), 1);
                        // The storage root has no useful last segment, so its row gets a fixed
                        // title, which the capitalize step leaves unchanged.
                        if (file.getParent().equals("/storage/emulated/0"))
                            folderDetail.setTitle("Internal Storage");
                        folderDetail.setTitle(capitalizeFirstLetter(folderDetail.getTitle()));
                        arrayListFolderDetail.add(folderDetail);
                        arrayListPath.add(file.getParent());
                    }
                } catch (Exception e) {
                }
            }
        // One notify after the loop redraws every row at once.
        folderAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Runs the query again from scratch instead of reusing the cached file list.
        searchDocument();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Clears the shared file cache and both row lists, queries MediaStore for files whose path
     * ends in a listed extension, newest first, adds the files that exist to the cache and passes
     * it to displayData. Any exception is logged and leaves the lists as they were at the point of
     * failure.
     */
    private void searchDocument() {
        MusicPreferance.arrayListAllFiles.clear();
        arrayListFolderDetail.clear();
        arrayListPath.clear();
        // Notifying right after the clear keeps the adapter from binding positions that no longer
        // exist.
        folderAdapter.notifyDataSetChanged();

        final String[] selectionArgs = documentExtensions;
        String selection = "";
        try {
            // Match the upper-cased tail of the path against each extension
            for (int i = 0; i < selectionArgs.length; i++) {
                // SQLite substr is 1-based, so starting at LENGTH - (len - 1) takes the last len
                // characters. For ".PDF" (len 4) and the path /a/b.pdf (length 8), the start is 5
                // and the result is .pdf, which UPPER turns into .PDF to match the argument. The
                // parts are joined with OR.
                if (i == 0)
                    selection = "UPPER(substr(" + MediaStore.Files.FileColumns.DATA + ",LENGTH("
                            + MediaStore.Files.FileColumns.DATA + ") - " + (selectionArgs[i].length() - 1)
                            + ",LENGTH(" + MediaStore.Files.FileColumns.DATA + "))) = ?";
                else
                    selection = selection + " OR UPPER(substr(" + MediaStore.Files.FileColumns.DATA + ",LENGTH("
                            + MediaStore.Files.FileColumns.DATA + ") - " + (selectionArgs[i].length() - 1)
                            + ",LENGTH(" + MediaStore.Files.FileColumns.DATA + "))) = ?";
            }

            final String MEDIA_TYPE = MediaStore.Files.FileColumns.MEDIA_TYPE;
            final String DATE_ADDED = MediaStore.Files.FileColumns.DATE_ADDED;

            String[] projection = new String[]{
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DATA,
                    DATE_ADDED,
                    MEDIA_TYPE,
                    MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Files.FileColumns.TITLE,
                    MediaStore.Files.FileColumns.SIZE
            };

            // The extension array is passed as selectionArgs, one value for each ? in the same
            // order. DATE_ADDED DESC lists the newest files first.
            Cursor cursor = getActivity().getContentResolver().query(
                    MediaStore.Files.getContentUri("external"),
                    projection,
                    selection,
                    documentExtensions,
                    DATE_ADDED + " DESC");

            // With no match, the cursor is closed and displayData still runs, so the list shows
            // only the all-documents row with 0 Files.
            if (cursor == null || cursor.getCount() < 1) {
                Log.d("RETURN", "Eror");
                if (cursor != null) {
                    cursor.close();
                }
                displayData(MusicPreferance.arrayListAllFiles);
                return;
            }
            int columnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
            int columnIndexData = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int columnIndexDateAdded = cursor.getColumnIndex(DATE_ADDED);
            int columnIndexMimeType = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
            int columnIndexName = cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE);
            int columnSize = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(columnIndex);
                String path = cursor.getString(columnIndexData);
                long dateAdded = cursor.getLong(columnIndexDateAdded);
                String mimeType = cursor.getString(columnIndexMimeType);
                long size = cursor.getLong(columnSize);

                File file = new File(path);

                // MediaStore can hold rows for files that were deleted. Only files present on disk
                // are added to the cache.
                if (file.exists()) {
                    GSFile document = new GSFile();
                    document.setId(id);
                    document.setTitle(file.getName());
                    document.setDisplay_name(file.getName());
                    document.setPath(path);
                    document.setMimeType(mimeType);
                    document.setSize(size);
                    document.setDate_added(dateAdded);

                    MusicPreferance.arrayListAllFiles.add(document);
                } else {
                    // Asks the media scanner to rescan the missing path so MediaStore can update
                    // its record for later queries.
                    MediaScannerConnection.scanFile(getContext(), new String[]{file.toString()}, null,
                            null);
                }
            }
            cursor.close();
            // The cursor is closed before the rows are built; displayData reads only the cached
            // list.
            displayData(MusicPreferance.arrayListAllFiles);
        } catch (Exception e) {
            Log.d("ERROR ", "" + e.getMessage());
        }
    }

    /**
     * Returns null or an empty string unchanged; otherwise upper-cases the first character, e.g.
     * download becomes Download.
     */
    public String capitalizeFirstLetter(String original) {
        return (original == null || original.length() == 0) ? original : original.substring(0, 1).toUpperCase() + original.substring(1);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.menu_search).setVisible(false);
    }

    /**
     * Checks write permission first, then read, and asks for only one at a time; the result comes
     * back through onRequestPermissionsResult, which calls this method again. Once both are
     * granted, it queries only when the shared cache is empty, and otherwise rebuilds the rows
     * from the cache.
     */
    private void initViews() {
        if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_WRITE_ACCESS_PERMISSION);
        } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else if (MusicPreferance.arrayListAllFiles.size() == 0) {
            searchDocument();
        } else {
            displayData(MusicPreferance.arrayListAllFiles);
        }
    }

    /**
     * On a RESULT_OK for either storage request code, runs the permission and load sequence again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
                initViews();
            }
            if (requestCode == REQUEST_STORAGE_WRITE_ACCESS_PERMISSION) {
                initViews();
            }
        }
    }

    /**
     * A grant re-enters initViews, which moves on to the next missing permission or loads the
     * data. A denial or an empty result (a cancelled prompt) shows a dialog that cannot be
     * dismissed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE_READ_ACCESS_PERMISSION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initViews();
                } else {
                    // Allow calls initViews, which asks for the permission again; Cancel finishes
                    // the host activity.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle("Permisssion Denied");
                    alertDialogBuilder.setMessage("Permission is required to access this app. please allow it.")
                            .setCancelable(false)
                            .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    initViews();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    getActivity().finish();
                                }
                            });
                    AlertDialog alert = alertDialogBuilder.create();
                    alert.show();
                }
                // Returning here keeps the read case from reaching the write case or the default.
                return;
            }
            case REQUEST_STORAGE_WRITE_ACCESS_PERMISSION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initViews();
                } else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle("Permisssion Denied");
                    alertDialogBuilder.setMessage("Permission is required to access this app. please allow it.")
                            .setCancelable(false)
                            .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    initViews();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    getActivity().finish();
                                }
                            });
                    AlertDialog alert = alertDialogBuilder.create();
                    alert.show();
                }
                return;
            }
            // Any other request code is passed to the Fragment implementation.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

        }
    }

    /**
     * Binds GSFolder rows to item_folder views with the title and the file count. It has two view
     * types, but getItemViewType returns VIEW_FOLDER for every position, so every row is a
     * FolderViewHeader.
     */
    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.MasterViewHolder> {
        private final int VIEW_TEMP = 0, VIEW_FOLDER = 1;
        private Context mContext;
        private ArrayList<GSFolder> folders;


        public FolderAdapter(Context context, ArrayList<GSFolder> folders) {
            mContext = context;
            this.folders = folders;

        }

        /**
         * Casts to FolderViewHeader only for VIEW_FOLDER, which matches the holder that
         * onCreateViewHolder made for that type.
         */
        @Override
        public void onBindViewHolder(MasterViewHolder holder, final int position) {
            switch (holder.getItemViewType()) {
                case VIEW_FOLDER:
                    GSFolder folder = folders.get(position);
                    FolderViewHeader mholder = (FolderViewHeader) holder;
                    mholder.txtFolderTitle.setText(folder.getTitle());
                    mholder.txtFolderPath.setText(folder.getNumberOfFiles() + " Files");
                    break;
                case VIEW_TEMP:
                    break;
            }
        }


        public int getItemCount() {
            return folders.size();
        }
        public int getItemViewType(int position) {
            return VIEW_FOLDER;
        }

        /**
         * Chooses the layout and holder class from the view type; a type other than the two
         * constants would return null.
         */
        public MasterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MasterViewHolder holder = null;

            View v = null;

            switch (viewType) {
                case VIEW_TEMP:
                    v = LayoutInflater.from(mContext).inflate(R.layout.item_temp, parent, false);
                    holder = new TempViewHeader(v);
                    break;
                case VIEW_FOLDER:
                    v = LayoutInflater.from(mContext).inflate(R.layout.item_folder, parent, false);
                    holder = new FolderViewHeader(v);
                    break;
            }

            return holder;
        }

        public class MasterViewHolder extends RecyclerView.ViewHolder {

            public MasterViewHolder(View v) {
                super(v);
            }
        }

        /**
         * Row holder that finds the title and count views once and sets the click handler for the
         * whole row.
         */
        public class FolderViewHeader extends MasterViewHolder {

            TextView txtFolderTitle, txtFolderPath;
            LinearLayout llClickable;

            public FolderViewHeader(View view) {
                super(view);

                txtFolderTitle = view.findViewById(R.id.txtFolderTitle);
                txtFolderPath = view.findViewById(R.id.txtFolderPath);

                llClickable = view.findViewById(R.id.llClickable);
                llClickable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Saves the scroll position before the swap so onViewStateRestored can
                        // restore it when this fragment's view is created again.
                        Home.folderListState = recyclerView.getLayoutManager().onSaveInstanceState();
                        // getLayoutPosition indexes arrayListFolderDetail, the same list the
                        // adapter binds, so the tapped row and the folder passed on always match.
                        GSFolder folder = arrayListFolderDetail.get(getLayoutPosition());
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        FileViewFragment fileViewFragment = new FileViewFragment();
                        Bundle args = new Bundle();
                        // FileViewFragment receives the whole GSFolder, serialized under the key
                        // array.
                        args.putSerializable("array", folder);
                        fileViewFragment.setArguments(args);
                        // Replaces whatever fragment is in the R.id.fragment container with the
                        // file list for this folder.
                        fragmentTransaction.replace(R.id.fragment, fileViewFragment);
                        fragmentTransaction.commit();
                    }
                });
            }
        }

        /**
         * Holder for the item_temp layout; it finds no views and handles no clicks.
         */
        public class TempViewHeader extends MasterViewHolder {

            public TempViewHeader(View v) {
                super(v);
            }
        }


    }
}
