/*
 * An Android screen that runs one story stage of level 6, chosen by the saved counter
 * "data_count_6" in the "Save" preferences. onCreate reads the preferences once, fills the texts
 * for that stage and wires three answer buttons that share a one-shot guard. Each answer saves its
 * number in "lev_select", so reopening the screen replays it with performClick. Next advances the
 * counter and opens Data_history_3, while the polaroid handler reveals the stage image and unlocks
 * photo flags. Each deliberate navigation clears stopService before leaving, so onPause can tell
 * Music whether the app is switching screens or being backgrounded.
 */
package soldazo.game.timemachine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.android.gms.ads.AdView;

import soldazo.game.timemachine.adsv2.AdsHelper;
import soldazo.game.timemachine.adsv2.AdsManager;
import soldazo.game.timemachine.adsv2.IPurchasesListener;
import soldazo.game.timemachine.adsv2.PurchasesManager;

import yellow.house.Madhouse.adsv2.billing.DataWrappers;

/**
 * Implements IPurchasesListener so the purchase callbacks at the bottom can switch ads off and
 * hide the banner area.
 */
public class Level_6 extends LocalizationActivity implements IPurchasesListener {
    /**
     * Holds the player from the most recent polaroid reveal; it is created only when sound is on
     * and releases itself on completion.
     */
    MediaPlayer polaroid;
    private LinearLayout adLayout;
    /**
     * One-shot guard shared by the three answer handlers: once any answer sets it true, later
     * clicks on any answer button do nothing.
     */
    public boolean counterLine = false;
    public boolean counterLine2 = false;
    public boolean was_sound = false;

    Generate_Trinity generate_trinity = new Generate_Trinity();

    /**
     * Starts true and is set false on every in-app navigation path (photo, history, film, Next,
     * back), so onPause passes false for screen changes and true when the activity is paused any
     * other way.
     */
    public boolean stopService = true;

