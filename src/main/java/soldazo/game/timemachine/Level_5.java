/*
 * An Android screen for one story level in a three-choice sequence. It reads progress from the
 * "Save" preferences: the chapter index "i", the content string "choose_2", a pending answer
 * "lev_select" and the theme flag "back". The digit of choose_2 at position i picks one of three
 * content sets. The player then picks one answer, which is saved at once, and Next advances i and
 * opens either Data_history_2 or MainActivity. Tapping the polaroid reveals the level image once,
 * sets a per-level photo flag and can play sounds. Each in-app navigation clears stopService
 * before leaving, because onPause passes that flag to Music.onPause.
 */
package soldazo.game.timemachine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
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

public class Level_5 extends LocalizationActivity implements IPurchasesListener {

    /**
     * Ad container; onCreate and polaroid give it a purchase handler, and checkBuyButtonVisibility
     * hides it once ads are disabled.
     */
    private LinearLayout adLayout;
    /**
     * Created in polaroid only when the content digit is 1 and sound is on; the completion
     * listener releases it after playback.
     */
    MediaPlayer beatlesPlayer;
    /**
     * Created on each first polaroid reveal while sound is on, and released when playback
     * completes.
     */
    MediaPlayer polaroidPlayer;
    /**
     * Set by the first answer click and never cleared, so later clicks on any answer button do
     * nothing for the life of this activity.
     */
    public boolean counterLine = false;
    public boolean was_sound = false;
    /**
     * Stays true unless a handler navigates elsewhere in the app. onPause hands it to
     * Music.onPause, so leaving by any other route passes true.
     */
    public boolean stopService = true;
    Generate_Trinity generate_trinity = new Generate_Trinity(); // generate trinity class
    ColorsButtonSet colorsButtonSet = new ColorsButtonSet();  // color button class

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full-screen flag and the hidden action bar are set before setContentView, so the layout
        // is inflated with no title area.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        final SharedPreferences settings = getSharedPreferences("Save", MODE_PRIVATE);
        final SharedPreferences.Editor prefsEditor = settings.edit();

        // This flag picks the layout variant, the white or black icon set, and the argument passed
        // to setBackgrC throughout the screen.
        final boolean back = settings.getBoolean("back", true);
        // choose_2 must hold at least i+1 characters, because charAt(i) below throws on a shorter
        // or empty string.
        String choose_level_2 = settings.getString("choose_2", "");
        boolean polaroid_show = settings.getBoolean("polaroid_show", false);
        int history = settings.getInt("history_data", 0);

        // Chapter index into choose_2; Next stores i+1, so each visit to this screen advances one
        // character.
        final int i = settings.getInt("i", 0);
        // Records 5 as the current level when the screen opens, before any view is set up.
        prefsEditor.putInt("level", 5);
        // A non-zero value means an answer was already given for this chapter, so it is replayed
        // below after the listeners exist.
        final int levselect = settings.getInt("lev_select", 0);

        prefsEditor.apply();

        if (back) {
            setContentView(R.layout.level_with_polaroid);
        } else {
            setContentView(R.layout.level_with_polaroid_white);
        }

        AdView adView = findViewById(R.id.adView);
        adLayout = findViewById(R.id.adLayout);
        AdsManager.showInterstitialBanner(this, adView, adLayout);
        final TextView textV1 = findViewById(R.id.textView1);
        final TextView tB0 = findViewById(R.id.textView2);
        final TextView tB = findViewById(R.id.textView3);
        final TextView textV4 = findViewById(R.id.textView4);
        final TextView textV5 = findViewById(R.id.textView5);
        final TextView textV6 = findViewById(R.id.textView6);
        final TextView tXW = findViewById(R.id.textView7);
        final Button Bns = findViewById(R.id.ButtonNext);
        final Button Bts1 = findViewById(R.id.Button2_1);
        final Button Bts2 = findViewById(R.id.Button2_2);
        final Button Bts3 = findViewById(R.id.Button2_3);
        Button Bphoto = findViewById(R.id.Button_photo);
        Button Bhistory = findViewById(R.id.Button_history);
        Button Bfilm = findViewById(R.id.Button_film);
        // The film button shows a star instead of its layout text once history_data exceeds 2.
        if (history > 2) {
            Bfilm.setText("\u2605");
        }
        final ImageView imageV = findViewById(R.id.imageView4);
        // The three answer texts and the Next button stay hidden until an answer is chosen;
        // content set 3 shows Next at once.
        textV4.setVisibility(View.GONE);
        textV5.setVisibility(View.GONE);
        textV6.setVisibility(View.GONE);

