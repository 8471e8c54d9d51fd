/*
 * Displays a gallery screen of fourteen photo slots whose locked or unlocked state comes from
 * boolean flags in the "Save" preferences, and opens a full-size picture in a title-less dialog
 * when an unlocked slot is tapped. onCreate picks one of two layouts, starts the banner and
 * sometimes an interstitial ad, paints every slot with a placeholder, then replaces the unlocked
 * ones and wires each to its matching Photo_N method. Back navigation reads the same preferences
 * to choose which screen to launch next, and clears stopService so that the following onPause
 * hands false to Music.onPause. Tapping the ad area starts the "reclam" purchase, and both
 * purchase callbacks turn ads off and hide that area.
 */
package soldazo.game.timemachine;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.android.gms.ads.AdView;

import java.util.Random;

import soldazo.game.timemachine.adsv2.AdsHelper;
import soldazo.game.timemachine.adsv2.AdsManager;
import soldazo.game.timemachine.adsv2.IPurchasesListener;
import soldazo.game.timemachine.adsv2.PurchasesManager;

import yellow.house.Madhouse.adsv2.billing.DataWrappers;

/**
 * Activity built on LocalizationActivity that also implements IPurchasesListener, so the purchase
 * code can call back onPurchased and onProductRestored on this screen.
 */
