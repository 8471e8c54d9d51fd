/*
 * Runs one level screen of a story game. It reads saved progress from the "Save" preferences,
 * picks a dark or light layout, and lets the player choose once among three options. The choice is
 * saved as lev_select and replayed by a simulated click when the screen is rebuilt, and the third
 * option also reveals a photo frame. Side buttons open the photo, history and film screens, and
 * ButtonNext clears the per-level keys and opens Level_end. Every path that starts another
 * activity first clears stopService, which onPause hands to Music.onPause, and a purchase or
 * restore of "reclam" switches ads off.
 */
package soldazo.game.timemachine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;

import soldazo.game.timemachine.adsv2.AdsHelper;
import soldazo.game.timemachine.adsv2.AdsManager;
import soldazo.game.timemachine.adsv2.IPurchasesListener;
import soldazo.game.timemachine.adsv2.PurchasesManager;

import yellow.house.Madhouse.adsv2.billing.DataWrappers;

/**
 * Implements IPurchasesListener so that purchase and restore results come back to onPurchased and
 * onProductRestored.
 */
public class Level_7 extends LocalizationActivity implements IPurchasesListener {

    /**
     * Holds the ad banner container. Tapping it starts the "reclam" purchase, and
     * checkBuyButtonVisibility hides it once ads are disabled.
     */
    private LinearLayout adLayout;

    /**
     * Becomes true once any of the three options is applied. Each option listener checks it, so a
     * choice takes effect at most once per screen instance, and nothing in this class resets it.
     */
    public boolean counterLine = false;
    public boolean was_sound = false;

    /**
     * Starts true and is set to false by every listener that leaves for another activity, and by
     * back press, before onPause reads it.
     */
    public boolean stopService = true;

    ColorsButtonSet colorsButtonSet = new ColorsButtonSet();

    /**
     * Created only in polaroid() when sound is on, and released by its own completion listener.
     */
    MediaPlayer polaroid;
    MediaPlayer mPlayer2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate, because MediaPlayer.create only needs the activity as a
        // Context and not the window.
        mPlayer2 = MediaPlayer.create(this, R.raw.hammer);

        super.onCreate(savedInstanceState);

        // Hides the status bar so the level fills the screen.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        //подключение данных
        SharedPreferences mSettings = getSharedPreferences("Save", Context.MODE_PRIVATE);
        // This single editor is captured by the option listeners, and each of them reuses it to
        // save lev_select.
        SharedPreferences.Editor Ed = mSettings.edit();
        // Defaults to true, the dark theme. It chooses the layout here and, later, the icon set
        // and the argument passed to setBackgrC.
        final boolean back = mSettings.getBoolean("back", true);
        final boolean polaroid_show = mSettings.getBoolean("polaroid_show", false);
        // A value above 2 marks the film button with a star. For example, 3 shows "★" and 2 keeps
        // the layout's text.
        final int historyData = mSettings.getInt("history_data", 0);
        Ed.putInt("level", 7);
        // Holds the choice saved on an earlier visit: 1 to 3 for an option, 0 for none. ButtonNext
        // writes it back to 0.
        int lev_select = mSettings.getInt("lev_select", 0);
        // Commits the "level" = 7 write. lev_select was already read above, so it is not affected.
        Ed.apply();

        if (back) {
            setContentView(R.layout.level_6);
        } else {
            setContentView(R.layout.level_6_white);
        }
        //загрузка рекламы
        adLayout = findViewById(R.id.adLayout);
        // Passes both the ad view and its container to AdsManager, which decides what is shown.
        AdsManager.showInterstitialBanner(this, findViewById(R.id.adView), adLayout);
        //end AD
        final ImageView imageView4 = (ImageView) findViewById(R.id.imageView4);
        // If the photo was already taken, shows its end state at once: the main image is faded out
        // and imageView4 is fully visible, without the 4.5-second sequence in polaroid().
        if (polaroid_show) {
            ((ImageView) findViewById(R.id.imageView)).animate().alpha(0);
            imageView4.animate().alpha(1);
        }

        final TextView textView1 = (TextView) this.findViewById(R.id.textView1);
        final TextView textView2 = (TextView) this.findViewById(R.id.textView2);
        final TextView textView3 = (TextView) this.findViewById(R.id.textView3);
        final TextView textView4 = (TextView) this.findViewById(R.id.textView4);
        final TextView textView5 = (TextView) this.findViewById(R.id.textView5);
        final Button ButtonNext = (Button) this.findViewById(R.id.ButtonNext);

