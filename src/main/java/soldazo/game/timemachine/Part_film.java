/*
 * Shows a screen of ten film cards that the player unlocks by spending points stored under
 * "history_data" in the "Save" preferences, three points per card. onCreate reads the ten "film_N"
 * flags, adds 10 per unlocked card into progress for the bar and percent label, and wires each
 * icon: an unlocked card opens its detail dialog through the matching Photo_N method, while a
 * locked one is unlocked when at least three points remain, after which Minus_history_data deducts
 * the points and recounts the bar. When all ten cards are unlocked, the points counter gives way
 * to a bonus button that leads to Level_bonus. Back navigation picks the next screen from the
 * saved "passing" flag and "level" number, and the purchase callbacks hide the ad area once the
 * "reclam" product is bought or restored.
 */
package soldazo.game.timemachine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;

import java.util.Random;

import soldazo.game.timemachine.adsv2.AdsHelper;
import soldazo.game.timemachine.adsv2.AdsManager;
import soldazo.game.timemachine.adsv2.IPurchasesListener;
import soldazo.game.timemachine.adsv2.PurchasesManager;

import yellow.house.Madhouse.adsv2.billing.DataWrappers;

/**
 * Implements IPurchasesListener; its two callbacks at the end of the class both run checkRemoveAds
 * and then checkBuyButtonVisibility.
 */
public class Part_film extends LocalizationActivity implements IPurchasesListener {
    /**
     * The percent label and progress bar are kept as fields, not locals, because
     * Minus_history_data updates them after onCreate has returned; both are assigned in onCreate
     * before any icon listener can call that method.
     */
    TextView tvProgressHorizontal;
    ProgressBar pbHorizontal;
    /**
     * onCreate copies the saved film flags into final locals, which cannot change after a card is
     * unlocked during this visit. These fields record unlocks made since the screen opened, so a
     * second tap on a card opens its dialog instead of trying to spend points again. They are
     * boxed Booleans, so the false values set in the constructor matter: a null would throw when
     * unboxed in the listeners' || tests.
     */
    Boolean
            film_1_was_open,
            film_2_was_open,
            film_3_was_open,
            film_4_was_open,
            film_5_was_open,
            film_6_was_open,
            film_7_was_open,
            film_8_was_open,
            film_9_was_open,
            film_10_was_open;

    /**
     * Completion in percent, 10 per unlocked card, so it ranges from 0 to 100. onCreate adds to
     * the constructor's 0; Minus_history_data resets it to 0 before it recounts.
     */
    int progress;
    /**
     * stopService starts true and is set to false just before this screen starts another activity,
     * so onPause hands false to Music.onPause only on those exits.
     */
    public boolean was_sound, stopService;
    /**
     * Used only by the bonus button listener to recolour the button for the current theme.
     */
    ColorsButtonSet colorsButtonSet;
    /**
     * Assigned inside the argument list of the showInterstitialBanner call in onCreate. The click
     * listener and checkBuyButtonVisibility both dereference it, so it must be set before either
     * one runs.
     */
    private LinearLayout adLayout;

    /**
     * Sets the starting state: no card opened this visit, progress 0, and stopService true, so a
     * plain pause passes true to the music helper.
     */
    public Part_film() {
        film_1_was_open = false;
        film_2_was_open = false;
        film_3_was_open = false;
        film_4_was_open = false;
        film_5_was_open = false;
        film_6_was_open = false;
        film_7_was_open = false;
        film_8_was_open = false;
        film_9_was_open = false;
        film_10_was_open = false;

        progress = 0;
        was_sound = false;
        stopService = true;
        colorsButtonSet = new ColorsButtonSet();

    }

