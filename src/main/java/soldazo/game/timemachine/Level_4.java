/*
 * Runs one question screen of the game. It reads saved settings from the "Save" preferences,
 * records this screen as the current level, and shows a prompt with three answer buttons. From
 * here the player can open the photo, history or film screens, go back to MainActivity, or move on
 * to Select_2 once an answer is taken. The chosen answer is stored under "lev_select" and replayed
 * through performClick on the next onCreate, so the screen reopens answered, and the Next button
 * clears it again. The stopService field is set false before every navigation and handed to
 * Music.onPause, while a tap on the ad area starts the "reclam" purchase whose callbacks hide that
 * area once ads are off.
 */
package soldazo.game.timemachine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;

import soldazo.game.timemachine.adsv2.AdsHelper;
import soldazo.game.timemachine.adsv2.AdsManager;
import soldazo.game.timemachine.adsv2.IPurchasesListener;
import soldazo.game.timemachine.adsv2.PurchasesManager;

import yellow.house.Madhouse.adsv2.billing.DataWrappers;

public class Level_4 extends LocalizationActivity implements IPurchasesListener {

    /**
     * Set once an answer is taken, by a click or by the replayed click during restore. Later
     * clicks on any of the three answer buttons are then ignored.
     */
    public boolean counterLine = false;
    public boolean counterLine2 = false;
    public boolean was_sound = false;
    /**
     * Starts true and is set false just before each navigation this screen starts itself. onPause
     * passes the current value to Music.onPause, so leaving by a button or by back is told apart
     * from any other pause.
     */
    public boolean stopService = true;
    /**
     * Shared helper used for every styled button. It is called with the theme flag back, or its
     * inverse for the unchosen answers.
     */
    ColorsButtonSet colorsButtonSet = new ColorsButtonSet();
    /**
     * Filled from the layout during onCreate and later used by the ad click listener and
     * checkBuyButtonVisibility, so both rely on onCreate having run first.
     */
    private LinearLayout adLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // full screen //
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // All reads happen before the writes below. On a first run the defaults apply: back true,
        // polaroid_show false and history_data 0.
        final SharedPreferences save = getSharedPreferences("Save", MODE_PRIVATE);
        final SharedPreferences.Editor editor = save.edit();
        final boolean back = save.getBoolean("back", true);
        final boolean polaroid_show = save.getBoolean("polaroid_show", false);
        final int history_data = save.getInt("history_data", 0);
        // Applied at once, so leaving unanswered and Continue return here.
        editor.putInt("level", 4);
        editor.putInt("i", 0);
        editor.putInt("data_count", 0);
        editor.apply();
        // previously chosen answer, restored below
        final int lev_select = save.getInt("lev_select", 0);
        // content view layout //
        if (back) {
            setContentView(R.layout.level_with_polaroid);
        } else {
            setContentView(R.layout.level_with_polaroid_white);
        }
        // adLayout is assigned inside this argument list. The field is therefore set before the
        // click listener at the end of onCreate and before any purchase callback that hides it.
        AdsManager.showInterstitialBanner(Level_4.this, findViewById(R.id.adView), adLayout = findViewById(R.id.adLayout));
        // polaroid image
        if (polaroid_show) {
            ImageView polaroid_image = findViewById(R.id.imageView);
            ImageView polaroid_image2 = findViewById(R.id.imageView2);
            // Fades the first image out and the second in. When polaroid_show is false, both keep
            // their layout alpha.
            polaroid_image.animate().alpha(0.0f);
            polaroid_image2.animate().alpha(1.0f);
        }

