/*
 * Runs one story screen with two rows of choices and two chance rolls. Each pick is saved in the
 * "Save" preferences, and reopening the screen replays the saved picks through performClick to
 * rebuild the same state. A first-row pick either reveals the second row or, for option 3, shows
 * ButtonNext at once; Button3_1 reveals Button4, while Button3_2 and Button4 roll a random outcome
 * that, on failure, ends the run and points ButtonNext to the menu. All handlers share one Editor,
 * the theme flag back, and guard fields that let each row answer only once. ButtonNext either
 * returns to MainActivity or advances the saved counter i and opens Data_history.
 */
package soldazo.game.timemachine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.android.gms.ads.AdView;

import java.util.Random;

import soldazo.game.timemachine.adsv2.AdsHelper;
import soldazo.game.timemachine.adsv2.AdsManager;
import soldazo.game.timemachine.adsv2.IPurchasesListener;
import soldazo.game.timemachine.adsv2.PurchasesManager;

import yellow.house.Madhouse.adsv2.billing.DataWrappers;

/**
 * Implements IPurchasesListener so that purchase and restore callbacks can switch ads off and hide
 * adLayout.
 */
public class Level_3_titanic_3 extends LocalizationActivity implements IPurchasesListener {

    /**
     * Holds the most recent gun-sound player started by a failed roll; each player releases itself
     * when playback completes.
     */
    MediaPlayer mPlayer;

