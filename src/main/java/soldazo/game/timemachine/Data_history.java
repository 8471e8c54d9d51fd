/*
 * Shows one history step of the game. It reads progress from the "Save" preferences, fills three
 * option buttons with texts picked by data_count and one digit of choose_1, and reveals a picture
 * and three explanation texts once an option is tapped. Each handled option marks one of twelve
 * history items as seen and raises the stored history_data count once per item; a count above two
 * puts a star on the film button. The chosen option is kept in lev_select so a newly created
 * screen replays the same click, and the Next button clears it, advances data_count and routes to
 * the following screen. Footer buttons jump to the photo, calendar or film parts, and the purchase
 * callbacks hide the ad area once ads are switched off.
 */
package soldazo.game.timemachine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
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
 * Activity that also receives purchase callbacks through IPurchasesListener. Most of its state
 * lives in final locals of onCreate captured by the listeners, plus the fields below that have to
 * outlive onCreate or be shared with the lifecycle methods.
 */
public class Data_history extends LocalizationActivity implements IPurchasesListener {

    MediaPlayer mPlayer1;
    /**
     * counterLine turns true once an option has been handled, and every later option click is then
     * ignored, so the picture, star count and lev_select are written only once per screen
     * instance. stopService starts true and is set false only just before this screen starts
     * another activity; onPause hands its value to Music.onPause.
     */
    public boolean counterLine = false, stopService = true;
    /**
     * Kept as a field because checkBuyButtonVisibility hides it from the purchase callbacks, long
     * after onCreate has returned.
     */
    private LinearLayout adLayout;
    /**
     * One shared helper that paints button backgrounds for the footer buttons, the option buttons
     * and Next.
     */
    ColorsButtonSet colorsButtonSet = new ColorsButtonSet();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        // Verknüpfung zu shared preferences.
        SharedPreferences preferences = getSharedPreferences("Save", MODE_PRIVATE);
        // This single editor is shared by onCreate and every listener below. Each write is
        // followed by apply, which updates the in-memory preferences at once, so a preferences
        // read straight after an apply already sees the new value.
        final SharedPreferences.Editor prefsEditor = preferences.edit();

        // Chooses the theme: true, which is also the default when nothing is stored, loads
        // data_history and the white footer icons; false loads data_history_white and the black
        // icons. The option listeners also flip their highlight pattern on this flag.
        final boolean evening = preferences.getBoolean("back", true);

        // Level Anzahl im shared preferences einfügen.
        prefsEditor.putInt("level", 77); // Info Level!

        // Holds one digit per earlier choice; the digit at index decides which of three history
        // rows this screen shows. Whenever data_count is not 1 it must hold a character at index,
        // because charAt is called on it here in onCreate outside any try, and again in each
        // option listener.
        final String choose_1 = preferences.getString("choose_1", ""); // phase 1
        // Which option (1, 2 or 3) was last chosen on this screen, or 0 when none was; read here
        // so the matching click can be replayed near the end of onCreate.
        final int levelSelect = preferences.getInt("lev_select", 0);
        // Step counter that starts at 1. It selects both the row of history texts shown and the
        // screen the Next button opens, and Next stores it plus one.
        final int data_count = preferences.getInt("data_count", 1);

        // Stern bei History.
        final int countHistoryData = preferences.getInt("history_data", 0);

        // Data Menue.
        final boolean history_open_1 = preferences.getBoolean("history_open_1", false);
        // Snapshot read once at creation; the listeners compare against these locals, not the live
        // preference values. The flags are grouped by the option that can set them: 1, 4, 7 and 10
        // by Button2_1, 2, 5, 8 and 11 by Button2_2, and 3, 6, 9 and 12 by Button2_3.
        final boolean history_open_4 = preferences.getBoolean("history_open_4", false);
        final boolean history_open_7 = preferences.getBoolean("history_open_7", false);
        final boolean history_open_10 = preferences.getBoolean("history_open_10", false);

        final boolean history_open_2 = preferences.getBoolean("history_open_2", false);
        final boolean history_open_5 = preferences.getBoolean("history_open_5", false);
        final boolean history_open_8 = preferences.getBoolean("history_open_8", false);
        final boolean history_open_11 = preferences.getBoolean("history_open_11", false);