        Bns.setVisibility(View.INVISIBLE);

        // Digits 1, 2 and 3 select content sets; any other digit leaves the layout's own texts and
        // image.
        switch (Character.getNumericValue(choose_level_2.charAt(i))) {
            case 1:
                try {
                    tB0.setText(R.string.Lev8_1);
                    tB.setText(R.string.Lev8_2);
                    textV4.setText(R.string.Lev8_3_1);
                    textV5.setText(R.string.Lev8_3_2);
                    textV6.setText(R.string.Lev8_3_3);
                    tXW.setText(R.string.Lev8_4);
                    imageV.setImageResource(R.drawable.level_7);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    tB0.setText(R.string.Lev9_1);
                    tB.setText(R.string.Lev9_2);
                    textV4.setText(R.string.Lev9_3_1);
                    textV5.setText(R.string.Lev9_3_2);
                    textV6.setText(R.string.Lev9_3_3);
                    tXW.setText(R.string.Lev9_4);
                    // Only content set 2 also triggers an interstitial ad when the screen opens.
                    AdsManager.showInterstitial(this);
                    imageV.setImageResource(R.drawable.level_8);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    tB0.setText(R.string.Lev10_1);
                    // Set 3 has no question, so the second text, the answer row and its buttons
                    // are removed and Next is shown immediately.
                    tB.setVisibility(View.GONE);
                    findViewById(R.id.linearLayoutButton2).setVisibility(View.GONE);
                    Bts1.setVisibility(View.GONE);
                    Bts2.setVisibility(View.GONE);
                    Bts3.setVisibility(View.GONE);
                    Bns.setVisibility(View.VISIBLE);
                    imageV.setImageResource(R.drawable.level_9);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

        }

        // Restores an earlier reveal without sound or timing: the cover image is faded out and the
        // level image faded in at the default animation speed.
        if (polaroid_show) {
            ImageView img = findViewById(R.id.imageView);
            img.animate().alpha(0);
            imageV.animate().alpha(1);
        }

        // Chapter titles exist only for i from 0 to 2; any other index keeps the layout's title
        // text.
        if (i == 0) {
            textV1.setText(R.string.chapter_6);
        } else if (i == 1) {
            textV1.setText(R.string.chapter_7);
        } else if (i == 2) {
            textV1.setText(R.string.chapter_8);
        }

        Bts1.setText(R.string.Button_1);
        Bts2.setText(R.string.Button_2);
        Bts3.setText(R.string.Button_3);

        Bns.setText(R.string.Button_Next);

        // Each side button shows the theme's matching icon and recolours itself. It clears
        // stopService so Music.onPause receives false, then replaces this screen with the target
        // part.
        Bphoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (back) {
                        Bphoto.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_photo, 0, 0, 0);
                    } else {
                        Bphoto.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_photo, 0, 0, 0);
                    }
                    colorsButtonSet.setBackgrC(back, Bphoto);
                    stopService = false;
                    Intent intent = new Intent(Level_5.this, Part_photo.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
        Bhistory.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (back) {
                        Bhistory.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_calendar, 0, 0, 0);
                    } else {
                        Bhistory.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_calendar, 0, 0, 0);
                    }
                    colorsButtonSet.setBackgrC(back, Bhistory);
                    stopService = false;
                    Intent intent = new Intent(Level_5.this, Part_history.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        });
        Bfilm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (back) {
                        Bfilm.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_film, 0, 0, 0);
                    } else {
                        Bfilm.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_film, 0, 0, 0);
                    }
                    colorsButtonSet.setBackgrC(back, Bfilm);
                    stopService = false;
                    Intent intent = new Intent(Level_5.this, Part_film.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

        // The answer handlers share one pattern. In the dark layout the chosen button gets
        // setBackgrC(true) and the others false, and the white layout inverts this. Then all three
        // buttons are disabled, the matching text is revealed, and the choice is written to
        // lev_select.
        Bts1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (!counterLine) {
                        if (back) {
                            colorsButtonSet.setBackgrC(true, Bts1);
                            colorsButtonSet.setBackgrC(false, Bts2);
                            colorsButtonSet.setBackgrC(false, Bts3);
                        } else {
                            colorsButtonSet.setBackgrC(false, Bts1);
                            colorsButtonSet.setBackgrC(true, Bts2);
                            colorsButtonSet.setBackgrC(true, Bts3);
                        }
                        Bts1.setText("\u2713 1");
                        Bts1.setEnabled(false);
                        Bts2.setEnabled(false);
                        Bts3.setEnabled(false);
                        // Saved immediately, so reopening the screen before pressing Next replays
                        // this same choice.
                        prefsEditor.putInt("lev_select", 1);
                        prefsEditor.apply();
                        textV4.setVisibility(View.VISIBLE);
                        tXW.setVisibility(View.VISIBLE);
                        Bns.setVisibility(View.VISIBLE);
                        counterLine = true;
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
        Bts2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (!counterLine) {
                        if (back) {
                            colorsButtonSet.setBackgrC(false, Bts1);
                            colorsButtonSet.setBackgrC(true, Bts2);
                            colorsButtonSet.setBackgrC(false, Bts3);
                        } else {
                            colorsButtonSet.setBackgrC(true, Bts1);
                            colorsButtonSet.setBackgrC(false, Bts2);
                            colorsButtonSet.setBackgrC(true, Bts3);
                        }
                        // Here the guard is set before the UI updates. If a later step throws, the
                        // choice still counts as made, yet the choice may not be stored.
                        counterLine = true;
                        Bts2.setText("\u2713 2");
                        Bts1.setEnabled(false);
                        Bts2.setEnabled(false);
                        Bts3.setEnabled(false);
                        textV5.setVisibility(View.VISIBLE);
                        tXW.setVisibility(View.VISIBLE);
                        prefsEditor.putInt("lev_select", 2);
                        prefsEditor.apply();
                        Bns.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
        Bts3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (!counterLine) {
                        if (back) {
                            colorsButtonSet.setBackgrC(false, Bts1);
                            colorsButtonSet.setBackgrC(false, Bts2);
                            colorsButtonSet.setBackgrC(true, Bts3);
                        } else {
                            colorsButtonSet.setBackgrC(true, Bts1);
                            colorsButtonSet.setBackgrC(true, Bts2);
                            colorsButtonSet.setBackgrC(false, Bts3);
                        }

                        Bts3.setText("\u2713 3");
                        Bts1.setEnabled(false);
                        Bts2.setEnabled(false);
                        Bts3.setEnabled(false);
                        textV6.setVisibility(View.VISIBLE);
                        tXW.setVisibility(View.VISIBLE);
                        Bns.setVisibility(View.VISIBLE);
                        prefsEditor.putInt("lev_select", 3);
                        prefsEditor.apply();
                        counterLine = true;
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });


        // Replays a saved choice through the real handlers. The listeners must be registered
        // first, or performClick would do nothing. Replaying re-applies the highlight and the
        // revealed texts, and re-writes the same lev_select value.
        if (levselect == 1) {
            Bts1.performClick();
        } else if (levselect == 2) {
            Bts2.performClick();
        } else if (levselect == 3) {
            Bts3.performClick();
        }

        // Next clears the saved answer and the reveal state, then stores i+1. For example, with
        // i=2 it stores 3 and still opens Data_history_2, because the test uses the old i. From
        // i=3 it stores 4 and returns to MainActivity.
        Bns.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    colorsButtonSet.setBackgrC(back, Bns);
                    stopService = false;
                    prefsEditor.putInt("lev_select", 0);
                    prefsEditor.putInt("i", i + 1);
                    prefsEditor.putBoolean("polaroid_show", false);
                    prefsEditor.apply();
                    if (i < 3) {
                        Intent intent = new Intent(Level_5.this, Data_history_2.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(Level_5.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
        // Tapping the ad area starts the purchase of the "reclam" product; the result arrives
        // through onPurchased.
        adLayout.setOnClickListener(view -> {
            try {
                PurchasesManager.buy(this, "reclam");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * Back returns to MainActivity with a sideways transition. The trailing finish runs even if
     * the navigation block throws, so the screen always closes.
     */
    @Override
    public void onBackPressed() {
        try {
            stopService = false;
            Intent intent = new Intent(Level_5.this, MainActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();

    }

    /**
     * Reveals the level photo on the first call only. It takes a View so it can serve as a click
     * handler, and it reads fresh preferences rather than the values captured in onCreate.
     */
    public void polaroid(View view) {

        final SharedPreferences settings = getSharedPreferences("Save", MODE_PRIVATE);
        final SharedPreferences.Editor prefsEditor = settings.edit();
        boolean polaroid_show = settings.getBoolean("polaroid_show", false);
        // polaroid_show is written as true before any other work, so repeat taps fall through to
        // the listener setup at the end. The flag is cleared only when Next is pressed.
        if (!polaroid_show) {
            boolean sound_switch = settings.getBoolean("sound_button", true);
            prefsEditor.putBoolean("polaroid_show", true);
            prefsEditor.apply();
            final int i = settings.getInt("i", 0);

            String choose_level_2 = settings.getString("choose_2", "");
            // The content digit maps to a photo unlock flag: 1 sets photo_level_6, 2 sets
            // photo_level_7 and 3 sets photo_level_8. Only digit 1 also plays the extra track.
            switch (Character.getNumericValue(choose_level_2.charAt(i))) {
                case 1:
                    try {
                        prefsEditor.putBoolean("photo_level_6", true);
                        prefsEditor.apply();
                        if (sound_switch) {
                            beatlesPlayer = MediaPlayer.create(this, R.raw.beatles);
                            // Releasing the player on completion frees it without tracking when
                            // playback ends; the field still references the released player.
                            beatlesPlayer.setOnCompletionListener(MediaPlayer::release);
                            beatlesPlayer.start();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        prefsEditor.putBoolean("photo_level_7", true);
                        prefsEditor.apply();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        prefsEditor.putBoolean("photo_level_8", true);
                        prefsEditor.apply();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }


            ImageView img = findViewById(R.id.imageView);
            ImageView img2 = findViewById(R.id.imageView2);
            ImageView img3 = findViewById(R.id.imageView4);
            if (sound_switch) {
                polaroidPlayer = MediaPlayer.create(this, R.raw.polaroid);
                polaroidPlayer.setOnCompletionListener(MediaPlayer::release);
                polaroidPlayer.start();
            }
            // The cover fades out over 4.5 seconds while the second image fades in over the same
            // time, so the two cross-fade.
            img.animate().alpha(0).setDuration(4500);

            // One translate animation, 25 pixels downward, is shared by all three images so they
            // move together. Because fillAfter is set, they stay at the shifted position
            // afterwards.
            TranslateAnimation animate = new TranslateAnimation(0, 0, 0, 25);
            animate.setDuration(4500);
            animate.setFillAfter(true);
            img.startAnimation(animate);
            img2.startAnimation(animate);
            img3.startAnimation(animate);

            img2.animate().alpha(1).setDuration(4500);

        }
        // Registers the same purchase handler as onCreate on the ad area; this runs on every call,
        // including repeat taps.
        adLayout.setOnClickListener(view2 -> {
            try {
                PurchasesManager.buy(this, "reclam");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Music resumes whenever the screen returns to the foreground, and the offline check may
        // then show the exit dialog.
        Music.onResume();

        AdsHelper.showExitDialogIfOffline(this);
    }

    @Override
    protected void onPause() {
        // Music.onPause runs before super.onPause and receives stopService, which in-app
        // navigation has set to false.
        Music.onPause(stopService);
        super.onPause();
    }

    /**
     * Purchases and restored products are handled the same way: ads are disabled for the "reclam"
     * product, then the ad area visibility is checked.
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
     * Only the "reclam" product turns ads off; any other product leaves the ad setting unchanged.
     */
    private void checkRemoveAds(DataWrappers.PurchaseInfo purchaseInfo) {
        if (purchaseInfo.getSku().equals("reclam")) {
            AdsHelper.setAdsEnabled(this, false);
        }
    }

    /**
     * Only hides the ad area. When ads are still enabled it leaves the current visibility
     * unchanged and never shows the area again.
     */
    private void checkBuyButtonVisibility() {
        int visibility = AdsHelper.isAdsEnabled(this) ? View.VISIBLE : View.GONE;
        if (visibility == View.GONE) {
            adLayout.setVisibility(visibility);
        }
    }
}