public class Part_photo extends LocalizationActivity implements IPurchasesListener {
    public boolean was_sound = false;
    /**
     * Passed to Music.onPause on every pause; it starts true and only onBackPressed sets it to
     * false, right before it launches the next screen.
     */
    public boolean stopService = true;
    byte show_photo;
    /**
     * Kept as a field because onCreate attaches the purchase click to it and
     * checkBuyButtonVisibility later hides it; it must be assigned in onCreate before any purchase
     * callback arrives.
     */
    private LinearLayout adLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // getSupportActionBar returns null when the theme supplies no action bar, so the guard
        // avoids calling hide on null.
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        // The same "Save" file holds the unlock flags, the level, passing
        // and titanic values read here and in onBackPressed.
        SharedPreferences settings = getSharedPreferences("Save", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // A missing key reads as true, so a fresh install gets the part_photo layout and only a
        // stored false switches to part_photo_white.
        boolean back = settings.getBoolean("back", true);
        if (back)
            setContentView(R.layout.part_photo);
        else
            setContentView(R.layout.part_photo_white);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        adLayout = (LinearLayout) findViewById(R.id.adLayout);
        // The banner call receives both the AdView and its container, and the same container
        // doubles as the buy button wired at the end of onCreate.
        AdsManager.showInterstitialBanner(this, mAdView, adLayout);

        // Both layouts must define icon1 to icon14; a missing id would return null and the
        // setImageResource calls below would throw.
        ImageView icon1 = (ImageView) findViewById(R.id.icon1);
        ImageView icon2 = (ImageView) findViewById(R.id.icon2);
        ImageView icon3 = (ImageView) findViewById(R.id.icon3);
        ImageView icon4 = (ImageView) findViewById(R.id.icon4);
        ImageView icon5 = (ImageView) findViewById(R.id.icon5);
        ImageView icon6 = (ImageView) findViewById(R.id.icon6);
        ImageView icon7 = (ImageView) findViewById(R.id.icon7);
        ImageView icon8 = (ImageView) findViewById(R.id.icon8);
        ImageView icon9 = (ImageView) findViewById(R.id.icon9);
        ImageView icon10 = (ImageView) findViewById(R.id.icon10);
        ImageView icon11 = (ImageView) findViewById(R.id.icon11);
        ImageView icon12 = (ImageView) findViewById(R.id.icon12);
        ImageView icon13 = (ImageView) findViewById(R.id.icon13);
        ImageView icon14 = (ImageView) findViewById(R.id.icon14);
        int level = settings.getInt("level", 1);

        final Random rand = new Random();
        // Every flag defaults to false, so a slot counts as unlocked only after its key has been
        // saved as true; with no saved keys all fourteen slots show the placeholder.
        boolean photo_level_1 = settings.getBoolean("photo_level_1", false);
        boolean photo_level_2 = settings.getBoolean("photo_level_2", false);
        boolean photo_level_3 = settings.getBoolean("photo_level_3", false);
        boolean photo_level_4 = settings.getBoolean("photo_level_4", false);
        boolean photo_level_5 = settings.getBoolean("photo_level_5", false);
        boolean photo_level_6 = settings.getBoolean("photo_level_6", false);
        boolean photo_level_7 = settings.getBoolean("photo_level_7", false);
        boolean photo_level_8 = settings.getBoolean("photo_level_8", false);
        boolean photo_level_9 = settings.getBoolean("photo_level_9", false);
        boolean photo_level_10 = settings.getBoolean("photo_level_10", false);
        boolean photo_level_11 = settings.getBoolean("photo_level_11", false);
        boolean photo_level_12 = settings.getBoolean("photo_level_12", false);

        boolean photo_level_13 = settings.getBoolean("photo_level_13", false);
        boolean photo_level_14 = settings.getBoolean("photo_level_14", false);

        // Each slot first gets the white_pol placeholder; the unlock checks below overwrite only
        // the unlocked ones, so locked slots keep it.
        icon1.setImageResource(R.drawable.white_pol);
        icon2.setImageResource(R.drawable.white_pol);
        icon3.setImageResource(R.drawable.white_pol);
        icon4.setImageResource(R.drawable.white_pol);
        icon5.setImageResource(R.drawable.white_pol);
        icon6.setImageResource(R.drawable.white_pol);
        icon7.setImageResource(R.drawable.white_pol);
        icon8.setImageResource(R.drawable.white_pol);
        icon9.setImageResource(R.drawable.white_pol);
        icon10.setImageResource(R.drawable.white_pol);
        icon11.setImageResource(R.drawable.white_pol);
        icon12.setImageResource(R.drawable.white_pol);
        icon13.setImageResource(R.drawable.white_pol);
        icon14.setImageResource(R.drawable.white_pol);

        int ads = rand.nextInt(3) + 1; //от 1 до 3
        // Only the value 3 triggers the interstitial, so about one opening of this screen in three
        // shows one; the values 1 and 2 show nothing extra.
        if (ads == 3)
            AdsManager.showInterstitial(this);

        // A locked slot gets no click listener at all, so tapping it does nothing; only unlocked
        // slots open a dialog.
        if (photo_level_1) {
            icon1.setImageResource(R.drawable.level_1);
            icon1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Photo_1();
                }
            });


        }
        if (photo_level_2) {
            icon2.setImageResource(R.drawable.level_2);
            icon2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Photo_2();
                }
            });


        }
        // From this slot on the drawable number is one higher than the slot number, for example
        // icon3 shows level_4 and icon14 shows level_15; Photo_3 to Photo_14 and Photo_show use
        // the same pairing, so a change here must be made there too.
        if (photo_level_3) {
            icon3.setImageResource(R.drawable.level_4);
            icon3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Photo_3();
                }
            });


        }
        if (photo_level_4) {
            icon4.setImageResource(R.drawable.level_5);
            icon4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Photo_4();
                }
            });


        }
        if (photo_level_5) {
            icon5.setImageResource(R.drawable.level_6);
            icon5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Photo_5();
                }
            });


        }
        if (photo_level_6) {
            icon6.setImageResource(R.drawable.level_7);
            icon6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Photo_6();
                }
            });


        }
        if (photo_level_7) {
            icon7.setImageResource(R.drawable.level_8);
            icon7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Photo_7();
                }
            });


        }
        if (photo_level_8) {
            icon8.setImageResource(R.drawable.level_9);
            icon8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Photo_8();
                }
            });


        }
        if (photo_level_9) {
            icon9.setImageResource(R.drawable.level_10);
            icon9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Photo_9();
                }
            });


        }
        if (photo_level_10) {
            icon10.setImageResource(R.drawable.level_11);
            icon10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Photo_10();
                }
            });


        }
        if (photo_level_11) {
            icon11.setImageResource(R.drawable.level_12);
            icon11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Photo_11();
                }
            });


        }
        if (photo_level_12) {
            icon12.setImageResource(R.drawable.level_13);
            icon12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Photo_12();
                }
            });


        }
        if (photo_level_13) {
            icon13.setImageResource(R.drawable.level_14);
            icon13.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Photo_13();
                }
            });


        }
        if (photo_level_14) {
            icon14.setImageResource(R.drawable.level_15);
            icon14.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Photo_14();
                }
            });


        }

        // Tapping the ad container starts buying "reclam", the same sku that checkRemoveAds looks
        // for; an exception from the purchase call is only printed and the screen stays open.
        adLayout.setOnClickListener(v -> {
            try {
                PurchasesManager.buy(Part_photo.this, "reclam");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });


    }

    /**
     * Builds a new dialog on every call, using the ico_polaroid layout with the level_1 picture,
     * and the close button cancels it; nothing is stored, so each tap starts from scratch.
     */
    public void Photo_1() {

        final Dialog MyDialog = new Dialog(this);

        // requestWindowFeature has to come before setContentView, because Android throws once
        // content has been added to the window.
        MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MyDialog.setContentView(R.layout.ico_polaroid);


        Button close = (Button) MyDialog.findViewById(R.id.close);
        // The close button is enabled explicitly, whatever state the ico_polaroid layout gives it.
        close.setEnabled(true);

        close.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MyDialog.cancel();
            }
        });


        final ImageView imageView = (ImageView) MyDialog.findViewById(R.id.imageView);

        imageView.setImageResource(R.drawable.level_1);


        // The background is set after show; the transparent window background lets only the
        // polaroid layout's own drawing show, without the default dialog background.
        MyDialog.show();
        MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Same steps as Photo_1, showing level_2; the fourteen Photo_N methods differ only in the
     * drawable, so any change to ico_polaroid or its ids affects all of them.
     */
    public void Photo_2() {

        final Dialog MyDialog = new Dialog(this);

        MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MyDialog.setContentView(R.layout.ico_polaroid);


        Button close = (Button) MyDialog.findViewById(R.id.close);
        close.setEnabled(true);

        close.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MyDialog.cancel();
            }
        });


        final ImageView imageView = (ImageView) MyDialog.findViewById(R.id.imageView);

        imageView.setImageResource(R.drawable.level_2);


        MyDialog.show();
        MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    /**
     * Opens the slot 3 dialog, which shows level_4 rather than a drawable numbered like the slot,
     * matching the icon3 image set in onCreate.
     */
    public void Photo_3() {

        final Dialog MyDialog = new Dialog(this);

        MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MyDialog.setContentView(R.layout.ico_polaroid);


        Button close = (Button) MyDialog.findViewById(R.id.close);
        close.setEnabled(true);

        close.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MyDialog.cancel();
            }
        });


        final ImageView imageView = (ImageView) MyDialog.findViewById(R.id.imageView);

        imageView.setImageResource(R.drawable.level_4);


        MyDialog.show();
        MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    /**
     * Opens the slot 4 dialog with level_5; it keeps the same order as Photo_1, with the feature
     * request before the content and the background after show.
     */
    public void Photo_4() {

        final Dialog MyDialog = new Dialog(this);

        MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MyDialog.setContentView(R.layout.ico_polaroid);


        Button close = (Button) MyDialog.findViewById(R.id.close);
        close.setEnabled(true);

        close.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MyDialog.cancel();
            }
        });


        final ImageView imageView = (ImageView) MyDialog.findViewById(R.id.imageView);

        imageView.setImageResource(R.drawable.level_5);


        MyDialog.show();
        MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    /**
     * Opens the slot 5 dialog with level_6, one number above the slot, as for every slot from 3 to
     * 14.
     */
    public void Photo_5() {

        final Dialog MyDialog = new Dialog(this);

        MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MyDialog.setContentView(R.layout.ico_polaroid);


        Button close = (Button) MyDialog.findViewById(R.id.close);
        close.setEnabled(true);

        close.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MyDialog.cancel();
            }
        });


        final ImageView imageView = (ImageView) MyDialog.findViewById(R.id.imageView);

        imageView.setImageResource(R.drawable.level_6);


        MyDialog.show();
        MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    /**
     * Opens the slot 6 dialog with level_7; each call creates its own Dialog, which the close
     * button cancels.
     */
    public void Photo_6() {

        final Dialog MyDialog = new Dialog(this);

        MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MyDialog.setContentView(R.layout.ico_polaroid);


        Button close = (Button) MyDialog.findViewById(R.id.close);
        close.setEnabled(true);

        close.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MyDialog.cancel();
            }
        });


        final ImageView imageView = (ImageView) MyDialog.findViewById(R.id.imageView);

        imageView.setImageResource(R.drawable.level_7);


        MyDialog.show();
        MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    /**
     * Opens the slot 7 dialog with level_8, the same drawable that onCreate puts on icon7 once it
     * is unlocked.
     */
    public void Photo_7() {

        final Dialog MyDialog = new Dialog(this);

        MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MyDialog.setContentView(R.layout.ico_polaroid);


        Button close = (Button) MyDialog.findViewById(R.id.close);
        close.setEnabled(true);

        close.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MyDialog.cancel();
            }
        });


        final ImageView imageView = (ImageView) MyDialog.findViewById(R.id.imageView);

        imageView.setImageResource(R.drawable.level_8);


        MyDialog.show();
        MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    /**
     * Opens the slot 8 dialog with level_9; like the others it is reachable only through the icon8
     * listener set when photo_level_8 is true.
     */
    public void Photo_8() {

        final Dialog MyDialog = new Dialog(this);

        MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MyDialog.setContentView(R.layout.ico_polaroid);


        Button close = (Button) MyDialog.findViewById(R.id.close);
        close.setEnabled(true);

        close.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MyDialog.cancel();
            }
        });


        final ImageView imageView = (ImageView) MyDialog.findViewById(R.id.imageView);

        imageView.setImageResource(R.drawable.level_9);


        MyDialog.show();
        MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    /**
     * Opens the slot 9 dialog with level_10, using the shared ico_polaroid layout and its close
     * and imageView ids.
     */
    public void Photo_9() {

        final Dialog MyDialog = new Dialog(this);

        MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MyDialog.setContentView(R.layout.ico_polaroid);


        Button close = (Button) MyDialog.findViewById(R.id.close);
        close.setEnabled(true);

        close.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MyDialog.cancel();
            }
        });


        final ImageView imageView = (ImageView) MyDialog.findViewById(R.id.imageView);

        imageView.setImageResource(R.drawable.level_10);


        MyDialog.show();
        MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    /**
     * Opens the slot 10 dialog with level_11; the transparent background is applied after show, as
     * in the other Photo_N methods.
     */
    public void Photo_10() {

        final Dialog MyDialog = new Dialog(this);

        MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MyDialog.setContentView(R.layout.ico_polaroid);


        Button close = (Button) MyDialog.findViewById(R.id.close);
        close.setEnabled(true);

        close.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MyDialog.cancel();
            }
        });


        final ImageView imageView = (ImageView) MyDialog.findViewById(R.id.imageView);

        imageView.setImageResource(R.drawable.level_11);


        MyDialog.show();
        MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    /**
     * Opens the slot 11 dialog with level_12, matching what Photo_show displays for the value 11.
     */
    public void Photo_11() {

        final Dialog MyDialog = new Dialog(this);

        MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MyDialog.setContentView(R.layout.ico_polaroid);


        Button close = (Button) MyDialog.findViewById(R.id.close);
        close.setEnabled(true);

        close.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MyDialog.cancel();
            }
        });


        final ImageView imageView = (ImageView) MyDialog.findViewById(R.id.imageView);

        imageView.setImageResource(R.drawable.level_12);


        MyDialog.show();
        MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    /**
     * Opens the slot 12 dialog with level_13, matching Photo_show for the value 12, the highest
     * value that method handles.
     */
    public void Photo_12() {

        final Dialog MyDialog = new Dialog(this);

        MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MyDialog.setContentView(R.layout.ico_polaroid);


        Button close = (Button) MyDialog.findViewById(R.id.close);
        close.setEnabled(true);

        close.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MyDialog.cancel();
            }
        });


        final ImageView imageView = (ImageView) MyDialog.findViewById(R.id.imageView);

        imageView.setImageResource(R.drawable.level_13);


        MyDialog.show();
        MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    /**
     * Opens the slot 13 dialog with level_14; Photo_show has no branch for 13, so this method is
     * the only one shown here that displays this picture.
     */
    public void Photo_13() {

        final Dialog MyDialog = new Dialog(this);

        MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MyDialog.setContentView(R.layout.ico_polaroid);


        Button close = (Button) MyDialog.findViewById(R.id.close);
        close.setEnabled(true);

        close.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MyDialog.cancel();
            }
        });


        final ImageView imageView = (ImageView) MyDialog.findViewById(R.id.imageView);

        imageView.setImageResource(R.drawable.level_14);


        MyDialog.show();
        MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    /**
     * Opens the slot 14 dialog with level_15; as with slot 13, Photo_show has no branch for 14.
     */
    public void Photo_14() {

        final Dialog MyDialog = new Dialog(this);

        MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MyDialog.setContentView(R.layout.ico_polaroid);


        Button close = (Button) MyDialog.findViewById(R.id.close);
        close.setEnabled(true);

        close.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MyDialog.cancel();
            }
        });


        final ImageView imageView = (ImageView) MyDialog.findViewById(R.id.imageView);

        imageView.setImageResource(R.drawable.level_15);


        MyDialog.show();
        MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    /**
     * Shows the picture chosen by the byte argument with the same pairing as slots 1 to 12: 1
     * gives level_1, 2 gives level_2 and 3 to 12 give level_4 to level_13. Any other value, such
     * as 0, 13 or 14, matches no branch, so no image is set and the dialog shows whatever the
     * layout's imageView already holds.
     */
    public void Photo_show(byte show_photo) {

        final Dialog MyDialog = new Dialog(this);

        MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MyDialog.setContentView(R.layout.ico_polaroid);


        Button close = (Button) MyDialog.findViewById(R.id.close);
        close.setEnabled(true);

        close.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MyDialog.cancel();
            }
        });


        final ImageView imageView = (ImageView) MyDialog.findViewById(R.id.imageView);

        SharedPreferences settings = getSharedPreferences("Save", MODE_PRIVATE);

        // The tests run in order until one matches; for example show_photo = 7 fails the first six
        // tests and loads level_8.
        if (show_photo == 1)
            imageView.setImageResource(R.drawable.level_1);
        else if (show_photo == 2)
            imageView.setImageResource(R.drawable.level_2);
        else if (show_photo == 3)
            imageView.setImageResource(R.drawable.level_4);
        else if (show_photo == 4)
            imageView.setImageResource(R.drawable.level_5);
        else if (show_photo == 5)
            imageView.setImageResource(R.drawable.level_6);
        else if (show_photo == 6)
            imageView.setImageResource(R.drawable.level_7);
        else if (show_photo == 7)
            imageView.setImageResource(R.drawable.level_8);
        else if (show_photo == 8)
            imageView.setImageResource(R.drawable.level_9);
        else if (show_photo == 9)
            imageView.setImageResource(R.drawable.level_10);
        else if (show_photo == 10)
            imageView.setImageResource(R.drawable.level_11);
        else if (show_photo == 11)
            imageView.setImageResource(R.drawable.level_12);
        else if (show_photo == 12)
            imageView.setImageResource(R.drawable.level_13);


        MyDialog.show();
        MyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        // Every menu item is passed straight to the superclass, so this screen handles none
        // itself.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the default back behaviour without calling super.onBackPressed: it launches a
     * screen chosen from the saved preferences and always finishes this activity at the end.
     */
    @Override
    public void onBackPressed() {
        // Cleared before any screen is launched, so the onPause that follows while this activity
        // is replaced passes false to Music.onPause; every other pause passes true.
        stopService = false;
        SharedPreferences settings = getSharedPreferences("Save", MODE_PRIVATE);
        int lev_select = settings.getInt("lev_select", 0);

        try {
            // When passing is true the level is never read and the Passing screen opens; a missing
            // key counts as false and goes to the level switch.
            boolean passing = settings.getBoolean("passing", false);
            if (!passing) {
                int level = settings.getInt("level", 1);


                // A missing level reads as 1 and opens Level_1; a value with no matching case, for
                // example 9 or 0, starts no screen and only the finish at the end of the method
                // runs.
                switch (level) {                    //----уровни

                    case 1:
                        try {
                            Intent intent0 = new Intent(this, Level_1.class);
                            startActivity(intent0);
                            finish();
                            // overridePendingTransition runs after startActivity and finish so the
                            // enter_up and exit_down animations apply to the transition just
                            // started.
                            overridePendingTransition(R.anim.enter_up, R.anim.exit_down);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 2:
                        try {
                            Intent intent0 = new Intent(this, Level_2.class);
                            startActivity(intent0);
                            finish();
                            overridePendingTransition(R.anim.enter_up, R.anim.exit_down);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            // A missing titanic value reads as 1; only values above 2 choose the
                            // other screen, so 3 opens Level_3_titanic_3 while 1 or 2 open
                            // Level_3.
                            int titanic = settings.getInt("titanic", 1);
                            if (titanic > 2) {
                                Intent intent1 = new Intent(this, Level_3_titanic_3.class);
                                startActivity(intent1);
                                finish();
                            } else {
                                Intent intent1 = new Intent(this, Level_3.class);
                                startActivity(intent1);
                                finish();
                            }
                            // The animation call sits after both branches, so either Level 3
                            // screen gets the same transition.
                            overridePendingTransition(R.anim.enter_up, R.anim.exit_down);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        try {
                            Intent intent1 = new Intent(this, Level_4.class);
                            startActivity(intent1);
                            finish();
                            overridePendingTransition(R.anim.enter_up, R.anim.exit_down);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 5:
                        try {
                            Intent intent2 = new Intent(this, Level_5.class);
                            startActivity(intent2);
                            finish();
                            overridePendingTransition(R.anim.enter_up, R.anim.exit_down);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 6:
                        try {
                            Intent intent2 = new Intent(this, Level_6.class);
                            startActivity(intent2);
                            finish();
                            overridePendingTransition(R.anim.enter_up, R.anim.exit_down);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 7:
                        try {
                            Intent intent3 = new Intent(this, Level_7.class);
                            startActivity(intent3);
                            finish();
                            overridePendingTransition(R.anim.enter_up, R.anim.exit_down);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 8:
                        try {
                            Intent intent3 = new Intent(this, Level_end.class);
                            startActivity(intent3);
                            finish();
                            // This case alone uses the enter and exit animations instead of
                            // enter_up and exit_down.
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;


                    // The remaining cases map each stored level value straight to a screen, with
                    // no further preference reads.
                    case 77:
                        try {
                            Intent intent3 = new Intent(this, Data_history.class);
                            startActivity(intent3);
                            finish();
                            overridePendingTransition(R.anim.enter_up, R.anim.exit_down);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 777:
                        try {
                            Intent intent3 = new Intent(this, Data_history_2.class);
                            startActivity(intent3);
                            finish();
                            overridePendingTransition(R.anim.enter_up, R.anim.exit_down);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 7777:
                        try {
                            Intent intent3 = new Intent(this, Data_history_3.class);
                            startActivity(intent3);
                            finish();
                            overridePendingTransition(R.anim.enter_up, R.anim.exit_down);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 888:
                        try {
                            Intent intent = new Intent(this, Select_2.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.enter_up, R.anim.exit_down);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 88:
                        try {
                            Intent intent = new Intent(this, Select_1.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.enter_up, R.anim.exit_down);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } else {
                // Unlike the level cases, this branch has no inner try, so an exception here
                // reaches the outer catch, which only prints it.
                Intent intent = new Intent(this, Passing.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.enter_up, R.anim.exit_down);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every path, also after a branch has already called finish, after a printed
        // exception, or when no case matched, so back always closes this screen.
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Called on every return to the foreground, not only after onCreate.
        Music.onResume();
        // The offline check runs on each resume, so returning to this screen repeats it.
        AdsHelper.showExitDialogIfOffline(Part_photo.this);
    }


    @Override
    protected void onPause() {
        // Music.onPause runs before super.onPause and receives stopService, which is false only
        // after onBackPressed.
        Music.onPause(stopService);
        super.onPause();
    }

    @Override
    public void onPurchased(DataWrappers.PurchaseInfo purchaseInfo) {
        // checkRemoveAds has to run first: checkBuyButtonVisibility reads AdsHelper.isAdsEnabled,
        // which only reports false after the "reclam" purchase has been recorded.
        checkRemoveAds(purchaseInfo);
        checkBuyButtonVisibility();
    }

    @Override
    public void onProductRestored(DataWrappers.PurchaseInfo purchaseInfo) {
        // Restored purchases go through the same two steps, so a restored "reclam" hides the ad
        // area just as a new purchase does.
        checkRemoveAds(purchaseInfo);
        checkBuyButtonVisibility();
    }


    private void checkRemoveAds(DataWrappers.PurchaseInfo purchaseInfo) {
        // Only the sku "reclam", the one bought from adLayout, switches ads off; any other sku
        // leaves the setting unchanged.
        if (purchaseInfo.getSku().equals("reclam")) {
            AdsHelper.setAdsEnabled(this, false);
        }
    }

    private void checkBuyButtonVisibility() {
        // Ads enabled gives VISIBLE and disabled gives GONE, but only GONE is ever applied, so
        // this method can hide the ad area and never shows it again.
        int adLayoutVisibility = (AdsHelper.isAdsEnabled(this)) ? View.VISIBLE : View.GONE;
        if (adLayoutVisibility == View.GONE) {
            adLayout.setVisibility(adLayoutVisibility);
        }
    }
}