        final Button Button2_1 = (Button) this.findViewById(R.id.Button2_1);
        final Button Button2_2 = (Button) this.findViewById(R.id.Button2_2);
        final Button Button2_3 = (Button) this.findViewById(R.id.Button2_3);
        final Button Button_photo = (Button) this.findViewById(R.id.Button_photo);
        final Button Button_history = (Button) this.findViewById(R.id.Button_history);
        final Button Button_film = (Button) this.findViewById(R.id.Button_film);

        // For example, a history_data of 3 puts "★" on the film button, while 2 leaves its text
        // unchanged.
        if (historyData > 2) Button_film.setText("★");

        //установка языковых значений

        textView4.setVisibility(View.GONE);
        // The result texts stay hidden until an option is applied.
        textView5.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the button's space in the layout, so revealing it later
        // does not shift the views above.
        ButtonNext.setVisibility(View.INVISIBLE);
        Button2_1.setText(R.string.Button_1);
        Button2_2.setText(R.string.Button_2);
        Button2_3.setText(R.string.Button_3);
        final FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        // Only option 3 makes this frame visible again.
        frameLayout.setVisibility(View.GONE);

        textView1.setText(R.string.chapter_12_1);
        textView2.setText(R.string.Lev14_1);
        textView3.setText(R.string.Lev14_2);
        ButtonNext.setText(R.string.Button_Next);

        //кнопки перехода

