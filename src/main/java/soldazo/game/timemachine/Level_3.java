/*
 * Runs one choice screen of the level sequence, driven by saved progress in the "Save"
 * preferences. On creation the digit of choose_1 at position i, and for type 1 also the titanic
 * counter, picks the texts and picture to show. Any earlier answer is restored by clicking the
 * stored button. Each answer button locks all three, reveals its matching text and records
 * lev_select. Next then turns that answer into progress by bumping i or titanic before routing on,
 * while polaroid plays a one-time photo reveal and the lifecycle and purchase callbacks handle
 * music, ad checks and ad removal.
 */
package soldazo.game.timemachine;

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
 * Implements IPurchasesListener so the purchase callbacks at the end can turn ads off once the
 * "reclam" product is bought or restored.
 */
public class Level_3 extends LocalizationActivity implements IPurchasesListener {

    /**
     * counterLine becomes true after the first answer and blocks every later answer click on this
     * instance. plus_1 is set by the type switch and decides at Next whether progress moves to the
     * next i (true) or the next titanic step (false).
     */
    public boolean counterLine = false, plus_1 = false, was_sound = false;
    /**
     * Passed to Music.onPause; each in-app navigation clears it just before leaving, so that pause
     * passes false, while any other pause passes true.
     */
    public boolean stopService = true;
    /**
     * Players created in polaroid; each one releases itself through its completion listener once
     * playback ends.
     */
    MediaPlayer mPlayer2, polaroid;
    Generate_Trinity generate_trinity = new Generate_Trinity();
    ColorsButtonSet colorsButtonSet = new ColorsButtonSet();
    private LinearLayout adLayout;

