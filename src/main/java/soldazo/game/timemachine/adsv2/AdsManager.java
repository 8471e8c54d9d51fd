package soldazo.game.timemachine.adsv2;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import soldazo.game.timemachine.R;

/**
 * Starts Mobile Ads and shows the banner and full-screen ads while ads are enabled.
 */
public class AdsManager {
    private static final String TAG = "AdsManager";
    private static boolean adsInitialized;

    /** Initializes Mobile Ads once, then runs the callback. */
    public static void init(Activity activity, Runnable onInitialized) {
        if (adsInitialized) {
            onInitialized.run();
            return;
        }
        MobileAds.initialize(activity, status -> {
            adsInitialized = true;
            onInitialized.run();
        });
    }

    public static boolean isAdsInitialized() {
        return adsInitialized;
    }

    /** Loads a banner into adView while ads are enabled, else hides the ad area. */
    public static void showInterstitialBanner(Activity activity, AdView adView, LinearLayout adLayout) {
        if (!AdsHelper.isAdsEnabled(activity)) {
            adLayout.setVisibility(View.GONE);
            return;
        }
        adView.setAdUnitId(activity.getString(R.string.ads_admob_banner_id));
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Requests a full-screen ad while ads are enabled and shows it once loaded. */
    public static void showInterstitial(Activity activity) {
        if (!AdsHelper.isAdsEnabled(activity)) return;
        InterstitialAd.load(activity, activity.getString(R.string.ads_admob_interstitial_id), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        ad.show(activity);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        Log.w(TAG, error.getMessage());
                    }
                });
    }
}