    /**
     * Order matters here: window flags come first, then the theme layout, then the view lookups,
     * the progress sum and the listeners. Every listener closes over the final locals read here,
     * including the film flags, the theme flag and the preferences editor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Makes the activity full screen, and also hides the support action bar when the theme
        // supplies one.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);        //  Полный экран
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The same "Save" preferences file is read again by Minus_history_data, the Photo_N
        // methods and onBackPressed. The single editor created here is shared by all ten icon
        // listeners.
        SharedPreferences bonus = getSharedPreferences("Save", MODE_PRIVATE);
        SharedPreferences.Editor ed = bonus.edit();

        // The theme flag defaults to true, which selects the dark layouts and drawables everywhere
        // in this class.
        final boolean back = bonus.getBoolean("back", true);
//               Загружаем фоновый рисунок из памяти

        final boolean
                film_1 = bonus.getBoolean("film_1", false),
                film_2 = bonus.getBoolean("film_2", false),
                film_3 = bonus.getBoolean("film_3", false),
                film_4 = bonus.getBoolean("film_4", false),
                film_5 = bonus.getBoolean("film_5", false),
                film_6 = bonus.getBoolean("film_6", false),
                film_7 = bonus.getBoolean("film_7", false),
                film_8 = bonus.getBoolean("film_8", false),
                film_9 = bonus.getBoolean("film_9", false),
                film_10 = bonus.getBoolean("film_10", false);

        final int levSelect = bonus.getInt("lev_select", 0);

        // Both layouts must contain every id looked up below, because the results are used without
        // null checks.
        if (back) {
            setContentView(R.layout.part_film);
        } else setContentView(R.layout.part_film_white);


        // The banner call and the adLayout assignment happen in one expression; the assignment
        // gives the field its value for the purchase click listener further down.
        AdsManager.showInterstitialBanner(this, findViewById(R.id.adView), adLayout = findViewById(R.id.adLayout));

        final TextView
                textView0 = findViewById(R.id.textView0),
                textView1 = findViewById(R.id.textView1),
                textView1_1 =findViewById(R.id.textView1_1),
                textView2 = findViewById(R.id.textView2),
                textView2_2 = findViewById(R.id.textView2_2);

        // Declared final so the anonymous click listeners below can reach each icon and swap its
        // picture on unlock.
        final ImageView icon1, icon2, icon3, icon4, icon5, icon6, icon7, icon8, icon9, icon10;
        icon1  = findViewById(R.id.icon1);
        icon2   = findViewById(R.id.icon2);
        icon3   = findViewById(R.id.icon3);
        icon4   = findViewById(R.id.icon4);
        icon5   = findViewById(R.id.icon5);
        icon6   = findViewById(R.id.icon6);
        icon7   = findViewById(R.id.icon7);
        icon8   = findViewById(R.id.icon8);
        icon9   = findViewById(R.id.icon9);
        icon10  = findViewById(R.id.icon10);

        final Button Button_Bonus = findViewById(R.id.button_bonus);


//===== Случайное появление интерстициальной рекламы =========================================

        Random generator = new Random();
        // nextInt(3) returns 0 to 2, so BROJ is 1 to 3, and the interstitial is requested only
        // when the draw is 3, about one opening in three.
        int BROJ = generator.nextInt(3) + 1;

        if (BROJ == 3) {
            AdsManager.showInterstitial(this);
        }

//=============================================================================================

        Button_Bonus.setText(R.string.Button_Bonus);
        // The bonus button starts hidden and is shown only when progress reaches 100, either below
        // in onCreate or later in Minus_history_data.
        Button_Bonus.setVisibility(View.GONE);

        textView0.setText(R.string.film_data);
        textView1.setText(R.string.film_data_1);
        textView1_1.setText(R.string.film_data_1_1);


        // These fields must be assigned before the listeners are wired, since Minus_history_data
        // writes to them on the first unlock.
        tvProgressHorizontal = findViewById(R.id.tv_progress_horizontal);
        pbHorizontal = findViewById(R.id.pb_horizontal);

        // Each saved flag adds 10. For example, with films 1, 4 and 7 unlocked the sum is 30; with
        // all ten it is 100.
        if (film_1) {
            progress = progress + 10;
        }
        if (film_2) {
            progress = progress + 10;
        }
        if (film_3) {
            progress = progress + 10;
        }
        if (film_4) {
            progress = progress + 10;
        }
        if (film_5) {
            progress = progress + 10;
        }
        if (film_6) {
            progress = progress + 10;
        }
        if (film_7) {
            progress = progress + 10;
        }
        if (film_8) {
            progress = progress + 10;
        }
        if (film_9) {
            progress = progress + 10;
        }
        if (film_10) {
            progress = progress + 10;
        }

        // Below 100, the points counter is shown as " <points>/3"; for example, 5 stored points
        // show " 5/3". At 100, the counter is hidden and the bonus button takes its place.
        if (progress < 100) {
            final int action_history = bonus.getInt("history_data", 0);

            textView2.setText(R.string.film_data_2);
            textView2_2.setText(" " + action_history + "/3");
        } else {
            textView2.setVisibility(View.GONE);
            textView2_2.setVisibility(View.GONE);
            Button_Bonus.setVisibility(View.VISIBLE);
        }

        // For example, progress 30 sets the bar to 30 and the label to "30 %".
        String maxValue = String.valueOf(progress) + " %";
        pbHorizontal.setProgress(progress);
        tvProgressHorizontal.setText(maxValue);

//=============================================================

        Button_Bonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the inverse of the theme flag to the colour helper and picks the smile
                // icon that matches the theme, so the button gives visible feedback before the
                // screen is replaced.
                colorsButtonSet.setBackgrC(!back, Button_Bonus);

                if (back) {
                    Button_Bonus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_smile, 0, 0, 0);
                } else {
                    Button_Bonus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_smile, 0, 0, 0);
                }
                // Cleared before leaving so onPause reports a move to another screen. finish
                // removes this activity, so back from Level_bonus does not return here.
                stopService = false;
                Intent bonus = new Intent(Part_film.this, Level_bonus.class);
                startActivity(bonus);
                finish();
            }
        });

//=============================================================================
        icon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A card counts as open if it was saved as unlocked when the screen was built or
                // was unlocked during this visit; only then does the tap show the details dialog.
                if (film_1 || film_1_was_open) {

                    Photo_1();

                } else {

                    // The point count is read from preferences on every tap rather than taken from
                    // onCreate, because each unlock lowers it through Minus_history_data.
                    final int action_history = bonus.getInt("history_data", 0);

                    // With fewer than three points, for example 2, the tap does nothing and gives
                    // no feedback.
                    if (action_history >= 3) {

                        // The locked placeholder is replaced by the film picture, followed by a
                        // 500 ms vibration.
                        icon1.setImageResource(R.drawable.film_1);
                        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
                        // The flag is written and applied before Minus_history_data runs, because
                        // that method re-reads all ten flags from the same preferences. apply
                        // updates the in-memory values at once, so the recount includes this card.
                        ed.putBoolean("film_1", true);
                        ed.apply();
                        // Takes three points and refreshes the counter, the bar and the bonus
                        // button visibility.
                        Minus_history_data();

                        // Marks the card as open so the next tap shows its dialog, because the
                        // captured film_1 local is still false.
                        film_1_was_open = true;
                    }


                }
            }
        });
//=============================================================================


//=============================================================================
        icon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same unlock rule as the first card, for film_2, with its own picture and session
                // flag.
                if (film_2 || film_2_was_open) {

                    Photo_2();

                } else {

                    final int action_history = bonus.getInt("history_data", 0);

                    if (action_history >= 3) {

                        icon2.setImageResource(R.drawable.film_2);
                        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
                        ed.putBoolean("film_2", true);
                        ed.apply();
                        Minus_history_data();

                        film_2_was_open = true;
                    }
                }
            }
        });
//=============================================================================

//=============================================================================
        icon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same unlock rule as the first card, for film_3.
                if (film_3|| film_3_was_open) {

                    Photo_3();

                } else {

                    final int action_history = bonus.getInt("history_data", 0);

                    if (action_history >= 3) {

                        icon3.setImageResource(R.drawable.film_3);
                        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
                        ed.putBoolean("film_3", true);
                        ed.apply();
                        Minus_history_data();

                        film_3_was_open = true;
                    }
                }
            }
        });
//=============================================================================

//=============================================================================
        icon4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same unlock rule as the first card, for film_4.
                if (film_4 || film_4_was_open) {

                    Photo_4();

                } else {

                    final int action_history = bonus.getInt("history_data", 0);

                    if (action_history >= 3) {

                        icon4.setImageResource(R.drawable.film_4);
                        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
                        ed.putBoolean("film_4", true);
                        ed.apply();
                        Minus_history_data();

                        film_4_was_open = true;
                    }
                }
            }
        });
//=============================================================================

//=============================================================================
        icon5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same unlock rule as the first card, for film_5.
                if (film_5 || film_5_was_open) {

                    Photo_5();

                } else {

                    final int action_history = bonus.getInt("history_data", 0);

                    if (action_history >= 3) {

                        icon5.setImageResource(R.drawable.film_5);
                        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
                        ed.putBoolean("film_5", true);
                        ed.apply();
                        Minus_history_data();

                        film_5_was_open = true;
                    }
                }
            }
        });
//=============================================================================

//=============================================================================
        icon6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same unlock rule as the first card, for film_6.
                if (film_6 || film_6_was_open) {

                    Photo_6();

                } else {

                    final int action_history = bonus.getInt("history_data", 0);

                    if (action_history >= 3) {

                        icon6.setImageResource(R.drawable.film_6);
                        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
                        ed.putBoolean("film_6", true);
                        ed.apply();
                        Minus_history_data();

                        film_6_was_open = true;
                    }
                }
            }
        });
//=============================================================================

//=============================================================================
        icon7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same unlock rule as the first card, for film_7.
                if (film_7 || film_7_was_open) {

                    Photo_7();

                } else {

                    final int action_history = bonus.getInt("history_data", 0);

                    if (action_history >= 3) {

                        icon7.setImageResource(R.drawable.film_7);
                        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
                        ed.putBoolean("film_7", true);
                        ed.apply();
                        Minus_history_data();

                        film_7_was_open = true;
                    }
                }
            }
        });
//=============================================================================

//=============================================================================
        icon8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same unlock rule as the first card, for film_8.
                if (film_8 || film_8_was_open) {

                    Photo_8();

                } else {

                    final int action_history = bonus.getInt("history_data", 0);

                    if (action_history >= 3) {

                        icon8.setImageResource(R.drawable.film_8);
                        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
                        ed.putBoolean("film_8", true);
                        ed.apply();
                        Minus_history_data();

                        film_8_was_open = true;
                    }
                }
            }
        });
//=============================================================================

//=============================================================================
        icon9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same unlock rule as the first card, for film_9.
                if (film_9 || film_9_was_open) {

                    Photo_9();

                } else {

                    final int action_history = bonus.getInt("history_data", 0);

                    if (action_history >= 3) {

                        icon9.setImageResource(R.drawable.film_9);
                        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
                        ed.putBoolean("film_9", true);
                        ed.apply();
                        Minus_history_data();

                        film_9_was_open = true;
                    }
                }
            }
        });
//=============================================================================

//=============================================================================
        icon10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same unlock rule as the first card, for film_10; the bonus button can appear
                // from this tap if the other nine cards are already open.
                if (film_10 || film_10_was_open) {

                    Photo_10();

                } else {

                    final int action_history = bonus.getInt("history_data", 0);

                    if (action_history >= 3) {

                        icon10.setImageResource(R.drawable.film_10);
                        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
                        ed.putBoolean("film_10", true);
                        ed.apply();
                        Minus_history_data();

                        film_10_was_open = true;
                    }
                }
            }
        });
//=============================================================================


        if (film_1) {
            // Sets each card's starting picture: its film image if saved as unlocked, otherwise
            // the shared film_none placeholder. Running after the listeners are wired is harmless,
            // since listeners fire only on later taps.
            icon1.setImageResource(R.drawable.film_1);
        } else icon1.setImageResource(R.drawable.film_none);

        if (film_2) {
            icon2.setImageResource(R.drawable.film_2);
        } else icon2.setImageResource(R.drawable.film_none);

        if (film_3) {
            icon3.setImageResource(R.drawable.film_3);
        } else icon3.setImageResource(R.drawable.film_none);

        if (film_4) {
            icon4.setImageResource(R.drawable.film_4);
        } else icon4.setImageResource(R.drawable.film_none);

        if (film_5) {
            icon5.setImageResource(R.drawable.film_5);
        } else icon5.setImageResource(R.drawable.film_none);

        if (film_6) {
            icon6.setImageResource(R.drawable.film_6);
        } else icon6.setImageResource(R.drawable.film_none);

        if (film_7) {
            icon7.setImageResource(R.drawable.film_7);
        } else icon7.setImageResource(R.drawable.film_none);

        if (film_8) {
            icon8.setImageResource(R.drawable.film_8);
        } else icon8.setImageResource(R.drawable.film_none);

        if (film_9) {
            icon9.setImageResource(R.drawable.film_9);
        } else icon9.setImageResource(R.drawable.film_none);

        if (film_10) {
            icon10.setImageResource(R.drawable.film_10);
        } else icon10.setImageResource(R.drawable.film_none);


        // Tapping the ad area starts the purchase of the "reclam" product, the same id that
        // checkRemoveAds looks for. Any exception is printed, and the screen stays as it is.
        adLayout.setOnClickListener(v -> {
            try {
                PurchasesManager.buy(this, "reclam");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * Called only from the icon listeners, right after a card's flag has been saved. It takes
     * three points, redraws the counter, recounts progress from all ten saved flags and shows the
     * bonus button at 100. It looks up its views again by id, so it depends on the layout set in
     * onCreate.
     */
    public void Minus_history_data(){


        SharedPreferences bonus = getSharedPreferences("Save", MODE_PRIVATE);
        SharedPreferences.Editor ed = bonus.edit();

        final boolean
                film_1 = bonus.getBoolean("film_1", false),
                film_2 = bonus.getBoolean("film_2", false),
                film_3 = bonus.getBoolean("film_3", false),
                film_4 = bonus.getBoolean("film_4", false),
                film_5 = bonus.getBoolean("film_5", false),
                film_6 = bonus.getBoolean("film_6", false),
                film_7 = bonus.getBoolean("film_7", false),
                film_8 = bonus.getBoolean("film_8", false),
                film_9 = bonus.getBoolean("film_9", false),
                film_10 = bonus.getBoolean("film_10", false);

        // Looked up again here because the button in onCreate is a local variable of that method.
        Button Button_Bonus = findViewById(R.id.button_bonus);


        // No lower bound is applied here; the callers' check of at least three points keeps the
        // result at zero or more. For example, 7 points become 4.
        ed.putInt("history_data", bonus.getInt("history_data", 0) - 3);


        ed.apply();

        // Read back after apply, which updates the in-memory preferences immediately, so this is
        // the reduced value, for example 4.
        final int action_history = bonus.getInt("history_data", 0);


        final TextView
                textView2 = findViewById(R.id.textView2),
                textView2_2 = findViewById(R.id.textView2_2);


        // For example, 4 remaining points show " 4/3".
        textView2_2.setText(" " + action_history + "/3");

        // The count starts again from zero rather than adding 10 to the field, so cards that were
        // already counted are not counted twice. For example, three saved cards plus the one just
        // unlocked give 40.
        progress = 0;
//                    ----------------------------
        if (film_1){ progress = 10;
        }

        if (film_2) {
            progress = progress+10;
        }

        if (film_3) {
            progress = progress+10;
        }

        if (film_4) {
            progress = progress+10;
        }

        if (film_5) {
            progress = progress+10;
        }

        if (film_6) {
            progress = progress+10;
        }

        if (film_7) {
            progress = progress+10;
        }

        if (film_8) {
            progress = progress+10;
        }

        if (film_9) {
            progress = progress+10;
        }

        if (film_10) {
            progress = progress+10;
        }
//                    ----------------------------
        if (progress == 100){ textView2.setVisibility(View.GONE);
            textView2_2.setVisibility(View.GONE);
            Button_Bonus.setVisibility(View.VISIBLE);

        }

        // Mirrors the bar and label update at the end of onCreate.
        String maxValue = String.valueOf(progress) + " %";
        pbHorizontal.setProgress(progress);
        tvProgressHorizontal.setText(maxValue);

    }


