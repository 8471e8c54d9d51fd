/*
 * Builds the history gallery from the "Save" preferences and lets the player leave it by Back.
 * onCreate picks the layout by "back" and loads the banner. It then walks the 30 slots, where
 * index i reads history_open_(i+1) and wires either the entry's dialog or a not-open toast.
 * onBackPressed picks the next screen from "passing", "level" and "titanic". A "reclam" purchase
 * started from the ad area comes back through onPurchased, which turns ads off and hides that
 * area.
 */
package soldazo.game.timemachine;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;

import java.util.HashMap;
import java.util.Map;

import soldazo.game.timemachine.adsv2.AdsHelper;
import soldazo.game.timemachine.adsv2.AdsManager;
import soldazo.game.timemachine.adsv2.IPurchasesListener;
import soldazo.game.timemachine.adsv2.PurchasesManager;

import yellow.house.Madhouse.adsv2.billing.DataWrappers;

/**
 * Gallery of the 30 history entries. Slot N shows its picture once history_open_N is true in the
 * "Save" preferences (written by the Data_history screens); tapping it shows the entry's summary.
 */
public class Part_history extends LocalizationActivity implements IPurchasesListener {
    /**
     * ICONS, PICTURES and SHORTS are read with the same 0-based index, so ICONS[i], PICTURES[i]
     * and SHORTS[i] all belong to entry i+1 and the three arrays must keep the same length and
     * order.
     */
    private static final int[] ICONS = {
            R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4, R.id.icon5, R.id.icon6, R.id.icon7, R.id.icon8,
            R.id.icon9, R.id.icon10, R.id.icon11, R.id.icon12, R.id.icon13, R.id.icon14, R.id.icon15,
            R.id.icon16, R.id.icon17, R.id.icon18, R.id.icon19, R.id.icon20, R.id.icon21, R.id.icon22,
            R.id.icon23, R.id.icon24, R.id.icon25, R.id.icon26, R.id.icon27, R.id.icon28, R.id.icon29,
            R.id.icon30};
    private static final int[] PICTURES = {
            R.drawable.history_data_1_new, R.drawable.history_data_2_new, R.drawable.history_data_3_new,
            R.drawable.history_data_4_new, R.drawable.history_data_5_new, R.drawable.history_data_6_new,
            R.drawable.history_data_7_new, R.drawable.history_data_8_new, R.drawable.history_data_9_new,
            R.drawable.history_data_10_new, R.drawable.history_data_11_new, R.drawable.history_data_12_new,
            R.drawable.history_data_13_new, R.drawable.history_data_14_new, R.drawable.history_data_15_new,
            R.drawable.history_data_16_new, R.drawable.history_data_17_new, R.drawable.history_data_18_new,
            R.drawable.history_data_19_new, R.drawable.history_data_20_new, R.drawable.history_data_21_new,
            R.drawable.history_data_22_new, R.drawable.history_data_23_new, R.drawable.history_data_24_new,
            R.drawable.history_data_25_new, R.drawable.history_data_26_new, R.drawable.history_data_27_new,
            R.drawable.history_data_28_new, R.drawable.history_data_29_new, R.drawable.history_data_30_new};
    private static final int[] SHORTS = {
            R.string.history_short_1, R.string.history_short_2, R.string.history_short_3,
            R.string.history_short_4, R.string.history_short_5, R.string.history_short_6,
            R.string.history_short_7, R.string.history_short_8, R.string.history_short_9,
            R.string.history_short_10, R.string.history_short_11, R.string.history_short_12,
            R.string.history_short_13, R.string.history_short_14, R.string.history_short_15,
            R.string.history_short_16, R.string.history_short_17, R.string.history_short_18,
            R.string.history_short_19, R.string.history_short_20, R.string.history_short_21,
            R.string.history_short_22, R.string.history_short_23, R.string.history_short_24,
            R.string.history_short_25, R.string.history_short_26, R.string.history_short_27,
            R.string.history_short_28, R.string.history_short_29, R.string.history_short_30};
    /**
     * The screen of each saved "level" code that Back returns to. Level 3 is decided apart, by
     * "titanic".
     */
    private static final Map<Integer, Class<?>> LEVEL_SCREENS = new HashMap<>();

    static {
        // Codes absent from this map, for example 3, 9 or 0, give null from get, and onBackPressed
        // then opens nothing.
        LEVEL_SCREENS.put(1, Level_1.class);
        LEVEL_SCREENS.put(2, Level_2.class);
        LEVEL_SCREENS.put(4, Level_4.class);
        LEVEL_SCREENS.put(5, Level_5.class);
        LEVEL_SCREENS.put(6, Level_6.class);
        LEVEL_SCREENS.put(7, Level_7.class);
        LEVEL_SCREENS.put(8, Level_end.class);
        LEVEL_SCREENS.put(77, Data_history.class);
        LEVEL_SCREENS.put(777, Data_history_2.class);
        LEVEL_SCREENS.put(7777, Data_history_3.class);
        LEVEL_SCREENS.put(88, Select_1.class);
        LEVEL_SCREENS.put(888, Select_2.class);
    }

