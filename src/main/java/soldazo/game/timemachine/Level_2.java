/*
 * Runs the second level of a choice-driven story screen. onCreate stores level progress in the
 * "Save" preferences, picks a light or dark layout from the "back" flag, fills the story text, and
 * wires the three answer buttons, the navigation buttons and the ad strip. Choosing an answer
 * locks all three answer buttons through the shared counterLine flag, reveals the matching outcome
 * text and records the choice in "lev_select", so reopening the screen replays that answer with
 * performClick. ButtonNext reads the choice to go on to Data_history or back to MainActivity, then
 * clears it. Purchase callbacks hide the ad layout once "reclam" is bought or restored.
 */
package soldazo.game.timemachine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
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

public class Level_2 extends LocalizationActivity implements IPurchasesListener {


 /**
  * Set by the first answer that is handled; while it is true, every later click on an answer
  * button does nothing, so only one answer per visit takes effect.
  */
 public boolean counterLine = false;
 /**
  * Set to true only when a saved answer 2 is being replayed, so the hammer sound and vibration
  * happen on a live pick but not on the restore.
  */
 public boolean was_sound = false;
 /**
  * Handed to Music.onPause; it starts true and is set to false just before this screen starts
  * another activity.
  */
 public boolean stopService = true;
 MediaPlayer mPlayer2, polaroid;
 Generate_Trinity generate_trinity = new Generate_Trinity();
 ColorsButtonSet colorsButtonSet = new ColorsButtonSet();
 private LinearLayout adLayout;

 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);

  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    WindowManager.LayoutParams.FLAG_FULLSCREEN);
  if (getSupportActionBar() != null) {
   getSupportActionBar().hide();
  }


  // Written to the "level" preference below; the death outcome of answer 2 overwrites it with 1.
  final int level = 2;
  final SharedPreferences sharedPrefs = getSharedPreferences(
    "Save", MODE_PRIVATE);
  final SharedPreferences.Editor prefsEditor = sharedPrefs.edit();

  // Chooses between the two layouts and the white or black icon set for the navigation buttons; it
  // defaults to true.
  final boolean back = sharedPrefs.getBoolean("back", true);
  // A fresh value is stored under "select_1" every time this screen is created.
  prefsEditor.putString("select_1", Generate_Trinity.generateRandomTrinity());
  boolean polaroidShown = sharedPrefs.getBoolean("polaroid_show", false);
  int history_data = sharedPrefs.getInt("history_data", 0);
  final boolean sound_button = sharedPrefs.getBoolean("sound_button", true);
  prefsEditor.putInt("level", level);
  prefsEditor.putInt("titanic", 1);
  prefsEditor.putInt("i", 1);
  prefsEditor.putInt("data_count", 1);
  // Read before any click handler writes to it, so it holds the answer from an earlier visit (1, 2
  // or 3) or 0 if there is none.
  final int select = sharedPrefs.getInt("lev_select", 0);
  // The same editor is kept by the click handlers below, which put and apply more values through
  // it later.
  prefsEditor.apply();

  if (back) {
   setContentView(R.layout.level_with_polaroid);
  } else {
   setContentView(R.layout.level_with_polaroid_white);
  }

  AdView mAdView = findViewById(R.id.adView);
  adLayout = findViewById(R.id.adLayout);
  AdsManager.showInterstitialBanner(this, mAdView, adLayout);


  ImageView imageView4 = findViewById(R.id.imageView4);
  imageView4.setImageResource(R.drawable.level_2);
  // When the polaroid was taken on an earlier visit, imageView fades out and the level picture
  // fades in, without the polaroid animation.
  if (polaroidShown) {
   ImageView imageView = findViewById(R.id.imageView);
   imageView.animate().alpha(0);
   imageView4.animate().alpha(1);
  }
  TextView textView1 = findViewById(R.id.textView1);
  TextView textView2 = findViewById(R.id.textView2);
  TextView textView3 = findViewById(R.id.textView3);
  TextView textView4 = findViewById(R.id.textView4);
  TextView textView5 = findViewById(R.id.textView5);
  TextView textView6 = findViewById(R.id.textView6);
  final Button ButtonNext = findViewById(R.id.ButtonNext);
  final Button Button2_1 = findViewById(R.id.Button2_1);
  final Button Button2_2 = findViewById(R.id.Button2_2);
  final Button Button2_3 = findViewById(R.id.Button2_3);
  Button ButtonPhoto = findViewById(R.id.Button_photo);
  final Button ButtonHistory = findViewById(R.id.Button_history);
  final Button ButtonFilm = findViewById(R.id.Button_film);


  // A history_data value above 2 marks the film button with a star.
  if (history_data > 2) {
   ButtonFilm.setText("★");
  }

  textView1.setText(R.string.Lev2_1);
  textView2.setText(R.string.Lev2_2);
  textView3.setText(R.string.Lev2_3);
  textView4.setText(R.string.Lev2_4_1);
  // rand.nextInt(2) gives 0 or 1, so rand_text_5 is 1 or 2 with equal odds. It decides the outcome
  // of answer 2: 1 shows Lev2_4_2_1 and the level continues, 2 shows Lev2_4_2_2 and the run ends.
  // A saved select of 2 forces the first outcome, so a restored survival is never rerolled.
  Random rand = new Random();
  int rand_text_5 = rand.nextInt(2) + 1;
  ButtonNext.setText(R.string.Button_Next);
  if (rand_text_5 == 1 || select == 2) {
   textView5.setText(R.string.Lev2_4_2_1);
  } else {
   textView5.setText(R.string.Lev2_4_2_2);
  }
  textView6.setText(R.string.Lev2_4_3);

  // The outcome texts and Next stay hidden until an answer is chosen.
  textView4.setVisibility(View.GONE);
  textView5.setVisibility(View.GONE);
  textView6.setVisibility(View.GONE);
  ButtonNext.setVisibility(View.INVISIBLE);

  Button2_1.setText(R.string.Button_1);
  Button2_2.setText(R.string.Button_2);
  Button2_3.setText(R.string.Button_3);


  // The photo, history and film buttons share one pattern. Each swaps in an icon that matches the
  // theme, recolors itself and clears stopService. It then starts its screen and finishes this
  // one, applying the slide transition after finish.
  ButtonPhoto.setOnClickListener(v -> {
   try {
    if (back) {
     ButtonPhoto.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_photo, 0, 0, 0);
    } else {
     ButtonPhoto.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_photo, 0, 0, 0);
    }
    colorsButtonSet.setBackgrC(back, ButtonPhoto);
    stopService = false;
    Intent intent = new Intent(Level_2.this, Part_photo.class);
    startActivity(intent);
    finish();
    overridePendingTransition(R.anim.down_to_up,
      R.anim.up_to_down);
   } catch (Exception e) {
    e.printStackTrace();
   }
  });

  ButtonHistory.setOnClickListener(v -> {
   try {
    if (back) {
     ButtonHistory.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_calendar, 0, 0, 0);
    } else {
     ButtonHistory.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_calendar, 0, 0, 0);
    }
    colorsButtonSet.setBackgrC(back, ButtonHistory);
    stopService = false;
    Intent intent = new Intent(Level_2.this, Part_history.class);
    startActivity(intent);
    finish();
    overridePendingTransition(R.anim.down_to_up,
      R.anim.up_to_down);
   } catch (Exception e) {
    e.printStackTrace();
   }
  });

  ButtonFilm.setOnClickListener(v -> {
   try {
    if (back) {
     ButtonFilm.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_white_film, 0, 0, 0);
    } else {
     ButtonFilm.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_button_black_film, 0, 0, 0);
    }
    colorsButtonSet.setBackgrC(back, ButtonFilm);
    stopService = false;
    Intent intent = new Intent(Level_2.this, Part_film.class);
    startActivity(intent);
    finish();
    overridePendingTransition(R.anim.down_to_up,
      R.anim.up_to_down);
   } catch (Exception e) {
    e.printStackTrace();
   }
  });


  // On a dark background the chosen button gets setBackgrC(true) and the other two get false; on
  // the white background the flags are inverted. The same scheme is used by all three answers.
  Button2_1.setOnClickListener(new View.OnClickListener() {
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
      Button2_1.setText("✓ 1");
      Button2_1.setEnabled(false);
      Button2_2.setEnabled(false);
      Button2_3.setEnabled(false);
      ButtonNext.setVisibility(View.VISIBLE);

      textView4.setVisibility(View.VISIBLE);

      // Saving 1 lets a later visit replay this answer, and it leads ButtonNext to Data_history.
      prefsEditor.putInt("lev_select", 1);
      prefsEditor.apply();

      counterLine = true;
     }
    } catch (Exception e) {
     e.printStackTrace();
    }
   }
  });
  Button2_2.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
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
      counterLine = true;
      Button2_2.setText("✓ 2");
      Button2_1.setEnabled(false);
      Button2_2.setEnabled(false);
      Button2_3.setEnabled(false);

      // Sound plays only when sound_button is on, but the 400 ms vibration ignores that setting;
      // both are skipped during a replay because was_sound is then true.
      if (!was_sound) {
       if (sound_button) {
        mPlayer2 = MediaPlayer
          .create(Level_2.this, R.raw.hammer);
        // The player releases itself when it finishes, but the mPlayer2 field still holds a
        // reference to it.
        mPlayer2.setOnCompletionListener(MediaPlayer::release);
        mPlayer2.start();
       }

       Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
       v1.vibrate(400);
      }
      // The survival branch keeps lev_select at 2 so that Next continues. For example, with
      // rand_text_5 = 2 and select = 0, the death branch runs: end1 becomes true, level becomes 1
      // and lev_select becomes 0. Next is relabeled, and its handler then reads 0 and opens
      // MainActivity.
      if (rand_text_5 == 1 || select == 2) {
       prefsEditor.putInt("lev_select", 2);
       prefsEditor.apply();
      } else {
       prefsEditor.putBoolean("end1", true);
       prefsEditor.putInt("level", 1);
       prefsEditor.putInt("lev_select", 0);
       prefsEditor.apply();
       ButtonNext.setText(R.string.Button_to_menu);
      }
      ButtonNext.setVisibility(View.VISIBLE);
      textView5.setVisibility(View.VISIBLE);
     }

    } catch (Exception e) {
     e.printStackTrace();
    }

   }
  });
  // Mirrors answer 1, but reveals textView6 and stores 3.
  Button2_3.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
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
      ButtonNext.setVisibility(View.VISIBLE);

      textView6.setVisibility(View.VISIBLE);

      prefsEditor.putInt("lev_select", 3);
      prefsEditor.apply();

      counterLine = true;
     }
    } catch (Exception e) {
     e.printStackTrace();
    }

   }
  });

  // Restore the answer chosen earlier on this level
  if (select == 1) {
   Button2_1.performClick();
  } else if (select == 2) {
   // was_sound must be set before the click so that the replayed answer 2 stays silent and does
   // not vibrate.
   was_sound = true;
   Button2_2.performClick();
  } else if (select == 3) {
   Button2_3.performClick();
  }

  ButtonNext.setOnClickListener(new View.OnClickListener() {


   @Override
   public void onClick(View v) {
    try {
     colorsButtonSet.setBackgrC(back, ButtonNext);
     stopService = false;
     int selected = sharedPrefs.getInt("lev_select", 0);
     // Only a survived answer 2 keeps lev_select 2 (a death writes 0), so 1, 2 and 3 lead on to
     // Data_history; any other value goes to MainActivity.
     if (selected == 2 || selected == 1 || selected == 3) {
      Intent intent = new Intent(Level_2.this, Data_history.class);
      startActivity(intent);
      finish();
      overridePendingTransition(R.anim.enter, R.anim.exit);
     } else {

      Intent intent = new Intent(Level_2.this, MainActivity.class);
      startActivity(intent);
      finish();
      overridePendingTransition(R.anim.left_to_right,
        R.anim.right_to_left);
     }

     // Runs after the next screen has been started, so a later visit to this level begins with no
     // saved answer and with the polaroid not yet shown.
     prefsEditor.putInt("lev_select", 0);
     prefsEditor.putBoolean("polaroid_show", false);
     prefsEditor.apply();
    } catch (Exception e) {
     e.printStackTrace();
    }
   }
  });


  // Tapping the ad strip starts the purchase of "reclam"; the result comes back through
  // onPurchased.
  adLayout.setOnClickListener(v -> {
   try {
    PurchasesManager.buy(Level_2.this, "reclam");
   } catch (Exception e) {
    e.printStackTrace();
   }
  });

 }


 /**
  * Back always returns to MainActivity, clearing stopService first, just as the navigation buttons
  * do.
  */
 @Override
 public void onBackPressed() {
  try {
   stopService = false;
   Intent intent = new Intent(Level_2.this, MainActivity.class);
   startActivity(intent);
   finish();
   overridePendingTransition(R.anim.left_to_right,
     R.anim.right_to_left);

  } catch (Exception e) {
   e.printStackTrace();
  }
  finish();
 }

 /**
  * Does its work only while polaroid_show is unset. It sets that flag and photo_level_2, plays the
  * shutter sound if sound is on, and fades imageView out and imageView2 in over 4500 ms while all
  * three images slide 25 px down. Once the flag is set, later calls do nothing until ButtonNext
  * clears it.
  */
 public void polaroid(View v) {
  SharedPreferences sharedPrefs = getSharedPreferences(
    "Save", MODE_PRIVATE);
  SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
  if (!sharedPrefs.getBoolean("polaroid_show", false)) {
   boolean sound_button = sharedPrefs.getBoolean("sound_button", true);
   prefsEditor.putBoolean("polaroid_show", true);
   prefsEditor.putBoolean("photo_level_2", true);
   prefsEditor.apply();
   ImageView i1 = findViewById(R.id.imageView);
   ImageView i2 = findViewById(R.id.imageView2);
   ImageView i3 = findViewById(R.id.imageView4);
   if (sound_button) {
    polaroid = MediaPlayer.create(Level_2.this, R.raw.polaroid);
    polaroid.setOnCompletionListener(MediaPlayer::release);
    polaroid.start();
   }
   i1.animate().alpha(0).setDuration(4500);
   final TranslateAnimation animationTranslateDown = new TranslateAnimation(0,
     0, 0, 25);
   animationTranslateDown.setDuration(4500);
   // Fill-after keeps the images at the shifted position after the animation ends instead of
   // letting them jump back.
   animationTranslateDown.setFillAfter(true);
   i1.startAnimation(animationTranslateDown);
   i2.startAnimation(animationTranslateDown);
   i3.startAnimation(animationTranslateDown);
   i2.animate().alpha(1).setDuration(4500);
  }
 }

 @Override
 protected void onResume() {
  super.onResume();
  Music.onResume();
  AdsHelper.showExitDialogIfOffline(this);
 }

 @Override
 protected void onPause() {
  // stopService is false here only when this screen has just started another activity.
  Music.onPause(stopService);
  super.onPause();
 }

 /**
  * A purchase and a restore are handled the same way.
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
  // Only the "reclam" product turns ads off; any other product leaves ads as they are.
  if (purchaseInfo.getSku().equals("reclam")) {
   AdsHelper.setAdsEnabled(this, false);
  }
 }

 private void checkBuyButtonVisibility() {
  int visibility = AdsHelper.isAdsEnabled(this) ? View.VISIBLE : View.GONE;
  // The layout is only ever hidden here and is never made visible again, even if ads are still
  // enabled.
  if (visibility == View.GONE) adLayout.setVisibility(visibility);
 }


}
