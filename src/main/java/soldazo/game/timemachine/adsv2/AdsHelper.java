package soldazo.game.timemachine.adsv2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import soldazo.game.timemachine.R;

/**
 * Whether ads show, kept in the app's preferences, and the check for a network connection.
 */
public class AdsHelper {
    private static final String PREFS = "ads";
    private static final String KEY_ADS_ENABLED = "ads_enabled";

    /** Ads show until the remove-ads product is bought or found owned. */
    public static boolean isAdsEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ADS_ENABLED, true);
    }

    public static void setAdsEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ADS_ENABLED, enabled).apply();
    }

    /** Without a network connection the game cannot go on: a dialog offers only to exit. */
    public static void showExitDialogIfOffline(Activity activity) {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        if (network != null && network.isConnected()) return;
        new AlertDialog.Builder(activity)
                .setMessage(R.string.connection_error)
                .setCancelable(false)
                .setPositiveButton(R.string.exit, (dialog, which) -> activity.finishAffinity())
                .show();
    }
}