    /**
     * Handed to Music.onPause when the screen pauses; it stays true for any other pause and is set
     * false only in onBackPressed, just before the next screen starts.
     */
    public boolean stopService = true;
    /**
     * Set in onCreate by the banner call and null before that, so checkBuyButtonVisibility relies
     * on onCreate having run.
     */
    private LinearLayout adLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        SharedPreferences settings = getSharedPreferences("Save", MODE_PRIVATE);
        // An unset "back" counts as true and picks part_history; only an explicit false picks
        // part_history_white.
        if (settings.getBoolean("back", true))
            setContentView(R.layout.part_history);
        else
            setContentView(R.layout.part_history_white);

        // The field is assigned inside the argument list, so it holds the view before the slot
        // loop and the click listener below use it; with ads disabled the call hides this area and
        // loads no banner.
        AdsManager.showInterstitialBanner(this, findViewById(R.id.adView), adLayout = findViewById(R.id.adLayout));

        // A closed slot shows history_none and only says that the entry is not open yet.
        for (int i = 0; i < ICONS.length; i++) {
            // The lambdas need a final copy of i. The entry is 0-based while the flag key is
            // 1-based: i = 0 reads history_open_1 and shows PICTURES[0].
            final int entry = i;
            ImageView icon = findViewById(ICONS[i]);
            if (settings.getBoolean("history_open_" + (i + 1), false)) {
                icon.setImageResource(PICTURES[i]);
                icon.setOnClickListener(v -> History_show(entry));
            } else {
                icon.setImageResource(R.drawable.history_none);
                icon.setOnClickListener(v -> Toast.makeText(getApplicationContext(), R.string.history_data_no_open, Toast.LENGTH_SHORT).show());
            }
        }

        // Tapping the ad area asks the store for "reclam". Because this activity is an
        // IPurchasesListener, PurchasesManager remembers it as the buyer and reports a finished
        // purchase to onPurchased here. An exception from starting the purchase is printed and
        // dropped, so the tap leaves the screen as it was.
        adLayout.setOnClickListener(v -> {
            try {
                PurchasesManager.buy(Part_history.this, "reclam");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * Shows the picture and summary of an opened entry (0-based) in the ico_history dialog.
     */
    public void History_show(int entry) {
        // A new dialog is built on each tap; Android requires requestWindowFeature to come before
        // setContentView.
        final Dialog MyDialog = new Dialog(this);
        MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MyDialog.setContentView(R.layout.ico_history);

        Button close = (Button) MyDialog.findViewById(R.id.close);
        close.setOnClickListener(v -> MyDialog.cancel());

        ((ImageView) MyDialog.findViewById(R.id.history_data)).setImageResource(PICTURES[entry]);
        ((TextView) MyDialog.findViewById(R.id.history_short)).setText(SHORTS[entry]);

        MyDialog.show();
        // Clearing the window background after show leaves only the ico_history layout's own
        // drawing visible.
        MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onBackPressed() {
        stopService = false;
        SharedPreferences settings = getSharedPreferences("Save", MODE_PRIVATE);
        int level = settings.getInt("level", 1);
        Class<?> screen;
        // "passing" wins over every level, so a visit started from the Passing screen returns
        // there; for example, level 5 with passing true opens Passing. For level 3 a "titanic"
        // above 2, such as 3, opens Level_3_titanic_3, while an unset value counts as 1 and opens
        // Level_3.
        if (settings.getBoolean("passing", false))
            screen = Passing.class;
        else if (level == 3)
            screen = settings.getInt("titanic", 1) > 2 ? Level_3_titanic_3.class : Level_3.class;
        else
            screen = LEVEL_SCREENS.get(level);
        // An unknown level opens nothing; Back then only closes this screen.
        if (screen != null) {
            startActivity(new Intent(this, screen));
            // Level_end is the one target entered with the enter/exit animations; every other
            // target slides with enter_up/exit_down. The transition call follows startActivity so
            // it applies to that switch.
            if (screen == Level_end.class)
                overridePendingTransition(R.anim.enter, R.anim.exit);
            else
                overridePendingTransition(R.anim.enter_up, R.anim.exit_down);
        }
        // finish runs whether or not a screen was found, so Back always closes this gallery.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume restarts Music and checks the network again, so a connection lost while
        // paused shows the exit dialog on return.
        Music.onResume();
        AdsHelper.showExitDialogIfOffline(Part_history.this);
    }

    @Override
    protected void onPause() {
        Music.onPause(stopService);
        super.onPause();
    }

    @Override
    public void onPurchased(DataWrappers.PurchaseInfo purchaseInfo) {
        // onPurchased and onProductRestored take the same two steps: store the ads flag first,
        // then hide the ad area by reading that flag back.
        checkRemoveAds(purchaseInfo);
        checkBuyButtonVisibility();
    }

    @Override
    public void onProductRestored(DataWrappers.PurchaseInfo purchaseInfo) {
        checkRemoveAds(purchaseInfo);
        checkBuyButtonVisibility();
    }

    private void checkRemoveAds(DataWrappers.PurchaseInfo purchaseInfo) {
        // Only the sku "reclam" turns ads off; any other product leaves the stored flag unchanged.
        if (purchaseInfo.getSku().equals("reclam")) {
            AdsHelper.setAdsEnabled(this, false);
        }
    }

    private void checkBuyButtonVisibility() {
        // This reads the stored flag rather than the purchase, so it also hides the area whenever
        // ads were already off; it never shows the area again.
        if (!AdsHelper.isAdsEnabled(this)) {
            adLayout.setVisibility(View.GONE);
        }
    }
}
