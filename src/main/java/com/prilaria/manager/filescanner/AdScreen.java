/*
 * Shows a fullscreen grid of promoted apps, three per row, and opens each app's store URL when its
 * tile is tapped. onCreate records the screen size into Appdata, binds the yes/no buttons, sets up
 * the shared image loader and its options, and then fills three parallel lists that the adapter
 * and the holders read by position. Tile sizes come from Appdata.screenwidth, so setScreenSize
 * must run before any holder is created. Leaving through yes or a double back press posts message
 * 111 to Home.handler before the screen finishes.
 */
package com.prilaria.manager.filescanner;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * Screen listing promoted apps from Home.promotedApps in a grid, with yes/no buttons that either close
 * through Home or just finish this screen.
 */
public class AdScreen extends Activity implements View.OnClickListener {

    TextView yes, no;
    ImageLoader imageLoader;
    /**
     * Built in onCreate and read on every bind. Because the field is static, it holds the options
     * of the most recent AdScreen and is null before the first onCreate.
     */
    public static DisplayImageOptions imageOptions;
    CardView card_trending;

    /**
     * Parallel lists filled in showJSON: index i holds the name, the icon path and the store URL
     * of the same app. The adapter counts rows from the icon list but reads the other two lists by
     * that same position.
     */
    ArrayList<String> AllAppIconUrlsList = new ArrayList<>();
    ArrayList<String> AllAppNamesList = new ArrayList<>();
    ArrayList<String> AllAppPackageUrlsList = new ArrayList<>();
    private String Json_urlForCatogaryNo = "http://www.adpanel-host.example/Adminpanel/CategoryJson.php?category";
    private String Json_urlForCatogaryId = "http://www.adpanel-host.example/Adminpanel/CategoryJson.php?product&id=";
    private String urlForImage = "http://www.adpanel-host.example/Adminpanel/image/";
    private String urlForAdsImage = "http://www.adpanel-host.example/Adminpanel/CategoryJson.php?adz";
    private String urlPlayStoreDefault = "https://play.google.com/store/apps/details?id=";

    private int numberOfColumns = 3;


    /**
     * Set by the first back press and cleared 2000 ms later. A second press inside that window
     * exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        // A second press within the window notifies Home and then lets the activity handle back as
        // usual.
        if (doubleBackToExitPressedOnce) {
            finishSplashScreen();
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // Clears the flag after 2 seconds on the main thread, so a later single press only shows
        // the toast again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
    String category = "category" , categoryid="categoryid";

    int sloatId = 11 ;

    /**
     * Acts only when Home.handler exists: it sends a message with what = 111 and finishes. When
     * the handler is null the method does nothing, so neither yes nor a double back press reaches
     * finish() through it.
     */
    private void finishSplashScreen() {
        if (Home.handler != null) {
            Message msg = new Message();
            msg.what = 111;
            Home.handler.sendMessage(msg);
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is set, so it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.adscreen);

        // Must run before the grid is filled, because holder constructors size tiles from
        // Appdata.screenwidth.
        setScreenSize();
        defineIds();

        imageLoader = ImageLoader.getInstance();
        // Configures the process-wide ImageLoader singleton that onBindViewHolder later uses
        // through getInstance().
        imageLoader.init(ImageLoaderConfiguration.createDefault(AdScreen.this));
        // The app icon drawable stands in while an image loads, when it fails and when the URI is
        // empty. Loaded images are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.appicon)
                .showImageOnFail(R.drawable.appicon)
                .showImageOnLoading(R.drawable.appicon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Fills the lists and attaches the adapter. Rows bind on the next layout pass and use
        // imageOptions, which is already built at this point.
        showJSON();
    }


    /**
     * Fills three parallel lists from each map's "appname", "name" and "url" keys, so one index
     * names the same app in all three. Any exception, including a null Home.promotedApps, is only
     * printed and leaves the grid without an adapter.
     */
    private void showJSON() {
        try {

            Logger.print("JSON...i =   HomeScreen.promotedApps  = "+Home.promotedApps);

            // Example: with two entries, each list gets two items and the grid shows two tiles.
            for (int j = 0; j<Home.promotedApps.size();j++ ){

                AllAppNamesList.add(Home.promotedApps.get(j).get("appname"));
                AllAppIconUrlsList.add(Home.promotedApps.get(j).get("name"));
                AllAppPackageUrlsList.add(Home.promotedApps.get(j).get("url"));

            }
            GridLayoutManager lLayout = new GridLayoutManager(AdScreen.this, numberOfColumns);
            RecyclerView rView = findViewById(R.id.recyler_grid_ads);
            // Declares that adapter changes never resize the RecyclerView itself, so it can skip a
            // full relayout when the content changes.
            rView.setHasFixedSize(true);
            rView.setLayoutManager(lLayout);
            RecyclerViewAdapter rcAdapter = new RecyclerViewAdapter(AdScreen.this, AllAppIconUrlsList);
            rView.setAdapter(rcAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Inner class so it can read the activity's name and icon lists. Its urls field refers to the
     * same list object as AllAppIconUrlsList, not to a copy.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolders> {

        private Context context;
        ArrayList<String> urls = new ArrayList<String>();


        public RecyclerViewAdapter(Context context, ArrayList<String> url) {
            this.context = context;
            urls = url;
        }

        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the item root's own layout_ attributes are dropped. The
            // card inside keeps its params, which the holder then resizes.
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item_ads, null);
            return new RecyclerViewHolders(layoutView);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolders holder, int position) {
            holder.appnames.setText(AllAppNamesList.get(position));
            // The icon URL is Home.urlForAppIcons followed by the "name" value. The listener only forwards
            // each callback to its superclass.
            ImageLoader.getInstance().displayImage(Home.urlForAppIcons + AllAppIconUrlsList.get(position), holder.imageViewAndroid, imageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                    super.onLoadingCancelled(imageUri, view);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    super.onLoadingComplete(imageUri, view, loadedImage);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    super.onLoadingFailed(imageUri, view, failReason);
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                }

            });
        }

        @Override
        public int getItemCount() {
            Logger.print("JSON....url lenth = " + urls.size());
            // The row count is the icon list size, so an empty promotedApps gives an empty grid.
            return this.urls.size();
        }

    }

