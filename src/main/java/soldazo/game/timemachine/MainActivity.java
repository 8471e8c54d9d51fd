/*
 * Main menu screen of the game. It reads saved progress from the "Save" preferences, picks one of
 * two layouts, and shows either a single start button for fresh progress or the continue and
 * new-game buttons. Each navigation handler writes any progress resets, sets stopService to false
 * so onPause leaves the Music service playing, then starts the target activity and finishes this
 * one. Alongside this, it gathers ad consent through the User Messaging Platform, initializes the
 * Mobile Ads SDK at most once per instance, wires up banner ads and the remove-ads purchase, and
 * offers English and Ukrainian in a language selector.
 */
package soldazo.game.timemachine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import soldazo.game.timemachine.adsv2.AdsHelper;
import soldazo.game.timemachine.adsv2.AdsManager;
import soldazo.game.timemachine.adsv2.IPurchasesListener;
import soldazo.game.timemachine.adsv2.PurchasesManager;
import soldazo.game.timemachine.langs.LangSelectorView;
import soldazo.game.timemachine.langs.LocaleWithFlag;

import yellow.house.Madhouse.adsv2.billing.DataWrappers;

/**
 * Registered as the purchase listener with PurchasesManager.init and as the language listener with
 * the selector, both in onCreate.
 */
public class MainActivity extends LocalizationActivity implements IPurchasesListener, LangSelectorView.ILanguageSelectListener {
	private static final String                 TAG                         = "ActivityMain";
	/**
	 * While true, onPause lets Music.onPause pause the track; every button that opens another
	 * screen sets it false first, so the music keeps playing into the next activity.
	 */
	public               boolean                stopService                 = true;
			/**
			 * Recolours a pressed button; the handlers pass it the layout flag read in onCreate so
			 * the colour suits the chosen layout.
			 */
			ColorsButtonSet                     colorsButtonSet             = new ColorsButtonSet();
	/**
	 * Assigned in onCreate and read again by checkBuyButtonVisibility, which also runs from the
	 * purchase callbacks after onCreate has finished.
	 */
	private Button                              ButtonBuyRemoveAds;
	/**
	 * Assigned inline inside the showInterstitialBanner call in onCreate; that call must stay
	 * before checkBuyButtonVisibility and the click listener that read this field.
	 */
	private LinearLayout                        adLayout;
	private ConsentInformation                  consentInformation;
	/**
	 * Both the consent callback and the direct check in requestConsentForm can reach
	 * initializeMobileAdsSdk. This flag lets only the first call initialize the SDK.
	 */
	private final AtomicBoolean                 isMobileAdsInitializeCalled = new AtomicBoolean(false);
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		// The theme is set before super.onCreate and setContentView so it applies to the views
		// inflated afterwards.
		setTheme( R.style.AppTheme );
		
		super.onCreate( savedInstanceState );
		
		//-----------------------------------------------------------------------------------------------
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		getSupportActionBar().hide();
		//-----------------------------------------------------------------------------------------------
		
		SharedPreferences      infoSaveStart = getSharedPreferences( "Save", MODE_PRIVATE );
		// The Go and Start click listeners capture this editor, and their changes reach the file
		// only when they call apply.
		SharedPreferences.Editor editor      = infoSaveStart.edit();
		//-----------------------------------------------------------------------------------------------
		boolean back           = infoSaveStart.getBoolean( "back", true );
		// Every preference below is read once here; the click handlers use these snapshots rather
		// than reading the file again when tapped.
		int     levSelect      = infoSaveStart.getInt( "lev_select", 0 );
		// A missing "level" key defaults to 1, so a first launch counts as being on level 1.
		int     level          = infoSaveStart.getInt( "level", 1 );
		String  choose         = infoSaveStart.getString( "choose_1", "" );
		// Defaults to 1; only values above 2 change which level 3 screen the Go button opens.
		int     titanic        = infoSaveStart.getInt( "titanic", 1 );
		//-----------------------------------------------------------------------------------------------
		
		if ( back ) {
			// The default true selects activity_main and false selects activity_main_white; the
			// same flag is later passed to setBackgrC.
			setContentView( R.layout.activity_main );
		} else {
			setContentView( R.layout.activity_main_white );
		}
		