        final ScrollView SV = findViewById(R.id.ScrollView);
        final TextView tx1 = findViewById(R.id.textView1);
        final TextView tx2 = findViewById(R.id.textView2);
        final TextView tx3 = findViewById(R.id.textView3);
        final TextView tx4 = findViewById(R.id.textView4);
        final TextView tx5 = findViewById(R.id.textView5);
        final TextView tx6 = findViewById(R.id.textView6);
        final Button ButtonNext = findViewById(R.id.ButtonNext);
        final Button Button_photo = findViewById(R.id.Button_photo);
        final Button Button_history = findViewById(R.id.Button_history);
        final Button Button_film = findViewById(R.id.Button_film);
        // The threshold is strict: history_data 3 shows the star on the film button, while 2 keeps
        // the layout's text.
        if (history_data > 2){
            Button_film.setText("★");
        }
        final Button Button2_1 = findViewById(R.id.Button2_1);
        final Button Button2_2 = findViewById(R.id.Button2_2);
        final Button Button2_3 = findViewById(R.id.Button2_3);
        tx1.setText(R.string.Lev7);
        tx2.setText(R.string.Lev7_1);
        tx3.setText(R.string.Lev7_2);
        // The outcome texts and Next stay hidden until an answer is taken. Next is INVISIBLE
        // rather than GONE, so it keeps its space in the layout.
        tx4.setVisibility(View.GONE);
        tx5.setVisibility(View.GONE);
        tx6.setVisibility(View.GONE);
        ButtonNext.setVisibility(View.INVISIBLE);
        Button2_1.setText(R.string.Button_1);
        Button2_2.setText(R.string.Button_2);
        Button2_3.setText(R.string.Button_3);
        ButtonNext.setText(R.string.Button_Next);
        FrameLayout frameLayout = findViewById(R.id.frameLayout);
        frameLayout.setVisibility(View.GONE);
        // Each of the three side buttons follows the same order: set the icon for the current
        // theme, style the button, mark the exit in stopService, start the target screen, finish
        // this one, then set the transition. lev_select is left untouched, so a later onCreate of
        // this screen replays the answer.
        Button_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (back) {
                        Button_photo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_photo, 0, 0, 0);
                    } else {
                        Button_photo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_photo, 0, 0, 0);
                    }
                    colorsButtonSet.setBackgrC(back, Button_photo);
                    stopService = false;
                    Intent intent = new Intent(Level_4.this, Part_photo.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Button_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (back) {
                        Button_history.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_calendar, 0, 0, 0);
                    } else {
                        Button_history.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_calendar, 0, 0, 0);
                    }
                    colorsButtonSet.setBackgrC(back, Button_history);
                    stopService = false;
                    Intent intent = new Intent(Level_4.this, Part_history.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Button_film.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (back) {
                        Button_film.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_film, 0, 0, 0);
                    } else {
                        Button_film.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_film, 0, 0, 0);
                    }
                    colorsButtonSet.setBackgrC(back, Button_film);
                    stopService = false;
                    Intent intent = new Intent(Level_4.this, Part_film.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The three answer handlers differ only in which button is marked and which Lev7_3_x text
        // goes into tx4. All of them show Lev7_4 in tx5 and save 1, 2 or 3 under lev_select.
        Button2_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (!counterLine) {
                        // The chosen button gets back as its flag and the other two get the
                        // opposite. For example, with back false and answer 1, Button2_1 receives
                        // false while Button2_2 and Button2_3 receive true.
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
                        // Disabling all three buttons stops the user from tapping another answer
                        // once one is shown.
                        Button2_1.setEnabled(false);
                        Button2_2.setEnabled(false);
                        Button2_3.setEnabled(false);
                        ButtonNext.setVisibility(View.VISIBLE);
                        tx4.setText(R.string.Lev7_3_1);
                        tx4.setVisibility(View.VISIBLE);
                        tx5.setVisibility(View.VISIBLE);
                        tx5.setText(R.string.Lev7_4);
                        tx6.setVisibility(View.GONE);
                        // Saved at once with apply, so the answer survives leaving through any of
                        // the side buttons.
                        editor.putInt("lev_select", 1);
                        editor.apply();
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
                        Button2_2.setText("✓ 2");
                        Button2_1.setEnabled(false);
                        Button2_2.setEnabled(false);
                        Button2_3.setEnabled(false);
                        tx4.setText(R.string.Lev7_3_2);
                        tx4.setVisibility(View.VISIBLE);
                        tx5.setVisibility(View.VISIBLE);
                        tx5.setText(R.string.Lev7_4);
                        tx6.setVisibility(View.GONE);
                        ButtonNext.setVisibility(View.VISIBLE);
                        editor.putInt("lev_select", 2);
                        editor.apply();
                        counterLine = true;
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
                        tx4.setText(R.string.Lev7_3_3);
                        tx4.setVisibility(View.VISIBLE);
                        tx5.setVisibility(View.VISIBLE);
                        tx5.setText(R.string.Lev7_4);
                        tx6.setVisibility(View.GONE);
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
        // Replays the saved answer through the real handlers, which must already be attached at
        // this point. Any other value, including the default 0, leaves all three answers open. The
        // replay writes the same lev_select value back.
        if (lev_select == 1) {
            Button2_1.performClick();
        } else if (lev_select == 2) {
            Button2_2.performClick();
        } else if (lev_select == 3) {
            Button2_3.performClick();
        }
        // Attached after the replay without harm, because the answer handlers only change Next's
        // visibility, not its listener.
        ButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    colorsButtonSet.setBackgrC(back, ButtonNext);
                    stopService = false;
                    // Clearing lev_select and polaroid_show means the next onCreate of this screen
                    // reads 0 and false. No answer is then replayed and the polaroid images are
                    // not faded.
                    editor.putInt("lev_select", 0);
                    editor.putBoolean("polaroid_show", false);
                    editor.apply();
                    Intent intent = new Intent(Level_4.this, Select_2.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Starts the purchase of the "reclam" product. The IPurchasesListener callbacks below act
        // on that product id.
        adLayout.setOnClickListener(v -> {
            try {
                PurchasesManager.buy(Level_4.this, "reclam");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Replaces the default back behaviour, without calling the super method, with an explicit jump
     * to MainActivity and a left-to-right transition.
     */
    @Override
    public void onBackPressed() {
        try {
            stopService = false;
            Intent intent = new Intent(Level_4.this, MainActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, before the offline check.
        Music.onResume();
        AdsHelper.showExitDialogIfOffline(this);
    }

    @Override
    protected void onPause() {
        // Runs before super.onPause. stopService is false here only when one of this screen's
        // navigation paths set it.
        Music.onPause(stopService);
        super.onPause();
    }

    /**
     * Both purchase callbacks run the same two steps in order: turn ads off for the "reclam"
     * product, then hide adLayout if ads are now disabled.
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

    private void checkRemoveAds(DataWrappers.PurchaseInfo purchaseInfo) {
        // Only the "reclam" product id changes ad state; any other id leaves it alone. equals is
        // called on the getSku result, so a null sku would throw here.
        if (purchaseInfo.getSku().equals("reclam")) {
            AdsHelper.setAdsEnabled(this, false);
        }
    }

    private void checkBuyButtonVisibility() {
        // Only ever hides the ad area. While ads are still enabled, the visibility from the layout
        // stays, so a purchase of another product leaves the area showing.
        int visibility = AdsHelper.isAdsEnabled(this) ? View.VISIBLE : View.GONE;
        if (visibility == View.GONE) {
            adLayout.setVisibility(visibility);
        }
    }

}