        Button_photo.setOnClickListener(new View.OnClickListener() {
            // Swaps in the pressed icon for the current theme, then leaves for the photo screen.
            public void onClick(View v) {
                try {
                    if(back) Button_photo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_photo, 0, 0, 0);
                    else Button_photo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_photo, 0, 0, 0);
                    colorsButtonSet.setBackgrC(back, Button_photo);
                    // Must come before startActivity and finish, so the onPause that follows sees
                    // false.
                    stopService = false;
                    Intent intent = new Intent(Level_7.this, Part_photo.class);
                    startActivity(intent);
                    // Finishing drops this level from the back stack. Coming back builds a new
                    // instance, whose onCreate replays the saved choice.
                    Level_7.this.finish();
                    // Called right after startActivity and finish, which is when it sets the slide
                    // animation for this switch.
                    overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
                } catch (Exception e) { e.printStackTrace();}
            }
        });

        Button_history.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Same steps as the photo button, using the calendar icon and Part_history.
                    if(back) Button_history.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_calendar, 0, 0, 0);
                    else Button_history.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_calendar, 0, 0, 0);
                    colorsButtonSet.setBackgrC(back, Button_history);
                    stopService = false;
                    Intent intent = new Intent(Level_7.this, Part_history.class);
                    startActivity(intent);
                    Level_7.this.finish();
                    overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
                } catch (Exception e) { e.printStackTrace();}
            }
        });

        Button_film.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Same steps as the photo button, using the film icon and Part_film.
                    if(back) Button_film.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_film, 0, 0, 0);
                    else Button_film.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_film, 0, 0, 0);
                    colorsButtonSet.setBackgrC(back, Button_film);
                    stopService = false;
                    Intent intent = new Intent(Level_7.this, Part_film.class);
                    startActivity(intent);
                    Level_7.this.finish();
                    overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
                } catch (Exception e) { e.printStackTrace();}
            }
        });

        //линейка доступа
        Button2_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Ignores taps after a choice. The buttons are also disabled below, so this
                    // guard mainly covers performClick.
                    if (!counterLine) {
                        // Passes true for the chosen button and false for the others on the dark
                        // theme, and the reverse on the light theme. For example, with back=false
                        // option 1 gets false and options 2 and 3 get true.
                        if (back) {
                            colorsButtonSet.setBackgrC(true, Button2_1);
                            colorsButtonSet.setBackgrC(false, Button2_2);
                            colorsButtonSet.setBackgrC(false, Button2_3);
                        } else {
                            colorsButtonSet.setBackgrC(false, Button2_1);
                            colorsButtonSet.setBackgrC(true, Button2_2);
                            colorsButtonSet.setBackgrC(true, Button2_3);
                        }
                        Button2_1.setText("✓ 1");
                        Button2_1.setEnabled(false);
                        Button2_2.setEnabled(false);
                        Button2_3.setEnabled(false);
                        textView4.setText(R.string.Lev14_3_1);
                        textView5.setText(R.string.Lev14_4);
                        textView5.setVisibility(View.VISIBLE);
                        ButtonNext.setVisibility(View.VISIBLE);
                        textView4.setVisibility(View.VISIBLE);
                        // Saves the choice so that a later onCreate can replay it through
                        // performClick.
                        Ed.putInt("lev_select", 1);
                        Ed.apply();
                        counterLine = true;
                    }
                } catch (Exception e) { e.printStackTrace();}
            }
        });
        Button2_2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (!counterLine) {
                        if (back) {
                            colorsButtonSet.setBackgrC(false, Button2_1);
                            colorsButtonSet.setBackgrC(true, Button2_2);
                            colorsButtonSet.setBackgrC(false, Button2_3);
                        } else {
                            colorsButtonSet.setBackgrC(true, Button2_1);
                            colorsButtonSet.setBackgrC(false, Button2_2);
                            colorsButtonSet.setBackgrC(true, Button2_3);
                        }
                        // Set before the UI updates here, unlike the other options. Nothing in
                        // between can re-enter the listener, so the effect is the same.
                        counterLine = true;
                        Button2_2.setText("✓ 2");
                        Button2_1.setEnabled(false);
                        Button2_2.setEnabled(false);
                        Button2_3.setEnabled(false);
                        textView4.setText(R.string.Lev14_3_2);
                        textView5.setText(R.string.Lev14_4);
                        textView5.setVisibility(View.VISIBLE);
                        Ed.putInt("lev_select", 2);
                        Ed.apply();
                        ButtonNext.setVisibility(View.VISIBLE);
                        textView4.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) { e.printStackTrace();}
            }
        });
        // Does the same as the other options, and also loads the level_14 image into imageView4
        // and shows the frame that holds it.
        final View.OnClickListener Line3 = new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (!counterLine) {
                        if (back) {
                            colorsButtonSet.setBackgrC(false, Button2_1);
                            colorsButtonSet.setBackgrC(false, Button2_2);
                            colorsButtonSet.setBackgrC(true, Button2_3);
                        } else {
                            colorsButtonSet.setBackgrC(true, Button2_1);
                            colorsButtonSet.setBackgrC(true, Button2_2);
                            colorsButtonSet.setBackgrC(false, Button2_3);
                        }
                        Button2_3.setText("✓ 3");
                        Button2_1.setEnabled(false);
                        Button2_2.setEnabled(false);
                        Button2_3.setEnabled(false);
                        textView4.setText(R.string.Lev14_3_3);
                        textView5.setText(R.string.Lev14_4);
                        textView5.setVisibility(View.VISIBLE);
                        // This replaces whatever imageView4 showed, including the photo that
                        // polaroid_show revealed.
                        imageView4.setImageResource(R.drawable.level_14);
                        frameLayout.setVisibility(View.VISIBLE);
                        ButtonNext.setVisibility(View.VISIBLE);
                        textView4.setVisibility(View.VISIBLE);
                        Ed.putInt("lev_select", 3);
                        Ed.apply();
                        counterLine = true;
                    }
                } catch (Exception e) { e.printStackTrace();}
            }
        };


        Button2_3.setOnClickListener(Line3);

        // performClick runs the listener straight away, so the saved choice is redrawn before the
        // first frame. For example, lev_select=3 restores "✓ 3", the result texts and the photo
        // frame, and writes 3 again.
        if (lev_select == 1) Button2_1.performClick();
        else if (lev_select == 2 ) { was_sound = true; Button2_2.performClick(); }
        else if (lev_select == 3) Button2_3.performClick();


        //переход на следующий уровень
        ButtonNext.setOnClickListener(new View.OnClickListener() {
            // Leaves for Level_end and clears the per-level keys, so the next visit starts with no
            // choice and no photo taken.
            public void onClick(View v) {
                try {
                    colorsButtonSet.setBackgrC(back, ButtonNext);
                    stopService = false;
                    // Opens a new preferences handle here instead of reusing the editor captured
                    // from onCreate.
                    SharedPreferences mSettings = getSharedPreferences("Save", Context.MODE_PRIVATE);
                    SharedPreferences.Editor Ed = mSettings.edit();
                    int count = mSettings.getInt("data_count_6", 0);
                    count++;
                    Ed.putInt("data_count", count);
                    // Together with the line below, this makes the next visit skip the replay and
                    // show the untaken photo.
                    Ed.putInt("lev_select", 0);
                    Ed.putBoolean("polaroid_show", false);
                    Ed.apply();
                    Intent intent = new Intent(Level_7.this, Level_end.class);
                    startActivity(intent);
                    Level_7.this.finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                } catch (Exception e) { e.printStackTrace();}
            }
        });
        //end ButtonNext

        adLayout.setOnClickListener(view -> {
            // Tapping the banner area starts the purchase of "reclam". The result arrives through
            // the IPurchasesListener callbacks.
            try {
                PurchasesManager.buy(this, "reclam");
            } catch (Exception e) { e.printStackTrace(); }
        });

    }

    /**
     * Back returns to MainActivity. stopService is cleared first, as with the other navigation
     * paths.
     */
    @Override
    public void onBackPressed() {
        try {
            stopService = false;
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        } catch (Exception e) { e.printStackTrace();}
        finish();
    }

    /**
     * Takes a View so it can serve as a click handler. It plays the photo effect once and records
     * it in preferences.
     */
    public void polaroid(View v) {
        SharedPreferences mSettings = getSharedPreferences("Save", Context.MODE_PRIVATE);
        SharedPreferences.Editor Ed = mSettings.edit();
        final boolean polaroid_show = mSettings.getBoolean("polaroid_show", false);
        // Runs only until "polaroid_show" is saved as true. ButtonNext sets it back to false.
        if (!polaroid_show) {
            boolean sound_button = mSettings.getBoolean("sound_button", true);
            // Also saves "photo_level_13", a key that stays set after ButtonNext resets
            // polaroid_show.
            Ed.putBoolean("photo_level_13", true);
            Ed.apply();
            Ed.putBoolean("polaroid_show", true);
            Ed.apply();
            // The shutter sound plays only when "sound_button" is true, which is the default.
            if (sound_button) {
                polaroid = MediaPlayer.create(this, R.raw.polaroid);
                // Frees the player when playback ends, so each tap's player releases itself.
                polaroid.setOnCompletionListener(MediaPlayer::release);
                polaroid.start();
            }
            ImageView imageView = (ImageView) findViewById(R.id.imageView);
            ImageView imageView2 = (ImageView) findViewById(R.id.imageView2);
            ImageView imageView4 = (ImageView) findViewById(R.id.imageView4);
            // Over 4.5 seconds imageView fades out and imageView2 fades in, while all three images
            // slide 25 pixels down.
            imageView.animate().alpha(0).setDuration(4500);
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 25);
            animation.setDuration(4500);
            // Keeps the views at their moved position after the slide ends. Without it they would
            // jump back.
            animation.setFillAfter(true);
            // The same TranslateAnimation object is started on all three views, so they move
            // together.
            imageView.startAnimation(animation);
            imageView2.startAnimation(animation);
            imageView4.startAnimation(animation);
            imageView2.animate().alpha(1).setDuration(4500);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets Music resume on every return to the foreground, including when coming back from the
        // other game screens.
        Music.onResume();
        AdsHelper.showExitDialogIfOffline(this);
    }

    @Override
    protected void onPause() {
        // Runs before super.onPause. It passes false when this screen started the navigation
        // itself, and true for any other pause.
        Music.onPause(stopService);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // mPlayer2 is created with the screen and never played, so it is released with it.
        if (mPlayer2 != null) mPlayer2.release();
        super.onDestroy();
    }

    @Override
    public void onPurchased(DataWrappers.PurchaseInfo purchaseInfo) {
        // A purchase and a restore are handled the same way: first the ad flag is updated, then
        // the banner.
        checkRemoveAds(purchaseInfo);
        checkBuyButtonVisibility();
    }

    @Override
    public void onProductRestored(DataWrappers.PurchaseInfo purchaseInfo) {
        checkRemoveAds(purchaseInfo);
        checkBuyButtonVisibility();
    }

    private void checkRemoveAds(DataWrappers.PurchaseInfo purchaseInfo) {
        // Only the "reclam" product turns ads off. Any other SKU leaves the ad state unchanged.
        if (purchaseInfo.getSku().equals("reclam")) {
            AdsHelper.setAdsEnabled(this, false);
        }
    }

    private void checkBuyButtonVisibility() {
        // Can only hide the banner. If ads are still enabled, adLayout keeps its current
        // visibility.
        final int visibility = AdsHelper.isAdsEnabled(this) ? View.VISIBLE : View.GONE;
        if (visibility != View.VISIBLE) {
            adLayout.setVisibility(visibility);
        }
    }
}
