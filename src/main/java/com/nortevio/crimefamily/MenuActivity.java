package com.nortevio.crimefamily;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the Activity class that runs the Menu screen and hosts the logic for it,
 * including the different buying-related stuff.
 */
public class MenuActivity extends AppCompatActivity {

    // amount of free online attempts that the player has
    int freeAtempts = 0;
    // id of the players clan preference
    int likableClan = 0;
    // identifies if play button was clicked
    boolean showPlayButton = true;
    // preference file name
    public static final String CRIMEFAMILY_PREFFILE = "CrimePREF";
    // passed to the game as the "favor" option
    boolean favor = true;

    // keep track of which menu screen to hide and show as the user switches between them
    boolean openCredits = false;
    boolean openStories = false;
    boolean openRules = false;
    boolean openStore = false;
    boolean openSettings = false;

    // IAP parameters
    IInAppBillingService mService;
    public static final int REQUEST_CODE = 1001;
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    boolean permitToOnline = false;
    boolean permitToAndroid = false;
    boolean freePeriodAI = true;


    /**
     * These are views that are used to flip through the different game screens.
     */
    TextView playButton, onlineGameButton, androidGameButton, creditsButton;
    TextView freewayAndroid, discountText, buyAndroidExplain, buyOnlineExplain, nothingToBuySign;
    ImageView storeButton;
    ImageView settingsButton;
    ImageView languageRusButton, languageEngButton, languageFraButton, languageSpaButton,
            languageGerButton, languageChinaButton, languageArabicButton;
    ImageView lockOnline, lockAndroid;
    ImageView attemptsPicture;
    View playOptionsView;
    View gameInfoView;
    View settingsView;
    View rulesLayout;
    View storeView;
    View storiesOfClansView;
    Button buyingOnlineModButton;
    Button buyingVsAndroidModButton;
    View menuLayout;
    View attemptsnumber;
    View creditsLayout;
    View mainMenuLayout;

    Typeface typeCool;

