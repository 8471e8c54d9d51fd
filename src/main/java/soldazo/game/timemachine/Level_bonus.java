/*
 * Runs a bonus story screen where the player picks one of three first-row answers and, on one
 * branch, one of three second-row answers, with text and pictures revealed after each pick. All
 * the wiring happens inside onCreate: the saved "back" flag picks the layout and icon set, and the
 * click listeners share two guard flags so each row applies only its first tap. Answers that reach
 * an ending save "end4" in the "Save" preferences, and the second-row answers also each record one
 * of three "passing_eat" flags, with a toast and vibration when the last missing one is set. The
 * title button, the save button and the back key all clear stopService before opening another
 * screen, and onPause hands that value to Music.
 */
package soldazo.game.timemachine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;

import soldazo.game.timemachine.adsv2.AdsHelper;

/**
 * Extends LocalizationActivity, so resources come from the locale that library manages; the
 * language code checked by the second first-row answer is read from those resources.
 */
public class Level_bonus extends LocalizationActivity {
    MediaPlayer polaroid;
    /**
     * Set by whichever first-row answer is tapped first. Every first-row handler checks it, so
     * later taps on that row do nothing for the life of this activity instance, on top of the
     * buttons being disabled.
     */
    public boolean counterLine = false;
    /**
     * Same one-shot guard for the second row, set by whichever of Button3_1, Button3_2 or
     * Button3_3 is tapped first.
     */
    public boolean counterLine2 = false;
    public boolean was_sound = false;
    /**
     * Stays true for pauses this screen does not cause itself. Each handler that starts another
     * activity sets it to false first, so the following onPause passes false to Music.onPause.
     */
    public boolean stopService = true;
    /**
     * Shared by every handler to restyle a tapped button; its boolean argument always comes from
     * the saved "back" flag or its opposite.
     */
    ColorsButtonSet colorsButtonSet = new ColorsButtonSet();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // Полноэкранный режим.
        if (getSupportActionBar() != null) getSupportActionBar().hide(); // Скрываем панель действий.

        // All progress flags live in the private "Save" preferences. The single editor ed is
        // captured by the click handlers and reused for every write below.
        final SharedPreferences sPref = getSharedPreferences("Save", Activity.MODE_PRIVATE);
        final SharedPreferences.Editor ed = sPref.edit();
        // Defaults to true when never saved, which selects the level_bonus layout; false selects
        // level_bonus_white. The same value later picks white or black icon drawables and is
        // passed to setBackgrC.
        final boolean back = sPref.getBoolean("back", true);
        ed.apply();
        // The layout must be set before the findViewById calls below; otherwise they find no views
        // and the setters that follow would fail.
        if (back){setContentView(R.layout.level_bonus);} else {setContentView(R.layout.level_bonus_white);}

        final ImageView imageSelectView = (ImageView)findViewById(R.id.imageSelectView);
        final TextView textView1 = (TextView)findViewById(R.id.textView1);
        final TextView textView2 = (TextView)findViewById(R.id.textView2);
        final TextView textView3 = (TextView)findViewById(R.id.textView3);
        final TextView textView4 = (TextView)findViewById(R.id.textView4);
        final TextView textView5 = (TextView)findViewById(R.id.textView5);
        final TextView textView6 = (TextView)findViewById(R.id.textView6);
        final TextView textView7 = (TextView)findViewById(R.id.textView7);
        final TextView textView8 = (TextView)findViewById(R.id.textView8);
        final Button ButtonNext = (Button)findViewById(R.id.ButtonNext);
        final Button Button2_1 =(Button)findViewById(R.id.Button2_1);
        final Button Button2_2 =(Button)findViewById(R.id.Button2_2);
        final Button Button2_3 =(Button)findViewById(R.id.Button2_3);
        final Button Button3_1 =(Button)findViewById(R.id.Button3_1);
        final Button Button3_2 =(Button)findViewById(R.id.Button3_2);
        final Button Button3_3 =(Button)findViewById(R.id.Button3_3);
        final Button buttonPhoto = (Button)findViewById(R.id.Button_photo);
        final Button buttonHistory = (Button)findViewById(R.id.Button_history);
        final Button buttonFilm = (Button)findViewById(R.id.Button_film);
        final Button ButtonTitle = (Button)findViewById(R.id.ButtonTitle);

