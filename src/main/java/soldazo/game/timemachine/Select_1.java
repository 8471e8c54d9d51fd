/*
 * Shows a choice screen built from a three-character string of digits read from the "Save"
 * preferences, lets the player lock in one of three options, and then moves on to Level_3. The
 * choice lives in counterLine and in the "lev_select" and "choose_1" preference keys. When the
 * screen is rebuilt, a stored lev_select replays the matching click so the earlier choice comes
 * back. Side buttons open the photo, history and film screens, and back returns to MainActivity.
 * Purchase callbacks hide the banner area once the "reclam" item is owned.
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

import java.util.Random;

import soldazo.game.timemachine.adsv2.AdsHelper;
import soldazo.game.timemachine.adsv2.AdsManager;
import soldazo.game.timemachine.adsv2.IPurchasesListener;
import soldazo.game.timemachine.adsv2.PurchasesManager;

import yellow.house.Madhouse.adsv2.billing.DataWrappers;

public class Select_1 extends LocalizationActivity implements IPurchasesListener{

	/**
	 * Becomes true in whichever option listener runs first, and every option listener checks it,
	 * so only one option can ever be recorded per screen instance.
	 */
	public boolean counterLine = false;
	public boolean was_sound = false;
	Generate_Trinity generate_trinity = new Generate_Trinity();
	MediaPlayer polaroid;
	/**
	 * Passed to Music.onPause in onPause; the history, film, next and back handlers clear it
	 * before starting the next screen.
	 */
	public boolean stopService = true;
	ColorsButtonSet colorsButtonSet = new ColorsButtonSet();

	/**
	 * Assigned only inside initBannerAd, so initBannerAd must run before the click listener at the
	 * end of onCreate and before checkBuyButtonVisibility use it.
	 */
	private LinearLayout adLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Fullscreen is requested before setContentView so the window is already flagged when the
		// layout is inflated.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}

		final SharedPreferences pref1 = getSharedPreferences("Save", MODE_PRIVATE);
		final SharedPreferences.Editor prefsEditor = pref1.edit();

		final boolean back = pref1.getBoolean("back", true);
		// The default is a freshly generated string, used when "select_1" was never saved. The
		// string needs at least three characters, because the loop below calls charAt(0..2)
		// outside any try block.
		final String trinity = pref1.getString("select_1", Generate_Trinity.generateRandomTrinity());
		final int lev_select = pref1.getInt("lev_select", 0);
		final int history_data = pref1.getInt("history_data", 0);

		// Runs on every entry to this screen, before any button is shown.
		prefsEditor.putInt("level", 88);
		prefsEditor.putInt("i", 0);
		prefsEditor.apply();


		// The same back flag later picks the white or black icon drawables and the arguments
		// passed to setBackgrC.
		if(back){
			setContentView(R.layout.select);
		}else{
			setContentView(R.layout.select_white);
		}

		// Must come after setContentView, because initBannerAd looks up adView and adLayout in the
		// inflated layout.
		initBannerAd();

		TextView textView1 = findViewById(R.id.textView1);
		TextView textView2 = findViewById(R.id.textView2);
		final TextView textView3 = findViewById(R.id.textView3);
		final TextView textView4 = findViewById(R.id.textView4);
		final TextView textView5 = findViewById(R.id.textView5);
		final TextView textView6 = findViewById(R.id.textView6);

		final Button ButtonNext = findViewById(R.id.ButtonNext);
		final Button Button2_1 = findViewById(R.id.Button2_1);
		final Button Button2_2 = findViewById(R.id.Button2_2);
		final Button Button2_3 = findViewById(R.id.Button2_3);
		final Button Button_photo = findViewById(R.id.Button_photo);
		final Button Button_history = findViewById(R.id.Button_history);
		final Button Button_film = findViewById(R.id.Button_film);

		if(history_data>2)Button_film.setText("★");

		textView1.setText(R.string.Select);
		textView2.setText(R.string.Select_1);
		textView6.setText(R.string.Select1_4);
		textView6.setVisibility(View.INVISIBLE);

		ButtonNext.setVisibility(View.INVISIBLE);


		Button2_1.setText(R.string.Button_1);
		Button2_2.setText(R.string.Button_2);
		Button2_3.setText(R.string.Button_3);

		ButtonNext.setText(R.string.Button_Next);

		// With getRandom at 1, rand.nextInt(2) + 1 yields 1 or 2 with equal odds. For example,
		// nextInt returning 0 gives randomNum_1 = 1, which selects the alternate string in each
		// case.
		final int getRandom = 1;

		Random rand = new Random();
		String textSel = "";

		// Maps characters 0, 1 and 2 of trinity to textView3, textView4 and textView5.
		// getNumericValue gives -1 for a non-digit. Any value other than 1 to 3 skips the switch,
		// so textSel keeps the previous row's text, or "" on the first row.
		for (int iter = 0; iter <= 2; iter++) {

			int year = Character.getNumericValue(trinity.charAt(iter));

			switch (year) {
				case 1: // Прошлое

					try {
						// In this case a roll of 1 picks Select1_1_1 and a roll of 2 keeps
						// Select1_1_2. Cases 2 and 3 start from their _1 string and switch to _2
						// on a roll of 1.
						int randomNum_1 = rand.nextInt(getRandom + 1) + getRandom; // В зависимости от числа

						textSel = getString(R.string.Select1_1_2);

						if (randomNum_1 == 1) {
							textSel = getString(R.string.Select1_1_1);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case 2: // Настоящее

					try {
						int randomNum_1 = rand.nextInt(getRandom + 1) + getRandom; // В зависимости от числа
						textSel = getString(R.string.Select1_2_1);

						if (randomNum_1 == 1) {
							textSel = getString(R.string.Select1_2_2);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case 3: // Будущее

					try {
						int randomNum_1 = rand.nextInt(getRandom + 1) + getRandom; // В зависимости от числа

						textSel = getString(R.string.Select1_3_1);

						if (randomNum_1 == 1) {
							textSel = getString(R.string.Select1_3_2);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

			}

			if(iter == 0){
				textView3.setText("1: " + textSel);
			}else if(iter == 1){
				textView4.setText("2: " + textSel);
			}else{
				textView5.setText("3: " + textSel);
			}

		}

		Button_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try{
					if(back){
						Button_photo.setCompoundDrawablesWithIntrinsicBounds (R.drawable.icons_button_white_photo , 0, 0, 0);
					}else{
						Button_photo.setCompoundDrawablesWithIntrinsicBounds (R.drawable.icons_button_black_photo , 0, 0, 0);
					}

					// The photo handler leaves stopService unchanged, unlike the history and film
					// handlers.
					colorsButtonSet.setBackgrC(back, Button_photo);

					Intent i = new Intent(Select_1.this, Part_photo.class);
					startActivity(i);
					// finish ends this activity after starting the next one, so it is not kept on
					// the back stack.
					finish();
					overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
				}catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		Button_history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if(back){
						Button_history.setCompoundDrawablesWithIntrinsicBounds (R.drawable.icons_button_white_calendar , 0, 0, 0);
					}else{
						Button_history.setCompoundDrawablesWithIntrinsicBounds (R.drawable.icons_button_black_calendar , 0, 0, 0);
					}

					colorsButtonSet.setBackgrC(back, Button_history);

					stopService = false;
					Intent ii = new Intent(Select_1.this, Part_history.class);
					startActivity(ii);
					finish();
					overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		Button_film.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try{
					if(back){
						Button_film.setCompoundDrawablesWithIntrinsicBounds (R.drawable.icons_button_white_film , 0, 0, 0);
					}else{
						Button_film.setCompoundDrawablesWithIntrinsicBounds (R.drawable.icons_button_black_film , 0, 0, 0);
					}

					colorsButtonSet.setBackgrC(back, Button_film);

					stopService = false;
					Intent ii = new Intent(Select_1.this, Part_film.class);
					startActivity(ii);
					finish();
					overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
				}catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		Button2_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try{

					if(!counterLine){

						// On the dark layout the chosen button gets true and the others false. The
						// white layout inverts every flag.
						if(back){
							colorsButtonSet.setBackgrC(true, Button2_1);
							colorsButtonSet.setBackgrC(false, Button2_2);
							colorsButtonSet.setBackgrC(false, Button2_3);
						}else{
							colorsButtonSet.setBackgrC(false, Button2_1);
							colorsButtonSet.setBackgrC(true, Button2_2);
							colorsButtonSet.setBackgrC(true, Button2_3);
						}

						textView6.setVisibility(View.VISIBLE);

						prefsEditor.putInt("lev_select", 1);
						prefsEditor.putString("choose_1", trinity.substring(0, 1) + trinity.substring(1, 2) + trinity.substring(2, 3));
						prefsEditor.apply();


						Button2_1.setText("✓ 1");
						Button2_1.setEnabled(false);
						Button2_2.setEnabled(false);
						Button2_3.setEnabled(false);

						ButtonNext.setVisibility(View.VISIBLE);

						counterLine = true;
					}

				}catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		Button2_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try{

					if(!counterLine){

						if(back){
							colorsButtonSet.setBackgrC(false, Button2_1);
							colorsButtonSet.setBackgrC(true, Button2_2);
							colorsButtonSet.setBackgrC(false, Button2_3);
						}else{
							colorsButtonSet.setBackgrC(true, Button2_1);
							colorsButtonSet.setBackgrC(false, Button2_2);
							colorsButtonSet.setBackgrC(true, Button2_3);
						}

						counterLine = true;

						Button2_2.setText("✓ 2");
						Button2_1.setEnabled(false);
						Button2_2.setEnabled(false);
						Button2_3.setEnabled(false);

						ButtonNext.setVisibility(View.VISIBLE);

						textView6.setVisibility(View.VISIBLE);

						prefsEditor.putString("choose_1", trinity.substring(1, 2) + trinity.substring(0, 1) + trinity.substring(2, 3));
						prefsEditor.putInt("lev_select", 2);
						prefsEditor.apply();

					}

				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		Button2_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try{

					if(!counterLine) {

						if(back){
							colorsButtonSet.setBackgrC(false, Button2_1);
							colorsButtonSet.setBackgrC(false, Button2_2);
							colorsButtonSet.setBackgrC(true, Button2_3);
						}else{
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

						prefsEditor.putString("choose_1", trinity.substring(2, 3) + trinity.substring(0, 1) + trinity.substring(1, 2));
						prefsEditor.putInt("lev_select", 3);
						prefsEditor.apply();

						counterLine = true;
					}

				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// performClick runs the listener at once, which re-highlights, disables and re-saves the
		// stored option. ButtonNext's listener is attached afterwards, but these clicks only
		// change its visibility.
		if(lev_select == 1){
			Button2_1.performClick();
		}else if(lev_select == 2){
			Button2_2.performClick();
		}else if(lev_select == 3){
			Button2_3.performClick();
		}

		ButtonNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					colorsButtonSet.setBackgrC(back, ButtonNext);

					stopService = false;

					// Resetting lev_select to 0 means the next visit starts with no option picked.
					// It also writes polaroid_show false and titanic 1 before going to Level_3.
					prefsEditor.putInt("lev_select", 0);
					prefsEditor.putBoolean("polaroid_show", false);
					prefsEditor.putInt("titanic", 1);
					prefsEditor.apply();

					Intent i = new Intent(Select_1.this, Level_3.class);
					startActivity(i);
					finish();
					overridePendingTransition(R.anim.enter, R.anim.exit);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// In this lambda, this is the activity, so the purchase flow for "reclam" starts from this
		// screen.
		adLayout.setOnClickListener(v -> {
			try{
				PurchasesManager.buy(this, "reclam");
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}

	@Override
	public void onBackPressed(){
		try{

			stopService = false;

			Intent i = new Intent(Select_1.this, MainActivity.class);
			startActivity(i);
			finish();
			overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);


		} catch (Exception e) {
			e.printStackTrace();
		}

		finish();
	}

	/**
	 * Blocks the calling thread for 250 ms, then plays the sound while imageView fades out and
	 * imageView2 fades in over 4500 ms. At the same time all three images slide down. The player
	 * releases itself on completion, so the polaroid field then refers to a released player.
	 */
	public void polaroid(View t){

		final ImageView imageView = findViewById(R.id.imageView);
		final ImageView imageView2 = findViewById(R.id.imageView2);
		final ImageView imageView4 = findViewById(R.id.imageView4);

		SystemClock.sleep(250);

		polaroid = MediaPlayer.create(this, R.raw.polaroid);
		polaroid.setOnCompletionListener(MediaPlayer::release);

		imageView.animate().alpha(0f).setDuration(4500);

		polaroid.start();

		// Moves from a y offset of 0 to 25 pixels. setFillAfter keeps the views at the shifted
		// position after the animation ends.
		TranslateAnimation animate = new TranslateAnimation(0, 0, 0, 25);
		animate.setDuration(4500);
		animate.setFillAfter(true);

		// One animation instance is shared by all three views, so they move together with the same
		// timing.
		imageView.startAnimation(animate);

		imageView2.startAnimation(animate);
		imageView4.startAnimation(animate);

		imageView2.animate().alpha(1f).setDuration(4500);
	}


	@Override
	protected void onResume() {
		super.onResume();

		Music.onResume();
		AdsHelper.showExitDialogIfOffline(this);
	}

	@Override
	protected void onPause() {
		// stopService is still true here unless a navigation handler cleared it just before this
		// pause.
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

	private void checkRemoveAds(DataWrappers.PurchaseInfo purchaseInfo) {
		// Any other SKU is ignored.
		if(purchaseInfo.getSku().equals("reclam")) {
			AdsHelper.setAdsEnabled(this, false);
		}
	}

	private void checkBuyButtonVisibility() {
		// Only the hidden case is applied, so this method can hide adLayout but never shows it
		// again.
		int visibility = AdsHelper.isAdsEnabled(this) ? View.VISIBLE : View.GONE;

		if (visibility == View.GONE) {
			adLayout.setVisibility(visibility);
		}
	}

	private void initBannerAd() {
		// The adLayout field is assigned while the arguments are evaluated, so it is already set
		// when showInterstitialBanner runs.
		AdsManager.showInterstitialBanner(
				this,
				findViewById(R.id.adView),
				adLayout = findViewById(R.id.adLayout)
		);
	}
}
