/*
 * Runs the game's final level screen, where the player picks one of two answers, sees the matching
 * ending text and then returns to the main menu. Progress lives in the "Save" SharedPreferences
 * file: onCreate reads the theme, the photo state and the saved answer, then restores that answer
 * by replaying its button click, so the answer listeners must exist before the restore. The three
 * side buttons, Next and Back all clear stopService before leaving, and onPause hands that flag to
 * Music. Purchase callbacks turn ads off when the "reclam" product is bought or restored, and hide
 * the ad area.
 */
package soldazo.game.timemachine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.android.gms.ads.AdView;

import soldazo.game.timemachine.adsv2.AdsHelper;
import soldazo.game.timemachine.adsv2.AdsManager;
import soldazo.game.timemachine.adsv2.IPurchasesListener;
import soldazo.game.timemachine.adsv2.PurchasesManager;

import yellow.house.Madhouse.adsv2.billing.DataWrappers;

/**
 * Activity for the last level; it also receives purchase events because tapping the ad area starts
 * a purchase.
 */
public class Level_end extends LocalizationActivity implements IPurchasesListener {
    MediaPlayer polaroid;
    /**
     * Becomes true after the first answer is handled and is never reset here, so each answer
     * handler runs its body at most once per screen instance.
     */
    public boolean counterLine = false;
    public boolean was_sound = false;
    /**
     * Starts true and is set to false only just before this screen opens another activity, so
     * onPause passes false for in-app navigation and true for any other pause.
     */
    public boolean stopService = true;
    private LinearLayout adLayout;
    /**
     * Shared helper that paints button backgrounds according to the theme flag passed in.
     */
    ColorsButtonSet colorsButtonSet = new ColorsButtonSet();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        // The same editor is reused by the answer listeners below, and each of their apply calls
        // commits whatever is pending on it.
        SharedPreferences sPref = getSharedPreferences("Save", MODE_PRIVATE);
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = sPref.edit();
        // back chooses between the two layouts and the two icon and colour sets, and defaults to
        // true when the key has never been written.
        final boolean back = sPref.getBoolean("back", true);
        boolean polaroidShow = sPref.getBoolean("polaroid_show", false);
        final int historyData = sPref.getInt("history_data", 0);
        // Records this screen as level 8. The Next button later overwrites it with 1.
        editor.putInt("level", 8);
        final int levSelect = sPref.getInt("lev_select", 0);
        editor.apply();
        if (back) {
            setContentView(R.layout.level_with_polaroid);
        } else {
            setContentView(R.layout.level_with_polaroid_white);
        }
        AdView adView = findViewById(R.id.adView);
        adLayout = findViewById(R.id.adLayout);
        AdsManager.showInterstitialBanner(this,adView, adLayout);
        final ImageView imageView4 = findViewById(R.id.imageView4);
        imageView4.setImageResource(R.drawable.level_15);
        // If the photo was already taken on an earlier visit, the end state of the polaroid
        // animation is shown at once instead of being replayed.
        if (polaroidShow){
            ImageView imageView = findViewById(R.id.imageView);
            imageView.animate().alpha(0f);
            imageView4.animate().alpha(1f);
        }
        final TextView textView1 = findViewById(R.id.textView1);
        final TextView textView2 = findViewById(R.id.textView2);
        final TextView textView3 = findViewById(R.id.textView3);
        final TextView textView4 = findViewById(R.id.textView4);
        final TextView textView5 = findViewById(R.id.textView5);
        final TextView textView6 = findViewById(R.id.textView6);
        final Button ButtonNext = findViewById(R.id.ButtonNext);
        final Button Button2_1 = findViewById(R.id.Button2_1);
        final Button Button2_2 = findViewById(R.id.Button2_2);
        final Button Button2_3 = findViewById(R.id.Button2_3);
        final Button Button_photo = findViewById(R.id.Button_photo);
        final Button Button_history = findViewById(R.id.Button_history);
        final Button Button_film = findViewById(R.id.Button_film);
        // The film button shows a star once history_data is above 2; for example, 3 gets the star
        // and 2 does not.
        if (historyData > 2) Button_film.setText("★");
        textView4.setVisibility(View.GONE);
        textView5.setVisibility(View.GONE);
        ButtonNext.setVisibility(View.INVISIBLE);
        Button2_1.setText(R.string.Button_1); //Здесь переключаем язык текста
        Button2_3.setText(R.string.Button_2);
        // Only two answers are offered. Button2_2 is hidden but is still recoloured and disabled
        // by both answer handlers.
        Button2_2.setVisibility(View.GONE);

        textView1.setText(R.string.chapter_12_2);
        textView2.setText(R.string.Lev15_1);
        textView3.setText(R.string.Lev15_2);
        textView6.setVisibility(View.GONE);
        ButtonNext.setText(R.string.Button_Next);