        // Starting state: only the intro texts, the picture and the three first-row answers are
        // visible. The second row, the result texts and both navigation buttons stay hidden until
        // an answer reveals them.
        ButtonTitle.setVisibility(View.GONE);
        ButtonTitle.setText(R.string.Button_Title);
        textView4.setVisibility(View.GONE);
        textView5.setVisibility(View.GONE);
        ButtonNext.setVisibility(View.INVISIBLE);
        Button2_1.setText(R.string.Button_1);
        Button2_2.setText(R.string.Button_2);
        Button2_3.setText(R.string.Button_3);
        Button3_1.setVisibility(View.GONE);
        Button3_2.setVisibility(View.GONE);
        Button3_3.setVisibility(View.GONE);
        textView1.setText(R.string.Lev16_1);
        textView2.setText(R.string.Lev16_2);
        textView3.setText(R.string.Lev16_2_2);
        textView6.setVisibility(View.GONE);
        textView7.setVisibility(View.GONE);
        textView8.setVisibility(View.GONE);
        ButtonNext.setText(R.string.Button_Save);
        // This GONE overrides the INVISIBLE set above, so the save button takes no space until an
        // ending shows it.
        ButtonNext.setVisibility(View.GONE);

        // The first answer is the only one that continues. It keeps the title and save buttons
        // hidden, swaps the picture to bonus_2 and reveals the second row, whose handlers finish
        // the level. It writes no preference.
        Button2_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception is printed and swallowed; the screen keeps whatever view changes
                // were made before it.
                try{
                    // Guard shared with the other two first-row handlers so only one of the three
                    // answers is ever applied.
                    if(!counterLine){
                        // With back true the white icon variant is used, with back false the black
                        // one; the second and third answers follow the same rule with their own
                        // icons.
                        if(back){Button2_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_fish, 0, 0, 0);}
                        else{Button2_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_fish, 0, 0, 0);}
                        colorsButtonSet.setBackgrC(back, Button2_1);
                        Button2_1.setText("✓ 1");
                        Button2_1.setEnabled(false);
                        Button2_2.setEnabled(false);
                        Button2_3.setEnabled(false);
                        textView4.setText(R.string.Level_16_3_1);
                        textView5.setText(R.string.Level_16_3_2);
                        imageSelectView.setImageResource(R.drawable.bonus_2);
                        textView5.setVisibility(View.VISIBLE);
                        Button3_1.setText(R.string.Button_1);
                        Button3_2.setText(R.string.Button_2);
                        Button3_3.setText(R.string.Button_3);
                        Button3_1.setVisibility(View.VISIBLE);
                        Button3_2.setVisibility(View.VISIBLE);
                        Button3_3.setVisibility(View.VISIBLE);

