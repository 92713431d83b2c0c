package com.prilaria.manager.filescanner;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/*****************************************************************************/
/****THIS CLASS HAVE ALL CONSTANTS WHICH ARE USED MOSTLY IN APPLICATION******/
/*****************************************************************************/

public class AppConstants {
/*****~~~~~~~~~~~~~~~~~~~~~~GENERAL~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~********/
	public static final String SELECTED_PHOTO = "SELECTED_PHOTO";
	
	public static final String APP_FOLDER = "PhotoEditorPro007";
	
	/*****~~~~~~~~~~~~~~~~~~~~~~~ADs RELATED~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ADs RELATED~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ADs RELATED~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~****/
	/**Begin InterStitial Ad**/
	public static InterstitialAd interstitial;

	/***THIS FUNCTION IS USED FOR PRELOADING INTESTITIAL AND RELOAD INTESTITIAL***/
	 public static void initAdMob(String adMobInterstitialId, final Context context) {
	    // Create the interstitial
	    
	    interstitial = new InterstitialAd(context);
	    interstitial.setAdUnitId(adMobInterstitialId); // interstitial id

	    // Create ad request
	    AdRequest adRequest = new AdRequest.Builder().build();

	    // Begin loading the ad
	    interstitial.loadAd(adRequest);

	    interstitial.setAdListener(new ToastAdListener(context) {
				@Override
				public void onAdLoaded() {
				    super.onAdLoaded();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
				    super.onAdFailedToLoad(errorCode);
				    // Reloads using R.string.interstitial_ad, not the id passed in. Every failed
				    // load starts another at once, with no delay or limit.
				    initAdMob(context.getResources().getString(R.string.interstitial_ad), context);
				}

				@Override
				public void onAdClosed() {
				    super.onAdClosed();
				    // Reloads after a close, so a fresh ad is pending for the next show.
				    initAdMob(context.getResources().getString(R.string.interstitial_ad), context);
				}
	    });
	}
	/**END InterStitial Ad**/
}
