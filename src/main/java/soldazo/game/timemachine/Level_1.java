/*
 * Runs the first level of a quiz: it shows a polaroid photo and three answer buttons, stores the
 * chosen answer in the "Save" preferences and moves on to Level_2 or to side screens. onCreate
 * reads saved state, builds the views, attaches the answer listeners and only then replays any
 * saved answer through performClick, so the listeners must exist before that replay. The polaroid
 * handler reveals the photo once and stores that it did. Before any in-app navigation stopService
 * is set false, and onPause hands it to Music. Purchase callbacks turn ads off when "reclam" is
 * bought or restored, and hide the ad layout.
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
 * Implements IPurchasesListener so purchase and restore results for the ad-removal product are
 * delivered to this screen.
 */
public class Level_1 extends LocalizationActivity implements IPurchasesListener {

    /**
     * mPlayer1 and the polaroid sound release themselves on completion, while mPlayer3 has no
     * completion listener and stays referenced so ButtonNext and onBackPressed can stop and
     * release it.
     */
    MediaPlayer mPlayer1, mPlayer3, polaroid;
    ColorsButtonSet colorsButtonSet = new ColorsButtonSet();
    private LinearLayout adLayout;

    /**
     * Becomes true after the first answer is taken, after which all three answer handlers do
     * nothing, so only one answer is accepted per visit.
     */
    public boolean counterLine = false; //счетчик для Button
    /**
     * Set true just before a saved answer 1 or 3 is replayed, so restoring the screen does not
     * play that answer's sound again.
     */
    public boolean was_sound = false;
    /**
     * Stays true when the pause comes from leaving the app; every handler that opens another
     * screen of the game sets it false first, and the value is passed to Music.onPause.
     */
    public boolean stopService = true;