        final boolean history_open_3 = preferences.getBoolean("history_open_3", false);
        final boolean history_open_6 = preferences.getBoolean("history_open_6", false);
        final boolean history_open_9 = preferences.getBoolean("history_open_9", false);
        final boolean history_open_12 = preferences.getBoolean("history_open_12", false);

        // Commits the level value put above; the reads between put and apply come straight from
        // preferences and are not affected by the pending edit.
        prefsEditor.apply();

        if (evening) {
            // The layout must be set before any findViewById below, otherwise every lookup returns
            // null.
            setContentView(R.layout.data_history);
        } else {
            setContentView(R.layout.data_history_white);
        }

        // Ads BLOCK (BANNER).
        adLayout = (LinearLayout)findViewById(R.id.adLayout);
        AdView adView = (AdView)findViewById(R.id.adView);
        // Hands the banner and its container to AdsManager; the same container doubles as the buy
        // button wired at the end of onCreate.
        AdsManager.showInterstitialBanner(this, adView, adLayout);

        final TextView textView1 = (TextView)findViewById(R.id.textView1); // Hauptzeile Weisser Text (history)

        final TextView textView2 = (TextView)findViewById(R.id.textView2); // Erste Option
        final TextView textView3 = (TextView)findViewById(R.id.textView3); // Zweite Option
        final TextView textView4 = (TextView)findViewById(R.id.textView4); // Drite Option
        final TextView textView5 = (TextView)findViewById(R.id.textView5); // Quelle (History Information)
        final TextView textView6 = (TextView)findViewById(R.id.textView6); // Schwarze Schrift, Text nach Antwort
        final TextView textView7 = (TextView)findViewById(R.id.textView7); // Schwarze Schrift 2, Text nach Antwort
        final TextView textView8 = (TextView)findViewById(R.id.textView8); // Schwarze Schrift 3, Text nach Antwort
        final Button ButtonNext = (Button)findViewById(R.id.ButtonNext); // Button OK

        final TextView textLicensesInfo = (TextView)findViewById(R.id.textLicensesInfo); // Sonderfall für 6. Information.
        // Hidden by default; only the path for history item 6 (Button2_3 with digit 1) makes it
        // visible and fills it with license_info.
        textLicensesInfo.setVisibility(View.GONE);

        final ImageView imageView = (ImageView)findViewById(R.id.imageView); // erste Bild

        final Button Button2_1 = (Button)findViewById(R.id.Button2_1); // Button 1
        final Button Button2_2 = (Button)findViewById(R.id.Button2_2); // Button 2
        final Button Button2_3 = (Button)findViewById(R.id.Button2_3); // Button 3

        final Button Button_photo = (Button)findViewById(R.id.Button_photo); // Button photo
        final Button Button_history = (Button)findViewById(R.id.Button_history); // Button history
        final Button Button_film = (Button)findViewById(R.id.Button_film); // Button film

        // Footer Star.
        if (countHistoryData > 2) {
            // U+2605 is the black star character; it replaces the film button's whole text.
            String s = "\u2605";
            Button_film.setText(s);
        }

        textView1.setText(R.string.history_data);

        // Daten für Textview holen.
        int index;
        // ZB 1 1 1 3 2 1 1 3 1 2 4
        if (data_count == 5) index = data_count - 3;
        else index = data_count - 2;