        AdsManager.showInterstitial(this);
        // Each side button sets a theme-matched icon and background, then leaves for its section.
        // stopService is cleared before startActivity so the pause that follows does not pass true
        // to Music.
        Button_photo.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CommitPrefEdits")
            @Override
            public void onClick(View v) {
                try {
                    if (back) {
                        Button_photo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_photo, 0,0,0);
                    } else {
                        Button_photo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_photo, 0,0,0);
                    }
                    colorsButtonSet.setBackgrC(back,Button_photo);
                    stopService = false;
                    Intent intent = new Intent(Level_end.this, Part_photo.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same pattern as the photo button, leading to the history section.
        Button_history.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CommitPrefEdits")
            @Override
            public void onClick(View v) {
                try {
                    if (back) {
                        Button_history.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_calendar, 0,0,0);
                    } else {
                        Button_history.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_calendar, 0,0,0);
                    }
                    colorsButtonSet.setBackgrC(back,Button_history);
                     stopService = false;
                    Intent intent = new Intent(Level_end.this, Part_history.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same pattern again, leading to the film section.
        Button_film.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CommitPrefEdits")
            @Override
            public void onClick(View v) {
                try {
                    if (back) {
                        Button_film.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_film, 0,0,0);
                    } else {
                        Button_film.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_film, 0,0,0);
                    }
                    colorsButtonSet.setBackgrC(back,Button_film);
                    stopService = false;
                    Intent intent = new Intent(Level_end.this, Part_film.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Button2_1.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CommitPrefEdits")
            @Override
            public void onClick(View v) {
                try {
                    if (!counterLine) {
                        // The chosen answer gets the back colour set and the other two get
                        // the opposite one. The else branch mirrors this for the other theme.
                        if (back) {
                            colorsButtonSet.setBackgrC(true,Button2_1);
                            colorsButtonSet.setBackgrC(false,Button2_2);
                            colorsButtonSet.setBackgrC(false,Button2_3);
                        } else {
                            colorsButtonSet.setBackgrC(false,Button2_1);
                            colorsButtonSet.setBackgrC(true,Button2_2);
                            colorsButtonSet.setBackgrC(true,Button2_3);
                        }
                        Button2_1.setText("✓ 1");
                        Button2_1.setEnabled(false);
                        Button2_2.setEnabled(false);
                        Button2_3.setEnabled(false);
                        textView4.setText(R.string.Lev15_3_1);
                        textView5.setText(R.string.Lev15_4);
                        // end3 is written only the first time, so later replays of either answer
                        // leave it unchanged.
                        if (!sPref.getBoolean("end3", false)) {
                            editor.putBoolean("end3", true);
                            editor.apply();
                        }
                        textView5.setVisibility(View.VISIBLE);
                        ButtonNext.setVisibility(View.VISIBLE);
                        textView4.setVisibility(View.VISIBLE);
                        // Saving 1 here makes the next onCreate replay this answer. The value
                        // shares the pending editor with end3 if both were written in this click.
                        editor.putInt("lev_select", 1);
                        editor.apply();
                        counterLine = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Button2_3.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"SetTextI18n"})
            @Override
            public void onClick(View v) {
                try {
                    // Same once-only guard as the first answer. The flag is set before the texts
                    // and buttons change here, so it is set even if a later step throws.
                    if (!counterLine) {
                        if (back) {
                            colorsButtonSet.setBackgrC(false,Button2_1);
                            colorsButtonSet.setBackgrC(false,Button2_2);
                            colorsButtonSet.setBackgrC(true,Button2_3);
                        } else {
                            colorsButtonSet.setBackgrC(true,Button2_1);
                            colorsButtonSet.setBackgrC(true,Button2_2);
                            colorsButtonSet.setBackgrC(false,Button2_3);
                        }
                        counterLine = true;
                        Button2_3.setText("✓ 2");
                        Button2_1.setEnabled(false);
                        Button2_2.setEnabled(false);
                        Button2_3.setEnabled(false);
                        if (!sPref.getBoolean("end3", false)) {
                            editor.putBoolean("end3", true);
                            editor.apply();
                        }
                        textView4.setText(R.string.Lev15_3_2);
                        textView5.setText(R.string.Lev15_4);
                        textView5.setVisibility(View.VISIBLE);
                        // This answer is stored as 2, which the restore block below maps back to
                        // this same button.
                        editor.putInt("lev_select", 2);
                        editor.apply();
                        ButtonNext.setVisibility(View.VISIBLE);
                        textView4.setVisibility(View.VISIBLE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The saved choice is restored by replaying a click, so the answer listeners must be
        // registered above this point. A replay runs the whole handler, which rewrites lev_select
        // and, if needed, end3. Answer 2 is saved by Button2_3, so lev_select 2 replays Button2_3.
        if (levSelect == 1) Button2_1.performClick();
        else if (levSelect == 2) {
            // Set only on this path, before the replay; a stored 3 replays the same button without
            // setting it.
            was_sound = true;
            Button2_3.performClick();
        }
        else if (levSelect == 3) Button2_3.performClick();

        // Registered after the restore replay. That order is safe because the replay only makes
        // this button visible and does not click it.
        ButtonNext.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"CommitPrefEdits", "SetTextI18n"})
            @Override
            public void onClick(View v) {
                try {
                    // Leaving through Next resets this level's saved state so a later visit starts
                    // with no answer chosen and the photo not yet shown.
                    colorsButtonSet.setBackgrC(back,ButtonNext);
                    stopService = false;
                    SharedPreferences s = getSharedPreferences("Save", MODE_PRIVATE);
                    SharedPreferences.Editor ed = s.edit();
                    // data_count is computed from data_count_6, not from itself. For example, if
                    // data_count_6 holds 4, data_count becomes 5.
                    ed.putInt("data_count", s.getInt("data_count_6", 0) + 1);
                    ed.putInt("lev_select", 0);
                    ed.putBoolean("polaroid_show", false);
                    ed.putInt("level", 1);
                    ed.apply();
                    Intent intent = new Intent(Level_end.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Tapping the ad area starts the purchase of the "reclam" product; the result comes back
        // through onPurchased or onProductRestored.
        adLayout.setOnClickListener(view -> {
            try {
                PurchasesManager.buy(this, "reclam");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always leads to the main menu rather than to the previous screen, and it clears
        // stopService first, like the other navigation paths.
        try {
            stopService = false;
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs even if the navigation above threw, so the screen closes in either case.
        finish();
    }

    /**
     * Takes a View so it can act as a click handler. It plays the photo effect only while
     * polaroid_show is false and sets that flag at once, so later taps do nothing.
     */
    @SuppressLint("CommitPrefEdits")
    public void polaroid(View view) {
        SharedPreferences sPref = getSharedPreferences("Save", MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        if (!sPref.getBoolean("polaroid_show", false)) {
            // Marks the photo as collected, separately from polaroid_show, which Next resets to
            // false while this key stays set.
            ed.putBoolean("photo_level_14", true);
            ed.apply();
            ed.putBoolean("polaroid_show", true);
            ed.apply();
            final ImageView imageView = findViewById(R.id.imageView);
            final ImageView imageView2 = findViewById(R.id.imageView2);
            final ImageView imageView4 = findViewById(R.id.imageView4);
            // Blocks the calling thread for 250 ms before the sound and animations start.
            SystemClock.sleep(250);
            polaroid = MediaPlayer.create(this,R.raw.polaroid);
            // The player releases itself when playback ends. It is not released here if the screen
            // closes before then.
            polaroid.setOnCompletionListener(MediaPlayer::release);
            imageView.animate().alpha(0).setDuration(4500);
            polaroid.start();
            // Moves the images down by 25 and keeps them there after the 4.5 s run. One animation
            // object is shared by all three views so they move together.
            TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 25);
            anim.setDuration(4500);
            anim.setFillAfter(true);
            imageView.startAnimation(anim);
            imageView2.startAnimation(anim);
            imageView4.startAnimation(anim);
            // Over the same 4.5 s, imageView fades out and imageView2 fades in, which matches the
            // final state that onCreate sets up when polaroid_show is already true.
            imageView2.animate().alpha(1).setDuration(4500);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Music.onResume();
        AdsHelper.showExitDialogIfOffline(this);
    }

    @Override
    protected void onPause() {
        // Passes false when this screen is leaving for another activity of the game, and true for
        // any other pause.
        Music.onPause(stopService);
        super.onPause();
    }

    /**
     * The order matters: ads must be turned off before the visibility check reads the ads flag.
     */
    @Override
    public void onPurchased(DataWrappers.PurchaseInfo purchaseInfo) {
        checkRemoveAds(purchaseInfo);
        checkBuyButtonVisibility();
    }

    @Override
    public void onProductRestored(DataWrappers.PurchaseInfo purchaseInfo) {
        checkRemoveAds(purchaseInfo);
        checkBuyButtonVisibility();
    }

    /**
     * Only the "reclam" product affects ads. Any other product leaves the setting as it is.
     */
    private void checkRemoveAds(DataWrappers.PurchaseInfo purchaseInfo) {
        if (purchaseInfo.getSku().equals("reclam"))
            AdsHelper.setAdsEnabled(this, false);
    }

    /**
     * This can only hide the ad area. If ads are still on, the result is VISIBLE, nothing changes,
     * and an area that is already hidden is never shown again.
     */
    private void checkBuyButtonVisibility() {
        int visibility = AdsHelper.isAdsEnabled(this)? View.VISIBLE : View.GONE;
        if (visibility == View.GONE) {
            adLayout.setVisibility(visibility);
        }
    }
}