    private void GetJSONDataForCateNo(String url) {

        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        RequestQueue requestQueue = Volley.newRequestQueue(AdScreen.this);
        requestQueue.add(stringRequest);

    }

    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    /**
     * Must run after setContentView. Before that, findViewById returns null and setOnClickListener
     * would throw.
     */
    private void defineIds() {
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);

        card_trending = findViewById(R.id.card_view_ads_item_trending) ;

    }

    /**
     * Writes the display's pixel width and height into Appdata's static fields, where the grid
     * holders read them.
     */
    private void setScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Appdata.screenwidth = displayMetrics.widthPixels;
        Appdata.screenHeight = displayMetrics.heightPixels;
    }

    /**
     * Matches the clicked view by identity. yes goes through finishSplashScreen; no only finishes
     * this screen and sends no message to Home.
     */
    @Override
    public void onClick(View view) {
        Logger.print("CLOSE....onclick");
        if (view == yes) {
            Logger.print("CLOSE....yes");
            finishSplashScreen();
        }
        if (view == no) {
        finish();
        }
    }

    private void gotoPlayStore(String playStoreUrl) {
        Uri uri = Uri.parse(playStoreUrl);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the opened page out of the back stack once the user leaves it.
        // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task each time.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Retries the same URI without flags. When no app opens it either, a toast says so.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl)));
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(this, "No application found.", Toast.LENGTH_SHORT).show();
            }
        }
    }





    /**
     * Inner class so its click handler can call gotoPlayStore and read AllAppPackageUrlsList.
     */
    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageViewAndroid;
        TextView appnames;
        CardView cardgriditemads ;
        public RecyclerViewHolders(View itemView) {
            super(itemView);
            // The whole tile takes the click, not only the icon.
            itemView.setOnClickListener(this);
            imageViewAndroid = itemView.findViewById(R.id.android_gridview_image_ads);
            appnames = itemView.findViewById(R.id.appname_gridview_ads);
            cardgriditemads = itemView.findViewById(R.id.card_view_ads_item) ;
            // The casts require the card's parent in gridview_item_ads to be a FrameLayout and the
            // image's parent to be a LinearLayout; otherwise construction throws
            // ClassCastException.
            final FrameLayout.LayoutParams fp = (FrameLayout.LayoutParams) cardgriditemads.getLayoutParams();
            // Example with a 1080-pixel width: the card is 1080/3.5 = 308 by 1080/3.35 = 322
            // pixels after the int cast truncates, and the icon is 1080/6 = 180 pixels square.
            fp.width = (int) (Appdata.screenwidth / 3.5);
            fp.height = (int) (Appdata.screenwidth / 3.35);

            final LinearLayout.LayoutParams fp1 = (LinearLayout.LayoutParams) imageViewAndroid.getLayoutParams();
            fp1.width = Appdata.screenwidth / 6;
            fp1.height = Appdata.screenwidth / 6;


        }

        @Override
        public void onClick(View view) {
            // While the holder has no current bound position this returns RecyclerView.NO_POSITION
            // (-1), and get(-1) would then throw IndexOutOfBoundsException.
            int position = getAdapterPosition();
            // The stored "url" value is passed as-is, so it must be a full URI that some installed
            // app can view.
            gotoPlayStore(AllAppPackageUrlsList.get(position));

        }
    }
}
