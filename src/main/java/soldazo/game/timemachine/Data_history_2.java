/*
 * Shows one history step of the quiz. A digit in the saved string choose_2 picks the topic, each
 * of three answer buttons reveals one entry with an image and three text lines, and a Next button
 * moves on to Level_5 or Level_6. All state lives in the private SharedPreferences file "Save". It
 * is read once in onCreate and written through one editor that every listener shares. Opening an
 * entry for the first time sets its history_open_N flag and adds one to the history_data counter,
 * and at three or more the film button shows a star. The chosen answer is stored in lev_select so
 * that recreating the screen replays the same click, while purchase callbacks hide the ad area
 * once ads are switched off.
 */
package soldazo.game.timemachine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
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
 * Implements IPurchasesListener so purchase and restore results can reach checkRemoveAds and
 * checkBuyButtonVisibility. Those callbacks use adLayout, so they depend on onCreate having
 * assigned it first.
 */
public class Data_history_2 extends LocalizationActivity implements IPurchasesListener {

    /**
     * Becomes true once an answer has been shown. Button2_1 and Button2_2 return at once when it
     * is set. Button2_3 only skips its styling and disabling, and still fills in the entry.
     */
    public boolean counterLine = false;
    /**
     * Passed to Music.onPause. Every in-app navigation below sets it to false before starting the
     * next activity, so it is still true only when the screen pauses for some other reason.
     */
    public boolean stopService = true;
    ColorsButtonSet colorsButtonSet = new ColorsButtonSet();
    /**
     * Kept as a field rather than a local because checkBuyButtonVisibility hides it after ads are
     * switched off.
     */
    private LinearLayout adLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Every preference below comes from this one private file, and the single editor made here
        // is shared by all listeners. Each put is followed by apply so that a later get on save
        // already sees the new value.
        SharedPreferences save = getSharedPreferences("Save", MODE_PRIVATE);
        final SharedPreferences.Editor editor = save.edit();
        // true selects layout data_history and the white icon drawables, false selects
        // data_history_white and the black ones. The same flag also steers every setBackgrC call
        // on this screen.
        final boolean back = save.getBoolean("back", true);
        editor.putInt("level", 777);
        String choose_2 = save.getString("choose_2", "");
        int lev_select = save.getInt("lev_select", 0);
        // Index into choose_2, default 1. It is read only here, so the Next button computes
        // data_count + 1 from this value.
        int data_count = save.getInt("data_count", 1);
        int history_data = save.getInt("history_data", 0);
        // The nine history_open flags are snapshots taken at creation. The handlers test these
        // locals, so a flag written during this visit is seen only after the activity is created
        // again.
        boolean history_open_13 = save.getBoolean("history_open_13", false);
        boolean history_open_14 = save.getBoolean("history_open_14", false);
        boolean history_open_15 = save.getBoolean("history_open_15", false);
        boolean history_open_16 = save.getBoolean("history_open_16", false);
        boolean history_open_17 = save.getBoolean("history_open_17", false);
        boolean history_open_18 = save.getBoolean("history_open_18", false);
        boolean history_open_19 = save.getBoolean("history_open_19", false);
        boolean history_open_20 = save.getBoolean("history_open_20", false);
        boolean history_open_21 = save.getBoolean("history_open_21", false);
        editor.apply();

        if (back) {
            setContentView(R.layout.data_history);
        } else {
            setContentView(R.layout.data_history_white);
        }

        AdView adView = findViewById(R.id.adView);
        adLayout = findViewById(R.id.adLayout);
        AdsManager.showInterstitialBanner(this, adView, adLayout);