		//-----------------------------------------------------------------------------------------------
		requestConsentForm();
		//-----------------------------------------------------------------------------------------------
		
		AdsManager.showInterstitialBanner( this, findViewById( R.id.adView ), adLayout = findViewById( R.id.adLayout ) );
		//-----------------------------------------------------------------------------------------------
		Button    buttonGo      = findViewById( R.id.ButtonGo );
		Button    ButtonStart   = findViewById( R.id.ButtonStart );
		Button    ButtonNew     = findViewById( R.id.ButtonNew );
		Button    buttonSettings = findViewById( R.id.ButtonSettings );
		Button    ButtonProgress = findViewById( R.id.ButtonProgress );
		Button    ButtonTitle    = findViewById( R.id.ButtonTitle );
		
		//-----------------------------------------------------------------------------------------------
		int    data_counter   = infoSaveStart.getInt( "data_count", 1 );
		boolean PolaroidShow   = infoSaveStart.getBoolean( "polaroid_show", false );
		//-----------------------------------------------------------------------------------------------
		
		//----------------------------------------------------------------------------------------------- Music
		boolean music = infoSaveStart.getBoolean("music_button", true);
		if ( music ) {
			// The preference defaults to true. If Music is already running, startService only
			// delivers another onStartCommand, which calls player.start again.
			startService( new Intent( MainActivity.this, Music.class ) );
		} else {
			stopService( new Intent( MainActivity.this, Music.class ) );
		}
		//----------------------------------------------------------------------------------------------- Music
		
		// Set Locale Text
		buttonGo.setText( R.string.Button_Go );
		ButtonStart.setText( R.string.Button_Start );
		ButtonNew.setText( R.string.Button_New );
		ButtonProgress.setText( R.string.Button_Passing );
		ButtonTitle.setText( R.string.Button_Title );
		
		// The list order fixes the order of entries handed to the selector.
		List<LocaleWithFlag> options = new ArrayList<>();
		LangSelectorView langSelector = findViewById(R.id.langSelector);
		options.add(new LocaleWithFlag(Locale.ENGLISH, R.drawable.ic_flag_en));
		options.add(new LocaleWithFlag(new Locale("uk","UA"), R.drawable.ic_flag_ua));
		// current stays null when the active language matches neither option, and is passed to
		// setup as it is.
		LocaleWithFlag current = null;
		for ( LocaleWithFlag opt : options ) {
			// Locale.equals compares language and country, so the Ukrainian entry matches only a
			// locale with language uk and country UA.
			if ( opt.getLocale().equals( getCurrentLanguage() )) {
				current = opt;
				break;
			}
		}
		langSelector.setup(current, options, this);
		
		//-----------------------------------------------------------------------------------------------   (Continue Set Level)
		ButtonStart.setVisibility( View.GONE );
		buttonGo.setVisibility( View.GONE );
		ButtonNew.setVisibility( View.GONE );
		
		// Start alone appears only for fresh progress, with no polaroid shown, level 1 and
		// lev_select 0; for example level 1 with lev_select 2 shows Go and New instead. The
		// non-short-circuit & evaluates all three conditions but gives the same result as &&.
		if ( !PolaroidShow & level == 1 & levSelect == 0 ) {
			ButtonStart.setVisibility( View.VISIBLE );
		} else {
			buttonGo.setVisibility( View.VISIBLE );
			ButtonNew.setVisibility( View.VISIBLE );
		}
		
		//-----------------------------------------------------------------------------------------------
		
		//-----------------------------------------------------------------------------------------------
		buttonSettings.setText( R.string.Button_Settings );
		
	
		ButtonBuyRemoveAds = findViewById( R.id.ButtonBuyRemoveAds );
		// PurchasesManager reports back through onPurchased and onProductRestored, and AdsManager
		// receives hideLoading as its callback; the button visibility check runs after both so it
		// reflects the current ad setting.
		PurchasesManager.init(this, this);
		AdsManager.init(this, this::hideLoading);
		checkBuyButtonVisibility();
		