    //====================  Создание и вывод окна ====================================================================

    public void Photo_1() {

        // Builds a new dialog on every call, so repeated taps each open a fresh window filled with
        // the first film's picture and texts.
        final Dialog MyDialog;
        MyDialog = new Dialog(this);

        SharedPreferences bonus = getSharedPreferences("Save", MODE_PRIVATE);
        SharedPreferences.Editor ed = bonus.edit();

        // Reads the same theme flag as onCreate, so the dialog matches the screen's dark or white
        // look.
        final boolean back = bonus.getBoolean("back", true);        //   Загружаем фоновый рисунок

        // Removing the title bar has to be requested before setContentView, as Android accepts
        // window feature requests only before content is added.
        MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(back) { MyDialog.setContentView(R.layout.ico_film_black);
        }else   MyDialog.setContentView(R.layout.ico_film_white);


        // Both dialog layouts must share these ids, because the views are used without null
        // checks.
        final ImageView image = MyDialog.findViewById(R.id.imageView);

        final TextView textView1 = MyDialog.findViewById(R.id.film_name),
                textView2=  MyDialog.findViewById(R.id.film_year),
                textView2_2=  MyDialog.findViewById(R.id.film_country),
                textView3=  MyDialog.findViewById(R.id.film_type),
                textView_longclick_1=  MyDialog.findViewById(R.id.film_text),
                textView4=  MyDialog.findViewById(R.id.film_cit);

        final Button buttonClose = MyDialog.findViewById(R.id.close);

        // The close button cancels the dialog; tapping outside or pressing back also cancels it,
        // following default Dialog behaviour.
        buttonClose.setEnabled(true);

        //===============================================================================

        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MyDialog.cancel();

            }
        });

        //===============================================================================

        image.setImageResource(R.drawable.film_1);
        // Each Photo_N method fills these six fields from the string resources ending in its own
        // number, here 1.
        textView1.setText(R.string.film_name_1);
        textView2.setText(R.string.film_year_1);
        textView2_2.setText(R.string.film_country_1);
        textView3.setText(R.string.film_type_1);
        textView_longclick_1.setText(R.string.film_text_1);
        textView4.setText(R.string.film_cit_1);
        //===============================================================================

        MyDialog.show();    //  Показываем диалоговое всплывающее окно

        // The window background is set after show() to dark or white, matching the layout chosen
        // from the theme flag.
        if(back) MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.background_dark);
        else MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.white);

    }
    //=============================================================================

    public void Photo_2() {

        // Same dialog as Photo_1, filled with the film_2 picture and the strings ending in _2.
        final Dialog MyDialog;
        MyDialog = new Dialog(this);
        MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        SharedPreferences bonus = getSharedPreferences("Save", MODE_PRIVATE);
        SharedPreferences.Editor ed = bonus.edit();

        final boolean back = bonus.getBoolean("back", true);        //   Загружаем фоновый рисунок
        // The theme-based setContentView that follows replaces this layout, so the dark or white
        // layout is the one that is shown and searched by findViewById.
        MyDialog.setContentView(R.layout.ico_film);

        if(back) {
            MyDialog.setContentView(R.layout.ico_film_black);
        }
        else {
            MyDialog.setContentView(R.layout.ico_film_white);
        }



        final ImageView image = MyDialog.findViewById(R.id.imageView);

        final TextView textView1 = MyDialog.findViewById(R.id.film_name),
                textView2=  MyDialog.findViewById(R.id.film_year),
                textView2_2=  MyDialog.findViewById(R.id.film_country),
                textView3=  MyDialog.findViewById(R.id.film_type),
                textView_longclick_1=  MyDialog.findViewById(R.id.film_text),
                textView4=  MyDialog.findViewById(R.id.film_cit);

        final Button buttonClose = MyDialog.findViewById(R.id.close);

        buttonClose.setEnabled(true);

        //===============================================================================

        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MyDialog.cancel();

            }
        });

        //===============================================================================

        image.setImageResource(R.drawable.film_2);
        textView1.setText(R.string.film_name_2);
        textView2.setText(R.string.film_year_2);
        textView2_2.setText(R.string.film_country_2);
        textView3.setText(R.string.film_type_2);
        textView_longclick_1.setText(R.string.film_text_2);
        textView4.setText(R.string.film_cit_2);
        //===============================================================================

        MyDialog.show();    //  Показываем диалоговое всплывающее окно

        if(back) MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.background_dark);
        else MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.white);

    }


    //=============================================================================

    public void Photo_3() {

        // Same dialog as Photo_1, filled with the film_3 picture and the strings ending in _3.
        final Dialog MyDialog;
        MyDialog = new Dialog(this);
        MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        SharedPreferences bonus = getSharedPreferences("Save", MODE_PRIVATE);
        SharedPreferences.Editor ed = bonus.edit();

        final boolean back = bonus.getBoolean("back", true);        //   Загружаем фоновый рисунок
        if(back) {
            MyDialog.setContentView(R.layout.ico_film_black);
        }
        else MyDialog.setContentView(R.layout.ico_film_white);



        final ImageView image = MyDialog.findViewById(R.id.imageView);

        final TextView textView1 = MyDialog.findViewById(R.id.film_name),
                textView2=  MyDialog.findViewById(R.id.film_year),
                textView2_2=  MyDialog.findViewById(R.id.film_country),
                textView3=  MyDialog.findViewById(R.id.film_type),
                textView_longclick_1=  MyDialog.findViewById(R.id.film_text),
                textView4=  MyDialog.findViewById(R.id.film_cit);

        final Button buttonClose = MyDialog.findViewById(R.id.close);

        buttonClose.setEnabled(true);

        //===============================================================================

        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MyDialog.cancel();

            }
        });

        //===============================================================================

        image.setImageResource(R.drawable.film_3);
        textView1.setText(R.string.film_name_3);
        textView2.setText(R.string.film_year_3);
        textView2_2.setText(R.string.film_country_3);
        textView3.setText(R.string.film_type_3);
        textView_longclick_1.setText(R.string.film_text_3);
        textView4.setText(R.string.film_cit_3);
        //===============================================================================


        MyDialog.show();    //  Показываем диалоговое всплывающее окно

        if(back) MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.background_dark);
        else MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.white);

    }

    //=============================================================================

    public void Photo_4() {

        // Same dialog as Photo_1, filled with the film_4 picture and the strings ending in _4.
        final Dialog MyDialog;
        MyDialog = new Dialog(this);
        MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        SharedPreferences bonus = getSharedPreferences("Save", MODE_PRIVATE);
        SharedPreferences.Editor ed = bonus.edit();

        final boolean back = bonus.getBoolean("back", true);        //   Загружаем фоновый рисунок
        if(back) {
            MyDialog.setContentView(R.layout.ico_film_black);
        }
        else     MyDialog.setContentView(R.layout.ico_film_white);



        final ImageView image = MyDialog.findViewById(R.id.imageView);

        final TextView textView1 = MyDialog.findViewById(R.id.film_name),
                textView2=  MyDialog.findViewById(R.id.film_year),
                textView2_2=  MyDialog.findViewById(R.id.film_country),
                textView3=  MyDialog.findViewById(R.id.film_type),
                textView_longclick_1=  MyDialog.findViewById(R.id.film_text),
                textView4=  MyDialog.findViewById(R.id.film_cit);

        final Button buttonClose = MyDialog.findViewById(R.id.close);

        buttonClose.setEnabled(true);

        //===============================================================================

        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MyDialog.cancel();

            }
        });

        //===============================================================================

        image.setImageResource(R.drawable.film_4);
        textView1.setText(R.string.film_name_4);
        textView2.setText(R.string.film_year_4);
        textView2_2.setText(R.string.film_country_4);
        textView3.setText(R.string.film_type_4);
        textView_longclick_1.setText(R.string.film_text_4);
        textView4.setText(R.string.film_cit_4);
        //===============================================================================


        MyDialog.show();    //  Показываем диалоговое всплывающее окно

        if(back) MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.background_dark);
        else MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.white);

    }

    //=============================================================================

    public void Photo_5() {

        // Same dialog as Photo_1, filled with the film_5 picture and the strings ending in _5.
        final Dialog MyDialog;
        MyDialog = new Dialog(this);
        MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        SharedPreferences bonus = getSharedPreferences("Save", MODE_PRIVATE);
        SharedPreferences.Editor ed = bonus.edit();

        final boolean back = bonus.getBoolean("back", true);        //   Загружаем фоновый рисунок

        if(back) {
            MyDialog.setContentView(R.layout.ico_film_black);
        }
        else     MyDialog.setContentView(R.layout.ico_film_white);



        final ImageView image = MyDialog.findViewById(R.id.imageView);

        final TextView textView1 = MyDialog.findViewById(R.id.film_name),
                textView2=  MyDialog.findViewById(R.id.film_year),
                textView2_2=  MyDialog.findViewById(R.id.film_country),
                textView3=  MyDialog.findViewById(R.id.film_type),
                textView_longclick_1=  MyDialog.findViewById(R.id.film_text),
                textView4=  MyDialog.findViewById(R.id.film_cit);

        final Button buttonClose = MyDialog.findViewById(R.id.close);

        buttonClose.setEnabled(true);

        //===============================================================================

        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MyDialog.cancel();

            }
        });

        //===============================================================================

        image.setImageResource(R.drawable.film_5);
        textView1.setText(R.string.film_name_5);
        textView2.setText(R.string.film_year_5);
        textView2_2.setText(R.string.film_country_5);
        textView3.setText(R.string.film_type_5);
        textView_longclick_1.setText(R.string.film_text_5);
        textView4.setText(R.string.film_cit_5);
        //===============================================================================

        MyDialog.show();    //  Показываем диалоговое всплывающее окно

        if(back) MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.background_dark);
        else MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.white);

    }

    //=============================================================================

    public void Photo_6() {

        // Same dialog as Photo_1, filled with the film_6 picture and the strings ending in _6.
        final Dialog MyDialog;
        MyDialog = new Dialog(this);
        MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        SharedPreferences bonus = getSharedPreferences("Save", MODE_PRIVATE);
        SharedPreferences.Editor ed = bonus.edit();

        final boolean back = bonus.getBoolean("back", true);        //   Загружаем фоновый рисунок

        if(back) {
            MyDialog.setContentView(R.layout.ico_film_black);
        }
        else MyDialog.setContentView(R.layout.ico_film_white);



        final ImageView image = MyDialog.findViewById(R.id.imageView);

        final TextView textView1 = MyDialog.findViewById(R.id.film_name),
                textView2=  MyDialog.findViewById(R.id.film_year),
                textView2_2=  MyDialog.findViewById(R.id.film_country),
                textView3=  MyDialog.findViewById(R.id.film_type),
                textView_longclick_1=  MyDialog.findViewById(R.id.film_text),
                textView4=  MyDialog.findViewById(R.id.film_cit);

        final Button buttonClose = MyDialog.findViewById(R.id.close);

        buttonClose.setEnabled(true);

        //===============================================================================

        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MyDialog.cancel();

            }
        });

        //===============================================================================

        image.setImageResource(R.drawable.film_6);
        textView1.setText(R.string.film_name_6);
        textView2.setText(R.string.film_year_6);
        textView2_2.setText(R.string.film_country_6);
        textView3.setText(R.string.film_type_6);
        textView_longclick_1.setText(R.string.film_text_6);
        textView4.setText(R.string.film_cit_6);
        //===============================================================================

        MyDialog.show();    //  Показываем диалоговое всплывающее окно

        if(back) MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.background_dark);
        else MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.white);

    }

    //=============================================================================

    public void Photo_7() {

        // Same dialog as Photo_1, filled with the film_7 picture and the strings ending in _7.
        final Dialog MyDialog;
        MyDialog = new Dialog(this);
        MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        SharedPreferences bonus = getSharedPreferences("Save", MODE_PRIVATE);
        SharedPreferences.Editor ed = bonus.edit();

        final boolean back = bonus.getBoolean("back", true);        //   Загружаем фоновый рисунок

        if(back) {
            MyDialog.setContentView(R.layout.ico_film_black);
        }
        else     MyDialog.setContentView(R.layout.ico_film_white);



        final ImageView image = MyDialog.findViewById(R.id.imageView);

        final TextView textView1 = MyDialog.findViewById(R.id.film_name),
                textView2=  MyDialog.findViewById(R.id.film_year),
                textView2_2=  MyDialog.findViewById(R.id.film_country),
                textView3=  MyDialog.findViewById(R.id.film_type),
                textView_longclick_1=  MyDialog.findViewById(R.id.film_text),
                textView4=  MyDialog.findViewById(R.id.film_cit);

        final Button buttonClose = MyDialog.findViewById(R.id.close);

        buttonClose.setEnabled(true);

        //===============================================================================

        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MyDialog.cancel();

            }
        });

        //===============================================================================

        image.setImageResource(R.drawable.film_7);
        textView1.setText(R.string.film_name_7);
        textView2.setText(R.string.film_year_7);
        textView2_2.setText(R.string.film_country_7);
        textView3.setText(R.string.film_type_7);
        textView_longclick_1.setText(R.string.film_text_7);
        textView4.setText(R.string.film_cit_7);
        //===============================================================================


        MyDialog.show();    //  Показываем диалоговое всплывающее окно

        if(back) MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.background_dark);
        else MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.white);

    }

    //=============================================================================

    public void Photo_8() {

        // Same dialog as Photo_1, filled with the film_8 picture and the strings ending in _8.
        final Dialog MyDialog;
        MyDialog = new Dialog(this);
        MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        SharedPreferences bonus = getSharedPreferences("Save", MODE_PRIVATE);
        SharedPreferences.Editor ed = bonus.edit();

        final boolean back = bonus.getBoolean("back", true);        //   Загружаем фоновый рисунок

        if(back) {
            MyDialog.setContentView(R.layout.ico_film_black);
        }
        else      MyDialog.setContentView(R.layout.ico_film_white);



        final ImageView image = MyDialog.findViewById(R.id.imageView);

        final TextView textView1 = MyDialog.findViewById(R.id.film_name),
                textView2=  MyDialog.findViewById(R.id.film_year),
                textView2_2=  MyDialog.findViewById(R.id.film_country),
                textView3=  MyDialog.findViewById(R.id.film_type),
                textView_longclick_1=  MyDialog.findViewById(R.id.film_text),
                textView4=  MyDialog.findViewById(R.id.film_cit);

        final Button buttonClose = MyDialog.findViewById(R.id.close);

        buttonClose.setEnabled(true);

        //===============================================================================

        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MyDialog.cancel();

            }
        });

        //===============================================================================

        image.setImageResource(R.drawable.film_8);
        textView1.setText(R.string.film_name_8);
        textView2.setText(R.string.film_year_8);
        textView2_2.setText(R.string.film_country_8);
        textView3.setText(R.string.film_type_8);
        textView_longclick_1.setText(R.string.film_text_8);
        textView4.setText(R.string.film_cit_8);
        //===============================================================================


        MyDialog.show();    //  Показываем диалоговое всплывающее окно

        if(back) MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.background_dark);
        else MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.white);

    }


    //=============================================================================

    public void Photo_9() {

        // Same dialog as Photo_1, filled with the film_9 picture and the strings ending in _9.
        final Dialog MyDialog;
        MyDialog = new Dialog(this);
        MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        SharedPreferences bonus = getSharedPreferences("Save", MODE_PRIVATE);
        SharedPreferences.Editor ed = bonus.edit();

        final boolean back = bonus.getBoolean("back", true);        //   Загружаем фоновый рисунок

        if(back) {
            MyDialog.setContentView(R.layout.ico_film_black);
        }
        else      MyDialog.setContentView(R.layout.ico_film_white);



        final ImageView image = MyDialog.findViewById(R.id.imageView);

        final TextView textView1 = MyDialog.findViewById(R.id.film_name),
                textView2=  MyDialog.findViewById(R.id.film_year),
                textView2_2=  MyDialog.findViewById(R.id.film_country),
                textView3=  MyDialog.findViewById(R.id.film_type),
                textView_longclick_1=  MyDialog.findViewById(R.id.film_text),
                textView4=  MyDialog.findViewById(R.id.film_cit);

        final Button buttonClose = MyDialog.findViewById(R.id.close);

        buttonClose.setEnabled(true);

        //===============================================================================

        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MyDialog.cancel();

            }
        });

        //===============================================================================

        image.setImageResource(R.drawable.film_9);
        textView1.setText(R.string.film_name_9);
        textView2.setText(R.string.film_year_9);
        textView2_2.setText(R.string.film_country_9);
        textView3.setText(R.string.film_type_9);
        textView_longclick_1.setText(R.string.film_text_9);
        textView4.setText(R.string.film_cit_9);
        //===============================================================================


        MyDialog.show();    //  Показываем диалоговое всплывающее окно

        if(back) MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.background_dark);
        else MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.white);

    }
    //=============================================================================

    public void Photo_10() {

        // Same dialog as Photo_1, filled with the film_10 picture and the strings ending in _10.
        final Dialog MyDialog;
        MyDialog = new Dialog(this);
        MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        SharedPreferences bonus = getSharedPreferences("Save", MODE_PRIVATE);
        SharedPreferences.Editor ed = bonus.edit();

        final boolean back = bonus.getBoolean("back", true);        //   Загружаем фоновый рисунок

        if(back) {
            MyDialog.setContentView(R.layout.ico_film_black);
        }
        else      MyDialog.setContentView(R.layout.ico_film_white);



        final ImageView image = MyDialog.findViewById(R.id.imageView);

        final TextView textView1 = MyDialog.findViewById(R.id.film_name),
                textView2=  MyDialog.findViewById(R.id.film_year),
                textView2_2=  MyDialog.findViewById(R.id.film_country),
                textView3=  MyDialog.findViewById(R.id.film_type),
                textView_longclick_1=  MyDialog.findViewById(R.id.film_text),
                textView4=  MyDialog.findViewById(R.id.film_cit);

        final Button buttonClose = MyDialog.findViewById(R.id.close);

        buttonClose.setEnabled(true);

        //===============================================================================

        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MyDialog.cancel();

            }
        });

        //===============================================================================

        image.setImageResource(R.drawable.film_10);
        textView1.setText(R.string.film_name_10);
        textView2.setText(R.string.film_year_10);
        textView2_2.setText(R.string.film_country_10);
        textView3.setText(R.string.film_type_10);
        textView_longclick_1.setText(R.string.film_text_10);
        textView4.setText(R.string.film_cit_10);
        //===============================================================================

        MyDialog.show();    //  Показываем диалоговое всплывающее окно

        if(back) MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.background_dark);
        else MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.white);

    }
    //==========================================================================

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // No menu item is handled here; every selection goes to the superclass.
        return super.onOptionsItemSelected(item);
    }
    //===================================================================


    @Override
    public void onBackPressed() {

        // Cleared first so that the onPause triggered by leaving passes false to Music.onPause on
        // every back path.
        stopService = false;

        SharedPreferences bonus = getSharedPreferences("Save", MODE_PRIVATE);
        // A missing level reads as 1, so the default back target is Level_1.
        int level = bonus.getInt("level", 1);
        int levelSelect = bonus.getInt("lev_select", 0);

        try {


            // A saved "passing" flag set to true takes priority over the level and leads to
            // Passing.
            if (bonus.getBoolean("passing", false)) {

                Intent part_select = new Intent(this, Passing.class);
                startActivity(part_select);

                finish();
                overridePendingTransition(R.anim.enter_up, R.anim.exit_down);

            } else {



                // Maps the saved level to the screen to return to: 1 to 7 open Level_1 to Level_7,
                // with a titanic split for 3; 8 opens Level_end; 77, 777 and 7777 open the three
                // Data_history screens; 88 and 888 open Select_1 and Select_2. Any other value
                // matches no case, so no screen is started and only the final finish runs.
                switch (level){

                    case 1:
                        try {

                            Intent part_level = new Intent(this, Level_1.class);
                            startActivity(part_level);

                            finish();
                            overridePendingTransition(R.anim.enter_up, R.anim.exit_down);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 2:
                        try {

                            Intent part_level = new Intent(this, Level_2.class);
                            startActivity(part_level);

                            finish();
                            overridePendingTransition(R.anim.enter_up, R.anim.exit_down);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 3:
                        try {

                            // A missing titanic value reads as 1. Values below 3, such as 2,
                            // return to Level_3; 3 or more go to Level_3_titanic_3.
                            int titanic = bonus.getInt("titanic", 1);

                            if(titanic<3) {
                                Intent part_level = new Intent(this, Level_3.class);
                                startActivity(part_level);
                                finish();
                            }else {
                                Intent part_level = new Intent(this, Level_3_titanic_3.class);
                                startActivity(part_level);
                                finish();
                            }

                            // Placed after both branches so the same up/down transition applies
                            // whichever Level_3 screen was started.
                            overridePendingTransition(R.anim.enter_up, R.anim.exit_down);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 4:
                        try {

                            Intent part_level = new Intent(this, Level_4.class);
                            startActivity(part_level);

                            finish();
                            overridePendingTransition(R.anim.enter_up, R.anim.exit_down);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 5:
                        try {

                            Intent part_level = new Intent(this, Level_5.class);
                            startActivity(part_level);

                            finish();
                            overridePendingTransition(R.anim.enter_up, R.anim.exit_down);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 6:
                        try {

                            Intent part_level = new Intent(this, Level_6.class);
                            startActivity(part_level);

                            finish();
                            overridePendingTransition(R.anim.enter_up, R.anim.exit_down);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 7:
                        try {

                            Intent part_level = new Intent(this, Level_7.class);
                            startActivity(part_level);

                            finish();
                            overridePendingTransition(R.anim.enter_up, R.anim.exit_down);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 8:
                        try {

                            Intent part_level = new Intent(this, Level_end.class);
                            startActivity(part_level);

                            finish();
                            // Level_end is the only target that uses the enter/exit animation pair
                            // instead of the up/down pair.
                            overridePendingTransition(R.anim.enter, R.anim.exit);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 77:
                        try {

                            Intent part_level = new Intent(this, Data_history.class);
                            startActivity(part_level);

                            finish();
                            overridePendingTransition(R.anim.enter_up, R.anim.exit_down);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 88:
                        try {

                            Intent part_level = new Intent(this, Select_1.class);
                            startActivity(part_level);

                            finish();
                            overridePendingTransition(R.anim.enter_up, R.anim.exit_down);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 777:
                        try {

                            Intent part_level = new Intent(this, Data_history_2.class);
                            startActivity(part_level);

                            finish();
                            overridePendingTransition(R.anim.enter_up, R.anim.exit_down);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 888:
                        try {

                            Intent part_level = new Intent(this, Select_2.class);
                            startActivity(part_level);

                            finish();
                            overridePendingTransition(R.anim.enter_up, R.anim.exit_down);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 7777:
                        try {

                            Intent part_level = new Intent(this, Data_history_3.class);
                            startActivity(part_level);

                            finish();
                            overridePendingTransition(R.anim.enter_up, R.anim.exit_down);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;



                }


            }
        } catch (Exception e) {
            // A failure while starting a target is only printed; the finish below still closes
            // this screen.
            e.printStackTrace();
        }

        // Runs on every path, including a level value that matched no case, so back always closes
        // this screen.
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the shared music helper each time the screen returns to the foreground, then
        // asks the ads helper for its offline check.
        Music.onResume();
        AdsHelper.showExitDialogIfOffline(this);
    }

    @Override
    protected void onPause() {
        // Passes the flag before the superclass pause: true for a plain pause, false when this
        // screen itself started another activity.
        Music.onPause(stopService);
        super.onPause();
    }

    @Override
    public void onPurchased(DataWrappers.PurchaseInfo purchase) {
        // A new purchase and a restored one go through the same two steps: first turn ads off if
        // the product matches, then hide the ad area.
        checkRemoveAds(purchase);
        checkBuyButtonVisibility();
    }

    @Override
    public void onProductRestored(DataWrappers.PurchaseInfo purchase) {
        checkRemoveAds(purchase);
        checkBuyButtonVisibility();
    }

    private void checkRemoveAds(DataWrappers.PurchaseInfo purchase) {
        // Only the "reclam" product changes anything; any other sku leaves ads enabled. The
        // purchase and its sku are dereferenced without null checks.
        if (purchase.getSku().equals("reclam")) {
            // Turns ads off through AdsHelper, which checkBuyButtonVisibility reads back right
            // after.
            AdsHelper.setAdsEnabled(this, false);
        }
    }

    private void checkBuyButtonVisibility() {
        // Only the GONE result is applied. While ads are still enabled, the ad area keeps whatever
        // visibility it already has, so this method hides the area but never shows it.
        int value = AdsHelper.isAdsEnabled(this) ? View.VISIBLE : View.GONE;

        if (value == View.GONE) {
            adLayout.setVisibility(value);
        }
    }
}