        final TextView textView1 = findViewById(R.id.textView1);
        final TextView textView2 = findViewById(R.id.textView2);
        final TextView textView3 = findViewById(R.id.textView3);
        final TextView textView4 = findViewById(R.id.textView4);
        final TextView textView5 = findViewById(R.id.textView5);
        final TextView textView6 = findViewById(R.id.textView6);
        final TextView textView7 = findViewById(R.id.textView7);
        final TextView textView8 = findViewById(R.id.textView8);
        final Button ButtonNext = findViewById(R.id.ButtonNext);
        final ImageView imageView = findViewById(R.id.imageView);
        final TextView textLicensesInfo = findViewById(R.id.textLicensesInfo);
        textLicensesInfo.setVisibility(View.GONE);
        final Button Button2_1 = findViewById(R.id.Button2_1);
        final Button Button2_2 = findViewById(R.id.Button2_2);
        final Button Button2_3 = findViewById(R.id.Button2_3);
        final Button Button_photo = findViewById(R.id.Button_photo);
        final Button Button_history = findViewById(R.id.Button_history);
        final Button Button_film = findViewById(R.id.Button_film);
        // Three or more opened entries earn the star. Each answer handler repeats this test after
        // its own counter update, so the star can appear without recreating the screen.
        if (history_data>2){
            Button_film.setText("★");
        }


        textView1.setText(R.string.history_data);