		//-----------------------------------------------------------------------------------------------
		buttonGo.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// Cleared before leaving so onPause does not pause the music during the switch.
				stopService = false;
				colorsButtonSet.setBackgrC( back, buttonGo );
				//---------------------------------------------------
				editor.putBoolean( "passing", false ); // Disable level Passing
				// apply writes to disk in the background but updates the in-memory preferences at
				// once, so the next activity already sees passing as false.
				editor.apply();
				//---------------------------------------------------
				// Uses the level read in onCreate. It is not re-read at click time.
				if ( level == 77 ) {
					// The special level values are checked before the switch; each opens its own
					// screen, finishes the menu and plays the same enter and exit transition.
					try {
						Intent intent = new Intent( MainActivity.this, Data_history.class );
						startActivity( intent );
						finish();
						overridePendingTransition( R.anim.enter, R.anim.exit );
					} catch (Exception e) { e.printStackTrace(); }
				} else if ( level == 88 ) {
					try {
						Intent intent = new Intent( MainActivity.this, Select_1.class );
						startActivity( intent );
						finish();
						overridePendingTransition( R.anim.enter, R.anim.exit );
					} catch (Exception e) { e.printStackTrace(); }
				} else if ( level == 777 ) {
					try {
						Intent intent = new Intent( MainActivity.this, Data_history_2.class );
						startActivity( intent );
						finish();
						overridePendingTransition( R.anim.enter, R.anim.exit );
					} catch (Exception e) { e.printStackTrace(); }
				} else if ( level == 888 ) {
					try {
						Intent intent = new Intent( MainActivity.this, Select_2.class );
						startActivity( intent );
						finish();
						overridePendingTransition( R.anim.enter, R.anim.exit );
					} catch (Exception e) { e.printStackTrace(); }
				} else if ( level == 7777 ) {
					try {
						Intent intent = new Intent( MainActivity.this, Data_history_3.class );
						startActivity( intent );
						finish();
						overridePendingTransition( R.anim.enter, R.anim.exit );
					} catch (Exception e) { e.printStackTrace(); }
				} else {
					// Levels 1 to 7 open their own level screens and 8 opens Level_end; any other
					// value matches no case, so the tap only writes passing and the menu stays
					// open.
					switch ( level ) {
						case 1: {
							try {
								Intent intent = new Intent( MainActivity.this, Level_1.class );
								startActivity( intent );
								finish();
								overridePendingTransition( R.anim.enter, R.anim.exit );
							} catch (Exception e) { e.printStackTrace(); }
						}
						break;
						case 2: {
							try {
								Intent intent = new Intent( MainActivity.this, Level_2.class );
								startActivity( intent );
								finish();
								overridePendingTransition( R.anim.enter, R.anim.exit );
							} catch (Exception e) { e.printStackTrace(); }
						}
						break;
						case 3: {
							try {
								// For example a stored titanic of 3 opens Level_3_titanic_3, while
								// the default 1 or 2 opens Level_3.
								if ( titanic > 2 ) {
									Intent intent = new Intent( MainActivity.this, Level_3_titanic_3.class );
									startActivity( intent );
									finish();
								} else {
									Intent intent = new Intent( MainActivity.this, Level_3.class );
									startActivity( intent );
									finish();
								}
								// Called after startActivity and finish so the custom animation
								// replaces the default one for this switch.
								overridePendingTransition( R.anim.enter, R.anim.exit );
							} catch (Exception e) { e.printStackTrace(); }
						}
						break;
						case 4: {
							try {
								Intent intent = new Intent( MainActivity.this, Level_4.class );
								startActivity( intent );
								finish();
								overridePendingTransition( R.anim.enter, R.anim.exit );
							} catch (Exception e) { e.printStackTrace(); }
						}
						break;
						case 5: {
							try {
								Intent intent = new Intent( MainActivity.this, Level_5.class );
								startActivity( intent );
								finish();
								overridePendingTransition( R.anim.enter, R.anim.exit );
							} catch (Exception e) { e.printStackTrace(); }
						}
						break;
						case 6: {
							try {
								Intent intent = new Intent( MainActivity.this, Level_6.class );
								startActivity( intent );
								finish();
								overridePendingTransition( R.anim.enter, R.anim.exit );
							} catch (Exception e) { e.printStackTrace(); }
						}
						break;
						case 7: {
							try {
								Intent intent = new Intent( MainActivity.this, Level_7.class );
								startActivity( intent );
								finish();
								overridePendingTransition( R.anim.enter, R.anim.exit );
							} catch (Exception e) { e.printStackTrace(); }
						}
						break;
						case 8: {
							try {
								Intent intent = new Intent( MainActivity.this, Level_end.class );
								startActivity( intent );
								finish();
								overridePendingTransition( R.anim.enter, R.anim.exit );
							} catch (Exception e) { e.printStackTrace(); }
						}
						break;
						default:
							break;
					}
				}
			}
		} );
		//-----------------------------------------------------------------------------------------------
		ButtonStart.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
				try {
					// The layout flag passed here is the value captured when the menu was created.
					colorsButtonSet.setBackgrC( back, ButtonStart );
					stopService = false;
					//-------------------------------------------------------
					editor.putBoolean( "passing", false ); // Disable level Passing
					// Clears the selection counters and both live flags but keeps the stored
					// level; Start is shown only when that level is already 1.
					editor.putInt( "lev_select", 0 );
					editor.putInt( "lev_select_2", 0 );

					editor.putBoolean( "live_2", false );
					editor.putBoolean( "live_3", false );

					editor.apply();
					//-------------------------------------------------------
					Intent intent = new Intent( MainActivity.this, Level_1.class );
					startActivity( intent );
					finish();
					overridePendingTransition( R.anim.enter, R.anim.exit );
				} catch (Exception e) { e.printStackTrace(); }
			}
		} );
		//-----------------------------------------------------------------------------------------------
		ButtonNew.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
				try {
					colorsButtonSet.setBackgrC( back, ButtonNew );
					stopService = false;
					SharedPreferences      infoSaveStart = getSharedPreferences( "Save", MODE_PRIVATE );
					// A fresh editor on the same "Save" file, separate from the one the other
					// handlers captured.
					SharedPreferences.Editor editor      = infoSaveStart.edit();
					//-------------------------------------------------------
					editor.putInt( "lev_select", 0 );
					// Level 1, polaroid_show false and lev_select 0 together restore the state in
					// which the next menu shows only the Start button.
					editor.putInt( "level", 1 );
					editor.putBoolean( "polaroid_show", false );
					editor.putBoolean( "passing", false ); // Disable level Passing
					editor.putInt( "lev_select_2", 0 );

					editor.putBoolean( "live_2", false );
					editor.putBoolean( "live_3", false );
					//-------------------------------------------------------
					editor.apply();
					Intent intent = new Intent( MainActivity.this, Level_1.class );
					startActivity( intent );
					finish();
					overridePendingTransition( R.anim.enter, R.anim.exit );
				} catch (Exception e) { e.printStackTrace(); }
			}
		} );
		//-----------------------------------------------------------------------------------------------
		buttonSettings.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
			
				try {
					stopService = false;
					// Settings, Title and Passing open without the custom transition that the
					// level screens use.
					Intent intent = new Intent( MainActivity.this, Settings.class );
					startActivity( intent );
					finish();
				} catch (Exception e) { e.printStackTrace(); }
			}
		} );
		//-----------------------------------------------------------------------------------------------
		ButtonTitle.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
				colorsButtonSet.setBackgrC( back, ButtonTitle );
				try {
					stopService = false;
					Intent intent = new Intent( MainActivity.this, Title.class );
					startActivity( intent );
					finish();
				} catch (Exception e) { e.printStackTrace(); }
			}
		} );
		//-----------------------------------------------------------------------------------------------
		ButtonProgress.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
				colorsButtonSet.setBackgrC( back, ButtonProgress );
				try {
					stopService = false;
					Intent intent = new Intent( MainActivity.this, Passing.class );
					startActivity( intent );
					finish();
				} catch (Exception e) { e.printStackTrace(); }
			}
		} );
		//-----------------------------------------------------------------------------------------------
		ButtonBuyRemoveAds.setOnClickListener( (v) -> PurchasesManager.buy(this, "reclam"));
		adLayout.setOnClickListener( (v) -> {
			try {
				PurchasesManager.buy(this, "reclam");
			} catch ( Exception e ) {
				e.printStackTrace();
			}
		});
	}
	
	private void checkBuyButtonVisibility() {
		// With ads enabled the buy button shows; once they are disabled both the button and the ad
		// area are hidden. Nothing here makes adLayout visible again.
		int visibility = AdsHelper.isAdsEnabled( this ) ? View.VISIBLE : View.GONE;
		ButtonBuyRemoveAds.setVisibility( visibility );
		if ( visibility == View.GONE )
			adLayout.setVisibility( visibility );
	}
	
	private void hideLoading() {
		// Removes the loading overlay; it is reached through the AdsManager callback and from
		// onResume.
		findViewById( R.id.loading_view ).setVisibility( View.GONE );
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the shared player, if the service is running, at the position saved by the last
		// pause.
		Music.onResume();
		if ( AdsManager.isAdsInitialized() ) // in case ads are already initialized
			hideLoading();
		
		// Runs on every return to the menu, not only on first creation.
		AdsHelper.showExitDialogIfOffline( this );
	}
	
	@Override
	public void onPurchased( DataWrappers.PurchaseInfo purchaseInfo ) {
		// New and restored purchases take the same path, so both can turn off ads and refresh the
		// button.
		checkRemoveAds( purchaseInfo );
		checkBuyButtonVisibility();
	}
	
	@Override
	public void onProductRestored( DataWrappers.PurchaseInfo purchaseInfo ) {
		checkRemoveAds( purchaseInfo );
		checkBuyButtonVisibility();
	}
	
	private void checkRemoveAds( DataWrappers.PurchaseInfo purchaseInfo ) {
		// Only the "reclam" SKU turns ads off; other SKUs leave the setting unchanged. getSku must
		// not return null here, or equals throws.
		if ( purchaseInfo.getSku().equals( "reclam" ) ) {
			AdsHelper.setAdsEnabled( this, false );
		}
	}
	
	//-----------------------------------------------------------------------------------------------
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// Runs before super.onPause; with stopService false the call does nothing, so navigation
		// inside the app keeps the track playing.
		Music.onPause(stopService);
		super.onPause();
	}
	
	
	@Override
	public void onLanguageSelected( Locale locale ) {
		// Hands the selector's choice to setLanguage from LocalizationActivity.
		setLanguage( locale );
	}
	
	/**
	 * Requests the consent information and shows the consent form if required.
	 */
	public void requestConsentForm(){
		//----------------------------------------------------------------
		// Set tag for under age of consent. false means users are not under age
		// of consent.
		ConsentRequestParameters params = new ConsentRequestParameters
				.Builder()
				.setTagForUnderAgeOfConsent(false)
				.build();
		
		// The update request runs asynchronously; on success it loads and shows the consent form
		// only when one is needed, then initializes ads if consent now allows it.
		consentInformation = UserMessagingPlatform.getConsentInformation(getApplicationContext());
		consentInformation.requestConsentInfoUpdate(
				this,
				params,
				() -> { // The consent information state was updated.
					// You are now ready to check if a form is available.
					UserMessagingPlatform.loadAndShowConsentFormIfRequired(
							this,
							loadAndShowError -> {
								// A form error is only logged; ads may still be requestable, so
								// the canRequestAds check after it still runs.
								if (loadAndShowError != null) {
									// Consent gathering failed.
									Log.w(TAG, String.format("%s: %s",
											loadAndShowError.getErrorCode(),
											loadAndShowError.getMessage()));
								}
								
								// Consent has been gathered.
								if (consentInformation.canRequestAds()) {
									initializeMobileAdsSdk();
								}
							}
					);
				},
				requestConsentError -> {
					// Consent gathering failed.
					Log.w(TAG, String.format("%s: %s",
							requestConsentError.getErrorCode(),
							requestConsentError.getMessage()));
				});
		
		//----------------------------------------------------------------
		// Check if you can initialize the Google Mobile Ads SDK in parallel
		// while checking for new consent information. Consent obtained in
		// the previous session can be used to request ads.
		if (consentInformation.canRequestAds()) {
			initializeMobileAdsSdk();
		}
		
		//----------------------------------------------------------------
		//----------------------------------------------------------------
		
	}
	
	private void initializeMobileAdsSdk() {
		// Initialize only once.
		if (isMobileAdsInitializeCalled.getAndSet(true)) { return; }
		
		// Initialize the Google Mobile Ads SDK.
		MobileAds.initialize(this);
		
	}
	
	//-----------------------------------------------------------------------------------------------
	//-----------------------------------------------------------------------------------------------
	//-----------------------------------------------------------------------------------------------
	//-----------------------------------------------------------------------------------------------
}
