/*
 * Shows the second choice screen. It fills three option labels from a stored three-digit sequence,
 * lets the player lock in one option, and saves the resulting order before moving on to Level_5.
 * All state goes through the "Save" preferences, read and written by onCreate and its click
 * listeners through one shared editor. A saved choice is replayed on reopening so the screen comes
 * back locked. Purchase callbacks can turn ads off and hide the tappable ad area that starts the
 * "reclam" purchase.
 */
package soldazo.game.timemachine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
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

public class Select_2 extends LocalizationActivity implements IPurchasesListener {
    private LinearLayout adLayout;
    /**
     * Set by the first accepted option click; every option listener checks it, so only one choice
     * is recorded per activity instance, even when performClick replays a saved choice.
     */
    public boolean counterLine = false;
    public boolean was_sound = false;
    Generate_Trinity generate_trinity = new Generate_Trinity();
    /**
     * Passed to Music.onPause; each forward navigation clears it before leaving, while the back
     * button leaves it true.
     */
    public boolean stopService=true;
    MediaPlayer polaroid;
    ColorsButtonSet colorsButtonSet = new ColorsButtonSet();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The same editor is captured by every listener below, so each apply() also commits
        // anything else put on it earlier.
        SharedPreferences pref = getSharedPreferences("Save", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        boolean back = pref.getBoolean("back", true);
        int lev_select = pref.getInt("lev_select", 0);
        int data_counter= pref.getInt("history_data", 0);
        // These two values are written on every open of this screen, before anything else is read
        // from the layout.
        editor.putInt("level", 888); editor.putInt("i",0);
        editor.apply();
        // Only the first three characters are used, each read as a digit 1–3 naming which pair of
        // strings fills a slot. The generated fallback is used only when "select_2" is missing,
        // and it is not written back here.
        String select2 = pref.getString("select_2", generate_trinity.generateRandomTrinity());
        // "back" picks the layout here and later picks the drawables and colors passed to
        // ColorsButtonSet.
        if (back) {
            setContentView(R.layout.select);
        }
        else setContentView(R.layout.select_white);

        // adLayout is assigned inside this call's argument list, so it is already set when its
        // click listener is attached at the end of onCreate.
        AdsManager.showInterstitialBanner(this, (AdView) findViewById(R.id.adView),
                adLayout = (LinearLayout) findViewById(R.id.adLayout));

        TextView name=(TextView) findViewById(R.id.textView1);
        TextView intro = (TextView) findViewById(R.id.textView2);

        TextView be1=(TextView) findViewById(R.id.textView3);
        final TextView be2=(TextView) findViewById(R.id.textView4);
        TextView be3=(TextView) findViewById(R.id.textView5);
        final TextView explan=(TextView) findViewById(R.id.textView6);

        final Button next=(Button) findViewById(R.id.ButtonNext);

        final Button button2_1=(Button) findViewById(R.id.Button2_1);
        final Button button2_2=(Button) findViewById(R.id.Button2_2);
        final Button button2_3=(Button) findViewById(R.id.Button2_3);

        Button button_photo=(Button) findViewById(R.id.Button_photo);
        Button button_history=(Button) findViewById(R.id.Button_history);
        final Button button_film=(Button) findViewById(R.id.Button_film);
        // More than two recorded history entries turns the film button's label into a star.
        if (data_counter>2) button_film.setText("★");

        name.setText(R.string.Select2);
        intro.setText(R.string.Select2_1);
        explan.setText(R.string.Select2_4);

        // The explanation and Next stay hidden until an option is chosen, by a click or by the
        // replay below.
        explan.setVisibility(View.INVISIBLE);
        next.setVisibility(View.INVISIBLE);

        button2_1.setText(R.string.Button_1);
        button2_2.setText(R.string.Button_2);
        button2_3.setText(R.string.Button_3);

        next.setText(R.string.Button_Next);

        String random_be="";

        Random rand = new Random();

        // Walks the three digits in order and fills be1, be2 and be3. For example, "312" gives
        // slot 1 a Select2_3 string, slot 2 a Select2_1 string and slot 3 a Select2_2 string.
        for (int i = 0; i <= 2; i++) {
            int history = Character.getNumericValue(select2.charAt(i));
            switch (history) {
                case 1:
                    try {
                        // abc is 1 or 2 with equal chance. The line below sets the default string
                        // and case 1 replaces it, so each digit shows one of its two strings about
                        // half the time.
                        int abc = rand.nextInt(2) + 1;
                        random_be = getString(R.string.Select2_1_2);
                        switch (abc){
                            case 1:
                                random_be = getString(R.string.Select2_1_1);
                                break;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        int abc = rand.nextInt(2) + 1;
                        random_be = getString(R.string.Select2_2_1);
                        switch (abc){
                            case 1:
                                random_be = getString(R.string.Select2_2_2);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        int abc = rand.nextInt(2) + 1;
                        random_be = getString(R.string.Select2_3_1);
                        switch (abc){
                            case 1:
                                random_be = getString(R.string.Select2_3_2);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

            // If a digit is not 1, 2 or 3, no case runs and random_be keeps whatever it held
            // before, so that slot repeats the previous text.
            if (i==0)be1.setText("1: "+random_be);
            else if (i==1)be2.setText("2: "+random_be);
            else be3.setText("3: "+random_be);
        }

        // The photo, history and film buttons follow the same pattern: swap in the icon for the
        // current theme, recolor, clear stopService so music keeps playing, open the section, then
        // finish this screen with a slide animation.
        button_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (back) {
                        button_photo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_photo, 0, 0, 0);
                    }
                    else {
                        button_photo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_photo, 0, 0, 0);
                    }
                    colorsButtonSet.setBackgrC(back, button_photo);

                    stopService=false;
                    Intent intent = new Intent(Select_2.this, Part_photo.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        button_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (back) {
                        button_history.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_calendar, 0, 0, 0);
                    }
                    else {
                        button_history.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_calendar, 0, 0, 0);
                    }
                    colorsButtonSet.setBackgrC(back, button_history);

                    stopService=false;
                    Intent intent = new Intent(Select_2.this, Part_history.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        button_film.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (back) {
                        button_film.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_film, 0, 0, 0);
                    }
                    else {
                        button_film.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_film, 0, 0, 0);
                    }
                    colorsButtonSet.setBackgrC(back, button_film);

                    stopService=false;
                    Intent intent = new Intent(Select_2.this, Part_film.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Option 1 accepts only the first choice. It marks the buttons, reveals Next and the
        // explanation, and disables all three options.
        button2_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!counterLine) {
                        if (back) {
                            // With the dark theme the chosen button gets setBackgrC(true) and the
                            // others false. With the light theme the flags are inverted.
                            colorsButtonSet.setBackgrC(true, button2_1);
                            colorsButtonSet.setBackgrC(false, button2_2);
                            colorsButtonSet.setBackgrC(false, button2_3);
                        }
                        else {
                            colorsButtonSet.setBackgrC(false, button2_1);
                            colorsButtonSet.setBackgrC(true, button2_2);
                            colorsButtonSet.setBackgrC(true, button2_3);
                        }
                        explan.setVisibility(View.VISIBLE);
                        editor.putInt("lev_select", 1);
                        // The chosen option's digit goes first. For option 1 that leaves the order
                        // as is, so "312" is stored as "312".
                        editor.putString("choose_2", select2.substring(0, 1) + select2.substring(1, 2) + select2.substring(2, 3));
                        editor.apply();

                        button2_1.setText("✓ 1");
                        button2_1.setEnabled(false);
                        button2_2.setEnabled(false);
                        button2_3.setEnabled(false);
                        next.setVisibility(View.VISIBLE);
                        counterLine = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        button2_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!counterLine) {
                        if (back) {
                            colorsButtonSet.setBackgrC(false, button2_1);
                            colorsButtonSet.setBackgrC(true, button2_2);
                            colorsButtonSet.setBackgrC(false, button2_3);
                        }
                        else {
                            colorsButtonSet.setBackgrC(true, button2_1);
                            colorsButtonSet.setBackgrC(false, button2_2);
                            colorsButtonSet.setBackgrC(true, button2_3);
                        }

                        counterLine = true;
                        button2_2.setText("✓ 2");
                        button2_1.setEnabled(false);
                        button2_2.setEnabled(false);
                        button2_3.setEnabled(false);
                        next.setVisibility(View.VISIBLE);
                        explan.setVisibility(View.VISIBLE);
                        // Option 2's digit moves to the front and the rest keep their order: "312"
                        // is stored as "132".
                        editor.putString("choose_2", select2.substring(1, 2) + select2.substring(0, 1) + select2.substring(2, 3));
                        editor.putInt("lev_select", 2);
                        editor.apply();
                    }
                } catch (Exception e) { e.printStackTrace(); }
            }
        });

        button2_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!counterLine) {
                        if (back) {
                            colorsButtonSet.setBackgrC(false, button2_1);
                            colorsButtonSet.setBackgrC(false, button2_2);
                            colorsButtonSet.setBackgrC(true, button2_3);
                        }
                        else {
                            colorsButtonSet.setBackgrC(true, button2_1);
                            colorsButtonSet.setBackgrC(true, button2_2);
                            colorsButtonSet.setBackgrC(false, button2_3);
                        }
                        button2_3.setText("✓ 3");
                        button2_1.setEnabled(false);
                        button2_2.setEnabled(false);
                        button2_3.setEnabled(false);
                        next.setVisibility(View.VISIBLE);
                        explan.setVisibility(View.VISIBLE);
                        // Option 3's digit moves to the front: "312" is stored as "231".
                        editor.putString("choose_2", select2.substring(2, 3) + select2.substring(0, 1) + select2.substring(1, 2));
                        editor.putInt("lev_select", 3);
                        editor.apply();
                        counterLine = true;
                    }
                } catch (Exception e) { e.printStackTrace(); }
            }
        });

        // Replays a saved choice so reopening shows it locked. This must come after the option
        // listeners are attached, otherwise performClick would find no listener. The replay also
        // rewrites the same choose_2 and lev_select values.
        if (lev_select == 1) button2_1.performClick();
        else if (lev_select == 2) button2_2.performClick();
        else if (lev_select == 3) button2_3.performClick();

        // Next resets the saved choice so a later visit starts unlocked, writes the flags below
        // and moves on to Level_5.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    colorsButtonSet.setBackgrC(back, next);
                    stopService=false;
                    editor.putInt("lev_select", 0);
                    editor.putBoolean("polaroid_show", false);
                    editor.putInt("titanic", 1);

                    editor.apply();

                    Intent intent = new Intent(Select_2.this, Level_5.class);
                    startActivity(intent);

                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                } catch (Exception e) { e.printStackTrace(); }
            }
        });

        // Tapping the ad area starts the purchase of the "reclam" product. The result comes back
        // through onPurchased.
        adLayout.setOnClickListener(v -> {
            try {
                PurchasesManager.buy(this, "reclam");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Returns to MainActivity with a slide animation. stopService is not cleared here, so onPause
     * passes true to Music.
     */
    public void onBackPressed() {
        try{
            Intent intent = new Intent(Select_2.this, MainActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }catch (Exception e) {e.printStackTrace();}
        // Runs even if starting MainActivity threw, so the screen still closes.
        finish();
    }

    /**
     * Plays the polaroid sound while imageView fades out and imageView2 fades in over 4.5 s. All
     * three images slide down together.
     */
    public void polaroid(View v){
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        ImageView imageView2 = (ImageView) findViewById(R.id.imageView2);
        ImageView imageView4 = (ImageView) findViewById(R.id.imageView4);

        // Blocks the calling thread for 250 ms before the sound and animations start.
        SystemClock.sleep(250);

        polaroid = MediaPlayer.create(this, R.raw.polaroid);
        // Each call creates a new player and overwrites the field. The completion listener
        // releases that player once playback ends.
        polaroid.setOnCompletionListener(MediaPlayer::release);
        imageView.animate().alpha(0f).setDuration(4500);
        polaroid.start();

        // Moves only on Y, from 0 to 25 px over 4.5 s. setFillAfter keeps the images at the offset
        // afterwards. The one animation object is shared by all three views.
        TranslateAnimation animate = new TranslateAnimation(0,0,  0, 25);
        animate.setDuration(4500 );
        animate.setFillAfter(true);
        imageView.startAnimation(animate);
        imageView2.startAnimation(animate);
        imageView4.startAnimation(animate);
        imageView2.animate().alpha(1f).setDuration(4500);

    }


//~~~~~~~~~~~Музыка

    @Override
    protected void onResume() {
        super.onResume();
        // Music is resumed on every return to the screen, then the offline check runs.
        Music.onResume();
        AdsHelper.showExitDialogIfOffline(this);
    }

    @Override
    protected void onPause() {
        // Called before super.onPause so Music sees whether the screen is being left for another
        // in-game screen.
        Music.onPause(stopService);
        super.onPause();
    }

    /**
     * Purchases and restores are handled the same way: turn ads off if it is the ad-removal
     * product, then re-check the ad area.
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
     * Only the "reclam" SKU disables ads. Any other purchase leaves the ad setting unchanged.
     */
    private void checkRemoveAds(DataWrappers.PurchaseInfo purchase) {
        if (purchase.getSku().equals("reclam")) {
            AdsHelper.setAdsEnabled(this, false);
        }
    }

    /**
     * Only ever hides adLayout once ads are disabled. It never makes the area visible again.
     */
    private void checkBuyButtonVisibility() {
        int visibility = AdsHelper.isAdsEnabled(this) ? View.VISIBLE : View.GONE;
        if (visibility == View.GONE) {
            adLayout.setVisibility(visibility);
        }
    }
}
