/*
 * Runs one history-quiz screen. It reads progress from the "Save" preferences and uses data_count
 * to pick which three topics to show. The player chooses one of three answers, which reveals that
 * answer's picture and texts. The choice is stored in lev_select so a later visit replays it, and
 * the first viewing of each topic raises history_data, which drives the star on the film button.
 * Next advances data_count and opens Level_6, or after round three resets it and opens Level_7.
 * Every navigation started here sets stopService false before onPause passes it to Music, and
 * purchase callbacks turn ads off for the "reclam" product and hide the ad area.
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
 * Purchase callbacks arrive through IPurchasesListener, and onPurchased and onProductRestored both
 * run the same two private checks in the same order.
 */
public class Data_history_3 extends LocalizationActivity  implements IPurchasesListener{
    /**
     * Kept as a field because checkBuyButtonVisibility hides it from the purchase callbacks,
     * outside onCreate. It is assigned in onCreate, so those callbacks rely on onCreate having run
     * first.
     */
    private LinearLayout adLayout;
    /**
     * One-shot guard for the three answer buttons: each handler returns at once when it is true,
     * so only the first accepted answer fills the views and updates the counters. It is never
     * reset here, and a new instance starts at false.
     */
    public boolean counterLine = false;
    /**
     * Passed to Music.onPause on every pause. It starts true and is set false just before each
     * navigation this screen starts itself (section buttons, Next, back), so onPause can tell
     * those exits apart from any other pause.
     */
    public boolean stopService = true;
    /**
     * Shared by every handler for button backgrounds. It is always called with the theme flag or
     * its negation to mark which button was pressed.
     */
    ColorsButtonSet colorsButtonSet = new ColorsButtonSet();

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // All progress for this screen lives in the "Save" preferences. The listeners below
        // capture prefs and editor, so every later read and write goes through these two objects.
        SharedPreferences prefs = getSharedPreferences("Save", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The theme flag: true, which is also the default when unset, picks the data_history
        // layout and the white icon set, while false picks data_history_white and the black icons.
        final boolean back = prefs.getBoolean("back", true);

        // This write is only staged on the editor and is committed by the apply further down,
        // after the other reads; none of those reads use the level key, so the order does not
        // change their results.
        editor.putInt("level", 7777);
        // The answer taken on an earlier visit of this round (1 to 3), or 0 when none was taken;
        // it drives the replay that runs once the answer listeners are attached.
        int levelSelect = prefs.getInt("lev_select", 0);
        // Read once here only to decide the film star at start. The answer handlers reread
        // history_data from prefs because they change it.
        final int history_data = prefs.getInt("history_data", 0);
        // The history_open flags are snapshotted once at creation, and each handler compares
        // against this snapshot, not the live value. Within one instance a topic counts only if it
        // was unopened when the screen was built; a later instance sees the updated preference.
        final boolean history_open_22 = prefs.getBoolean("history_open_22", false);
        final boolean history_open_23 = prefs.getBoolean("history_open_23", false);
        final boolean history_open_24 = prefs.getBoolean("history_open_24", false);
        final boolean history_open_25 = prefs.getBoolean("history_open_25", false);
        final boolean history_open_26 = prefs.getBoolean("history_open_26", false);
        final boolean history_open_27 = prefs.getBoolean("history_open_27", false);
        final boolean history_open_28 = prefs.getBoolean("history_open_28", false);
        final boolean history_open_29 = prefs.getBoolean("history_open_29", false);
        final boolean history_open_30 = prefs.getBoolean("history_open_30", false);
        editor.apply();
        if (back){
            setContentView(R.layout.data_history);
        } else {
            setContentView(R.layout.data_history_white);
        }
        final AdView ad_view = findViewById(R.id.adView);
        adLayout = findViewById(R.id.adLayout);
        // The banner view and its container are handed to AdsManager together; adLayout is also
        // the tap target for the purchase flow attached at the end of onCreate.
        AdsManager.showInterstitialBanner(this, ad_view, adLayout);
        TextView textView1 = findViewById(R.id.textView1);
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
        // The license line starts hidden and is shown only for topics 23 and 29, the second answer
        // in rounds one and three.
        textLicensesInfo.setVisibility(View.GONE);
        final Button Button2_1 = findViewById(R.id.Button2_1);
        final Button Button2_2 = findViewById(R.id.Button2_2);
        final Button Button2_3 = findViewById(R.id.Button2_3);
        final Button Button_photo = findViewById(R.id.Button_photo);
        final Button Button_history = findViewById(R.id.Button_history);
        final Button Button_film = findViewById(R.id.Button_film);
        // Three or more opened topics mark the film button with a star. Each answer handler
        // repeats this check after updating history_data, so the star can appear without reopening
        // the screen. Example: history_data is 2 here, a first-time topic raises it to 3, and the
        // handler then sets the star.
        if(history_data > 2){
            Button_film.setText("★");
        }

        textView1.setText(R.string.history_data);
        int data_count_6 = prefs.getInt("data_count_6",0);
        // When data_count_6 equals 1, the round is forced back to 1. Because apply updates the
        // in-memory preferences at once, the read of data_count just below already sees 1.
        if(data_count_6 == 1){
            editor.putInt("data_count", 1);
            editor.apply();
        }
        // Picks the round: 1 shows topics 22 to 24, 2 shows 25 to 27, and 3 shows 28 to 30. A
        // missing key defaults to 1, and any other value matches no case, leaving textView2 to
        // textView5 as the layout defines them.
        final int data_count = prefs.getInt("data_count",1);
        switch (data_count) {
            case 1:
                try {
                    textView2.setText(R.string.history_data_8);
                    textView3.setText(R.string.history_data_22_2);
                    textView4.setText(R.string.history_data_23_2);
                    textView5.setText(R.string.history_data_24_2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    textView2.setText(R.string.history_data_9);
                    textView3.setText(R.string.history_data_25_2);
                    textView4.setText(R.string.history_data_26_2);
                    textView5.setText(R.string.history_data_27_2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    textView2.setText(R.string.history_data_10);
                    textView3.setText(R.string.history_data_28_2);
                    textView4.setText(R.string.history_data_29_2);
                    textView5.setText(R.string.history_data_30_2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        // The detail texts and Next stay hidden until an answer handler fills them and makes them
        // visible.
        textView6.setVisibility(View.INVISIBLE);
        textView7.setVisibility(View.INVISIBLE);
        textView8.setVisibility(View.INVISIBLE);
        ButtonNext.setVisibility(View.INVISIBLE);
        // Button labels come from string resources, so they follow the app's current language
        // rather than being fixed in code.
        Button2_1.setText(R.string.Button_1);
        Button2_2.setText(R.string.Button_2);
        Button2_3.setText(R.string.Button_3);
        ButtonNext.setText(R.string.Button_Next);
        // Section buttons: each one swaps in the icon for the theme and sets stopService false so
        // the music callback sees an exit within the app. It then opens its section and finishes
        // this screen, which removes it from the back stack.
        Button_photo.setOnClickListener(v -> {
            try {
                if(back){
                    Button_photo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_photo, 0,0,0);
                } else {
                    Button_photo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_photo, 0,0,0);
                }
                colorsButtonSet.setBackgrC(back, Button_photo);
                stopService = false;
                startActivity(new Intent(Data_history_3.this, Part_photo.class));
                finish();
                overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
            }catch (Exception e){
                e.printStackTrace();
            }
        });
        Button_history.setOnClickListener(v -> {
            try {
                if(back){
                    Button_history.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_calendar, 0,0,0);
                } else {
                    Button_history.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_calendar, 0,0,0);
                }
                colorsButtonSet.setBackgrC(back, Button_history);
                stopService = false;
                startActivity(new Intent(Data_history_3.this, Part_history.class));
                finish();
                overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
            }catch (Exception e){
                e.printStackTrace();
            }
        });
        Button_film.setOnClickListener(v -> {
            try {
                if(back){
                    Button_film.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_film, 0,0,0);
                } else {
                    Button_film.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_film, 0,0,0);
                }
                colorsButtonSet.setBackgrC(back, Button_film);
                stopService = false;
                startActivity(new Intent(Data_history_3.this, Part_film.class));
                finish();
                overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
            }catch (Exception e){
                e.printStackTrace();
            }
        });
        // Answer 1 handler. In order, it stops if an answer was already taken, recolours the three
        // buttons, and puts a check on this one while disabling all three. It then fills the
        // picture and texts for the round's first topic and counts it once, reveals the texts and
        // Next, stores the choice, refreshes the star, and finally sets counterLine.
        Button2_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (counterLine) {
                        return;
                    }
                    // With the dark theme the chosen button gets true and the other two get false;
                    // the white theme passes the negations. Either way, the chosen button gets the
                    // opposite value from the other two.
                    if(back){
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
                    // Uses the data_count captured at creation, so the detail shown matches the
                    // intro texts set above even if the preference changes later.
                    switch (data_count) {
                        case 1:
                            try {
                                imageView.setImageResource(R.drawable.history_data_22_new);
                                textView6.setText(R.string.history_data_22_3);
                                textView7.setText(R.string.history_data_22_4);
                                textView8.setText(R.string.history_data_22_5);
                                // Writing history22 and then reading it back yields true, so
                                // whether history_data rises depends only on the history_open_22
                                // snapshot. Example: snapshot false and history_data 4 in prefs
                                // give history_open_22 true and history_data 5; a later visit
                                // snapshots true and the count stays 5.
                                editor.putBoolean("history22", true);
                                editor.apply();
                                int historyData = prefs.getInt("history_data", 0);
                                boolean history22 = prefs.getBoolean("history22", false);
                                if (history22 && !history_open_22) {
                                    editor.putBoolean("history_open_22", true);
                                    // Incremented from the value just read rather than the one
                                    // captured at creation, so counts added by earlier answers on
                                    // other visits are kept.
                                    editor.putInt("history_data", historyData+1);
                                    editor.apply();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2:
                            try {
                                imageView.setImageResource(R.drawable.history_data_25_new);
                                textView6.setText(R.string.history_data_25_3);
                                textView7.setText(R.string.history_data_25_4);
                                textView8.setText(R.string.history_data_25_5);
                                editor.putBoolean("history25", true);
                                editor.apply();
                                int historyData = prefs.getInt("history_data", 0);
                                boolean history25 = prefs.getBoolean("history25", false);
                                if (history25 && !history_open_25) {
                                    editor.putBoolean("history_open_25", true);
                                    editor.putInt("history_data", historyData+1);
                                    editor.apply();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 3:
                            try {
                                imageView.setImageResource(R.drawable.history_data_28_new);
                                textView6.setText(R.string.history_data_28_3);
                                textView7.setText(R.string.history_data_28_4);
                                textView8.setText(R.string.history_data_28_5);
                                editor.putBoolean("history28", true);
                                editor.apply();
                                int historyData = prefs.getInt("history_data", 0);
                                boolean history28 = prefs.getBoolean("history28", false);
                                if (history28 && !history_open_28) {
                                    editor.putBoolean("history_open_28", true);
                                    editor.putInt("history_data", historyData+1);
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
                    // Records which answer was taken so that a new instance of this screen replays
                    // the same choice through performClick below. Next resets it to 0.
                    editor.putInt("lev_select", 1);
                    editor.apply();
                    if(prefs.getInt("history_data", 0) > 2){
                        Button_film.setText("★");
                    }
                    // Set only after every step above completes without an exception, since an
                    // exception jumps to the catch before this line.
                    counterLine = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Button2_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (counterLine) {
                        return;
                    }
                    if(back){
                        colorsButtonSet.setBackgrC(false, Button2_1);
                        colorsButtonSet.setBackgrC(true, Button2_2);
                        colorsButtonSet.setBackgrC(false, Button2_3);
                    } else {
                        colorsButtonSet.setBackgrC(true, Button2_1);
                        colorsButtonSet.setBackgrC(false, Button2_2);
                        colorsButtonSet.setBackgrC(true, Button2_3);
                    }
                    // This handler sets the guard before filling the content, so it is already
                    // true even if a later step throws.
                    counterLine = true;
                    Button2_2.setText("\u2713 2");
                    Button2_1.setEnabled(false);
                    Button2_2.setEnabled(false);
                    Button2_3.setEnabled(false);
                    switch (data_count) {
                        case 1:
                            try {
                                // Only topics 23 and 29 reveal the license line; the other answers
                                // leave it hidden as set at creation.
                                textLicensesInfo.setVisibility(View.VISIBLE);
                                textLicensesInfo.setText(R.string.license_info);
                                imageView.setImageResource(R.drawable.history_data_23_new);
                                textView6.setText(R.string.history_data_23_3);
                                textView7.setText(R.string.history_data_23_4);
                                textView8.setText(R.string.history_data_23_5);
                                editor.putBoolean("history23", true);
                                editor.apply();
                                int historyData = prefs.getInt("history_data", 0);
                                boolean history23 = prefs.getBoolean("history23", false);
                                if (history23 && !history_open_23) {
                                    editor.putBoolean("history_open_23", true);
                                    editor.putInt("history_data", historyData+1);
                                    editor.apply();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2:
                            try {
                                imageView.setImageResource(R.drawable.history_data_26_new);
                                textView6.setText(R.string.history_data_26_3);
                                textView7.setText(R.string.history_data_26_4);
                                textView8.setText(R.string.history_data_26_5);
                                editor.putBoolean("history26", true);
                                editor.apply();
                                int historyData = prefs.getInt("history_data", 0);
                                boolean history26 = prefs.getBoolean("history26", false);
                                if (history26 && !history_open_26) {
                                    editor.putBoolean("history_open_26", true);
                                    editor.putInt("history_data", historyData+1);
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
                                imageView.setImageResource(R.drawable.history_data_29_new);
                                textView6.setText(R.string.history_data_29_3);
                                textView7.setText(R.string.history_data_29_4);
                                textView8.setText(R.string.history_data_29_5);
                                editor.putBoolean("history29", true);
                                editor.apply();
                                int historyData = prefs.getInt("history_data", 0);
                                boolean history29 = prefs.getBoolean("history29", false);
                                if (history29 && !history_open_29) {
                                    editor.putBoolean("history_open_29", true);
                                    editor.putInt("history_data", historyData+1);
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
                    editor.putInt("lev_select", 2);
                    editor.apply();
                    if(prefs.getInt("history_data", 0) > 2){
                        Button_film.setText("★");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Button2_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (counterLine) {
                        return;
                    }
                    if(back){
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
                    // Third answer: topic 24, 27 or 30 by round, counted once through its
                    // history_open snapshot the same way as the other two answers.
                    switch (data_count) {
                        case 1:
                            try {
                                imageView.setImageResource(R.drawable.history_data_24_new);
                                textView6.setText(R.string.history_data_24_3);
                                textView7.setText(R.string.history_data_24_4);
                                textView8.setText(R.string.history_data_24_5);
                                editor.putBoolean("history24", true);
                                editor.apply();
                                int historyData = prefs.getInt("history_data", 0);
                                boolean history24 = prefs.getBoolean("history24", false);
                                if (history24 && !history_open_24) {
                                    editor.putBoolean("history_open_24", true);
                                    editor.putInt("history_data", historyData+1);
                                    editor.apply();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2:
                            try {
                                imageView.setImageResource(R.drawable.history_data_27_new);
                                textView6.setText(R.string.history_data_27_3);
                                textView7.setText(R.string.history_data_27_4);
                                textView8.setText(R.string.history_data_27_5);
                                editor.putBoolean("history27", true);
                                editor.apply();
                                int historyData = prefs.getInt("history_data", 0);
                                boolean history27 = prefs.getBoolean("history27", false);
                                if (history27 && !history_open_27) {
                                    editor.putBoolean("history_open_27", true);
                                    editor.putInt("history_data", historyData+1);
                                    editor.apply();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 3:
                            try {
                                imageView.setImageResource(R.drawable.history_data_30_new);
                                textView6.setText(R.string.history_data_30_3);
                                textView7.setText(R.string.history_data_30_4);
                                textView8.setText(R.string.history_data_30_5);
                                editor.putBoolean("history30", true);
                                editor.apply();
                                int historyData = prefs.getInt("history_data", 0);
                                boolean history30 = prefs.getBoolean("history30", false);
                                if (history30 && !history_open_30) {
                                    editor.putBoolean("history_open_30", true);
                                    editor.putInt("history_data", historyData+1);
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
                    editor.putInt("lev_select", 3);
                    editor.apply();
                    if(prefs.getInt("history_data", 0) > 2){
                        Button_film.setText("★");
                    }
                    counterLine = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Replays a stored choice, so this must come after the handlers are attached, since
        // performClick only reaches a listener that is set. Example: lev_select 2 runs the
        // Button2_2 handler, which shows topic 23, 26 or 29, and the already-true history_open
        // flag keeps history_data from rising. Values other than 1 to 3, including the default 0,
        // replay nothing.
        if(levelSelect == 1){
            Button2_1.performClick();
        }
        if(levelSelect == 2){
            Button2_2.performClick();
        }
        if(levelSelect == 3){
            Button2_3.performClick();
        }
        // Next clears lev_select so the next visit starts unanswered, advances data_count, and
        // picks the next screen. Example: data_count 2 stores 3 and opens Level_6, while
        // data_count 3 stores 4, then overwrites it with 1 and opens Level_7, so round three
        // closes the cycle.
        ButtonNext.setOnClickListener(v -> {
            try {
                colorsButtonSet.setBackgrC(back, ButtonNext);
                stopService = false;
                editor.putInt("lev_select", 0);
                editor.putInt("data_count", data_count + 1);
                editor.apply();
                if (data_count < 3) {
                    startActivity(new Intent(Data_history_3.this, Level_6.class));
                } else {
                    editor.putInt("data_count", 1);
                    editor.apply();
                    startActivity(new Intent(Data_history_3.this, Level_7.class));
                }
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }catch (Exception e){
                e.printStackTrace();
            }
        });

        // Tapping the ad area starts a purchase of the "reclam" product, and the result arrives
        // through onPurchased, which checks for the same id.
        adLayout.setOnClickListener(v -> {
            try {
                PurchasesManager.buy(Data_history_3.this, "reclam");
            } catch (Exception e){
                e.printStackTrace();
            }
        });
    }
    /**
     * Back opens MainActivity instead of returning to the previous screen, with a sideways
     * transition. stopService is cleared first, for the same reason as with the section buttons.
     */
    @Override
    public void onBackPressed() {
        try {
            stopService = false;
            Intent intent = new Intent(Data_history_3.this, MainActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }catch (Exception e){
            e.printStackTrace();
        }
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        Music.onResume();
        AdsHelper.showExitDialogIfOffline(this);
    }
    @Override
    protected void onPause() {
        Music.onPause(stopService);
        super.onPause();
    }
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
     * Only the "reclam" id turns ads off; any other product leaves the ads setting as it is.
     */
    private void checkRemoveAds(final DataWrappers.PurchaseInfo purchaseInfo) {
        final String sku = purchaseInfo.getSku();
        if (sku.equals("reclam")) {
            AdsHelper.setAdsEnabled(this, false);
        }
    }

    /**
     * Reads the ads flag back from AdsHelper, so once checkRemoveAds has disabled ads, the ad area
     * goes GONE.
     */
    private void checkBuyButtonVisibility() {
        final int visibility = AdsHelper.isAdsEnabled(this) ? View.VISIBLE : View.GONE;
        // Only hides the ad layout; it is never shown again from here
        if (visibility == View.GONE) {
            adLayout.setVisibility(visibility);
        }
    }
}