    /**
     * One-shot guard for the first row: once a Button2_x pick has run, later clicks on any of the
     * three do nothing, including replayed ones.
     */
    public boolean counterLine = false;
    /**
     * Same one-shot guard for the Button3_x row.
     */
    public boolean counterLine2 = false;
    /**
     * Guard that lets the Button4 roll run at most once per screen.
     */
    public boolean counterLine3 = false;
    public boolean plus_1 = false;
    /**
     * Set when a Button3_2 or Button4 roll fails; ButtonNext then writes level 1 and returns to
     * MainActivity instead of advancing i.
     */
    public boolean end_2_this = false;
    /**
     * Passed to Music.onPause; it stays true unless a handler that opens another screen of this
     * app clears it first.
     */
    public boolean stopService = true;
    public boolean was_sound = false;
    ColorsButtonSet colorsButtonSet = new ColorsButtonSet();
    /**
     * Assigned inline while the banner is shown in onCreate; the purchase click handler and
     * checkBuyButtonVisibility rely on it being set by then.
     */
    private LinearLayout adLayout;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null)getSupportActionBar().hide();

        final SharedPreferences sPrefs = getSharedPreferences("Save", MODE_PRIVATE);
        final SharedPreferences.Editor ed = sPrefs.edit();
        // Defaults to true when absent; it picks the layout and drives every icon choice and
        // setBackgrC call below.
        final boolean back = sPrefs.getBoolean("back", true);
        final int historyData = sPrefs.getInt("history_data", 0);
        final boolean sound_button = sPrefs.getBoolean("sound_button", true);
        // These puts stay pending on the shared Editor until the first apply, which may come from
        // a replayed click here or from a later user click.
        ed.putInt("titanic", 3);
        final int i = sPrefs.getInt("i", 0);
        ed.putInt("level", 3);
        // Read once for the replay further down; Button3_1 rereads lev_select at click time
        // instead of using this value.
        int lev_select = sPrefs.getInt("lev_select", 0);
        int lev_select_2 = sPrefs.getInt("lev_select_2", 0);

        // back true uses level_3_titanic_3, false the _white variant of the same screen.
        if (back) {setContentView(R.layout.level_3_titanic_3);} else {setContentView(R.layout.level_3_titanic_3_white);}

        // adLayout is assigned inside the argument list, so it is set before the purchase click is
        // attached to it at the end of onCreate.
        AdsManager.showInterstitialBanner(this, (AdView) findViewById(R.id.adView), adLayout = (LinearLayout) findViewById(R.id.adLayout));

        final TextView textView1 = (TextView) findViewById(R.id.textView1);
        final TextView textView2 = (TextView) findViewById(R.id.textView2);
        final TextView textView3 = (TextView) findViewById(R.id.textView3);
        final TextView textView4 = (TextView) findViewById(R.id.textView4);
        final TextView textView5 = (TextView) findViewById(R.id.textView5);
        final TextView textView6 = (TextView) findViewById(R.id.textView6);
        final TextView textView7 = (TextView) findViewById(R.id.textView7);
        final TextView textView8 = (TextView) findViewById(R.id.textView8);
        final Button ButtonNext = (Button) findViewById(R.id.ButtonNext);
        final Button Button2_1 = (Button) findViewById(R.id.Button2_1);
        final Button Button2_2 = (Button) findViewById(R.id.Button2_2);
        final Button Button2_3 = (Button) findViewById(R.id.Button2_3);
        final Button Button3_1 = (Button) findViewById(R.id.Button3_1);
        final Button Button3_2 = (Button) findViewById(R.id.Button3_2);
        final Button Button4 = (Button) findViewById(R.id.Button4);
        final Button Button_photo = (Button) findViewById(R.id.Button_photo);
        final Button Button_history = (Button) findViewById(R.id.Button_history);
        final Button Button_film = (Button) findViewById(R.id.Button_film);
        final boolean live_3 = sPrefs.getBoolean("live_3", false);

        AdsManager.showInterstitial(this);

        // A history counter above 2 puts a star on the film button.
        if (historyData > 2) {Button_film.setText("\u2605");}

        // i selects the chapter title; for any value outside 0 to 2, textView1 keeps whatever text
        // the layout gives it.
        if (i == 0) {textView1.setText(R.string.chapter_2_3);
        } else if (i == 1) {textView1.setText(R.string.chapter_3_3);
        } else if (i == 2) {textView1.setText(R.string.chapter_4_3);}

        textView2.setText(R.string.Lev4_6);
        textView3.setText(R.string.Lev4_7);
        Button2_1.setText(R.string.Button_1);
        Button2_2.setText(R.string.Button_2);
        Button2_3.setText(R.string.Button_3);
        Button3_1.setText(R.string.Button_1);
        Button3_2.setText(R.string.Button_2);
        // ButtonNext stays hidden until a pick that closes the screen's choices shows it.
        ButtonNext.setVisibility(View.GONE);
        Button4.setText(R.string.Button_show_photo);
        ButtonNext.setText(R.string.Button_Next);

        // The photo, history and film buttons share one pattern: set the themed icon, recolor,
        // clear stopService, then open the target screen and finish this one.
        Button_photo.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                try {
                    if (back) {
                        Button_photo.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.icons_button_white_photo, 0, 0, 0);
                    } else {
                        Button_photo.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.icons_button_black_photo, 0, 0, 0);
                    }

                    colorsButtonSet.setBackgrC(back, Button_photo);

                    // Cleared before startActivity so the onPause that follows passes false to
                    // Music.onPause.
                    Level_3_titanic_3.this.stopService = false;
                    Intent intent = new Intent(Level_3_titanic_3.this, Part_photo.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
                } catch (Exception e) {e.printStackTrace();}
            }
        });

        Button_history.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                try {
                    if (back) {
                        Button_history.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.icons_button_white_calendar, 0, 0, 0);
                    } else {
                        Button_history.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.icons_button_black_calendar, 0, 0, 0);
                    }

                    colorsButtonSet.setBackgrC(back, Button_history);

                    Level_3_titanic_3.this.stopService = false;
                    Intent intent = new Intent(Level_3_titanic_3.this, Part_history.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
                } catch (Exception e) {e.printStackTrace();}
            }
        });

        Button_film.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                try {
                    if (back) {
                        Button_film.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.icons_button_white_film, 0, 0, 0);
                    } else {
                        Button_film.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.icons_button_black_film, 0, 0, 0);
                    }

                    colorsButtonSet.setBackgrC(back, Button_film);

                    Level_3_titanic_3.this.stopService = false;
                    Intent intent = new Intent(Level_3_titanic_3.this, Part_film.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
                } catch (Exception e) {e.printStackTrace();}
            }
        });

        Button2_1.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick (View v) {

                try {

                // The guard, together with disabling all three buttons, makes the pick final and
                // keeps a replayed click from running twice.
                if (!Level_3_titanic_3.this.counterLine) {

                    // The chosen button gets setBackgrC(back, ...) and the others get
                    // setBackgrC(!back, ...), so the highlight flips with the theme; every choice
                    // row repeats this pattern.
                    if (back) {
                        colorsButtonSet.setBackgrC(true, Button2_1);
                        colorsButtonSet.setBackgrC(false, Button2_2);
                        colorsButtonSet.setBackgrC(false, Button2_3);
                    } else {
                        colorsButtonSet.setBackgrC(false, Button2_1);
                        colorsButtonSet.setBackgrC(true, Button2_2);
                        colorsButtonSet.setBackgrC(true, Button2_3);
                    }

                    Button2_1.setText("\u2713 1");
                    Button2_1.setEnabled(false);
                    Button2_2.setEnabled(false);
                    Button2_3.setEnabled(false);

                    // Applied at once so that reopening the screen replays this pick.
                    ed.putInt("lev_select", 1);
                    ed.apply();

                    textView4.setText(R.string.Lev4_8_1); textView4.setVisibility(View.VISIBLE);
                    // Picks 1 and 2 open the second row, LinerButton2; pick 3 does not.
                    LinearLayout layout = (LinearLayout) findViewById(R.id.LinerButton2);
                    layout.setVisibility(View.VISIBLE);
                    textView5.setText(R.string.Lev4_7_1); textView5.setVisibility(View.VISIBLE);

                    Level_3_titanic_3.this.counterLine = true;
                }

                } catch (Exception e) {e.printStackTrace();}

            }
        });

        Button2_2.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick (View v) {

                try {

                if (!Level_3_titanic_3.this.counterLine) {

                    if (back) {
                        colorsButtonSet.setBackgrC(false, Button2_1);
                        colorsButtonSet.setBackgrC(true, Button2_2);
                        colorsButtonSet.setBackgrC(false, Button2_3);
                    } else {
                        colorsButtonSet.setBackgrC(true, Button2_1);
                        colorsButtonSet.setBackgrC(false, Button2_2);
                        colorsButtonSet.setBackgrC(true, Button2_3);
                    }


                    Level_3_titanic_3.this.counterLine = true; Button2_2.setText("\u2713 2");
                    Button2_1.setEnabled(false);
                    Button2_2.setEnabled(false);
                    Button2_3.setEnabled(false);
                    textView4.setText(R.string.Lev4_8_2); textView4.setVisibility(View.VISIBLE);

                    ed.putInt("lev_select", 2);
                    ed.apply();

                    LinearLayout layout = (LinearLayout) findViewById(R.id.LinerButton2);
                    layout.setVisibility(View.VISIBLE);
                    textView5.setText(R.string.Lev4_7_2); textView5.setVisibility(View.VISIBLE);
                }

                } catch (Exception e) {e.printStackTrace();}

            }
        });

        Button2_3.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {

                try {
                if (!Level_3_titanic_3.this.counterLine) {

                    if (back) {
                        colorsButtonSet.setBackgrC(false, Button2_1);
                        colorsButtonSet.setBackgrC(false, Button2_2);
                        colorsButtonSet.setBackgrC(true, Button2_3);
                    } else {
                        colorsButtonSet.setBackgrC(true, Button2_1);
                        colorsButtonSet.setBackgrC(true, Button2_2);
                        colorsButtonSet.setBackgrC(false, Button2_3);
                    }

                    Button2_3.setText("\u2713 3");
                    Button2_1.setEnabled(false);
                    Button2_2.setEnabled(false);
                    Button2_3.setEnabled(false);

                    // Pick 3 closes the choices directly: no second row is shown, and ButtonNext
                    // appears at once.
                    textView4.setText(R.string.Lev4_8_3); textView4.setVisibility(View.VISIBLE);
                    textView5.setText(R.string.Lev4_8_3_1); textView5.setVisibility(View.VISIBLE);
                    ButtonNext.setVisibility(View.VISIBLE);

                    ed.putInt("lev_select", 3);
                    ed.apply();

                    Level_3_titanic_3.this.counterLine = true;
                }

                } catch (Exception e) {e.printStackTrace();}

            }
        });

        Button3_1.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick (View v) {

                try {

                if (!Level_3_titanic_3.this.counterLine2) {

                    if (back) {
                        colorsButtonSet.setBackgrC(true, Button3_1);
                        colorsButtonSet.setBackgrC(false, Button3_2);
                    } else {
                        colorsButtonSet.setBackgrC(false, Button3_1);
                        colorsButtonSet.setBackgrC(true, Button3_2);
                    }

                    Button3_1.setText("\u2713 1");
                    Button3_1.setEnabled(false);
                    Button3_2.setEnabled(false);
                    textView6.setVisibility(View.VISIBLE);

                    // Reread from preferences rather than using the onCreate value, so it sees the
                    // first-row pick applied just before, including a replayed one; for any other
                    // value textView6 keeps its layout text.
                    final int lev_select = sPrefs.getInt("lev_select", 0);

                    if (lev_select == 2) {textView6.setText(R.string.Lev4_8_1);}
                    if (lev_select == 1) {textView6.setText(R.string.Lev4_8_1_2);}

                    // Button4 becomes reachable only through this pick.
                    Button4.setVisibility(View.VISIBLE);
                    textView7.setText(R.string.Lev4_8_3);
                    textView7.setVisibility(View.VISIBLE);

                    ed.putInt("lev_select_2", 1);
                    ed.apply();

                    Level_3_titanic_3.this.counterLine2 = true;
                }

                } catch (Exception e) {e.printStackTrace();}

            }
        });

        Button3_2.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick (View v) {

                try {

                if (!Level_3_titanic_3.this.counterLine2) {

                    if (back) {
                        colorsButtonSet.setBackgrC(true, Button3_2);
                        colorsButtonSet.setBackgrC(false, Button3_1);
                    } else {
                        colorsButtonSet.setBackgrC(false, Button3_2);
                        colorsButtonSet.setBackgrC(true, Button3_1);
                    }

                    counterLine = true; Button3_2.setText("\u2713 2");
                    Button3_1.setEnabled(false);
                    Button3_2.setEnabled(false);
                    textView6.setText(R.string.Lev4_8_3); textView6.setVisibility(View.VISIBLE);

                    // Survive with a chance of 3 in 4
                    Random rand = new Random();
                    // nextInt(4) yields 0 to 3; values 0, 1 and 2 survive, so only 3 fails.
                    final boolean Stats = rand.nextInt(4) < 3;
                    // A survival saved on an earlier visit forces the good outcome, so replaying
                    // this pick on reopen cannot turn it into a failure.
                    final boolean live_2 = sPrefs.getBoolean("live_2", false);
                    if (Stats | live_2) {
                        textView7.setText(R.string.Lev4_8_3_1);
                        // Saved only on survival, and committed by the apply after the branch.
                        ed.putBoolean("live_2", true);
                    } else {
                        ButtonNext.setText(R.string.Button_to_menu);
                        textView7.setText(R.string.Lev4_8_3_2);
                        end_2_this = true;
                        // A death ends the run: end2 is set, level drops to 1, lev_select is cleared
                        // and ButtonNext leads to the menu.
                        ed.putBoolean("end2", true);
                        ed.putInt("level", 1);
                        ed.putInt("lev_select", 0);
                        ed.apply();

                        if (sound_button) {
                            // Played only when the sound setting is on; the player frees itself on
                            // completion.
                            mPlayer = MediaPlayer.create(Level_3_titanic_3.this, R.raw.gun);
                            mPlayer.setOnCompletionListener(MediaPlayer::release);
                            mPlayer.start();
                        }
                    }
                    textView7.setVisibility(View.VISIBLE);
                    ButtonNext.setVisibility(View.VISIBLE);

                    // Written after the branch, so even the failure path records pick 2 in
                    // lev_select_2.
                    ed.putInt("lev_select_2", 2);
                    ed.apply();

                    Level_3_titanic_3.this.counterLine2 = true;
                }

                } catch (Exception e) {e.printStackTrace();}

            }
        });

        Button4.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick (View v) {

                try {

                if (!Level_3_titanic_3.this.counterLine3) {

                    // Button4 has no rival button, so it only takes the themed highlight.
                    colorsButtonSet.setBackgrC(back, Button4);

                    counterLine = true; Button4.setText("\u2713");
                    Button4.setEnabled(false);

                    // Survive with a chance of 1 in 2
                    Random rand = new Random();
                    // Values 0 and 1 of nextInt(4) survive, while 2 and 3 fail, giving two chances
                    // out of four.
                    boolean Stats = rand.nextInt(4) < 2;

                    // live_3 was captured in onCreate, so a survival saved on an earlier visit
                    // makes the restored click below always succeed.
                    if (Stats | live_3) {
                        textView8.setText(R.string.Lev4_8_3_1);
                        ed.putBoolean("live_3", true);
                    } else {
                        ButtonNext.setText(R.string.Button_to_menu);
                        textView8.setText(R.string.Lev4_8_3_2);
                        end_2_this = true;
                        ed.putBoolean("end2", true);
                        ed.putInt("level", 1);
                        ed.putInt("lev_select", 0);

                        if (sound_button) {
                            mPlayer = MediaPlayer.create(Level_3_titanic_3.this, R.raw.gun);
                            mPlayer.setOnCompletionListener(MediaPlayer::release);
                            mPlayer.start();
                        }
                    }
                    // This single apply commits whichever branch ran, including the survival flag
                    // or the end-of-run values.
                    ed.apply();

                    textView8.setVisibility(View.VISIBLE);
                    ButtonNext.setVisibility(View.VISIBLE);

                    Level_3_titanic_3.this.counterLine3 = true;
                }

                } catch (Exception e) {e.printStackTrace();}

            }
        });


        // Restore the previously saved choices
        if (lev_select == 1) {
            // A replayed click runs the full handler, which reveals the later rows and re-saves
            // the same value; the first row goes before the second so that Button3_1 reads the
            // restored lev_select.
            Button2_1.performClick();
        } else if (lev_select == 2) {
            Button2_2.performClick();
        } else if (lev_select == 3) {
            Button2_3.performClick();
        }

        // With lev_select_2 equal to 2, the Button3_2 roll runs again and is forced to succeed
        // only if live_2 was saved.
        if (lev_select_2 == 1) {
            Button3_1.performClick();
        } else if (lev_select_2 == 2) {
            Button3_2.performClick();
        }

        if (live_3) {
            Button4.performClick();
        }

        // Whichever way the player leaves, lev_select and polaroid_show are cleared first.
        ButtonNext.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick (View v) {

                try {

                colorsButtonSet.setBackgrC(back, ButtonNext);

                Level_3_titanic_3.this.stopService = false;

                ed.putInt("lev_select", 0);
                ed.putBoolean("polaroid_show", false);
                ed.apply();

                // Otherwise the counter advances: for example, i = 1 saves i = 2 and titanic = 1
                // before opening Data_history, while i = 3 leads to MainActivity with level reset
                // to 1.
                if (end_2_this || (i == 3)) {
                    ed.putInt("level", 1);
                    ed.apply();
                    Intent intent = new Intent(Level_3_titanic_3.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                } else {
                    ed.putInt("titanic", 1);
                    ed.putInt("i", i + 1);
                    ed.apply();
                    Intent intent = new Intent(Level_3_titanic_3.this, Data_history.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }

                } catch (Exception e) {e.printStackTrace();}
            }
        });

        // Tapping the ad strip starts the purchase of the "reclam" product.
        adLayout.setOnClickListener(view -> {
            try {
                PurchasesManager.buy(this, "reclam");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * Returns to MainActivity. Saved picks are cleared only when level reads 1, which is both the
     * default when absent and the value a failed roll writes; with level 3 the picks survive for
     * the replay in onCreate.
     */
    @Override
    public void onBackPressed() {
        try {

            // Cleared before leaving so that Music.onPause receives false.
            stopService = false;

            final SharedPreferences sPrefs = getSharedPreferences("Save", MODE_PRIVATE);
            final SharedPreferences.Editor ed = sPrefs.edit();
            final int level = sPrefs.getInt("level", 1);

            if (level == 1) {
                ed.putInt("lev_select", 0);
                ed.putInt("lev_select_2", 0);
                ed.apply();
            }

            Intent myIntent = new Intent(Level_3_titanic_3.this, MainActivity.class);
            startActivity(myIntent);
            finish();
            this.overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        } catch (Exception e) {e.printStackTrace();}

        // Runs even if the try block threw, so the screen is closed in every case.
        finish();
    }

    /**
     * Resumes Music and asks AdsHelper to show its exit dialog when offline.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Music.onResume();
        AdsHelper.showExitDialogIfOffline(this);
    }

    @Override
    protected void onPause() {
        // Music.onPause is called before the superclass pause, with the flag that the navigation
        // handlers clear.
        Music.onPause(stopService);
        super.onPause();
    }

    /**
     * Purchase and restore both lead to the same two checks.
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
     * Only the "reclam" SKU switches ads off; any other SKU leaves them as they are.
     */
    private void checkRemoveAds(DataWrappers.PurchaseInfo purchaseInfo) {
        if (purchaseInfo.getSku().equals("reclam")) {
            AdsHelper.setAdsEnabled(this,false);
        }
    }

    /**
     * Hides adLayout once ads are disabled and never shows it again, so its visibility only moves
     * towards GONE.
     */
    private void checkBuyButtonVisibility() {
        int visibility = AdsHelper.isAdsEnabled(this) ? View.VISIBLE : View.GONE;
        if (visibility == View.GONE) {
            adLayout.setVisibility(visibility);
        }
    }
}