    ColorsButtonSet colorsButtonSet = new ColorsButtonSet();

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the layout is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // These values are read once; the final ones are captured by the click listeners below, so
        // the handlers see the stage and theme as they were when the screen opened.
        final SharedPreferences sharedPreferences = getSharedPreferences("Save", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        final boolean back = sharedPreferences.getBoolean("back", true);
        final boolean polaroid_show = sharedPreferences.getBoolean("polaroid_show", false);
        int history_data = sharedPreferences.getInt("history_data", 0);
        // Records level 6 as the current level every time this screen opens.
        editor.putInt("level", 6);
        editor.apply();
        final int data_count_6 = sharedPreferences.getInt("data_count_6", 0);
        int lev_select = sharedPreferences.getInt("lev_select", 0);

        // The "back" flag selects the dark or white layout; the same flag later picks icon
        // variants and is passed to setBackgrC.
        if (back) {
            setContentView(R.layout.level_6);
        } else {
            setContentView(R.layout.level_6_white);
        }

        AdView mAdView = findViewById(R.id.adView);
        adLayout = findViewById(R.id.adLayout);
        // The banner goes into adLayout, which checkBuyButtonVisibility may hide after an
        // ad-removal purchase.
        AdsManager.showInterstitialBanner(this, mAdView, adLayout);

        final ImageView imageViewn = findViewById(R.id.imageView4);

        // If the photo was already revealed on this stage, the cover fades out and the image fades
        // in with the default animation duration, not the 4500 ms used in polaroid.
        if (polaroid_show) {
            final ImageView imageViewB = findViewById(R.id.imageView);//polaroid.pover
            imageViewB.animate().alpha(0F);

            imageViewn.animate().alpha(1F);
        }

        final TextView textView1 = findViewById(R.id.textView1);
        final TextView textView2 = findViewById(R.id.textView2);
        final TextView textView3 = findViewById(R.id.textView3);
        final TextView textView4 = findViewById(R.id.textView4);
        final TextView textView5 = findViewById(R.id.textView5);
        final Button ButtonNext = findViewById(R.id.ButtonNext);
        final Button Button2_1 = findViewById(R.id.Button2_1);
        final Button Button2_2 = findViewById(R.id.Button2_2);
        final Button Button2_3 = findViewById(R.id.Button2_3);
        final Button Button_photo = findViewById(R.id.Button_photo);
        final Button Button_history = findViewById(R.id.Button_history);
        final Button Button_film = findViewById(R.id.Button_film);

        // history_data above 2 replaces the film button label with a star.
        if (history_data > 2) Button_film.setText("★");

        // The answer texts, the frame and the Next button stay hidden until an answer is picked;
        // the answer handlers make them visible.
        textView4.setVisibility(View.GONE);
        textView5.setVisibility(View.GONE);

        ButtonNext.setVisibility(View.INVISIBLE);
        Button2_1.setText(R.string.Button_1);
        Button2_2.setText(R.string.Button_2);
        Button2_3.setText(R.string.Button_3);

        final FrameLayout frameLayout = findViewById(R.id.frameLayout); frameLayout.setVisibility(View.GONE);

        // Stage 0 shows the chapter_9 question, stage 1 shows text only with Next already visible,
        // and stage 2 shows the chapter_11 question with a second image. Any other value matches
        // no branch and leaves the layout's own texts.
        if (data_count_6 == 0) {
            textView1.setText(R.string.chapter_9);
            textView2.setText(R.string.Lev11_1);
            textView3.setText(R.string.Lev11_2);
            imageViewn.setImageResource(R.drawable.level_10);
        } else if (data_count_6 == 1) {
            textView1.setText(R.string.chapter_10);
            textView2.setText(R.string.Lev12_1);
            ButtonNext.setVisibility(View.VISIBLE);

            textView3.setVisibility(View.GONE);
            Button2_1.setVisibility(View.GONE);
            Button2_2.setVisibility(View.GONE);
            Button2_3.setVisibility(View.GONE);
            // The interstitial is requested only when stage 1 is entered.
            AdsManager.showInterstitial(this);

            frameLayout.setVisibility(View.GONE);

            LinearLayout frameLayout2 = findViewById(R.id.frameLayout2); frameLayout2.setVisibility(View.GONE);
        }

        else if (data_count_6 == 2) {
            textView1.setText(R.string.chapter_11);
            textView2.setText(R.string.Lev13_1);
            textView3.setText(R.string.Lev13_2);
            final ImageView imageViewn2 = findViewById(R.id.imageView1); imageViewn2.setVisibility(View.VISIBLE);
            imageViewn2.setImageResource(R.drawable.level_13_1);
        }

        ButtonNext.setText(R.string.Button_Next);

        // All three side buttons follow the same order: swap the icon for the theme, call
        // setBackgrC, clear stopService, start the target screen, finish, then set the transition
        // animation for that switch.
        Button_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(back) {
                        Button_photo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_photo, 0, 0, 0);
                    }
                    else {
                        Button_photo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_photo, 0, 0, 0);
                    }
                    colorsButtonSet.setBackgrC(back, Button_photo);
                    stopService = false;
                    Intent intent = new Intent(Level_6.this, Part_photo.class);
                    startActivity(intent);

                    finish();
                    overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Button_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(back) {
                        Button_history.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_calendar, 0, 0, 0);
                    }
                    else {
                        Button_history.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_calendar, 0, 0, 0);
                    }
                    colorsButtonSet.setBackgrC(back, Button_history);
                    stopService = false;
                    Intent intent = new Intent(Level_6.this, Part_history.class);
                    startActivity(intent);

                    finish();
                    overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Button_film.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(back) {
                        Button_film.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_film, 0, 0, 0);
                    }
                    else {
                        Button_film.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_film, 0, 0, 0);
                    }
                    colorsButtonSet.setBackgrC(back, Button_film);
                    stopService = false;
                    Intent intent = new Intent(Level_6.this, Part_film.class);
                    startActivity(intent);

                    finish();
                    overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The background flag for the chosen button always equals back, and the other two get its
        // opposite. Example: with back false, Button2_1 gets false and Button2_2 and Button2_3 get
        // true.
        Button2_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                try {
                    if (!counterLine) {
                        if (back) {
                            colorsButtonSet.setBackgrC(true, Button2_1);
                            colorsButtonSet.setBackgrC(false, Button2_2);
                            colorsButtonSet.setBackgrC(false, Button2_3);
                        } else {
                            colorsButtonSet.setBackgrC(false, Button2_1);
                            colorsButtonSet.setBackgrC(true, Button2_2);
                            colorsButtonSet.setBackgrC(true, Button2_3);
                        }
                        // The check mark and the disabling of all three buttons keep the choice
                        // visible and block further taps in addition to the counterLine guard.
                        Button2_1.setText("✓ 1");

                        Button2_1.setEnabled(false);
                        Button2_2.setEnabled(false);
                        Button2_3.setEnabled(false);

                        // The stage 0 texts are set first and then overridden for stage 2, which
                        // also swaps the main image and hides textView5.
                        textView4.setText(R.string.Lev11_3_1);
                        textView5.setText(R.string.Lev11_4);
                        textView5.setVisibility(View.VISIBLE);
                        if (data_count_6 == 2) {
                            imageViewn.setImageResource(R.drawable.level_11);
                            textView4.setText(R.string.Lev13_3_1);
                            textView5.setVisibility(View.GONE);
                        }
                        ButtonNext.setVisibility(View.VISIBLE);

                        frameLayout.setVisibility(View.VISIBLE);

                        textView4.setVisibility(View.VISIBLE);

                        // The saved choice lets onCreate replay this click on reopen and lets
                        // polaroid decide which stage 2 photo to unlock.
                        editor.putInt("lev_select", 1);
                        editor.apply();
                        counterLine = true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Button2_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                try {
                    if(!counterLine) {
                        if (back) {
                            colorsButtonSet.setBackgrC(false, Button2_1);
                            colorsButtonSet.setBackgrC(true, Button2_2);
                            colorsButtonSet.setBackgrC(false, Button2_3);
                        } else {
                            colorsButtonSet.setBackgrC(true, Button2_1);
                            colorsButtonSet.setBackgrC(false, Button2_2);
                            colorsButtonSet.setBackgrC(true, Button2_3);
                        }
                        // Here the guard is set before the view updates, so the button locks even
                        // if a later step throws. Answers 1 and 3 set it at the end, so an
                        // exception there skips it.
                        counterLine = true;

                        Button2_2.setText("✓ 2");

                        Button2_1.setEnabled(false);
                        Button2_2.setEnabled(false);
                        Button2_3.setEnabled(false);

                        // Same stage 0 then stage 2 override pattern as answer 1, with the answer
                        // 2 strings and the level_12 image.
                        textView4.setText(R.string.Lev11_3_2);
                        textView5.setText(R.string.Lev11_4);
                        textView5.setVisibility(View.VISIBLE);

                        if (data_count_6 == 2) {
                            imageViewn.setImageResource(R.drawable.level_12);
                            textView4.setText(R.string.Lev13_3_2);
                            textView5.setVisibility(View.GONE);
                        }

                        frameLayout.setVisibility(View.VISIBLE);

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

        Button2_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                try {
                    if(!counterLine) {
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

                        textView4.setText(R.string.Lev11_3_3);
                        textView5.setText(R.string.Lev11_4);
                        textView5.setVisibility(View.VISIBLE);

                        // At stage 0, the first pick of answer 3 sets passing_toast_3. If
                        // passing_toast_1 and passing_toast_2 are already true, it also shows a
                        // toast and vibrates for 500 ms. Example: flags true, true, false give the
                        // toast and vibration and store 3 as true, so later picks stay silent. The
                        // put is committed by the apply below.
                        boolean passing_toast_1 = sharedPreferences.getBoolean("passing_toast_1", false);
                        boolean passing_toast_2 = sharedPreferences.getBoolean("passing_toast_2", false);
                        boolean passing_toast_3 = sharedPreferences.getBoolean("passing_toast_3", false);

                        if (data_count_6 == 0) {
                            if (!passing_toast_3) {
                                editor.putBoolean("passing_toast_3", true);
                                if (passing_toast_1) {
                                    if (passing_toast_2) {
                                        Toast toast = Toast.makeText(getApplicationContext(), R.string.passing_open_1, Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                                        toast.show();

                                        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);//подключ вибро

                                        v.vibrate(500);
                                    }
                                }
                            }
                        }

                        // At stage 2, answer 3 swaps in the level_13 image and the Lev13_3_3 text
                        // and hides textView5.
                        if (data_count_6 == 2) {
                            imageViewn.setImageResource(R.drawable.level_13);
                            textView4.setText(R.string.Lev13_3_3);
                            textView5.setVisibility(View.GONE);
                        }

                        frameLayout.setVisibility(View.VISIBLE);

                        ButtonNext.setVisibility(View.VISIBLE);

                        textView4.setVisibility(View.VISIBLE);

                        // Stores the choice for replay on reopen and for the stage 2 photo unlock
                        // in polaroid.
                        editor.putInt("lev_select", 3);
                        editor.apply();

                        counterLine = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Replaying the stored choice runs the same handler, which restores the texts, reveals
        // Next and sets counterLine. This must come after the listeners are attached. A replay of
        // answer 3 does not repeat the toast, because passing_toast_3 is already true.
        if (lev_select == 1) {
            Button2_1.performClick();
        }

        else if (lev_select == 2) {
            was_sound = true;
            Button2_2.performClick();
        }

        else if (lev_select == 3) {
            Button2_3.performClick();
        }

        // Next handler: it moves to the next stage, clears the stage's answer and photo state, and
        // leaves for Data_history_3.
        ButtonNext.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onClick (View view) {
                try {
                    colorsButtonSet.setBackgrC(back, ButtonNext);

                    stopService = false;

                    // The stage is reread from preferences instead of the captured final. Clearing
                    // lev_select and polaroid_show makes the next stage start unanswered and
                    // unrevealed. Example: stage 0 becomes 1.
                    SharedPreferences sharedPreferences = getSharedPreferences("Save", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    int stage = sharedPreferences.getInt("data_count_6", 0);
                    editor.putInt("data_count_6", stage + 1);
                    editor.putInt("lev_select", 0);
                    editor.putBoolean("polaroid_show", false);
                    editor.apply();

                    Intent intent = new Intent(Level_6.this, Data_history_3.class);
                    startActivity(intent);

                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Tapping the ad area starts a purchase of the "reclam" product, whose result arrives in
        // onPurchased.
        adLayout.setOnClickListener(v -> {
            try {
                PurchasesManager.buy(this, "reclam");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Back leaves for MainActivity. The trailing finish runs even when the try block throws, so
     * the activity still closes.
     */
    @Override
    public void onBackPressed() {
        try {
            stopService = false;
            Intent intent = new Intent(Level_6.this, MainActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Click handler bound from the layout by name, which is why it takes an unused View. The
     * polaroid_show guard limits it to one reveal per stage until Next resets the flag.
     */
    public void polaroid (@SuppressWarnings("unused") View view) {
        SharedPreferences sharedPreferences = getSharedPreferences("Save", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        boolean polaroid_show = sharedPreferences.getBoolean("polaroid_show", false);

        if (!polaroid_show) {
            boolean sound_button = sharedPreferences.getBoolean("sound_button", true);

            // The stage from data_count_6. Stage 0 unlocks
            // photo_level_9. Stage 2 unlocks photo 10, 11 or 12 depending on the saved answer.
            // Stage 1 unlocks nothing.
            int data_count_6 = sharedPreferences.getInt("data_count_6", 0);
            if (data_count_6 == 0) {
                editor.putBoolean("photo_level_9", true);
                editor.apply();
            }

            else if (data_count_6 == 2) {
                // With lev_select 0 at stage 2, meaning no answer yet, no photo flag is set, but
                // polaroid_show is still set below.
                int lev_select = sharedPreferences.getInt("lev_select", 0);

                if (lev_select == 1) {
                    editor.putBoolean("photo_level_10", true);
                    editor.apply();
                }

                else if (lev_select == 2) {
                    editor.putBoolean("photo_level_11", true);
                    editor.apply();
                }

                else if (lev_select == 3) {
                    editor.putBoolean("photo_level_12", true);
                    editor.apply();
                }
            }

            // Setting this flag makes later taps do nothing and makes onCreate show the image
            // directly on reopen.
            editor.putBoolean("polaroid_show", true);
            editor.apply();

            final ImageView imageViewB = findViewById(R.id.imageView);//polaroid.pover
            final ImageView imageViewW = findViewById(R.id.imageView2);//polaroid.play
            final ImageView imageViewn = findViewById(R.id.imageView4);

            if (sound_button) {
                polaroid = MediaPlayer.create(this, R.raw.polaroid);
                // Releasing on completion frees each player once its sound ends; the field still
                // refers to it afterward.
                polaroid.setOnCompletionListener(MediaPlayer::release);
                polaroid.start();
            }

            // The cover fades out over 4500 ms while the play image fades in over the same time.
            // The shared TranslateAnimation shifts all three views down 25 pixels, and fillAfter
            // keeps them in the shifted place.
            imageViewB.animate().alpha(0F).setDuration(4500);

            TranslateAnimation anim = new TranslateAnimation(0F, 0F, 0F, 25F);
            anim.setDuration(4500);
            anim.setFillAfter(true);

            imageViewB.startAnimation(anim);
            imageViewW.startAnimation(anim);
            imageViewn.startAnimation(anim);

            imageViewW.animate().alpha(1F).setDuration(4500);
        }
    }

    /*Music if screen off and on*/
    @Override
    protected void onResume() {
        // Resumes music after a screen-off or pause and shows the exit dialog when AdsHelper finds
        // the device offline.
        super.onResume();

        Music.onResume();
        AdsHelper.showExitDialogIfOffline(this);
    }

    @Override
    protected void onPause() {
        // The stopService value is passed before super.onPause; it is false when this pause comes
        // from one of the navigation handlers.
        Music.onPause(stopService);

        super.onPause();
    }

    /**
     * A new purchase and a restored one are handled the same way: disable ads if it is the
     * ad-removal product, then update the banner area.
     */
    @Override
    public void onPurchased(DataWrappers.PurchaseInfo purchase) {
        checkRemoveAds(purchase);
        checkBuyButtonVisibility();
    }

    @Override
    public void onProductRestored(DataWrappers.PurchaseInfo purchase) {
        checkRemoveAds(purchase);
        checkBuyButtonVisibility();
    }

    /**
     * Only the "reclam" product turns ads off; any other product leaves the ads setting unchanged.
     */
    private void checkRemoveAds(DataWrappers.PurchaseInfo purchase) {
        if (purchase.getSku().equals("reclam")) {
            AdsHelper.setAdsEnabled(this, false);
        }
    }

    /**
     * This only ever hides adLayout; when ads are still enabled, the visibility is left as it is.
     */
    private void checkBuyButtonVisibility(){
        int visibility = AdsHelper.isAdsEnabled(this) ? View.VISIBLE : View.GONE;

        if (visibility == View.GONE) adLayout.setVisibility(visibility);
    }
}