    /**
     * It's include the logic to deal with the variety of menu actions.
     *
     * @param savedInstanceState the saved Activity state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_menu);

        /**
         *  In-App Purchasing service
         */
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);


        // buttons related to IAP
        buyingOnlineModButton = findViewById(R.id.button_buy_online);
        buyingVsAndroidModButton = findViewById(R.id.button_buy_android);

        TextView singleGame = findViewById(R.id.single_game);
        onlineGameButton = findViewById(R.id.online_game);
        androidGameButton = findViewById(R.id.artificial_game);
        lockOnline = findViewById(R.id.online_lock);
        lockAndroid = findViewById(R.id.artificial_lock);
        discountText = findViewById(R.id.discounts_explanation);

        /**
         * Let's find out which mods the player has bought before
         */
        Handler handler = new Handler();
        Runnable bork = new Runnable() {
            @Override
            public void run() {
                new billingServiceTask().execute();
            }
        };//end of runnable
        // give the billing service 1.4 seconds to connect before querying it
        handler.postDelayed(bork, 1400);


        TextView storiesButton = findViewById(R.id.stories_button);
        TextView rulesButton = findViewById(R.id.rules_button);
        attemptsnumber = findViewById(R.id.free_attempts_description);
        buyOnlineExplain = findViewById(R.id.buy_online_explanation);
        buyAndroidExplain = findViewById(R.id.buy_android_explanation);
        nothingToBuySign = findViewById(R.id.nothing_to_buy_sign);
        nothingToBuySign.setVisibility(View.GONE);

        // sets custom fonts (typeface)
        typeCool = Typeface.createFromAsset(getAssets(), "fonts/Lombardia.ttf");

        // InfoView and buttons related to the store logic in itself
        storeView = findViewById(R.id.store_purchases);
        // this layout holds in it all the game screens and allows for easier font management
        menuLayout = findViewById(R.id.menu_layout);
        // this layout is a small part of the whole and takes care of all the main options
        mainMenuLayout = findViewById(R.id.main_menu_layout);
        // this layout holds the game name, options and background
        gameInfoView = findViewById(R.id.game_info_layout);
        // after the player clicks Play there will be other game options (play with android, etc.)
        playOptionsView = findViewById(R.id.game_options_layout);
        // big play button which is visible on the start
        playButton = findViewById(R.id.play_button);
        freewayAndroid = findViewById(R.id.freeway_explanation);

        // buttons responsible for transitions between different Activity's screens
        storeButton = findViewById(R.id.store_button);
        settingsButton = findViewById(R.id.settings_button);
        languageRusButton = findViewById(R.id.language_russian);
        languageEngButton = findViewById(R.id.language_english);
        languageFraButton = findViewById(R.id.language_french);
        languageSpaButton = findViewById(R.id.language_spanish);
        languageGerButton = findViewById(R.id.language_german);
        languageChinaButton = findViewById(R.id.language_chinese);
        languageArabicButton = findViewById(R.id.language_arabic);
        settingsView = findViewById(R.id.settings_view);
        // shows the amount of free bullets at the attempts field
        attemptsPicture = findViewById(R.id.bullets);
        // button for the "About" screen
        creditsButton = findViewById(R.id.about_button);
        // it is initially hidden, so that the user will pick one of the playing options first
        playOptionsView.setVisibility(View.GONE);
        // initially the hidden view is the one with all the stories and info about clans
        storiesOfClansView = findViewById(R.id.stories_info);
        storiesOfClansView.setVisibility(View.GONE);
        // hidden until needed; contains in itself a small store app
        storeView.setVisibility(View.GONE);
        // gets hidden as the "rules" screen is only optional
        rulesLayout = findViewById(R.id.rules_layout);
        rulesLayout.setVisibility(View.GONE);
        // here should appear "About" info on the production info
        creditsLayout = findViewById(R.id.credits_layout);
        creditsLayout.setVisibility(View.GONE);


        // use build into activity AudioManager to manage which App should play audio at the moment
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // sets a clan profile where users will be able to choose different clan ids upon clicking
        final ImageView clanPreference = findViewById(R.id.clan_preference);
        final ArrayList<Integer> clansToPlay = new ArrayList<>();
        // there are four clans in the game; add their ids to the arrayList
        clansToPlay.add(R.drawable.stuart);
        clansToPlay.add(R.drawable.galvanii);
        clansToPlay.add(R.drawable.wolf);
        clansToPlay.add(R.drawable.cornelii);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clean up the media player before reuse
                releaseClickPlayer();
                clickMediaPlayer = MediaPlayer.create(MenuActivity.this, R.raw.click);
                clickMediaPlayer.start();

                showPlayButton = false;
                // hide title info and play button; then show options
                gameInfoView.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                playOptionsView.setVisibility(View.VISIBLE);
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseClickPlayer();
                clickMediaPlayer = MediaPlayer.create(MenuActivity.this, R.raw.click);
                clickMediaPlayer.start();

                mainMenuLayout.setVisibility(View.GONE);
                settingsView.setVisibility(View.VISIBLE);
                openSettings = true;
            }
        });

        rulesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseClickPlayer();
                clickMediaPlayer = MediaPlayer.create(MenuActivity.this, R.raw.click);
                clickMediaPlayer.start();

                mainMenuLayout.setVisibility(View.GONE);
                rulesLayout.setVisibility(View.VISIBLE);
                openRules = true;
            }
        });

        languageRusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseClickPlayer();
                clickMediaPlayer = MediaPlayer.create(MenuActivity.this, R.raw.click);
                clickMediaPlayer.start();

                openSettings = false;
                setLocale("ru");
            }
        });

        languageEngButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseClickPlayer();
                clickMediaPlayer = MediaPlayer.create(MenuActivity.this, R.raw.click);
                clickMediaPlayer.start();
                openSettings = false;
                setLocale("en");
            }
        });

        languageFraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseClickPlayer();
                clickMediaPlayer = MediaPlayer.create(MenuActivity.this, R.raw.click);
                clickMediaPlayer.start();
                openSettings = false;
                setLocale("fr");
            }
        });

        languageSpaButton.setVisibility(View.GONE);
        languageSpaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseClickPlayer();
                clickMediaPlayer = MediaPlayer.create(MenuActivity.this, R.raw.click);
                clickMediaPlayer.start();
                openSettings = false;
                setLocale("es");
            }
        });

        languageGerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseClickPlayer();
                clickMediaPlayer = MediaPlayer.create(MenuActivity.this, R.raw.click);
                clickMediaPlayer.start();
                openSettings = false;
                setLocale("de");
            }
        });

        languageChinaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseClickPlayer();
                clickMediaPlayer = MediaPlayer.create(MenuActivity.this, R.raw.click);
                clickMediaPlayer.start();
                openSettings = false;
                setLocale("zh");
            }
        });

        languageArabicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseClickPlayer();
                clickMediaPlayer = MediaPlayer.create(MenuActivity.this, R.raw.click);
                clickMediaPlayer.start();
                openSettings = false;
                setLocale("ar");
            }
        });


        storeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseClickPlayer();
                clickMediaPlayer = MediaPlayer.create(MenuActivity.this, R.raw.click);
                clickMediaPlayer.start();
                mainMenuLayout.setVisibility(View.GONE);
                storeView.setVisibility(View.VISIBLE);
                openStore = true;
            }
        });

        storiesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseClickPlayer();
                clickMediaPlayer = MediaPlayer.create(MenuActivity.this, R.raw.click);
                clickMediaPlayer.start();

                mainMenuLayout.setVisibility(View.GONE);
                storiesOfClansView.setVisibility(View.VISIBLE);
                openStories = true;
            }
        });

        creditsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseClickPlayer();
                clickMediaPlayer = MediaPlayer.create(MenuActivity.this, R.raw.click);
                clickMediaPlayer.start();
                mainMenuLayout.setVisibility(View.GONE);
                creditsLayout.setVisibility(View.VISIBLE);
                openCredits = true;
            }
        });


        singleGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseClickPlayer();
                clickMediaPlayer = MediaPlayer.create(MenuActivity.this, R.raw.click);
                clickMediaPlayer.start();
                // ask which single game mode the player wants to play
                AlertDialog alertDialog = new AlertDialog.Builder(MenuActivity.this).create();
                alertDialog.setTitle(getString(R.string.android_button_option));
                alertDialog.setMessage(getString(R.string.android_button_explanation));
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no),
                        new DialogInterface.
                                OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // player doesn't want to be able to play vs AI over then
                                Intent gameIntent =
                                        new Intent(MenuActivity.this, MainActivity.class);
                                // passing this additional IntentParameter for logic reasons
                                gameIntent.putExtra("onlineGame", false);
                                gameIntent.putExtra("favor", favor);
                                gameIntent.putExtra("androidOption", false);
                                gameIntent.putExtra("androidGame", false);
                                startActivity(gameIntent);
                            }
                        });
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // player wants to be able to play vs AI then on this android
                                Intent gameIntent =
                                        new Intent(MenuActivity.this, MainActivity.class);
                                // passing this additional IntentParameter for logic reasons
                                gameIntent.putExtra("onlineGame", false);
                                gameIntent.putExtra("favor", favor);
                                gameIntent.putExtra("androidOption", true);
                                gameIntent.putExtra("androidGame", false);
                                startActivity(gameIntent);
                            }
                        });
                alertDialog.show();
            }
        });


        onlineGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (permitToOnline || freeAtempts > 0) {
                    releaseClickPlayer();
                    clickMediaPlayer = MediaPlayer.create(MenuActivity.this, R.raw.click);
                    clickMediaPlayer.start();
                    Intent gameIntent =
                            new Intent(MenuActivity.this, MainActivity.class);
                    // passing this additional IntentParameter for logic reasons
                    gameIntent.putExtra("onlineGame", true);
                    gameIntent.putExtra("androidGame", false);
                    gameIntent.putExtra("clanPreference", likableClan);
                    startActivity(gameIntent);
                } else Toast.makeText(MenuActivity.this, R.string.you_have_to_buy,
                        Toast.LENGTH_LONG).show();
            }
        });

        androidGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseClickPlayer();
                clickMediaPlayer = MediaPlayer.create(MenuActivity.this, R.raw.click);
                clickMediaPlayer.start();
                if (permitToAndroid || freePeriodAI) {
                    Intent gameIntent = new Intent(MenuActivity.this, MainActivity.class);
                    // passing this additional IntentParameter for logic reasons
                    gameIntent.putExtra("onlineGame", false);
                    gameIntent.putExtra("favor", favor);
                    gameIntent.putExtra("androidOption", false);
                    gameIntent.putExtra("androidGame", true);
                    gameIntent.putExtra("clanPreference", likableClan);
                    startActivity(gameIntent);
                } else Toast.makeText(MenuActivity.this, R.string.you_have_to_buy_two,
                        Toast.LENGTH_LONG).show();
            }
        });


        clanPreference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseClickPlayer();
                clickMediaPlayer = MediaPlayer.create(MenuActivity.this, R.raw.click);
                clickMediaPlayer.start();
                // increase the clan to the next by clicking (click on the profile)
                likableClan++;
                if (likableClan == clansToPlay.size()) {
                    likableClan = 0;
                }
                clanPreference.setImageResource(clansToPlay.get(likableClan));
            }
        });


        /**
         * Hooking up the buy buttons to the build-in IAP service.
         */
        buyingOnlineModButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseClickPlayer();
                clickMediaPlayer = MediaPlayer.create(MenuActivity.this, R.raw.click);
                clickMediaPlayer.start();
                // Send a purchase request
                ArrayList<String> skuList = new ArrayList<String>();
                skuList.add("online_mod");
                skuList.add("android_mod");
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("ITEM_ID_LIST", skuList);
                try {
                    Bundle skuDetails =
                            mService.getSkuDetails(3, getPackageName(), "inapp", bundle);
                    int response = skuDetails.getInt("RESPONSE_CODE");
                    if (response == Integer.valueOf(BILLING_RESPONSE_RESULT_OK)) {
                        ArrayList<String> responseList =
                                skuDetails.getStringArrayList("DETAILS_LIST");
                        for (String thisResponse : responseList) {
                            JSONObject object = new JSONObject(thisResponse);
                            String sku = object.getString("productId");
                            object.getString("price");
                            if (sku.equals("online_mod")) {
                                Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(),
                                        sku, "inapp",
                                        "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
                                PendingIntent pendingIntent =
                                        buyIntentBundle.getParcelable("BUY_INTENT");
                                startIntentSenderForResult(pendingIntent.getIntentSender(),
                                        REQUEST_CODE, new Intent(),
                                        Integer.valueOf(0), Integer.valueOf(0),
                                        Integer.valueOf(0));
                            }
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }//end of onClick
        });


        buyingVsAndroidModButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseClickPlayer();
                clickMediaPlayer = MediaPlayer.create(MenuActivity.this, R.raw.click);
                clickMediaPlayer.start();
                // Send a purchase request
                ArrayList<String> skuList = new ArrayList<String>();
                skuList.add("online_mod");
                skuList.add("android_mod");
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("ITEM_ID_LIST", skuList);
                try {
                    Bundle skuDetails =
                            mService.getSkuDetails(3, getPackageName(), "inapp", bundle);
                    int response = skuDetails.getInt("RESPONSE_CODE");
                    if (response == Integer.valueOf(BILLING_RESPONSE_RESULT_OK)) {
                        ArrayList<String> responseList =
                                skuDetails.getStringArrayList("DETAILS_LIST");
                        for (String thisResponse : responseList) {
                            JSONObject object = new JSONObject(thisResponse);
                            String sku = object.getString("productId");
                            object.getString("price");
                            if (sku.equals("android_mod")) {
                                Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(),
                                        sku, "inapp",
                                        "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
                                PendingIntent pendingIntent =
                                        buyIntentBundle.getParcelable("BUY_INTENT");
                                startIntentSenderForResult(pendingIntent.getIntentSender(),
                                        REQUEST_CODE, new Intent(),
                                        Integer.valueOf(0), Integer.valueOf(0),
                                        Integer.valueOf(0));
                            }
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }//end of onClick
        });


        // when the Russian text is shown, use the Russian rule screenshots
        String checkingEnd =
                ((TextView) findViewById(R.id.good_wish)).getText().toString();
        if (checkingEnd.contains("\u0423\u0434\u0430\u0447\u0438!")) {
            ImageView screenshotOne = findViewById(R.id.rules_slot_one);
            ImageView screenshotTwo = findViewById(R.id.rules_slot_two);
            ImageView screenshotThree = findViewById(R.id.rules_slot_three);
            ImageView screenshotFour = findViewById(R.id.rules_slot_four);
            ImageView screenshotFive = findViewById(R.id.rules_slot_five);
            ImageView screenshotSix = findViewById(R.id.rules_slot_six);

            screenshotOne.setImageResource(R.drawable.russcreenone);
            screenshotTwo.setImageResource(R.drawable.russcreentwo);
            screenshotThree.setImageResource(R.drawable.russcreenthree);
            screenshotFour.setImageResource(R.drawable.russcreenfour);
            screenshotFive.setImageResource(R.drawable.russcreenfive);
            screenshotSix.setImageResource(R.drawable.russcreensix);

        }

        overrideFonts(this, menuLayout);
    }//end of onCreate()


    /**
     * Recursively applies the custom typeface to every TextView in the given view tree.
     */

    private void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(typeCool);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Register what should happen when user pushes back button.
     */
    @Override
    public void onBackPressed() {

        if (openCredits) {
            mainMenuLayout.setVisibility(View.VISIBLE);
            creditsLayout.setVisibility(View.GONE);
            openCredits = false;
        } else if (openSettings) {
            mainMenuLayout.setVisibility(View.VISIBLE);
            settingsView.setVisibility(View.GONE);
            openSettings = false;
        } else if (openStore) {
            mainMenuLayout.setVisibility(View.VISIBLE);
            storeView.setVisibility(View.GONE);
            openStore = false;
        } else if (openRules) {
            mainMenuLayout.setVisibility(View.VISIBLE);
            rulesLayout.setVisibility(View.GONE);
            openRules = false;
        } else if (openStories) {
            mainMenuLayout.setVisibility(View.VISIBLE);
            storiesOfClansView.setVisibility(View.GONE);
            openStories = false;

        } else if (!showPlayButton) {
            playButton.setVisibility(View.VISIBLE);
            gameInfoView.setVisibility(View.VISIBLE);
            playOptionsView.setVisibility(View.GONE);
            showPlayButton = true;
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(getString(R.string.exit_the_app));
            alertDialog.setMessage(getString(R.string.ask_about_exit));
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.finish),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            MenuActivity.this.finish();
                        }
                    });
            alertDialog.show();
        }

    }

    /**
     * This runs when the Activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mService != null) {
            unbindService(mServiceConn);
        }
    }

    /**
     * EVERYTHING RELATED TO THE MEDIA PLAYER
     */
    private MediaPlayer mMediaPlayer;
    private MediaPlayer clickMediaPlayer;
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener
            = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                    focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                // Pause playback because your Audio Focus was temporarily stolen, but will be
                // back soon.
                mMediaPlayer.pause();

            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                // Audio Focus regained: resume playback.
                mMediaPlayer.start();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // Audio Focus lost for good: release the media player resources.
                releaseMediaPlayer();

            }
        }
    };

    // for setting the ambient background music in the game
    private AudioManager mAudioManager;

    /**
     * OnCompletionListener for the MediaPlayer
     */
    private MediaPlayer.OnCompletionListener mCompletionListener
            = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            releaseMediaPlayer();
        }
    };

    /**
     * In order to prevent situations where we can have two MediaPlayers at once, we can clear up the
     * focus and delete them.
     */
    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            // Regardless of the current state of the media player, release its resources
            // because we no longer need it.
            mMediaPlayer.release();

            // Set the media player back to null. For our code, we've decided that
            // setting the media player to null is an easy way to tell that the media player
            // is not configured to play an audioSource at the moment.
            mMediaPlayer = null;

            // Regardless of whether or not we were granted audio focus, abandon it. This also
            // unregisters the AudioFocusChangeListener so we don't get anymore callbacks.
            mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
        }
    }

    /**
     * In order to prevent situations where we can have two MediaPlayers at once, we can clear up
     * the click player.
     */
    private void releaseClickPlayer() {
        if (clickMediaPlayer != null) {
            // Regardless of the current state of the media player, release its resources
            // because we no longer need it.
            clickMediaPlayer.release();

            // Set the media player back to null. For our code, we've decided that
            // setting the media player to null is an easy way to tell that the media player
            // is not configured to play an audioSource at the moment.
            clickMediaPlayer = null;

        }
    }

    /**
     * This is called when the Activity is stopped.
     * Very important to release the MediaPlayer resources because we never know when that data will
     * not be needed as it is too heavy to be kept in memory.
     */
    @Override
    protected void onStop() {
        super.onStop();

        // When the activity is stopped, release the media player resources because we won't
        // be playing any more sounds.
        releaseMediaPlayer();
        releaseClickPlayer();
    }

    /**
     * This is called when the Activity is resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // release the media player just to be sure
        releaseMediaPlayer();

        // Request audio focus for playback
        int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request lasting focus, as the music loops until the menu stops.
                AudioManager.AUDIOFOCUS_GAIN);

        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            // We have audio focus now.
            // Create and setup the {@link MediaPlayer} for the audio resource
            mMediaPlayer = MediaPlayer.create(MenuActivity.this, R.raw.decisions);

            // Make the player loop and start it
            mMediaPlayer.start();
            mMediaPlayer.setLooping(true);
            // Setup a listener on the media player, so that we can stop and release the
            // media player once the sound has finished playing.
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
        }

        SharedPreferences prefs = getSharedPreferences(CRIMEFAMILY_PREFFILE, Context.MODE_PRIVATE);
        String restoredText = prefs.getString("blockator", null);
        if (restoredText != null) {
            freeAtempts = prefs.getInt("bullets", 0);
            displayFreeAttempts(freeAtempts);
        }

        if (permitToAndroid && permitToOnline) {
            nothingToBuySign.setVisibility(View.VISIBLE);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            if (resultCode == RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    Toast.makeText(MenuActivity.this,
                            "You have bought the " + sku + ". Excellent choice, " +
                                    "adventurer!", Toast.LENGTH_LONG).show();
                    // let's update our layout visual
                    if (sku.equals("online_mod")) {
                        permitToOnline = true;
                        buyingOnlineModButton.setVisibility(View.GONE);
                        buyOnlineExplain.setVisibility(View.GONE);
                        lockOnline.setVisibility(View.GONE);
                        onlineGameButton.setTextColor(Color.argb(250, 229, 57, 53));
                    }
                    if (sku.equals("android_mod")) {
                        permitToAndroid = true;
                        buyingVsAndroidModButton.setVisibility(View.GONE);
                        buyAndroidExplain.setVisibility(View.GONE);
                        lockAndroid.setVisibility(View.GONE);
                        androidGameButton.setTextColor(Color.argb(250, 229, 57, 53));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    class billingServiceTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
                int response = ownedItems.getInt("RESPONSE_CODE");
                if (response == Integer.valueOf(BILLING_RESPONSE_RESULT_OK)) {
                    ArrayList<String> ownedSkus =
                            ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    ArrayList<String> purchaseDataList =
                            ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> signatureList =
                            ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    String continuationToken =
                            ownedItems.getString("INAPP_CONTINUATION_TOKEN");

                    for (int i = 0; i < purchaseDataList.size(); ++i) {
                        String purchaseData = purchaseDataList.get(i);
                        String signature = signatureList.get(i);
                        String sku = ownedSkus.get(i);
                        if (sku.equals("online_mod")) {
                            permitToOnline = true;
                        }
                        if (sku.equals("android_mod")) {
                            permitToAndroid = true;
                        }
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // after getting all info about buying, time to establish the UI
            establishUI(permitToOnline, permitToAndroid);
        }
    }


    // called once the owned purchases are known
    public void establishUI(boolean mPermitToOnline, boolean mPermitToAndroid) {

        // preparation of the business logic and UI
        if (mPermitToOnline) {
            buyingOnlineModButton.setVisibility(View.GONE);
            buyOnlineExplain.setVisibility(View.GONE);
            lockOnline.setVisibility(View.GONE);
            onlineGameButton.setTextColor(Color.argb(250, 229, 57, 53));
        }

        SharedPreferences prefs = getSharedPreferences(CRIMEFAMILY_PREFFILE, Context.MODE_PRIVATE);
        String restoredText = prefs.getString("blockator", null);
        if (restoredText == null) {
            // first time running and just putting the user a little present - 5 attempts
            SharedPreferences.Editor editor = getSharedPreferences(CRIMEFAMILY_PREFFILE,
                    Context.MODE_PRIVATE).edit();
            // default amount of free attempts
            editor.putInt("bullets", 5);
            editor.putString("blockator", "done");
            // Commit the edits!
            editor.apply();
            freeAtempts = prefs.getInt("bullets", 0);

            displayFreeAttempts(freeAtempts);

        } else {
            freeAtempts = prefs.getInt("bullets", 0);
            displayFreeAttempts(freeAtempts);
        }

        if (mPermitToAndroid) {
            buyingVsAndroidModButton.setVisibility(View.GONE);
            buyAndroidExplain.setVisibility(View.GONE);
            lockAndroid.setVisibility(View.GONE);
        } else if (!freePeriodAI) {
            androidGameButton.setTextColor(Color.argb(215, 80, 80, 90));
        }
        if (freePeriodAI) {
            lockAndroid.setVisibility(View.GONE);
        }

        if (mPermitToAndroid && mPermitToOnline) {
            nothingToBuySign.setVisibility(View.VISIBLE);
        }

    }

    /**
     * setting the right bullet image
     *
     * @param attempts the number of free attempts left
     */
    public void displayFreeAttempts(int attempts) {
        switch (attempts) {
            case 0:
                attemptsnumber.setVisibility(View.GONE);
                break;
            case 1:
                attemptsPicture.setImageResource(R.drawable.bullet);
                lockOnline.setVisibility(View.GONE);
                break;
            case 2:
                attemptsPicture.setImageResource(R.drawable.bullettwo);
                lockOnline.setVisibility(View.GONE);
                break;
            case 3:
                attemptsPicture.setImageResource(R.drawable.bulletthree);
                lockOnline.setVisibility(View.GONE);
                break;
            case 4:
                attemptsPicture.setImageResource(R.drawable.bulletfour);
                lockOnline.setVisibility(View.GONE);
                break;
            case 5:
                attemptsPicture.setImageResource(R.drawable.bulletfive);
                lockOnline.setVisibility(View.GONE);
                break;
        }
        if (!permitToOnline && attempts == 0) {
            lockOnline.setVisibility(View.VISIBLE);
            onlineGameButton.setTextColor(Color.argb(215, 80, 80, 90));
        }
        if (permitToOnline) {
            attemptsnumber.setVisibility(View.GONE);
        }
        if (permitToAndroid || permitToOnline) {
            favor = false;
        }
        // make the text view invisible
        freewayAndroid.setVisibility(View.GONE);
        discountText.setVisibility(View.GONE);

    }

    // keeps track of the connection to the billing service
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };

    public void setLocale(String lang) {

        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        Intent refresh = new Intent(this, MenuActivity.class);
        startActivity(refresh);
        finish();
    }



}