        // ZB 1 1 1 3 2 1 1 3 1 2 4 (Mittelzahl)
        if (data_count == 1) {
            // With data_count 1 no digit is read and index (then -1) is never used; the first
            // row's texts, items 1 to 3, are shown directly.
            textView2.setText(R.string.history_data_1);
            textView3.setText(R.string.history_data_1_2);
            textView4.setText(R.string.history_data_2_2);
            textView5.setText(R.string.history_data_3_2);
        } else {
            // index is data_count minus 2, except that data_count 5 also maps to 2, so 2→0, 3→1,
            // 4→2, 5→2 and 6→4. Example: data_count 3 and choose_1 "12" give charAt(1) = '2',
            // value 2, so the second row is shown. A character outside 1 to 3, including a
            // non-digit for which getNumericValue returns -1, matches no case and leaves the
            // layout's own texts in place.
            int value = Character.getNumericValue(choose_1.charAt(index));
            switch (value) {
                case 1:
                    // Erste Historie.
                    try {
                        // Row n fills textView3 to textView5 with items 3n+1 to 3n+3, the same
                        // items whose pictures and explanations the three option listeners show
                        // for that row; for row 1 that is items 4, 5 and 6.
                        textView2.setText(R.string.history_data_2);
                        textView3.setText(R.string.history_data_4_2);
                        textView4.setText(R.string.history_data_5_2);
                        textView5.setText(R.string.history_data_6_2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // Zweite Historie.
                    try {
                        textView2.setText(R.string.history_data_3);
                        textView3.setText(R.string.history_data_7_2);
                        textView4.setText(R.string.history_data_8_2);
                        textView5.setText(R.string.history_data_9_2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    // Dritte Historie.
                    try {
                        textView2.setText(R.string.history_data_4);
                        textView3.setText(R.string.history_data_10_2);
                        textView4.setText(R.string.history_data_11_2);
                        textView5.setText(R.string.history_data_12_2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }

        // Textview Null.
        textView6.setVisibility(View.INVISIBLE);
        // The explanations and Next stay hidden until an option is chosen; each option listener
        // makes them visible after filling them.
        textView7.setVisibility(View.INVISIBLE);
        textView8.setVisibility(View.INVISIBLE);

        // Button Next.
        ButtonNext.setVisibility(View.INVISIBLE);

        // Daten für Button holen.
        Button2_1.setText(R.string.Button_1);
        Button2_2.setText(R.string.Button_2);
        Button2_3.setText(R.string.Button_3);
        ButtonNext.setText(R.string.Button_Next);

        // Zum Foto Teil wechseln.
        Button_photo.setOnClickListener(view -> {
            try {
                // The footer icon is swapped to the set matching the theme before leaving, so it
                // shows for the short moment until the transition runs.
                if (evening) {
                    Button_photo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_photo, 0, 0,0) ;
                } else {
                    Button_photo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_photo, 0, 0,0) ;
                }
                colorsButtonSet.setBackgrC(evening, Button_photo);
                // Cleared before startActivity so the onPause that follows passes false to
                // Music.onPause; overridePendingTransition has to come right after startActivity
                // and finish for the animation to apply to this switch.
                stopService = false;
                Intent intent = new Intent(Data_history.this, Part_photo.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });

        // Wechsel zu KalenderActivity.
        Button_history.setOnClickListener(view -> {
            try {
                // Same sequence as the photo button, with the calendar icons, leading to
                // Part_history.
                if (evening) {
                    Button_history.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_calendar, 0, 0,0) ;
                } else {
                    Button_history.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_calendar, 0, 0,0)  ;
                }
                colorsButtonSet.setBackgrC(evening, Button_history);
                stopService = false;
                Intent intent = new Intent(Data_history.this, Part_history.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });

        // Zum Video Teil wechseln.
        Button_film.setOnClickListener(view -> {
            try {
                // Same sequence as the photo button, with the film icons, leading to Part_film.
                if (evening) {
                    Button_film.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_film, 0, 0,0) ;
                } else {
                    Button_film.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_film, 0, 0,0)  ;
                }
                colorsButtonSet.setBackgrC(evening, Button_film);
                stopService = false;
                Intent intent = new Intent(Data_history.this, Part_film.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });

        // Handles the first option: highlights it, marks it with a check, disables all three
        // options, shows item 1 when data_count is 1 or item 3·digit+1 otherwise, records that
        // item as seen and stores lev_select 1. The same code runs for a real tap and for the
        // performClick replay in onCreate.
        Button2_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Guards against a second handling in this screen instance; without it a
                    // further click would write lev_select again and could repeat the star check.
                    if (!counterLine) {
                        if (evening) {
                            // In the evening theme the chosen button gets true and the other two
                            // false; the white theme passes the inverse, so setBackgrC always sees
                            // the pattern flipped per theme.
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

                        // ZB 1 1 1 3 2 1 1 3 1 2 4 (Mittelzahl)
                        if (data_count == 1) {
                            imageView.setImageResource(R.drawable.history_data_1_new);
                            textView6.setText(R.string.history_data_1_3);
                            textView7.setText(R.string.history_data_1_4);
                            textView8.setText(R.string.history_data_1_5);

                            // history1 is written and applied before being read back, so the read
                            // below yields true on this path; the star count rises only when
                            // history_open_1 was still false at creation.
                            prefsEditor.putBoolean("history1", true);
                            prefsEditor.apply();

                            // Counter Stern erhöhen.
                            final int countHistoryData = preferences.getInt("history_data", 0);
                            boolean history1 = preferences.getBoolean("history1", false);
                            if (history1 == true && history_open_1 == false) {
                                prefsEditor.putBoolean("history_open_1", true);
                                prefsEditor.putInt("history_data", countHistoryData + 1);
                                prefsEditor.apply();
                            }
                        } else {
                            int value = Character.getNumericValue(choose_1.charAt(index));
                            switch (value) {
                                case 1:
                                    // Erste Historie.
                                    try {
                                        // Digit 1 with the first option means item 3·1+1 = 4; its
                                        // picture, three explanations and the history4 and
                                        // history_open_4 keys all follow that number.
                                        imageView.setImageResource(R.drawable.history_data_4_new);
                                        textView6.setText(R.string.history_data_4_3);
                                        textView7.setText(R.string.history_data_4_4);
                                        textView8.setText(R.string.history_data_4_5);

                                        prefsEditor.putBoolean("history4", true);
                                        prefsEditor.apply();

                                        // Counter Stern erhöhen.
                                        final int countHistoryData = preferences.getInt("history_data", 0);
                                        boolean history4 = preferences.getBoolean("history4", false);
                                        // history_open_4 set here keeps later visits, including
                                        // replays through lev_select, from counting item 4 a
                                        // second time.
                                        if (history4 == true && history_open_4 == false) {
                                            prefsEditor.putBoolean("history_open_4", true);
                                            prefsEditor.putInt("history_data", countHistoryData + 1);
                                            prefsEditor.apply();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 2:
                                    // Zweite Historie.
                                    try {
                                        // Digit 2 gives item 3·2+1 = 7.
                                        imageView.setImageResource(R.drawable.history_data_7_new);
                                        textView6.setText(R.string.history_data_7_3);
                                        textView7.setText(R.string.history_data_7_4);
                                        textView8.setText(R.string.history_data_7_5);

                                        prefsEditor.putBoolean("history7", true);
                                        prefsEditor.apply();

                                        // Counter Stern erhöhen.
                                        final int countHistoryData = preferences.getInt("history_data", 0);
                                        boolean history7 = preferences.getBoolean("history7", false);
                                        if (history7 == true && history_open_7 == false) {
                                            prefsEditor.putBoolean("history_open_7", true);
                                            prefsEditor.putInt("history_data", countHistoryData + 1);
                                            prefsEditor.apply();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 3:
                                    // Dritte Historie.
                                    try {
                                        // Digit 3 gives item 3·3+1 = 10.
                                        imageView.setImageResource(R.drawable.history_data_10_new);
                                        textView6.setText(R.string.history_data_10_3);
                                        textView7.setText(R.string.history_data_10_4);
                                        textView8.setText(R.string.history_data_10_5);

                                        prefsEditor.putBoolean("history10", true);
                                        prefsEditor.apply();

                                        // Counter Stern erhöhen.
                                        final int countHistoryData = preferences.getInt("history_data", 0);
                                        boolean history10 = preferences.getBoolean("history10", false);
                                        if (history10 == true && history_open_10 == false) {
                                            prefsEditor.putBoolean("history_open_10", true);
                                            prefsEditor.putInt("history_data", countHistoryData + 1);
                                            prefsEditor.apply();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                        }

                        textView6.setVisibility(View.VISIBLE);
                        textView7.setVisibility(View.VISIBLE);
                        textView8.setVisibility(View.VISIBLE);
                        ButtonNext.setVisibility(View.VISIBLE);
                        // Stored so a newly created screen replays this option through
                        // performClick; Next puts it back to 0.
                        prefsEditor.putInt("lev_select", 1);
                        prefsEditor.apply();

                        // Footer Star.
                        if (preferences.getInt("history_data", 0) > 2) {
                            String s = "\u2605";
                            Button_film.setText(s);
                        }

                        // Set only after all content and preference writes of this click have run.
                        counterLine = true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // Second option, same flow as the first: items 2, 5, 8 or 11 and lev_select 2. Unlike the
        // other two options it sets counterLine right after the highlight instead of at the end.
        Button2_2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    if (!counterLine) {
                        if (evening) {
                            colorsButtonSet.setBackgrC(false, Button2_1);
                            colorsButtonSet.setBackgrC(true, Button2_2);
                            colorsButtonSet.setBackgrC(false, Button2_3);
                        } else {
                            colorsButtonSet.setBackgrC(true, Button2_1);
                            colorsButtonSet.setBackgrC(false, Button2_2);
                            colorsButtonSet.setBackgrC(true, Button2_3);
                        }
                        counterLine = true;
                        Button2_2.setText("\u2713 2");
                        Button2_1.setEnabled(false);
                        Button2_2.setEnabled(false);
                        Button2_3.setEnabled(false);

                        // ZB 1 1 1 3 2 1 1 3 1 2 4 (Mittelzahl)
                        if (data_count == 1) {
                            // With data_count 1 the second option shows item 2 and marks history2
                            // and history_open_2.
                            imageView.setImageResource(R.drawable.history_data_2_new);
                            textView6.setText(R.string.history_data_2_3);
                            textView7.setText(R.string.history_data_2_4);
                            textView8.setText(R.string.history_data_2_5);

                            prefsEditor.putBoolean("history2", true);
                            prefsEditor.apply();

                            // Counter Stern erhöhen.
                            final int countHistoryData = preferences.getInt("history_data", 0);
                            boolean history2 = preferences.getBoolean("history2", false);
                            if (history2 == true && history_open_2 == false) {
                                prefsEditor.putBoolean("history_open_2", true);
                                prefsEditor.putInt("history_data", countHistoryData + 1);
                                prefsEditor.apply();
                            }
                        } else {

                            int value = Character.getNumericValue(choose_1.charAt(index));
                            switch (value) {
                                case 1:
                                    // Erste Historie.
                                    try {
                                        // Digit 1 with the second option means item 3·1+2 = 5.
                                        imageView.setImageResource(R.drawable.history_data_5_new);
                                        textView6.setText(R.string.history_data_5_3);
                                        textView7.setText(R.string.history_data_5_4);
                                        textView8.setText(R.string.history_data_5_5);

                                        prefsEditor.putBoolean("history5", true);
                                        prefsEditor.apply();

                                        // Counter Stern erhöhen.
                                        final int countHistoryData = preferences.getInt("history_data", 0);
                                        boolean history5 = preferences.getBoolean("history5", false);
                                        if (history5 == true && history_open_5 == false) {
                                            prefsEditor.putBoolean("history_open_5", true);
                                            prefsEditor.putInt("history_data", countHistoryData + 1);
                                            prefsEditor.apply();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 2:
                                    // Zweite Historie.
                                    try {
                                        // Digit 2 gives item 8.
                                        imageView.setImageResource(R.drawable.history_data_8_new);
                                        textView6.setText(R.string.history_data_8_3);
                                        textView7.setText(R.string.history_data_8_4);
                                        textView8.setText(R.string.history_data_8_5);

                                        prefsEditor.putBoolean("history8", true);
                                        prefsEditor.apply();

                                        // Counter Stern erhöhen.
                                        final int countHistoryData = preferences.getInt("history_data", 0);
                                        boolean history8 = preferences.getBoolean("history8", false);
                                        if (history8 == true && history_open_8 == false) {
                                            prefsEditor.putBoolean("history_open_8", true);
                                            prefsEditor.putInt("history_data", countHistoryData + 1);
                                            prefsEditor.apply();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 3:
                                    // Dritte Historie.
                                    try {
                                        // Digit 3 gives item 11.
                                        imageView.setImageResource(R.drawable.history_data_11_new);
                                        textView6.setText(R.string.history_data_11_3);
                                        textView7.setText(R.string.history_data_11_4);
                                        textView8.setText(R.string.history_data_11_5);

                                        prefsEditor.putBoolean("history11", true);
                                        prefsEditor.apply();

                                        // Counter Stern erhöhen.
                                        final int countHistoryData = preferences.getInt("history_data", 0);
                                        boolean history11 = preferences.getBoolean("history11", false);
                                        if (history11 == true && history_open_11 == false) {
                                            prefsEditor.putBoolean("history_open_11", true);
                                            prefsEditor.putInt("history_data", countHistoryData + 1);
                                            prefsEditor.apply();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                        }

                        textView6.setVisibility(View.VISIBLE);
                        textView7.setVisibility(View.VISIBLE);
                        textView8.setVisibility(View.VISIBLE);
                        ButtonNext.setVisibility(View.VISIBLE);
                        // The value 2 makes the replay in onCreate call Button2_2.performClick.
                        prefsEditor.putInt("lev_select", 2);
                        prefsEditor.apply();

                        // Footer Star.
                        if (preferences.getInt("history_data", 0) > 2) {
                            String s = "\u2605";
                            Button_film.setText(s);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // Third option, same flow as the first: items 3, 6, 9 or 12 and lev_select 3.
        Button2_3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    if (!counterLine) {
                        if (evening) {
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
                        // ZB 1 1 1 3 2 1 1 3 1 2 4 (Mittelzahl)
                        if (data_count == 1) {
                            // With data_count 1 the third option shows item 3 and marks history3
                            // and history_open_3.
                            imageView.setImageResource(R.drawable.history_data_3_new);
                            textView6.setText(R.string.history_data_3_3);
                            textView7.setText(R.string.history_data_3_4);
                            textView8.setText(R.string.history_data_3_5);

                            prefsEditor.putBoolean("history3", true);
                            prefsEditor.apply();

                            // Counter Stern erhöhen.
                            final int countHistoryData = preferences.getInt("history_data", 0);
                            boolean history3 = preferences.getBoolean("history3", false);
                            if (history3 == true && history_open_3 == false) {
                                prefsEditor.putBoolean("history_open_3", true);
                                prefsEditor.putInt("history_data", countHistoryData + 1);
                                prefsEditor.apply();
                            }
                        } else {

                            int value = Character.getNumericValue(choose_1.charAt(index));
                            switch (value) {
                                case 1:
                                    // Erste Historie.
                                    try {
                                        // Item 6 is the only path that shows textLicensesInfo;
                                        // every other path leaves it at the GONE set in onCreate.
                                        textLicensesInfo.setVisibility(View.VISIBLE);
                                        textLicensesInfo.setText(R.string.license_info);

                                        imageView.setImageResource(R.drawable.history_data_6_new);
                                        textView6.setText(R.string.history_data_6_3);
                                        textView7.setText(R.string.history_data_6_4);
                                        textView8.setText(R.string.history_data_6_5);

                                        prefsEditor.putBoolean("history6", true);
                                        prefsEditor.apply();

                                        // Counter Stern erhöhen.
                                        final int countHistoryData = preferences.getInt("history_data", 0);
                                        boolean history6 = preferences.getBoolean("history6", false);
                                        if (history6 == true && history_open_6 == false) {
                                            prefsEditor.putBoolean("history_open_6", true);
                                            prefsEditor.putInt("history_data", countHistoryData + 1);
                                            prefsEditor.apply();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 2:
                                    // Zweite Historie.
                                    try {
                                        // Digit 2 gives item 3·2+3 = 9.
                                        imageView.setImageResource(R.drawable.history_data_9_new);
                                        textView6.setText(R.string.history_data_9_3);
                                        textView7.setText(R.string.history_data_9_4);
                                        textView8.setText(R.string.history_data_9_5);

                                        prefsEditor.putBoolean("history9", true);
                                        prefsEditor.apply();

                                        // Counter Stern erhöhen.
                                        final int countHistoryData = preferences.getInt("history_data", 0);
                                        boolean history9 = preferences.getBoolean("history9", false);
                                        if (history9 == true && history_open_9 == false) {
                                            prefsEditor.putBoolean("history_open_9", true);
                                            prefsEditor.putInt("history_data", countHistoryData + 1);
                                            prefsEditor.apply();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 3:
                                    // Dritte Historie.
                                    try {
                                        // Digit 3 gives item 12.
                                        imageView.setImageResource(R.drawable.history_data_12_new);
                                        textView6.setText(R.string.history_data_12_3);
                                        textView7.setText(R.string.history_data_12_4);
                                        textView8.setText(R.string.history_data_12_5);

                                        prefsEditor.putBoolean("history12", true);
                                        prefsEditor.apply();

                                        // Counter Stern erhöhen.
                                        final int countHistoryData = preferences.getInt("history_data", 0);
                                        boolean history12 = preferences.getBoolean("history12", false);
                                        if (history12 == true && history_open_12 == false) {
                                            prefsEditor.putBoolean("history_open_12", true);
                                            prefsEditor.putInt("history_data", countHistoryData + 1);
                                            prefsEditor.apply();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                        }

                        prefsEditor.apply();
                        textView6.setVisibility(View.VISIBLE);
                        textView7.setVisibility(View.VISIBLE);
                        textView8.setVisibility(View.VISIBLE);
                        ButtonNext.setVisibility(View.VISIBLE);
                        // The value 3 makes the replay in onCreate call Button2_3.performClick.
                        prefsEditor.putInt("lev_select", 3);
                        prefsEditor.apply();

                        // Footer Star.
                        if (preferences.getInt("history_data", 0) > 2) {
                            String s = "\u2605";
                            Button_film.setText(s);
                        }

                        counterLine = true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Placed after all three option listeners are set, because performClick calls whichever
        // listener is registered at that moment. It redraws the already chosen answer when the
        // screen is created again with lev_select still set; the history_open flag set on the
        // first visit keeps the replay from raising the star count again.
        if(levelSelect == 1) {
            Button2_1.performClick();
        } else if(levelSelect == 2) {
            Button2_2.performClick();
        } else if(levelSelect == 3) {
            Button2_3.performClick();
        }

        // Leaving through Next resets lev_select so the next screen of this kind starts
        // unanswered, and stores data_count plus one before the new activity reads it.
        ButtonNext.setOnClickListener(view -> {
            try {
                colorsButtonSet.setBackgrC(evening, ButtonNext);
                stopService = false;

                // Level Anzahl.
                prefsEditor.putInt("lev_select", 0); // Standart Einstellung.

                // Uses the data_count snapshot from onCreate, so the stored value is always
                // exactly one above what this screen was built for.
                prefsEditor.putInt("data_count", data_count + 1);
                prefsEditor.apply();

                // Routing goes by the old value: 1 opens Select_1, 2 or 3 opens Level_3, and 4 or
                // more opens Level_4. Example: data_count 3 stores 4 and opens Level_3.
                if (data_count == 1) {
                    Intent intent = new Intent(Data_history.this, Select_1.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                } else if (data_count < 4) {
                    Intent intent = new Intent(Data_history.this, Level_3.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                } else {
                    Intent intent = new Intent(Data_history.this, Level_4.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });

        // Reklame's layout click.
        adLayout.setOnClickListener(view -> {
            try {
                // The SKU "reclam" is the one checkRemoveAds looks for when the purchase comes
                // back through onPurchased or onProductRestored.
                PurchasesManager.buy(Data_history.this, "reclam");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    @Override
    public void onBackPressed() {
        try {
            // Cleared like the footer buttons so onPause passes false to Music.onPause while this
            // screen hands over to MainActivity.
            stopService = false;
            Intent intent = new Intent(Data_history.this, MainActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs after the try as well, so the screen is finished even if starting MainActivity
        // throws.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with Music.onPause in onPause, which receives stopService.
        Music.onResume();

        // Check for internet permission BLOCK.
        AdsHelper.showExitDialogIfOffline(Data_history.this);
    }

    @Override
    protected void onPause() {
        // stopService is still true here when the screen is paused without starting another
        // activity, for example when the app is sent to the background.
        Music.onPause(stopService);
        super.onPause();
    }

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

    private void checkRemoveAds(final DataWrappers.PurchaseInfo purchase) {
        // Only the "reclam" SKU switches ads off; any other SKU leaves the ad setting unchanged.
        // purchase must not be null, since getSku is called on it directly.
        if (purchase.getSku().equals("reclam")) {
            AdsHelper.setAdsEnabled(Data_history.this, false);
        }
    }

    private void checkBuyButtonVisibility() {
        // Only ever hides the ad area: when ads are still enabled it leaves the current visibility
        // as it is, and no code here sets the area visible again.
        final int visibility = AdsHelper.isAdsEnabled(Data_history.this) ? View.VISIBLE : View.GONE;
        if (visibility == View.GONE) adLayout.setVisibility(visibility);
    }
}