                        textView4.setVisibility(View.VISIBLE);
                        counterLine = true;
                    }
                }
                catch(Exception e){e.printStackTrace();}
            }
        });

        // The second answer ends the level at once: it shows the ending text, reveals the title
        // and save buttons, and records end4.
        Button2_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(!counterLine){
                        if(back){Button2_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_time, 0, 0, 0);}
                        else{Button2_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_time, 0, 0, 0);}
                        colorsButtonSet.setBackgrC(back, Button2_2);
                        counterLine = true;
                        Button2_2.setText("✓ 2");
                        Button2_1.setEnabled(false);
                        Button2_2.setEnabled(false);
                        Button2_3.setEnabled(false);
                        textView4.setText(R.string.Lev16_4_1);

                        // Picks the picture by the resource configuration's language code: "ru"
                        // and "uk" each have their own image, and every other language falls back
                        // to bonus_3_en.
                        String language = getResources().getConfiguration().locale.getLanguage();
                        if (language.equals("ru")) {
                            imageSelectView.setImageResource(R.drawable.bonus_3_ru);
                        } else {
                            if (language.equals("uk")) {
                                imageSelectView.setImageResource(R.drawable.bonus_3_ua);
                            } else {
                                imageSelectView.setImageResource(R.drawable.bonus_3_en);
                            }
                        }

                        // end4 is written only when it is not already true, so later endings leave
                        // the stored value alone; apply saves in the background without blocking
                        // the click.
                        if(!sPref.getBoolean("end4", false)){ed.putBoolean("end4", true);ed.apply();}

                        textView5.setText(R.string.Level_16_end);
                        textView5.setVisibility(View.VISIBLE);
                        ButtonTitle.setVisibility(View.VISIBLE);
                        ButtonNext.setVisibility(View.VISIBLE);

                        textView4.setVisibility(View.VISIBLE);
                    }
                }
                catch(Exception e){e.printStackTrace();}
            }
        });

        // The third answer also ends the level at once, with its own text and the bonus_4 picture,
        // and records end4 like the second.
        Button2_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(!counterLine){
                        if(back){Button2_3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_dog, 0, 0, 0);}
                        else{Button2_3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_dog, 0, 0, 0);}
                        colorsButtonSet.setBackgrC(back, Button2_3);
                        Button2_3.setText("✓ 3");
                        Button2_1.setEnabled(false);
                        Button2_2.setEnabled(false);
                        Button2_3.setEnabled(false);
                        textView4.setText(R.string.Lev16_5_1);

                        if(!sPref.getBoolean("end4", false))
                        {
                            ed.putBoolean("end4", true);
                            ed.apply();
                        }

                        textView5.setText(R.string.Level_16_end);
                        textView5.setVisibility(View.VISIBLE);

                        imageSelectView.setImageResource(R.drawable.bonus_4);

                        ButtonNext.setVisibility(View.VISIBLE);

                        textView4.setVisibility(View.VISIBLE);
                        ButtonTitle.setVisibility(View.VISIBLE);
                        counterLine = true;
                    }
                }
                catch(Exception e){e.printStackTrace();}
            }
        });

        // Second-row handlers can only be reached after the first answer revealed this row. Each
        // shows its own answer text plus the shared closing texts, records end4, marks its own
        // passing_eat flag and reveals the title and save buttons.
        Button3_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(!counterLine2){
                        // The chosen button receives the value of back and the other two its
                        // opposite: with back true the calls are (true, Button3_1) and (false, the
                        // others); with back false every argument is flipped.
                        if(back){colorsButtonSet.setBackgrC(true, Button3_1); colorsButtonSet.setBackgrC(false, Button3_2); colorsButtonSet.setBackgrC(false, Button3_3);}
                        else{colorsButtonSet.setBackgrC(false, Button3_1); colorsButtonSet.setBackgrC(true, Button3_2); colorsButtonSet.setBackgrC(true, Button3_3);}
                        counterLine2=true;
                        Button3_1.setText("✓ 1");
                        Button3_1.setEnabled(false);
                        Button3_2.setEnabled(false);
                        Button3_3.setEnabled(false);
                        textView6.setText(R.string.Level_16_3_2_1);
                        textView6.setVisibility(View.VISIBLE);
                        textView7.setText(R.string.Level_16_3_3);
                        textView7.setVisibility(View.VISIBLE);
                        textView8.setText(R.string.Level_16_end);
                        textView8.setVisibility(View.VISIBLE);

                        // All three flags are read before this handler writes its own, so the
                        // check below sees the state from before this tap.
                        boolean wasOpen1=sPref.getBoolean("passing_eat_1", false);
                        boolean wasOpen2=sPref.getBoolean("passing_eat_2", false);
                        boolean wasOpen3=sPref.getBoolean("passing_eat_3", false);

                        if(!sPref.getBoolean("end4", false)){ed.putBoolean("end4", true); ed.apply();}

                        // passing_eat_1 is set only the first time this answer is ever picked, and
                        // the long toast plus 500 millisecond vibration fire only if the other two
                        // answers were already recorded. Example: eat_2 and eat_3 saved on earlier
                        // plays and eat_1 not yet, so this tap saves eat_1 and shows the toast; on
                        // a later play wasOpen1 is true and nothing happens.
                        if(!wasOpen1)
                        {
                            ed.putBoolean("passing_eat_1", true);
                            ed.apply();

                            if(wasOpen2 && wasOpen3)
                            {
                                Toast toast = Toast.makeText(getApplicationContext(), R.string.passing_open_2, Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.BOTTOM, 0, 0);
                                toast.show();
                                Vibrator v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                                v.vibrate(500);
                            }
                        }

                        ButtonTitle.setVisibility(View.VISIBLE);
                        ButtonNext.setVisibility(View.VISIBLE);
                    }
                }
                catch(Exception e){e.printStackTrace();}
            }
        });

        // Same flow as the first second-row answer, but it writes end4 before reading the passing
        // flags; that write touches none of the three flags, so the order does not change the
        // result.
        Button3_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(!counterLine2){
                        // Same pattern as Button3_1: the chosen Button3_2 gets back, and Button3_1
                        // and Button3_3 get its opposite.
                        if(back){colorsButtonSet.setBackgrC(false, Button3_1); colorsButtonSet.setBackgrC(false, Button3_3); colorsButtonSet.setBackgrC(true, Button3_2);}
                        else{colorsButtonSet.setBackgrC(true, Button3_1); colorsButtonSet.setBackgrC(true, Button3_3); colorsButtonSet.setBackgrC(false, Button3_2);}
                        counterLine2=true;
                        Button3_2.setText("✓ 2");
                        Button3_1.setEnabled(false);
                        Button3_2.setEnabled(false);
                        Button3_3.setEnabled(false);
                        textView6.setText(R.string.Level_16_3_2_2);
                        textView6.setVisibility(View.VISIBLE);
                        textView7.setText(R.string.Level_16_3_3);
                        textView7.setVisibility(View.VISIBLE);
                        textView8.setText(R.string.Level_16_end);
                        textView8.setVisibility(View.VISIBLE);

                        if(!sPref.getBoolean("end4", false)){ed.putBoolean("end4", true); ed.apply();}

                        boolean wasOpen1=sPref.getBoolean("passing_eat_1", false);
                        boolean wasOpen2=sPref.getBoolean("passing_eat_2", false);
                        boolean wasOpen3=sPref.getBoolean("passing_eat_3", false);

                        // Owns passing_eat_2. Example: eat_1 and eat_3 already true and eat_2
                        // false, so this tap saves eat_2 and shows the message once; if eat_3 were
                        // still false, it would save eat_2 silently.
                        if(!wasOpen2)
                        {
                            ed.putBoolean("passing_eat_2", true);
                            ed.apply();

                            if(wasOpen1 && wasOpen3)
                            {
                                Toast toast = Toast.makeText(getApplicationContext(), R.string.passing_open_2, Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.BOTTOM, 0, 0);
                                toast.show();
                                Vibrator v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                                v.vibrate(500);
                            }
                        }
                        ButtonTitle.setVisibility(View.VISIBLE);
                        ButtonNext.setVisibility(View.VISIBLE);
                    }
                }
                catch(Exception e){e.printStackTrace();}
            }
        });

        // The third second-row answer matches the other two except for its text and that it owns
        // passing_eat_3.
        Button3_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(!counterLine2){
                        if(back){colorsButtonSet.setBackgrC(false, Button3_1); colorsButtonSet.setBackgrC(false, Button3_2); colorsButtonSet.setBackgrC(true, Button3_3);}
                        else{colorsButtonSet.setBackgrC(true, Button3_1); colorsButtonSet.setBackgrC(true, Button3_2); colorsButtonSet.setBackgrC(false, Button3_3);}
                        counterLine2=true;
                        Button3_3.setText("✓ 3");
                        Button3_1.setEnabled(false);
                        Button3_2.setEnabled(false);
                        Button3_3.setEnabled(false);
                        textView6.setText(R.string.Level_16_3_2_3);
                        textView6.setVisibility(View.VISIBLE);
                        textView7.setText(R.string.Level_16_3_3);
                        textView7.setVisibility(View.VISIBLE);
                        textView8.setText(R.string.Level_16_end);
                        textView8.setVisibility(View.VISIBLE);

                        boolean wasOpen1=sPref.getBoolean("passing_eat_1", false);
                        boolean wasOpen2=sPref.getBoolean("passing_eat_2", false);
                        boolean wasOpen3=sPref.getBoolean("passing_eat_3", false);

                        if(!sPref.getBoolean("end4", false)){ed.putBoolean("end4", true); ed.apply();}

                        // The toast here needs both eat_1 and eat_2 recorded on earlier plays,
                        // read before this write.
                        if(!wasOpen3)
                        {
                            ed.putBoolean("passing_eat_3", true);
                            ed.apply();

                            if(wasOpen1 && wasOpen2)
                            {
                                Toast toast = Toast.makeText(getApplicationContext(), R.string.passing_open_2, Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.BOTTOM, 0, 0);
                                toast.show();
                                Vibrator v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                                v.vibrate(500);
                            }
                        }

                        ButtonTitle.setVisibility(View.VISIBLE);
                        ButtonNext.setVisibility(View.VISIBLE);
                    }
                }
                catch(Exception e){e.printStackTrace();}
            }
        });

        // Opens the title screen. stopService is cleared before startActivity so the onPause
        // caused by this navigation passes false to Music.onPause; finish drops this screen from
        // the back stack, and the transition animation is set right after it.
        ButtonTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    colorsButtonSet.setBackgrC(back, ButtonTitle);
                    stopService = false;
                    Intent TitleIntent = new Intent(Level_bonus.this,Title.class);
                    startActivity(TitleIntent);
                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
                catch(Exception e){e.printStackTrace();}
            }
        });

        // Despite its save label, this button writes nothing; the chosen ending has already saved
        // its flags. It moves on to Part_film with the same stopService, finish and animation
        // sequence as the title button.
        ButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    colorsButtonSet.setBackgrC(back, ButtonNext);
                    stopService = false;
                    Intent level_16_enter = new Intent(Level_bonus.this,Part_film.class);
                    startActivity(level_16_enter);
                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
                catch(Exception e){e.printStackTrace();}
            }
        });
    }

    /**
     * Replaces the default back behaviour without calling super: it clears stopService, opens
     * MainActivity and finishes this screen with a left-to-right animation. If any step throws,
     * the error is printed and the finish after the catch still closes the screen.
     */
    @Override
    public void onBackPressed() {
        try{
            stopService = false;
            Intent MainIntent = new Intent(Level_bonus.this, MainActivity.class);
            startActivity(MainIntent);
            finish();

            //ANIMATION OF TRANSITION WHEN CHANGING ACTIVITY
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
        catch(Exception e){e.printStackTrace();}
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, including the first one right after onCreate, so the music state
        // follows each return to this screen.
        Music.onResume();
        // Runs after the music call each time the screen comes back to the foreground, with this
        // activity as the context.
        AdsHelper.showExitDialogIfOffline(Level_bonus.this);
    }

    @Override
    protected void onPause() {
        // Receives stopService: true for an ordinary pause such as leaving the app, false when
        // this screen has just opened one of its own next screens. It runs before super.onPause.
        Music.onPause(stopService);
        super.onPause();
    }
}