    /**
     * Builds the screen in a fixed order: preferences are read and updated, the layout is chosen,
     * texts are set by level type, answer listeners are attached, and then the saved answer is
     * replayed with performClick. The replay must come after the listeners are attached or it
     * would have nothing to run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        SharedPreferences shared = getSharedPreferences("Save", MODE_PRIVATE);
        final SharedPreferences.Editor editor = shared.edit();
        // back picks between the two layouts and also flips the flags passed to setBackgrC in
        // every handler below.
        final boolean back = shared.getBoolean("back", true);
        final String choose_1 = shared.getString("choose_1", "");
        final boolean polaroid_show = shared.getBoolean("polaroid_show", false);
        final int data_history = shared.getInt("history_data", 0);
        boolean sound_button = shared.getBoolean("sound_button", true);
        // i indexes choose_1, so choose_1 needs at least i + 1 characters or the charAt below
        // throws. The chapter labels cover i from 0 to 2.
        final int i = shared.getInt("i", 0);

        // A fresh value for select_2 is stored on every creation, including the restart that Next
        // performs for type 1, and level is set to 3. apply updates the in-memory preferences at
        // once, so the reads that follow use the same store.
        editor.putString("select_2", Generate_Trinity.generateRandomTrinity());
        editor.putInt("level", 3);

        // lev_select holds the answer already given on this screen (1 to 3) or 0; titanic counts
        // the steps of the type 1 branch, starting at 1.
        final int lev_select = shared.getInt("lev_select", 0);
        final int titanic = shared.getInt("titanic", 1);
        editor.apply();

        if (back) {
            setContentView(R.layout.level_with_polaroid);
        } else {
            setContentView(R.layout.level_with_polaroid_white);
        }
        AdView adView = findViewById(R.id.adView);
        adLayout = findViewById(R.id.adLayout);
        // The banner is shown inside adLayout; the same layout also acts as the purchase button
        // near the end of onCreate.
        AdsManager.showInterstitialBanner(this, adView, adLayout);


        final TextView second_text_line_1 = findViewById(R.id.textView1);
        final TextView second_line_select = findViewById(R.id.textView2);
        final TextView second_line_select_next = findViewById(R.id.textView3);
        final TextView second_text_lev_4_3_1 = findViewById(R.id.textView4);
        final TextView second_text_lev_4_3_2 = findViewById(R.id.textView5);
        final TextView second_text_lev_4_3_3 = findViewById(R.id.textView6);
        final Button ButtonNext = findViewById(R.id.ButtonNext);
        final Button Button2_1 = findViewById(R.id.Button2_1);
        final Button Button2_2 = findViewById(R.id.Button2_2);
        final Button Button2_3 = findViewById(R.id.Button2_3);
        final Button second_Button_photo = findViewById(R.id.Button_photo);
        final Button second_Button_history = findViewById(R.id.Button_history);
        final Button second_Button_film = findViewById(R.id.Button_film);

        // The film button gets a star once history_data is above 2, that is 3 or more.
        if (data_history > 2) {
            second_Button_film.setText("★");
        }

        final ImageView second_imageView4 = findViewById(R.id.imageView4);

        //перверка уровня и id
        if (i == 0) {
            // Default chapter heading by position i; type 1 below overwrites it with its own
            // variant, and an i outside 0 to 2 keeps the layout text.
            second_text_line_1.setText(R.string.chapter_2);
        } else if (i == 1) {
            second_text_line_1.setText(R.string.chapter_3);
        } else if (i == 2) {
            second_text_line_1.setText(R.string.chapter_4);
        }

        // The digit at position i picks the level type, e.g. choose_1 "213" with i = 1 gives '1'.
        // Any other value, including the -1 returned for a non-digit, matches no case, leaving the
        // layout texts unchanged and plus_1 false.
        int checkTypeLevel = Character.getNumericValue(choose_1.charAt(i));
        switch (checkTypeLevel) {
            case 1:
                try {
                    // Type 1 has two steps tracked by titanic. At 1 it shows the Lev4 texts with
                    // the level_4 picture; at any other value it shows the Lev4_4 and Lev4_5 texts
                    // and hides the pictures and their frame. plus_1 stays false in both, so Next
                    // advances titanic, not i.
                    if (titanic == 1) {
                        if (i == 0) {
                            second_text_line_1.setText(R.string.chapter_2_1);
                        } else if (i == 1) {
                            second_text_line_1.setText(R.string.chapter_3_1);
                        } else if (i == 2) {
                            second_text_line_1.setText(R.string.chapter_4_1);
                        }

                        second_line_select.setText(R.string.Lev4_1);
                        second_line_select_next.setText(R.string.Lev4_2);
                        second_text_lev_4_3_1.setText(R.string.Lev4_3_1);
                        second_text_lev_4_3_2.setText(R.string.Lev4_3_2);
                        second_text_lev_4_3_3.setText(R.string.Lev4_3_3);
                        plus_1 = false;
                        second_imageView4.setImageResource(R.drawable.level_4);
                    } else {
                        if (i == 0) {
                            second_text_line_1.setText(R.string.chapter_2_2);
                        } else if (i == 1) {
                            second_text_line_1.setText(R.string.chapter_3_2);
                        } else if (i == 2) {
                            second_text_line_1.setText(R.string.chapter_4_2);
                        }

                        second_line_select.setText(R.string.Lev4_4);
                        second_line_select_next.setText(R.string.Lev4_5);
                        second_text_lev_4_3_1.setText(R.string.Lev4_5_1);
                        second_text_lev_4_3_2.setText(R.string.Lev4_5_2);
                        second_text_lev_4_3_3.setText(R.string.Lev4_5_3);
                        plus_1 = false;

                        ImageView imageView_level_3_1 = findViewById(R.id.imageView);
                        ImageView imageView_level_3_2 = findViewById(R.id.imageView3);
                        ImageView imageView_level_3_3 = findViewById(R.id.imageView4);

                        imageView_level_3_1.setVisibility(View.GONE);
                        second_imageView4.setVisibility(View.GONE);
                        imageView_level_3_2.setVisibility(View.GONE);
                        imageView_level_3_3.setVisibility(View.GONE);
                        FrameLayout frameLayout = findViewById(R.id.frameLayout);
                        frameLayout.setVisibility(View.GONE);
                    }
                    } catch(Exception e){
                        e.printStackTrace();
                    }

                break;

            case 2:
                try {
                    second_line_select.setText(R.string.Lev5_1);
                    second_line_select_next.setText(R.string.Lev5_2);
                    second_text_lev_4_3_1.setText(R.string.Lev5_3_1);
                    second_text_lev_4_3_2.setText(R.string.Lev5_3_2);
                    second_text_lev_4_3_3.setText(R.string.Lev5_3_3);
                    // Types 2 and 3 take a single step, so plus_1 = true makes Next move on to the
                    // next i.
                    plus_1 = true;
                    second_imageView4.setImageResource(R.drawable.level_5);
                } catch(Exception e){
                    e.printStackTrace();
                }
                break;


            case 3:
                try {
                    second_line_select.setText(R.string.Lev6_1);
                    second_line_select_next.setText(R.string.Lev6_2);
                    second_text_lev_4_3_1.setText(R.string.Lev6_3_1);
                    second_text_lev_4_3_2.setText(R.string.Lev6_3_2);
                    second_text_lev_4_3_3.setText(R.string.Lev6_3_3);
                    plus_1 = true;
                    second_imageView4.setImageResource(R.drawable.level_6);
                } catch(Exception e){
                    e.printStackTrace();
                }
                break;

        }


        // If the photo was revealed before this creation, the end state of the polaroid animation
        // is restored: the first image fades out and imageView4 fades in, using the default
        // animation duration.
        if (polaroid_show) {
            ImageView imageView = findViewById(R.id.imageView);
            imageView.animate().alpha(0f);
            second_imageView4.animate().alpha(1f);
        }


        // All three answer texts start hidden, and Next stays invisible but keeps its space until
        // an answer is picked.
        second_text_lev_4_3_1.setVisibility(View.GONE);
        second_text_lev_4_3_2.setVisibility(View.GONE);
        second_text_lev_4_3_3.setVisibility(View.GONE);

        ButtonNext.setVisibility(View.INVISIBLE);

        Button2_1.setText(R.string.Button_1);
        Button2_2.setText(R.string.Button_2);
        Button2_3.setText(R.string.Button_3);
        ButtonNext.setText(R.string.Button_Next);


        // The three navigation buttons share one pattern: swap the icon to the one for the current
        // theme, call setBackgrC, clear stopService, then open the target screen and finish this
        // one with a vertical transition.
        second_Button_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (back) {
                        second_Button_photo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_photo, 0, 0, 0);
                    } else {
                        second_Button_photo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_photo, 0, 0, 0);
                    }
                    colorsButtonSet.setBackgrC(back, second_Button_photo);
                    stopService = false;
                    Intent second_Intent_photo = new Intent(Level_3.this, Part_photo.class);
                    startActivity(second_Intent_photo);
                    finish();
                    overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        second_Button_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (back) {
                        second_Button_history.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_calendar, 0, 0, 0);
                    } else {
                        second_Button_history.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_calendar, 0, 0, 0);
                    }
                    colorsButtonSet.setBackgrC(back, second_Button_history);
                    stopService = false;
                    Intent second_Intent_history = new Intent(Level_3.this, Part_history.class);
                    startActivity(second_Intent_history);
                    finish();
                    overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        second_Button_film.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (back) {
                        second_Button_film.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_film, 0, 0, 0);
                    } else {
                        second_Button_film.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_film, 0, 0, 0);
                    }
                    colorsButtonSet.setBackgrC(back, second_Button_film);
                    stopService = false;
                    Intent second_Intent_film = new Intent(Level_3.this, Part_film.class);
                    startActivity(second_Intent_film);
                    finish();
                    overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Each answer handler does its work only once per instance because of counterLine. With
        // back true the chosen button gets true and the other two false; with back false the flags
        // are inverted. All three buttons are disabled, the chosen one gets a check mark, its text
        // and Next are shown, and lev_select is saved so the answer survives a restart.
        Button2_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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


                        Button2_1.setText("✓ 1");
                        Button2_1.setEnabled(false);
                        Button2_2.setEnabled(false);
                        Button2_3.setEnabled(false);
                        editor.putInt("lev_select", 1);
                        editor.apply();

                        second_text_lev_4_3_1.setVisibility(View.VISIBLE);
                        ButtonNext.setVisibility(View.VISIBLE);
                        counterLine = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Button2_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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


                        // Set before the rest of the work, unlike in the other two handlers, so an
                        // exception later in this block still blocks any repeat click.
                        counterLine = true;
                        Button2_2.setText("✓ 2");
                        Button2_1.setEnabled(false);
                        Button2_2.setEnabled(false);
                        Button2_3.setEnabled(false);

                        second_text_lev_4_3_2.setVisibility(View.VISIBLE);

                        // Only type 1 on its first branch (titanic 1) counts toward the passing
                        // flags.
                        int checkTypeLevel = Character.getNumericValue(choose_1.charAt(i));
                        if (checkTypeLevel == 1 && titanic == 1) {
                            boolean passing_1 = shared.getBoolean("passing_toast_1", false);
                            boolean passing_2 = shared.getBoolean("passing_toast_2", false);
                            boolean passing_3 = shared.getBoolean("passing_toast_3", false);

                            // passing_toast_2 is set only once. The toast and a 500 ms vibration
                            // fire only when this call sets the flag and the other two flags are
                            // already true, e.g. passing_1 true, passing_3 true and passing_2
                            // false. The flag is committed by the apply after lev_select below.
                            if (!passing_2) {
                                editor.putBoolean("passing_toast_2", true);
                                if (passing_1 && passing_3) {
                                    Toast toast = Toast.makeText(getApplicationContext(),
                                            R.string.passing_open_1, Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                                    toast.show();

                                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                                    vibrator.vibrate(500);
                                }
                            }
                        }

                        editor.putInt("lev_select", 2);
                        editor.apply();
                        ButtonNext.setVisibility(View.VISIBLE);
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Button2_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

                        second_text_lev_4_3_3.setVisibility(View.VISIBLE);
                        ButtonNext.setVisibility(View.VISIBLE);

                        editor.putInt("lev_select", 3);
                        editor.apply();

                        counterLine = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Replays the saved answer so a recreated screen shows the same locked state; the handler
        // writes the same lev_select value back. was_sound is set only on the path that replays
        // answer 2.
        if (lev_select == 1) {
            Button2_1.performClick();
        } else if (lev_select == 2) {
            was_sound = true;
            Button2_2.performClick();
        } else if (lev_select == 3) {
            Button2_3.performClick();
        }

        // Next turns the answer into progress. lev_select is reset so the following screen starts
        // unanswered, and polaroid_show is reset so that screen's photo can be revealed again.
        ButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    colorsButtonSet.setBackgrC(back, ButtonNext);
                    stopService = false;

                    editor.putInt("lev_select", 0);

                    // Trace for type 1: at titanic 1, Next stores titanic 2 and, since the value
                    // read (1) is not above 1 and plus_1 is false, restarts Level_3, which now
                    // shows the second step. There Next stores titanic 3 and, as 2 is above 1,
                    // opens Level_3_titanic_3.
                    if (plus_1) {
                        editor.putInt("i", i + 1);
                    } else {
                        editor.putInt("titanic", titanic + 1);
                    }

                    editor.putBoolean("polaroid_show", false);
                    editor.apply();

                    // i and titanic here are the values read in onCreate, not the ones just
                    // stored. While i is below 3, a titanic above 1 leads to Level_3_titanic_3
                    // whatever plus_1 is; with titanic 1, types 2 and 3 store i + 1 and open
                    // Data_history. An i of 3 or more returns to MainActivity.
                    if (i < 3) {
                        if (titanic > 1) {
                            // lev_select_2 is cleared and committed before Level_3_titanic_3
                            // starts.
                            editor.putInt("lev_select_2", 0);
                            editor.apply();

                            Intent second_Intent_lev_3_titanic_3 = new Intent(Level_3.this, Level_3_titanic_3.class);
                            startActivity(second_Intent_lev_3_titanic_3);
                            finish();
                        } else {
                            if (plus_1) {
                                Intent second_Intent_lev_4 = new Intent(Level_3.this, Data_history.class);
                                startActivity(second_Intent_lev_4);
                                finish();
                            } else {
                                Intent second_Intent_lev_4 = new Intent(Level_3.this, Level_3.class);
                                startActivity(second_Intent_lev_4);
                                finish();
                            }
                        }
                    } else {
                        Intent second_Intent_lev_4 = new Intent(Level_3.this, MainActivity.class);
                        startActivity(second_Intent_lev_4);
                        finish();
                    }

                    // Applies to whichever screen was started above, since every branch ends by
                    // finishing this one.
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Tapping the ad area starts the purchase of "reclam", the same product that
        // checkRemoveAds watches for to turn ads off.
        adLayout.setOnClickListener(view -> {
            try {
                PurchasesManager.buy(this, "reclam");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Back opens MainActivity instead of the previous screen, with stopService cleared as for the
     * other in-app moves. finish is called again after the try so this screen closes even if
     * starting MainActivity throws.
     */
    @Override
    public void onBackPressed() {
        try {
            stopService = false;
            Intent intent1 = new Intent(Level_3.this, MainActivity.class);
            startActivity(intent1);
            finish();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Plays the photo reveal once: polaroid_show is stored first, so later calls do nothing until
     * Next resets it. Type 1 sets photo_level_3, type 2 photo_level_4 and type 3 photo_level_5.
     * When sound_button is on, the polaroid sound plays, then a 4500 ms fade and slide runs.
     */
    public void polaroid(View view) {
        SharedPreferences shared = getSharedPreferences("Save", MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();

        boolean polaroid_show = shared.getBoolean("polaroid_show", false);
        if (!polaroid_show) {
            boolean sound_button = shared.getBoolean("sound_button", true);

            editor.putBoolean("polaroid_show", true);
            editor.apply();

            ImageView imageView = findViewById(R.id.imageView);
            ImageView imageView_2 = findViewById(R.id.imageView2);
            final ImageView second_imageView4 = findViewById(R.id.imageView4);
            String choose_1 = shared.getString("choose_1", "");
            final int i = shared.getInt("i", 0);


            //перверка уровня и id
            int checkTypeLevel = Character.getNumericValue(choose_1.charAt(i));

            switch (checkTypeLevel) {
                case 1:
                    try {
                        editor.putBoolean("photo_level_3", true);
                        editor.apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 2:
                    try {
                        editor.putBoolean("photo_level_4", true);
                        editor.apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 3:
                    try {
                        // Type 3 also plays the sheva sound when sound is on; this sits inside the
                        // try, so a failure here is only logged and the flag below is then not
                        // stored.
                        if (sound_button) {
                            mPlayer2 = MediaPlayer.create(this, R.raw.sheva);
                            mPlayer2.setOnCompletionListener(MediaPlayer::release);
                            mPlayer2.start();
                        }
                        editor.putBoolean("photo_level_5", true);
                        editor.apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }


            if (sound_button) {
                polaroid = MediaPlayer.create(this, R.raw.polaroid);
                polaroid.setOnCompletionListener(MediaPlayer::release);
                polaroid.start();
            }


            // The first image fades out while imageView2 fades in over the same 4500 ms. One
            // shared TranslateAnimation moves all three images 25 px down, and setFillAfter keeps
            // them at the moved position once it ends.
            imageView.animate().alpha(0f).setDuration(4500);
            TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0f, 25f);
            translateAnimation.setDuration(4500);
            translateAnimation.setFillAfter(true);
            imageView.startAnimation(translateAnimation);
            imageView_2.startAnimation(translateAnimation);
            second_imageView4.startAnimation(translateAnimation);
            imageView_2.animate().alpha(1f).setDuration(4500);
        }
    }

    @Override
    protected void onResume() {
        // On every return to this screen the music resumes and AdsHelper.showExitDialogIfOffline
        // is called.
        super.onResume();
        Music.onResume();
        AdsHelper.showExitDialogIfOffline(this);
    }

    @Override
    protected void onPause() {
        // Music.onPause receives stopService, which the navigation handlers clear before leaving;
        // it runs before super.onPause.
        Music.onPause(stopService);
        super.onPause();
    }

    /**
     * Purchase and restore take the same path: ads are turned off for the "reclam" product, then
     * the ad area is hidden if ads are now disabled.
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
     * Only the "reclam" SKU disables ads; other products leave the setting as it is.
     */
    private void checkRemoveAds(DataWrappers.PurchaseInfo purchaseInfo) {
        if (purchaseInfo.getSku().equals("reclam")) {
            AdsHelper.setAdsEnabled(this, false);
        }
    }

    /**
     * Only hides adLayout when ads are off and never makes it visible again, so while ads are on
     * the layout keeps whatever visibility it already has.
     */
    private void checkBuyButtonVisibility() {
        int visibility = AdsHelper.isAdsEnabled(this) ? View.VISIBLE : View.GONE;
        if (visibility == View.GONE) {
            adLayout.setVisibility(visibility);
        }
    }

}