        // Precondition: choose_2 must have a character at index data_count. Otherwise charAt
        // throws outside any try and onCreate fails, as it does with the default empty string and
        // index 1. The digit is the topic: '1' titles entries 13–15, '2' entries 16–18 and '3'
        // entries 19–21. Any other character matches no case and leaves the texts from the layout.
        switch (Character.getNumericValue(choose_2.charAt(data_count))) {
            case 1:
                try {
                    textView2.setText(R.string.history_data_5);
                    textView3.setText(R.string.history_data_13_2);
                    textView4.setText(R.string.history_data_14_2);
                    textView5.setText(R.string.history_data_15_2);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    textView2.setText(R.string.history_data_6);
                    textView3.setText(R.string.history_data_16_2);
                    textView4.setText(R.string.history_data_17_2);
                    textView5.setText(R.string.history_data_18_2);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {

                    textView2.setText(R.string.history_data_7);
                    textView3.setText(R.string.history_data_19_2);
                    textView4.setText(R.string.history_data_20_2);
                    textView5.setText(R.string.history_data_21_2);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }


        // The three answer lines and the Next button stay hidden until an answer handler fills
        // them in. A fresh visit therefore shows only the question and the three choices.
        textView6.setVisibility(View.INVISIBLE);
        textView7.setVisibility(View.INVISIBLE);
        textView8.setVisibility(View.INVISIBLE);
        ButtonNext.setVisibility(View.INVISIBLE);

        Button2_1.setText(R.string.Button_1);
        Button2_2.setText(R.string.Button_2);
        Button2_3.setText(R.string.Button_3);
        ButtonNext.setText(R.string.Button_Next);


        // Each of the three navigation tabs swaps its icon for the variant matching back and
        // colours itself. It then clears stopService and replaces this screen with its part
        // activity, calling finish so this screen does not stay behind it.
        Button_photo.setOnClickListener(v -> {
            try {
                if (back) {
                    Button_photo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_photo, 0, 0, 0);
                } else {
                    Button_photo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_photo, 0, 0, 0);
                }
                colorsButtonSet.setBackgrC(back, Button_photo);
                stopService = false;
                startActivity(new Intent(this, Part_photo.class));
                finish();
                overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        Button_history.setOnClickListener(v -> {
            try {
                if (back) {
                    Button_history.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_calendar, 0, 0, 0);
                } else {
                    Button_history.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_calendar, 0, 0, 0);
                }
                colorsButtonSet.setBackgrC(back, Button_history);
                stopService = false;
                startActivity(new Intent(this, Part_history.class));
                finish();
                overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        Button_film.setOnClickListener(v -> {

            try {
                if (back) {
                    Button_film.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_film, 0, 0, 0);
                } else {
                    Button_film.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_film, 0, 0, 0);
                }
                colorsButtonSet.setBackgrC(back, Button_film);
                stopService = false;
                startActivity(new Intent(this, Part_film.class));
                finish();
                overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        // First answer. It reveals entry 13, 16 or 19 depending on the topic digit and records
        // lev_select 1.
        Button2_1.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                try {
                    // The early return stops a second call from rewriting lev_select or re-running
                    // the counter logic once an answer is showing.
                    if (counterLine) {
                        return;
                    }

                    // The chosen button gets setBackgrC with the value of back and the other two
                    // get the opposite value, in both themes. Button2_2 and Button2_3 apply the
                    // same rule to their own button.
                    if (back) {
                        colorsButtonSet.setBackgrC(true, Button2_1);
                        colorsButtonSet.setBackgrC(false, Button2_2);
                        colorsButtonSet.setBackgrC(false, Button2_3);
                    } else {
                        colorsButtonSet.setBackgrC(false, Button2_1);
                        colorsButtonSet.setBackgrC(true, Button2_2);
                        colorsButtonSet.setBackgrC(true, Button2_3);
                    }
                    Button2_1.setText("✓ " + 1);
                    // All three answers are disabled together, so one tap decides the step and no
                    // other choice can be tapped afterwards.
                    Button2_1.setEnabled(false);
                    Button2_2.setEnabled(false);
                    Button2_3.setEnabled(false);

                    // Re-evaluated from the captured choose_2 and data_count, so it always picks
                    // the same topic as the titles set in onCreate.
                    switch (Character.getNumericValue(choose_2.charAt(data_count))) {
                        // Each button and topic pair opens one entry numbered 9 + 3 × topic +
                        // button. Topic 1 with button 1 gives 13, and topic 2 with button 3 gives
                        // 18. The handlers for Button2_2 and Button2_3 follow the same table.
                        case 1:
                            try {
                                // Only entries 13 and 19 show the license line. Every other entry
                                // leaves it hidden, as set in onCreate.
                                textLicensesInfo.setVisibility(View.VISIBLE);
                                textLicensesInfo.setText(R.string.license_info);
                                imageView.setImageResource(R.drawable.history_data_13_new);
                                textView6.setText(R.string.history_data_13_3);
                                textView7.setText(R.string.history_data_13_4);
                                textView8.setText(R.string.history_data_13_5);
                                // apply updates the in-memory preferences at once, so the
                                // getBoolean below already reads true. The counter then rises only
                                // if this entry's creation-time open flag was false. Example: with
                                // history_data 2 and history_open_13 false, the result is
                                // history_data 3 and history_open_13 true. On a later visit the
                                // flag reads true and the count stays 3.
                                editor.putBoolean("history13", true);
                                editor.apply();
                                // Shadows the creation-time local of the same name. It re-reads
                                // the stored counter so the increment is applied to the latest
                                // saved value.
                                int history_data = save.getInt("history_data", 0);
                                boolean history13 = save.getBoolean("history13", false);
                                if (history13 && !history_open_13) {
                                    editor.putBoolean("history_open_13", true);
                                    editor.putInt("history_data", history_data + 1);
                                    editor.apply();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2:
                            try {
                                imageView.setImageResource(R.drawable.history_data_16_new);
                                textView6.setText(R.string.history_data_16_3);
                                textView7.setText(R.string.history_data_16_4);
                                textView8.setText(R.string.history_data_16_5);
                                editor.putBoolean("history16", true);
                                editor.apply();
                                int history_data = save.getInt("history_data", 0);
                                boolean history16 = save.getBoolean("history16", false);
                                if (history16 && !history_open_16) {
                                    editor.putBoolean("history_open_16", true);
                                    editor.putInt("history_data", history_data + 1);
                                    editor.apply();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 3:
                            try {
                                textLicensesInfo.setVisibility(View.VISIBLE);
                                textLicensesInfo.setText(R.string.license_info);
                                imageView.setImageResource(R.drawable.history_data_19_new);
                                textView6.setText(R.string.history_data_19_3);
                                textView7.setText(R.string.history_data_19_4);
                                textView8.setText(R.string.history_data_19_5);
                                editor.putBoolean("history19", true);
                                editor.apply();
                                int history_data = save.getInt("history_data", 0);
                                boolean history19 = save.getBoolean("history19", false);
                                if (history19 && !history_open_19) {
                                    editor.putBoolean("history_open_19", true);
                                    editor.putInt("history_data", history_data + 1);
                                    editor.apply();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }

                    textView6.setVisibility(View.VISIBLE);
                    textView7.setVisibility(View.VISIBLE);
                    textView8.setVisibility(View.VISIBLE);
                    ButtonNext.setVisibility(View.VISIBLE);
                    // Stores which answer was picked so onCreate can replay it with performClick.
                    // The Next button resets it to 0.
                    editor.putInt("lev_select", 1);
                    editor.apply();
                    // Read again after the switch because the local history_data from onCreate
                    // does not include this click's increment. Example: 2 at creation plus a first
                    // opening gives 3, and the star appears.
                    int new_history_data = save.getInt("history_data", 0);
                    if (new_history_data > 2) {
                        Button_film.setText("★");
                    }
                    // Set last, after the entry, visibility, lev_select and star have all been
                    // handled.
                    counterLine = true;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });


        // Second answer. It reveals entry 14, 17 or 20 depending on the topic digit and records
        // lev_select 2.
        Button2_2.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {

                try {
                    if (counterLine) {
                        return;
                    }

                    if (back) {
                        colorsButtonSet.setBackgrC(false, Button2_1);
                        colorsButtonSet.setBackgrC(true, Button2_2);
                        colorsButtonSet.setBackgrC(false, Button2_3);
                    } else {
                        colorsButtonSet.setBackgrC(true, Button2_1);
                        colorsButtonSet.setBackgrC(false, Button2_2);
                        colorsButtonSet.setBackgrC(true, Button2_3);
                    }

                    // Here the flag is raised before the entry is filled in, unlike the other two
                    // handlers. Because the rest of the body shares one try, it stays set even if
                    // a later step throws.
                    counterLine = true;
                    Button2_2.setText("✓ " + 2);
                    Button2_1.setEnabled(false);
                    Button2_2.setEnabled(false);
                    Button2_3.setEnabled(false);

                    switch (Character.getNumericValue(choose_2.charAt(data_count))) {
                        case 1:
                            try {

                                imageView.setImageResource(R.drawable.history_data_14_new);
                                textView6.setText(R.string.history_data_14_3);
                                textView7.setText(R.string.history_data_14_4);
                                textView8.setText(R.string.history_data_14_5);
                                editor.putBoolean("history14", true);
                                editor.apply();
                                int history_data = save.getInt("history_data", 0);
                                boolean history14 = save.getBoolean("history14", false);
                                // Same first-opening test as in the first handler: the stored
                                // counter rises by one only while history_open_14 was false at
                                // creation.
                                if (history14 && !history_open_14) {
                                    editor.putBoolean("history_open_14", true);
                                    editor.putInt("history_data", history_data + 1);
                                    editor.apply();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2:
                            try {
                                imageView.setImageResource(R.drawable.history_data_17_new);
                                textView6.setText(R.string.history_data_17_3);
                                textView7.setText(R.string.history_data_17_4);
                                textView8.setText(R.string.history_data_17_5);
                                editor.putBoolean("history17", true);
                                editor.apply();
                                int history_data = save.getInt("history_data", 0);
                                boolean history17 = save.getBoolean("history17", false);
                                if (history17 && !history_open_17) {
                                    editor.putBoolean("history_open_17", true);
                                    editor.putInt("history_data", history_data + 1);
                                    editor.apply();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 3:
                            try {

                                imageView.setImageResource(R.drawable.history_data_20_new);
                                textView6.setText(R.string.history_data_20_3);
                                textView7.setText(R.string.history_data_20_4);
                                textView8.setText(R.string.history_data_20_5);
                                editor.putBoolean("history20", true);
                                editor.apply();
                                int history_data = save.getInt("history_data", 0);
                                boolean history20 = save.getBoolean("history20", false);
                                if (history20 && !history_open_20) {
                                    editor.putBoolean("history_open_20", true);
                                    editor.putInt("history_data", history_data + 1);
                                    editor.apply();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }

                    textView6.setVisibility(View.VISIBLE);
                    textView7.setVisibility(View.VISIBLE);
                    textView8.setVisibility(View.VISIBLE);
                    ButtonNext.setVisibility(View.VISIBLE);
                    // Recorded as 2 so a recreated screen replays this button rather than another.
                    editor.putInt("lev_select", 2);
                    editor.apply();
                    int new_history_data = save.getInt("history_data", 0);
                    if (new_history_data > 2) {
                        Button_film.setText("★");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });


        // Third answer. It reveals entry 15, 18 or 21 depending on the topic digit and records
        // lev_select 3. None of these entries show the license line.
        Button2_3.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                try {
                    // No early return here. With counterLine already true, only the styling, check
                    // mark and disabling are skipped, and the entry, the counter test and
                    // lev_select 3 run again.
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
                        Button2_3.setText("✓ " + 3);
                        Button2_1.setEnabled(false);
                        Button2_2.setEnabled(false);
                        Button2_3.setEnabled(false);
                    }

                    switch (Character.getNumericValue(choose_2.charAt(data_count))) {
                        case 1:
                            try {

                                imageView.setImageResource(R.drawable.history_data_15_new);
                                textView6.setText(R.string.history_data_15_3);
                                textView7.setText(R.string.history_data_15_4);
                                textView8.setText(R.string.history_data_15_5);
                                editor.putBoolean("history15", true);
                                editor.apply();
                                int history_data = save.getInt("history_data", 0);
                                boolean history15 = save.getBoolean("history15", false);
                                // Same first-opening rule: history15 was just stored as true, so
                                // only the creation-time history_open_15 flag decides whether
                                // history_data grows.
                                if (history15 && !history_open_15) {
                                    editor.putBoolean("history_open_15", true);
                                    editor.putInt("history_data", history_data + 1);
                                    editor.apply();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2:
                            try {
                                imageView.setImageResource(R.drawable.history_data_18_new);
                                textView6.setText(R.string.history_data_18_3);
                                textView7.setText(R.string.history_data_18_4);
                                textView8.setText(R.string.history_data_18_5);
                                editor.putBoolean("history18", true);
                                editor.apply();
                                int history_data = save.getInt("history_data", 0);
                                boolean history18 = save.getBoolean("history18", false);
                                if (history18 && !history_open_18) {
                                    editor.putBoolean("history_open_18", true);
                                    editor.putInt("history_data", history_data + 1);
                                    editor.apply();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 3:
                            try {
                                imageView.setImageResource(R.drawable.history_data_21_new);
                                textView6.setText(R.string.history_data_21_3);
                                textView7.setText(R.string.history_data_21_4);
                                textView8.setText(R.string.history_data_21_5);
                                editor.putBoolean("history21", true);
                                editor.apply();
                                int history_data = save.getInt("history_data", 0);
                                boolean history21 = save.getBoolean("history21", false);
                                if (history21 && !history_open_21) {
                                    editor.putBoolean("history_open_21", true);
                                    editor.putInt("history_data", history_data + 1);
                                    editor.apply();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }

                    editor.apply();
                    textView6.setVisibility(View.VISIBLE);
                    textView7.setVisibility(View.VISIBLE);
                    textView8.setVisibility(View.VISIBLE);
                    ButtonNext.setVisibility(View.VISIBLE);
                    // Written after the visibility changes, as in the other handlers. A recreated
                    // screen will replay Button2_3.
                    editor.putInt("lev_select", 3);
                    editor.apply();
                    int new_history_data = save.getInt("history_data", 0);
                    if (new_history_data > 2) {
                        Button_film.setText("★");
                    }
                    // Set only at the end, so the styling block above is applied only when the
                    // handler runs for the first time.
                    counterLine = true;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });


        // Restore the answer chosen earlier on this screen
        if (lev_select == 1) {
            // performClick calls the attached handler directly, so this block must come after the
            // three setOnClickListener calls or nothing would be replayed. The replay rebuilds the
            // revealed entry without raising the counter again, because the entry's history_open
            // flag was stored on the earlier visit and read as true in onCreate.
            Button2_1.performClick();
        } else if (lev_select == 2) {
            Button2_2.performClick();
        } else if (lev_select == 3) {
            Button2_3.performClick();
        }


        // Moves to the next step. It clears lev_select so the next instance of this screen does
        // not replay an answer, and advances data_count.
        ButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    stopService = false;
                    colorsButtonSet.setBackgrC(back, ButtonNext);
                    editor.putInt("lev_select", 0);
                    // Uses the data_count captured in onCreate. Example: 1 is stored as 2 and
                    // Level_5 opens. 2 is stored as 3, data_count_6 is reset to 0 and Level_6
                    // opens.
                    editor.putInt("data_count", data_count + 1);
                    editor.apply();
                    if (data_count < 2) {
                        startActivity(new Intent(Data_history_2.this, Level_5.class));
                    } else {
                        // data_count_6 is reset only on the branch that leaves for Level_6.
                        editor.putInt("data_count_6", 0);
                        editor.apply();
                        startActivity(new Intent(Data_history_2.this, Level_6.class));
                    }
                    finish();
                    // Chooses the enter and exit transition animations after finish, as the other
                    // navigation paths do.
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Tapping the ad area asks PurchasesManager to buy the product "reclam". This is the only
        // SKU that checkRemoveAds reacts to.
        adLayout.setOnClickListener(v -> {
            try {
                PurchasesManager.buy(Data_history_2.this, "reclam");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Back always leads to MainActivity instead of the previous screen, and clears stopService
     * like the other navigation paths. The final finish runs even if starting MainActivity throws
     * inside the try.
     */
    @Override
    public void onBackPressed() {
        try {
            stopService = false;
            startActivity(new Intent(Data_history_2.this, MainActivity.class));
            finish();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Runs on every return to the foreground, including the first one right after onCreate.
     * Music.onResume is called before the AdsHelper offline check.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Music.onResume();
        AdsHelper.showExitDialogIfOffline(this);
    }

    /**
     * Music.onPause receives stopService before super.onPause runs. The value is false when this
     * pause comes from one of the in-app navigation paths above.
     */
    @Override
    protected void onPause() {
        Music.onPause(stopService);
        super.onPause();
    }


    /**
     * Both purchase callbacks take the same two steps. Ads are switched off if the SKU is
     * "reclam", then adLayout is hidden if ads are now off.
     */
    @Override
    public void onPurchased(DataWrappers.PurchaseInfo purchaseInfo) {
        checkRemoveAds(purchaseInfo);
        checkBuyButtonVisibility();
    }

    /**
     * A restored purchase is handled exactly like a new one, so reinstalling with an earlier
     * purchase also hides the ad area.
     */
    @Override
    public void onProductRestored(DataWrappers.PurchaseInfo purchaseInfo) {
        checkRemoveAds(purchaseInfo);
        checkBuyButtonVisibility();
    }

    /**
     * Only the "reclam" product switches ads off. Any other SKU leaves the ads setting as it was.
     */
    private void checkRemoveAds(DataWrappers.PurchaseInfo purchaseInfo) {
        if (purchaseInfo.getSku().equals("reclam")) {
            AdsHelper.setAdsEnabled(this, false);
        }
    }

    /**
     * Only ever hides the ad area. When ads are still enabled, adLayout keeps its current
     * visibility and is never made visible here.
     */
    private void checkBuyButtonVisibility() {
        int visibility = AdsHelper.isAdsEnabled(this) ? View.VISIBLE : View.GONE;
        if (visibility == View.GONE) {
            adLayout.setVisibility(visibility);
        }
    }

}