    @SuppressLint({"ClickableViewAccessibility", "SourceLockedOrientationActivity"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);        //Полный экран
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        // Preferences are read once here into final locals that the listeners below capture;
        // "back" picks the layout and the icon and colour variant used throughout.
        final SharedPreferences save = getSharedPreferences("Save", MODE_PRIVATE);
        final SharedPreferences.Editor Prefs_Editor = save.edit();
        final boolean back = save.getBoolean("back", true);
        final boolean photo_show = save.getBoolean("polaroid_show", false); // если false значит видим свернутое фото
        final int history_data = save.getInt("history_data", 0);
        final boolean sound_button = save.getBoolean("sound_button", true);

        // This write is only committed by the apply call after the photo setup below.
        Prefs_Editor.putInt("level", 1);
        // 0 means no answer has been stored yet; 1 to 3 is the answer picked on an earlier visit
        // and is replayed near the end of onCreate.
        final int lev_select = save.getInt("lev_select", 0);
        if (back) setContentView(R.layout.level_with_polaroid);
        else setContentView(R.layout.level_with_polaroid_white);

        AdView adView = findViewById(R.id.adView);
        adLayout = findViewById(R.id.adLayout);
        AdsManager.showInterstitialBanner(this, adView, adLayout);

        TextView TV_1 = findViewById(R.id.textViewMess);
        TV_1.setText(R.string.message_polaroid);
        TV_1.setVisibility(View.VISIBLE); //СООБЩЕНИЕ
        ImageView photo = findViewById(R.id.imageView2);
        photo.setImageResource(R.drawable.level_1);
        // polaroid() sets "polaroid_show" to true when it reveals the photo, so true here means it
        // was already revealed before: the message is hidden and the images are switched by a
        // plain fade, without the sound and slide.
        if (photo_show) {//если фото свернуто
            TV_1.setVisibility(View.GONE);
            ImageView ph = findViewById(R.id.imageView);
            ph.animate().alpha(0);
            photo.animate().alpha(1);
        }
        Prefs_Editor.apply();

        final TextView TV_New_2 = findViewById(R.id.textView1); // Время
        final TextView TV_New_3 = findViewById(R.id.textView2); // Место
        final TextView TV_New_4 = findViewById(R.id.textView3); // Сцена
        final TextView second_hint = findViewById(R.id.textView4); // Второй уровень - первое сообщение

        final TextView second_hint_1 = findViewById(R.id.textView5); // Второй уровень
        final TextView second_hint_1_1 = findViewById(R.id.textView6); // Второй уровень - 2й вариант второго сообщения (третья кнока)
        final Button ButtonNext = findViewById(R.id.ButtonNext);
        final Button button_photo = findViewById(R.id.Button_photo);
        final Button button_history = findViewById(R.id.Button_history);
        final Button button_film = findViewById(R.id.Button_film);
        // A history_data value above 2 replaces the film button's text with a star.
        if(history_data > 2) button_film.setText("★");
        final Button Button2_1 = findViewById(R.id.Button2_1);
        final Button Button2_2 = findViewById(R.id.Button2_2);
        final Button Button2_3 = findViewById(R.id.Button2_3);

        TV_New_2.setText(R.string.Lev1_1);
        TV_New_3.setText(R.string.Lev1_2);
        TV_New_4.setText(R.string.Lev1_3);
        second_hint.setText(R.string.Lev1_4_1);
        second_hint_1.setText(R.string.Lev1_4_2);
        second_hint_1_1.setText(R.string.Lev1_4_3);
        // All three hint texts start hidden and one of them is shown by the chosen answer;
        // ButtonNext is INVISIBLE rather than GONE, so its space in the layout stays reserved.
        second_hint.setVisibility(View.GONE);
        second_hint_1.setVisibility(View.GONE);
        second_hint_1_1.setVisibility(View.GONE);
        ButtonNext.setVisibility(View.INVISIBLE);
        Button2_1.setText(R.string.Button_1);
        Button2_2.setText(R.string.Button_2);
        Button2_3.setText(R.string.Button_3);
        ButtonNext.setText(R.string.Button_Next);

        // Each of the three side buttons swaps its icon for the theme, recolours itself, clears
        // stopService so the music keeps going, and finishes this screen before opening its part
        // screen.
        button_photo.setOnClickListener(view -> {
            try {
                if (back) button_photo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_photo, 0, 0, 0);
                else button_photo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_photo, 0, 0, 0);
                colorsButtonSet.setBackgrC(back, button_photo);
                stopService=false;
                Intent intent = new Intent(Level_1.this, Part_photo.class);
                startActivity(intent); finish();
                overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
            } catch (Exception e) {e.printStackTrace();}
        });
        button_history.setOnClickListener(view -> {
            try {
                if (back) button_history.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_calendar, 0, 0, 0);
                else button_history.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_calendar, 0, 0, 0);
                colorsButtonSet.setBackgrC(back, button_history); stopService=false;
                Intent intent = new Intent(Level_1.this, Part_history.class);
                startActivity(intent); finish();
                overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
            } catch (Exception e) {e.printStackTrace();}
        });
        button_film.setOnClickListener(view -> {
            try {
                if (back) button_film.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_film, 0, 0, 0);
                else button_film.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_film, 0, 0, 0);
                colorsButtonSet.setBackgrC(back, button_film);
                stopService=false;
                Intent intent = new Intent(Level_1.this, Part_film.class);
                startActivity(intent); finish();
                overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
            } catch (Exception e) {e.printStackTrace();}
        });
        // Answer 1 colours the chosen button with the theme value and the other two with its
        // opposite: with back true, Button2_1 gets true and Button2_2 and Button2_3 get false. It
        // then marks the text, disables all three buttons, plays a short sound that frees itself,
        // shows second_hint and stores 1.
        final View.OnClickListener Oc1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                        Button2_1.setText("\u2713 1");
                        Button2_1.setEnabled(false);
                        Button2_2.setEnabled(false);
                        Button2_3.setEnabled(false);
                        if (!was_sound && sound_button) {
                            mPlayer1 = MediaPlayer.create(Level_1.this, R.raw.glass_toast);
                            mPlayer1.setOnCompletionListener(MediaPlayer::release);
                            mPlayer1.start();
                        }
                        ButtonNext.setVisibility(View.VISIBLE);
                        second_hint.setVisibility(View.VISIBLE);
                        second_hint_1.setVisibility(View.GONE);
                        second_hint_1_1.setVisibility(View.GONE);
                        Prefs_Editor.putInt("lev_select", 1);
                        Prefs_Editor.apply();
                        counterLine=true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        Button2_1.setOnClickListener(Oc1);
        // Answer 2 follows the same colouring and locking steps as answer 1 but plays no sound,
        // shows second_hint_1 and stores 2.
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
                        Button2_2.setText("\u2713 2");
                        Button2_1.setEnabled(false);
                        Button2_2.setEnabled(false);
                        Button2_3.setEnabled(false);
                        second_hint.setVisibility(View.GONE);
                        second_hint_1.setVisibility(View.VISIBLE);
                        second_hint_1_1.setVisibility(View.GONE);
                        ButtonNext.setVisibility(View.VISIBLE);
                        Prefs_Editor.putInt("lev_select", 2);
                        Prefs_Editor.apply();
                        counterLine=true;
                    }
                } catch (Exception e) { e.printStackTrace();}
            }
        });
        // Answer 3 plays a song kept in mPlayer3, shows second_hint_1_1, updates the shared
        // hidden-message flags and stores 3.
        final View.OnClickListener Oc3 = new View.OnClickListener() {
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
                        Button2_3.setText("\u2713 3");
                        Button2_1.setEnabled(false);
                        Button2_2.setEnabled(false);
                        Button2_3.setEnabled(false);
                        if (!was_sound && sound_button) {
                            mPlayer3 = MediaPlayer.create(Level_1.this, R.raw.song_1_ua);
                            mPlayer3.start();
                        }
                        second_hint.setVisibility(View.GONE);
                        second_hint_1.setVisibility(View.GONE);
                        second_hint_1_1.setVisibility(View.VISIBLE);
                        ButtonNext.setVisibility(View.VISIBLE);

                        // пасхалка
                        boolean pas_1 = save.getBoolean("passing_toast_1", false);
                        boolean pas_2 = save.getBoolean("passing_toast_2", false);
                        boolean pas_3 = save.getBoolean("passing_toast_3", false);

                        // Flag 1 is set the first time answer 3 is taken, and the toast with a 500
                        // ms vibration appears only if flags 2 and 3 were already set: stored
                        // flags (false, true, true) give the toast, while (false, false, true)
                        // only set flag 1. Once flag 1 is true this branch is skipped.
                        if (!pas_1) {
                            Prefs_Editor.putBoolean("passing_toast_1", true);
                            if (pas_2 && pas_3) {
                                Toast toast = Toast.makeText(getApplicationContext(), R.string.passing_open_1, Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.BOTTOM, 0, 0);
                                toast.show();
                                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                v.vibrate(500);
                            }
                        }

                        // The flag written above is committed by the same apply call as the answer
                        // number.
                        Prefs_Editor.putInt("lev_select", 3);
                        Prefs_Editor.apply();
                        counterLine=true;
                    }
                } catch (Exception e) {e.printStackTrace();}
            }
        };
        Button2_3.setOnClickListener(Oc3);
        // performClick runs the matching listener at once, restoring the colours, hints and
        // ButtonNext of the earlier answer. Answer 2 needs no was_sound because it plays nothing.
        if (lev_select == 1) {was_sound=true; Button2_1.performClick();}
        else if (lev_select == 2) {Button2_2.performClick();}
        else if (lev_select == 3) {was_sound=true; Button2_3.performClick();}

        // Leaving for Level_2 resets "lev_select" to 0 and "polaroid_show" to false, so these keys
        // no longer hold this level's answer and photo state.
        ButtonNext.setOnClickListener(view -> {
            try {
                stopService=false;
                colorsButtonSet.setBackgrC(back, ButtonNext);
                // Only the song from answer 3 is stopped and released; it can still be playing when
                // the user leaves.
                if (mPlayer3 != null) { if (mPlayer3.isPlaying()) mPlayer3.stop(); mPlayer3.release(); }
                Prefs_Editor.putInt("lev_select", 0);
                Prefs_Editor.putBoolean("polaroid_show", false);
                Prefs_Editor.apply();

                Intent intent = new Intent(Level_1.this, Level_2.class);
                startActivity(intent); finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            } catch (Exception e) { e.printStackTrace(); }
        });

        // Tapping the ad area starts the purchase of the "reclam" product, whose result arrives in
        // onPurchased.
        adLayout.setOnClickListener(view -> {
            try {
                PurchasesManager.buy(Level_1.this, "reclam");
            } catch (Exception e) { e.printStackTrace(); }
        });
    }

    /**
     * Stops and releases the answer 3 song and returns to MainActivity with a sideways transition.
     * The final finish after the try block also runs when an exception stops the block early.
     */
    @Override
    public void onBackPressed() {
        try {
            stopService=false;
            if (mPlayer3 != null) { if (mPlayer3.isPlaying()) mPlayer3.stop(); mPlayer3.release(); }
            Intent intent = new Intent(Level_1.this, MainActivity.class);
            startActivity(intent); finish();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }catch(Exception e) { e.printStackTrace(); }
        finish();
    }

    /**
     * Reveals the photo only while "polaroid_show" is false: it hides the message, stores
     * "polaroid_show" and "photo_level_1" as true, plays the shutter sound if sound is on, and
     * over 4500 ms fades imageView out and imageView2 in while moving all three images down.
     */
    public void polaroid(View v) {
        SharedPreferences save = getSharedPreferences("Save", MODE_PRIVATE);
        SharedPreferences.Editor Prefs_Editor = save.edit();
        // Read again on every call instead of reusing onCreate's value: apply updates the
        // in-memory preferences at once, so a second tap sees true and does nothing.
        final boolean photo_show = save.getBoolean("polaroid_show", false);

        ImageView friend = findViewById(R.id.imageView);
        ImageView he = findViewById(R.id.imageView2);
        ImageView polaroid = findViewById(R.id.imageView4);
        he.setImageResource(R.drawable.level_1);
        TextView TV_1 = findViewById(R.id.textViewMess);
        if (!photo_show) {
            boolean sound = save.getBoolean("sound_button", true); //ЗВУК
            TV_1.setVisibility(View.GONE);
            Prefs_Editor.putBoolean("polaroid_show", true);
            Prefs_Editor.putBoolean("photo_level_1", true);
            Prefs_Editor.apply();

            if (sound) {
                // The local ImageView named polaroid hides the field of the same name here, so the
                // MediaPlayer field is reached through this.
                this.polaroid = MediaPlayer.create(this, R.raw.polaroid);
                this.polaroid.setOnCompletionListener(MediaPlayer::release);
                this.polaroid.start();
            }

            friend.animate().alpha(0).setDuration(4500); // 1 сек = 1000

            // One TranslateAnimation object is shared by the three views, moving each down by 25
            // pixels, and setFillAfter keeps them at the end position.
            TranslateAnimation anim = new TranslateAnimation(0, 0, 0, +25);//вниз
            anim.setDuration(4500);
            anim.setFillAfter(true);
            friend.startAnimation(anim);
            he.startAnimation(anim);
            polaroid.startAnimation(anim);

            he.animate().alpha(1).setDuration(4500);
        }
    }

    @Override
    protected void onResume() {super.onResume(); Music.onResume(); AdsHelper.showExitDialogIfOffline(this); }
    @Override
    protected void onPause() { Music.onPause(stopService); super.onPause(); }

    @Override
    public void onPurchased(DataWrappers.PurchaseInfo info) {
        checkRemoveAds(info);
        checkBuyButtonVisibility();
    }

    @Override
    public void onProductRestored(DataWrappers.PurchaseInfo info) {
        checkRemoveAds(info);
        checkBuyButtonVisibility();
    }

    /**
     * Only the "reclam" product disables ads; any other product leaves the ad setting unchanged.
     */
    private void checkRemoveAds(DataWrappers.PurchaseInfo info) {
        if (info.getSku().equals("reclam"))
            AdsHelper.setAdsEnabled(Level_1.this, false);
    }

    /**
     * Checks the stored ad setting after a purchase event. It can only hide adLayout and never
     * makes it visible again.
     */
    private void checkBuyButtonVisibility() {
        int visibility = AdsHelper.isAdsEnabled(Level_1.this) ? View.VISIBLE : View.GONE;
        if (visibility == View.GONE) adLayout.setVisibility(visibility);
    }

}
