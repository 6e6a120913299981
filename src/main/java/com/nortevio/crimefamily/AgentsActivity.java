/*
 * Shows the agent-hiring screen for a chosen hero and turns each tap on an agent row into a paid,
 * randomised action. onCreate reads the hero's stats and status from the launching intent, wires
 * six agent rows plus a close button, tints each row by whether it can be afforded and attempted
 * right now, and schedules finish after MainActivity.untilFinished milliseconds. A tap checks
 * money and a per-kind counter held in MainActivity, deducts the cost, rolls one of the six chance
 * methods, updates the shared current player, and forwards the outcome to ClanActivity through one
 * reused intent before finishing. Click and refusal sounds share one MediaPlayer that plays only
 * while audio focus is held.
 */
package com.nortevio.crimefamily;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

/**
 * Activity that all agent purchases go through; it keeps no game state of its own beyond the hero
 * data read in onCreate, and every counter and balance it changes lives in MainActivity.
 */
public class AgentsActivity extends AppCompatActivity {

    /**
     * Created once in onCreate and shared by every click handler; each handler puts its own
     * extras, so the keys present depend on which row was tapped (the close button sends only
     * stage and clan).
     */
    Intent clanIntent;
    /**
     * Root of the agent rows; overrideFonts walks it at the end of onCreate to apply typeCool to
     * every TextView inside.
     */
    View agentsList;
    /**
     * Loaded from the assets folder in onCreate and must be set before the close button and
     * overrideFonts use it.
     */
    Typeface typeCool;

    /**
     * Single generator shared by the six roll methods, so each tap draws the next value from the
     * same sequence.
     */
    Random random = new Random();


    //AUDIO FILES
    private MediaPlayer mMediaPlayer;
    /**
     * Assigned in onCreate before any listener can fire, because both sound methods call
     * requestAudioFocus on it.
     */
    private AudioManager mAudioManager;
    /**
     * Frees the player as soon as a sound ends, so a finished clip never holds the player or audio
     * focus.
     */
    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            releaseMediaPlayer();
        }
    };
    /**
     * Reacts to focus changes for the short sounds: transient loss pauses, regaining resumes, and
     * permanent loss releases the player and gives up focus.
     */
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                    focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                // Pause playback because your Audio Focus was
                // temporarily stolen, but will be back soon.
                // i.e. for a phone call
                mMediaPlayer.pause();
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                // Resume playback, because you hold the Audio Focus
                // again!
                // i.e. the phone call has ended.
                mMediaPlayer.start();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // the AUDIOFOCUS_LOSS case, because the user wouldn't
                // expect playback to continue playing in the background.
                releaseMediaPlayer();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature request and fullscreen flags are set before setContentView below,
        // which Android requires for requestWindowFeature to take effect.
        super.onCreate(savedInstanceState);
        //delete OS screen and make fullscreen
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //finish this activity by a runnable task after a delay
        Handler handler = new Handler();
        // Closes the screen on its own if the player does nothing; the delay is in milliseconds
        // because postDelayed takes milliseconds.
        final Runnable closeScreen = new Runnable() {
            public void run() {

                finish();

            }
        };
        // Posted before any tap can happen, so the timer runs from screen creation, not from the
        // last interaction.
        handler.postDelayed(closeScreen, MainActivity.untilFinished);
        setContentView(R.layout.activity_agents);
        //INITIATE AUDIO MANAGER
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        //check state of current player
        Intent agentIntent = getIntent();
        // Read under "nameofhero" but passed on to ClanActivity under "heroname".
        final String name = agentIntent.getStringExtra("nameofhero");
        displayChosenPerson(name);
        // The balance is shown once here; it is not refreshed after a purchase because every
        // successful tap finishes this screen.
        displayCash(MainActivity.currentPlayer().getMoney());
        // Missing extras default to 0, and brutality 0 gives the best odds in all three crime
        // rolls (for example 25 in 34 for the murderer).
        final int brutality = agentIntent.getIntExtra("brutality", 0);
        final int authority = agentIntent.getIntExtra("authority", 0);
        final int intelligence = agentIntent.getIntExtra("intelligence", 0);
        final int reputation = agentIntent.getIntExtra("reputation", 0);
        // A hero in captivity blocks the detective, spy and journalist rows but not the three
        // crime rows.
        final boolean captivity = agentIntent.getBooleanExtra("captivity", false);
        final String stageText = agentIntent.getStringExtra("stage");
        // Handed back to ClanActivity as "clanOnScreen" so it can show the clan the player came
        // from.
        final String clanEntered = agentIntent.getStringExtra("clanSelected");
        //initiate the clan intent
        clanIntent = new Intent(getApplicationContext(), ClanActivity.class);
        //typeface
        typeCool = Typeface.createFromAsset(getAssets(), "fonts/Lombardia.ttf");

        //check if layouts is allowed by quantity of money and are selectable or not
        //--murderer--
        View murderer = findViewById(R.id.murderer_layout);
        murderer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cost is 700 and one shared attempt is used. The guard ensures the player
                // holds at least 700 before -700 is passed to changeMoney. A negative attempt count
                // matches none of the branches, so the click then does nothing.
                if(MainActivity.attempt > 0 && MainActivity.currentPlayer().getMoney() >= 700){
                    makeClickSound();
                    MainActivity.currentPlayer().changeMoney(-700);
                    MainActivity.attempt--;
                    // The outcome comes from commitCrimeMurderer; with brutality 2 the roll 1 to
                    // 34 must be 6 or less, so 6 chances in 34.
                    boolean condition = commitCrimeMurderer(brutality);
                    if (condition == true){
                        // Only a success adds 6 score and costs 3 reputation; the 700 and the
                        // attempt are spent whether or not it succeeds.
                        MainActivity.currentPlayer().changeScore(6);
                        MainActivity.currentPlayer().changeReputation(-3);
                        //if reputation of current player dropped below 1, it is set back to 1
                        if (MainActivity.currentPlayer().getReputation() < 1) {
                            // Clamps the result, for example reputation 2 minus 3 gives -1, which
                            // is reset to 1.
                            MainActivity.currentPlayer().establishReputation(1);
                        }
                    }
                    //start new Intent to Clan activity with data extra
                    clanIntent.putExtra("heroname", name);
                    clanIntent.putExtra("stage", stageText);
                    clanIntent.putExtra("condition", condition);
                    clanIntent.putExtra("clanOnScreen", clanEntered);
                    // Counted up here and down in onStop, so the shared counter tracks screens the
                    // game has opened.
                    MainActivity.activitiesCounter++;
                    startActivity(clanIntent);
                    finish();
                    // The toast uses the application context, so it still appears after finish on
                    // the line above.
                    if (!condition) {
                        Toast.makeText(getApplicationContext(), R.string.FailAgent, Toast.LENGTH_SHORT).show();
                    }
                } else if (MainActivity.attempt > 0 && MainActivity.currentPlayer().getMoney() < 700) {
                    makeRefuseSound();
                    Toast.makeText(getApplicationContext(), R.string.needMoney, Toast.LENGTH_SHORT).show();
                } else if (MainActivity.attempt == 0 && MainActivity.currentPlayer().getMoney() >= 700) {
                    makeRefuseSound();
                    Toast.makeText(getApplicationContext(), R.string.AtemptsAreOver, Toast.LENGTH_SHORT).show();
                } else if (MainActivity.attempt == 0 && MainActivity.currentPlayer().getMoney() < 700) {
                    makeRefuseSound();
                    Toast.makeText(getApplicationContext(), R.string.AtemptsAndMoneyOver, Toast.LENGTH_SHORT).show();
                }
            }
        });

        //--gangster--
        View gangster = findViewById(R.id.gangster_layout);
        gangster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the murderer row but costs 1500, rolls 1 to 19, and a success adds
                // 5 score; it draws on the same MainActivity.attempt counter.
                if(MainActivity.attempt > 0 && MainActivity.currentPlayer().getMoney() >= 1500){
                    makeClickSound();
                    MainActivity.currentPlayer().changeMoney(-1500);
                    MainActivity.attempt--;
                    // With brutality 1 a roll of 8 or less out of 19 succeeds, so 8 chances in 19.
                    boolean condition = commitCrimeGangster(brutality);
                    if (condition == true){
                        MainActivity.currentPlayer().changeScore(5);
                        MainActivity.currentPlayer().changeReputation(-3);
                        //if reputation of current player dropped below 1, it is set back to 1
                        if (MainActivity.currentPlayer().getReputation() < 1) {
                            MainActivity.currentPlayer().establishReputation(1);
                        }
                    }
                    //start new Intent to Clan activity with data extra
                    clanIntent.putExtra("heroname", name);
                    clanIntent.putExtra("stage", stageText);
                    clanIntent.putExtra("condition", condition);
                    clanIntent.putExtra("clanOnScreen", clanEntered);
                    MainActivity.activitiesCounter++;
                    startActivity(clanIntent);
                    finish();
                    if (!condition) {
                        Toast.makeText(getApplicationContext(), R.string.FailAgent, Toast.LENGTH_SHORT).show();
                    }
                } else if (MainActivity.attempt > 0 && MainActivity.currentPlayer().getMoney() < 1500) {
                    makeRefuseSound();
                    Toast.makeText(getApplicationContext(), R.string.needMoney, Toast.LENGTH_SHORT).show();
                } else if (MainActivity.attempt == 0 && MainActivity.currentPlayer().getMoney() >= 1500) {
                    makeRefuseSound();
                    Toast.makeText(getApplicationContext(), R.string.AtemptsAreOver, Toast.LENGTH_SHORT).show();
                } else if (MainActivity.attempt == 0 && MainActivity.currentPlayer().getMoney() < 1500) {
                    makeRefuseSound();
                    Toast.makeText(getApplicationContext(), R.string.AtemptsAndMoneyOver, Toast.LENGTH_SHORT).show();
                }
            }
        });

        //--professional--
        View professional = findViewById(R.id.professional_layout);
        professional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Most expensive crime row at 3200; it rolls only 1 to 9 and a success adds 4
                // score, again sharing MainActivity.attempt.
                if(MainActivity.attempt > 0 && MainActivity.currentPlayer().getMoney() >= 3200){
                    makeClickSound();
                    MainActivity.currentPlayer().changeMoney(-3200);
                    MainActivity.attempt--;
                    // With brutality 0 every roll from 1 to 9 passes, so it always succeeds;
                    // brutality 5 or more needs a roll of 2 or less.
                    boolean condition = commitCrimeProfessional(brutality);
                    if (condition == true){
                        MainActivity.currentPlayer().changeScore(4);
                        MainActivity.currentPlayer().changeReputation(-3);
                        //if reputation of current player dropped below 1, it is set back to 1
                        if (MainActivity.currentPlayer().getReputation() < 1) {
                            MainActivity.currentPlayer().establishReputation(1);
                        }
                    }
                    //start new Intent to Clans activity
                    clanIntent.putExtra("heroname", name);
                    clanIntent.putExtra("clanOnScreen", clanEntered);
                    clanIntent.putExtra("stage", stageText);
                    clanIntent.putExtra("condition", condition);
                    MainActivity.activitiesCounter++;
                    startActivity(clanIntent);
                    finish();
                    if (!condition) {
                        Toast.makeText(getApplicationContext(), R.string.FailAgent, Toast.LENGTH_SHORT).show();
                    }
                } else if (MainActivity.attempt > 0 && MainActivity.currentPlayer().getMoney() < 3200) {
                    makeRefuseSound();
                    Toast.makeText(getApplicationContext(), R.string.needMoney, Toast.LENGTH_SHORT).show();
                } else if (MainActivity.attempt == 0 && MainActivity.currentPlayer().getMoney() >= 3200) {
                    makeRefuseSound();
                    Toast.makeText(getApplicationContext(), R.string.AtemptsAreOver, Toast.LENGTH_SHORT).show();
                } else if (MainActivity.attempt == 0 && MainActivity.currentPlayer().getMoney() < 3200) {
                    makeRefuseSound();
                    Toast.makeText(getApplicationContext(), R.string.AtemptsAndMoneyOver, Toast.LENGTH_SHORT).show();
                }
            }
        });

        //--detective--
        View detective = findViewById(R.id.detective_layout);
        detective.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses its own counter, MainActivity.investigations, instead of attempt, and also
                // requires that the hero is not in captivity.
                if (MainActivity.currentPlayer().getMoney() >= 600 && captivity != true && MainActivity.investigations > 0) {
                    makeClickSound();
                    MainActivity.currentPlayer().changeMoney(-600);
                    MainActivity.investigations--;
                    // Succeeds when reputation plus authority plus a roll of 1 to 5 stays under
                    // 10; reputation 3 and authority 4 need a roll of 1 or 2.
                    boolean investigation = conductInvestigation(reputation, authority);
                    //start new activity where game continues
                    clanIntent.putExtra("heroname", name);
                    clanIntent.putExtra("stage", stageText);
                    clanIntent.putExtra("investigation", investigation);
                    clanIntent.putExtra("clanOnScreen", clanEntered);
                    MainActivity.activitiesCounter++;
                    startActivity(clanIntent);
                    finish();
                    //show toast message if investigation was unsuccessful
                    if (!investigation) {
                        Toast.makeText(getApplicationContext(), R.string.FailAgent, Toast.LENGTH_SHORT).show();
                    }
                    //add score to current player
                    if (investigation == true){
                        // Only a success adds 2 score; the 600 is spent either way and reputation
                        // is left untouched.
                        MainActivity.currentPlayer().changeScore(2);
                    }
                } else if ((MainActivity.currentPlayer().getMoney() < 600) && (captivity != true) && (MainActivity.investigations > 0)) {
                    makeRefuseSound();
                    Toast.makeText(getApplicationContext(), R.string.needMoney, Toast.LENGTH_SHORT).show();
                } else if (captivity == true) {
                    makeRefuseSound();
                    Toast.makeText(getApplicationContext(), R.string.person_in_jail, Toast.LENGTH_SHORT).show();
                } else if (MainActivity.investigations == 0){
                    makeRefuseSound();
                    Toast.makeText(getApplicationContext(), R.string.AtemptsAreOver, Toast.LENGTH_SHORT).show();
                }
            }
        });

        //--spy--
        View spy = findViewById(R.id.spy_layout);
        spy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cheapest action at 200, limited by MainActivity.spyingWatch and blocked while
                // the hero is in captivity.
                if(MainActivity.currentPlayer().getMoney() >= 200 && MainActivity.spyingWatch > 0 && captivity != true){
                    makeClickSound();
                    MainActivity.currentPlayer().changeMoney(-200);
                    MainActivity.spyingWatch--;
                    // Passes when a roll of 1 to 9 plus intelligence is under 10; intelligence 3
                    // needs a roll of 6 or less, so 6 chances in 9.
                    boolean espionage = doEspionage(intelligence);
                    //start new Intent to Clan activity with data extra
                    clanIntent.putExtra("heroname", name);
                    clanIntent.putExtra("stage", stageText);
                    clanIntent.putExtra("espionage", espionage);
                    clanIntent.putExtra("clanOnScreen", clanEntered);
                    MainActivity.activitiesCounter++;
                    startActivity(clanIntent);
                    finish();
                    if (!espionage) {
                        Toast.makeText(getApplicationContext(), R.string.FailAgent, Toast.LENGTH_SHORT).show();
                    }
                    // The spy row is the only one that also shows a success toast.
                    if (espionage == true){
                        Toast.makeText(getApplicationContext(), R.string.successful, Toast.LENGTH_SHORT).show();
                    }
                } else if (captivity == true){
                    makeRefuseSound();
                    Toast.makeText(getApplicationContext(), R.string.person_in_jail_no_news, Toast.LENGTH_SHORT).show();
                } else if(MainActivity.spyingWatch > 0 && MainActivity.currentPlayer().getMoney() < 200){
                    makeRefuseSound();
                    Toast.makeText(getApplicationContext(), R.string.needMoney, Toast.LENGTH_SHORT).show();
                } else if (MainActivity.spyingWatch == 0 && MainActivity.currentPlayer().getMoney() >= 200){
                    makeRefuseSound();
                    Toast.makeText(getApplicationContext(), R.string.AtemptsAreOver, Toast.LENGTH_SHORT).show();
                } else if (MainActivity.spyingWatch == 0 && MainActivity.currentPlayer().getMoney() < 200){
                    makeRefuseSound();
                    Toast.makeText(getApplicationContext(), R.string.AtemptsAndMoneyOver, Toast.LENGTH_SHORT).show();
                }
            }
        });

        //--journalist--
        View journalist = findViewById(R.id.journalist_layout);
        journalist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Limited by MainActivity.slander; the local boolean below shares that name but is
                // only the roll result.
                if (MainActivity.currentPlayer().getMoney() >= 300 && MainActivity.slander > 0 && captivity != true) {
                    makeClickSound();
                    MainActivity.slander--;
                     MainActivity.currentPlayer().changeMoney(-300);
                    // Succeeds when the roll of 1 to 5 is at least intelligence; intelligence 3
                    // passes on 3, 4 or 5, and intelligence 0 or less always passes.
                    boolean slander = makeWriteUp(intelligence);
                    // Unlike the other rows, the failure toast is shown before the next screen is
                    // started.
                    if (!slander) {
                        Toast.makeText(getApplicationContext(), R.string.FailAgent, Toast.LENGTH_SHORT).show();
                    }
                    clanIntent.putExtra("slander", slander);
                    clanIntent.putExtra("stage", stageText);
                    clanIntent.putExtra("heroname", name);
                    clanIntent.putExtra("clanOnScreen", clanEntered);
                    MainActivity.activitiesCounter++;
                    startActivity(clanIntent);
                    finish();
                } else if (captivity == true) {
                    makeRefuseSound();
                    Toast.makeText(getApplicationContext(), R.string.PersonInJailWeCantSlurHimMore, Toast.LENGTH_SHORT).show();
                } else if (MainActivity.currentPlayer().getMoney() < 300 && MainActivity.slander > 0){
                    makeRefuseSound();
                    Toast.makeText(getApplicationContext(), R.string.needMoney, Toast.LENGTH_SHORT).show();
                } else if (MainActivity.currentPlayer().getMoney() >= 300 && MainActivity.slander == 0){
                    makeRefuseSound();
                    Toast.makeText(getApplicationContext(), R.string.AtemptsAreOver, Toast.LENGTH_SHORT).show();
                }  else {
                    makeRefuseSound();
                    Toast.makeText(getApplicationContext(), R.string.AtemptsAndMoneyOver, Toast.LENGTH_SHORT).show();
                }
            }
        });

        //--close AgentsWindow--
        TextView close = findViewById(R.id.agents_button_close);
        // Styled here by hand because the button sits outside agentsList, which overrideFonts
        // handles later.
        close.setTypeface(typeCool);
        close.setBackgroundColor(Color.argb(65, 70, 0, 0));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeClickSound();
                //start new Intent to Clans Window activity
                clanIntent.putExtra("stage", stageText);
                clanIntent.putExtra("clanOnScreen", clanEntered);
                MainActivity.activitiesCounter++;
                startActivity(clanIntent);
                finish();
            }
        });

        //colour of layouts depends on compatible with money of current player
        //and quantity of attempts

        if ((!captivity) && MainActivity.currentPlayer().getMoney() >= 600 && MainActivity.investigations != 0) {
            // Each tint uses the same money, counter and captivity tests as the row's click
            // handler: a muted green when the action can be taken and a dark red when a tap would
            // be refused.
            detective.setBackgroundColor(Color.argb(70, 80, 100, 50));
        } else {
            detective.setBackgroundColor(Color.argb(70, 40, 0, 0));
        }

        // The three crime rows share MainActivity.attempt, so once it reaches 0 all three turn red
        // together.
        if (MainActivity.currentPlayer().getMoney() >= 700 && MainActivity.attempt > 0) {
            murderer.setBackgroundColor(Color.argb(70, 80, 100, 50));
        } else {
            murderer.setBackgroundColor(Color.argb(70, 40, 0, 0));
        }

        if(MainActivity.currentPlayer().getMoney() >= 1500 && MainActivity.attempt > 0) {
            gangster.setBackgroundColor(Color.argb(70, 80, 100, 50));
        } else {
            gangster.setBackgroundColor(Color.argb(70, 40, 0, 0));
        }

        if (MainActivity.currentPlayer().getMoney() >= 3200 && MainActivity.attempt > 0) {
            professional.setBackgroundColor(Color.argb(70, 80, 100, 50));
        } else {
            professional.setBackgroundColor(Color.argb(70, 40, 0, 0));
        }

        if ((MainActivity.currentPlayer().getMoney() >= 200) && MainActivity.spyingWatch > 0 && captivity != true) {
            spy.setBackgroundColor(Color.argb(70, 80, 100, 50));
        } else {
            spy.setBackgroundColor(Color.argb(70, 40, 0, 0));
        }

        if ((MainActivity.currentPlayer().getMoney()>= 300) && (MainActivity.slander > 0) && captivity != true) {
            journalist.setBackgroundColor(Color.argb(70, 80, 100, 50));
        } else {
            journalist.setBackgroundColor(Color.argb(70, 40, 0, 0));
        }
        // Looked up only after the rows are set up; the custom font is applied last, across the
        // whole list.
        agentsList = findViewById(R.id.agents_list);
        //type face for buttons
        overrideFonts(this, agentsList);
    }

    /**
     * Writes the hero name into the header; a null name leaves the field showing nothing.
     */
    public void displayChosenPerson(String name) {
        TextView nameTextView = findViewById(R.id.agents_name_on_screen);
        nameTextView.setText(name);
    }

    /**
     * Prefixes the amount with a dollar sign, for example 1500 becomes "$1500".
     */
    public void displayCash(int cash) {
        TextView moneyTextView = findViewById(R.id.agents_money_on_screen);
        moneyTextView.setText("$" + cash);
    }

    /**
     * Roll is 1 to 34 and each brutality from 0 to 5 maps to a ceiling, so brutality 0 succeeds on
     * 25 of 34 and brutality 5 on 2 of 34; brutality 6 passes only on a roll of exactly 7, and any
     * other value never passes.
     */
    public boolean commitCrimeMurderer(int heroBrutality) {
        int roll = random.nextInt(34) + 1;
        return ((heroBrutality == 0) && (roll <= 25)) || ((heroBrutality == 1) && (roll <= 9))
                || ((heroBrutality == 2) && (roll <= 6)) || ((heroBrutality == 3) && (roll <= 4))
                || ((heroBrutality == 4) && (roll <= 3)) || ((heroBrutality == 5) && (roll <= 2))
                || ((heroBrutality == 6) && (roll == 7));
    }

    /**
     * Same shape as the murderer roll but over 1 to 19, for example brutality 0 succeeds on 15 of
     * 19 and brutality 3 on 4 of 19; brutality 6 needs exactly 7.
     */
    public boolean commitCrimeGangster(int heroBrutality) {
        int roll = random.nextInt(19) + 1;
        return ((heroBrutality == 0) && (roll <= 15)) || ((heroBrutality == 1) && (roll <= 8))
                || ((heroBrutality == 2) && (roll <= 6)) || ((heroBrutality == 3) && (roll <= 4))
                || ((heroBrutality == 4) && (roll <= 3)) || ((heroBrutality == 5) && (roll <= 2))
                || ((heroBrutality == 6) && (roll == 7));
    }

    /**
     * Roll is 1 to 9, and any brutality of 5 or more is treated alike, needing a roll of 2 or
     * less; negative brutality never passes.
     */
    public boolean commitCrimeProfessional(int heroBrutality) {
        int roll = random.nextInt(9) + 1;
        return ((heroBrutality == 0) && (roll <= 9)) || ((heroBrutality == 1) && (roll <= 7))
                || ((heroBrutality == 2) && (roll <= 5)) || ((heroBrutality == 3) && (roll <= 4))
                || ((heroBrutality == 4) && (roll <= 3)) || ((heroBrutality >= 5) && (roll <= 2));
    }

    /**
     * Higher reputation and authority lower the odds; once their sum reaches 9, even a roll of 1
     * gives 10 and the check always fails.
     */
    public boolean conductInvestigation(int reputation, int authority) {
        int roll = random.nextInt(5) + 1;
        int result = reputation + authority + roll;
        return result < 10;
    }

    /**
     * Intelligence 9 or more makes even a roll of 1 reach 10, so the check always fails;
     * intelligence 0 or less always passes.
     */
    public boolean doEspionage(int intelligence) {
        int roll = random.nextInt(9) + 1;
        int result = roll + intelligence;
        return result < 10;
    }

    /**
     * Intelligence above 5 can never be matched by the roll, so those heroes always fail.
     */
    public boolean makeWriteUp(int intelligence) {
        int roll = random.nextInt(5) + 1;
        int result = intelligence - roll;
        return result <= 0;
    }

    /**
     * Releases any previous clip first so only one player and one focus request exist at a time,
     * then plays only if transient focus is granted; if focus is denied the tap stays silent but
     * still goes ahead.
     */
    public void makeClickSound() {
        //release mediaplauer if another sound track or file is playing
        releaseMediaPlayer();
        //request audio focus for playeraudio
        int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        //go in case if request was permitted
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            //create mediaplayer object and send current context and id of audio file
            mMediaPlayer = MediaPlayer.create(this, R.raw.click);
            //start play
            mMediaPlayer.start();
            //listener on the completion of playing
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
        }
    }

    /**
     * Mirrors makeClickSound with the refusal clip; the two differ only in the raw resource
     * played.
     */
    public void makeRefuseSound() {
        //release mediaplauer if another sound track or file is playing
        releaseMediaPlayer();
        //request audio focus for playeraudio
        int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        //go in case if request was permitted
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            //create mediaplayer object and send current context and id of audio file
            mMediaPlayer = MediaPlayer.create(this, R.raw.wrong);
            //start play
            mMediaPlayer.start();
            //listener on the completion of playing
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
        }
    }

    /**
     * Safe to call repeatedly: after the first call the field is null and later calls do nothing,
     * and focus is given up only when a player was actually released.
     */
    private void releaseMediaPlayer() {

        if (mMediaPlayer != null) {
            //regardless of the current state of the actual object mediaPlayer.release() frees the resources associated
            mMediaPlayer.release();
            //than set mediaPlayer null
            mMediaPlayer = null;
            //release audio focus
            mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
        }
    }

    /**
     * Decrements the shared counter raised before each startActivity in this class, and releases
     * audio so a clip does not keep playing once the screen is hidden.
     */
    @Override
    protected void onStop() {
        MainActivity.activitiesCounter--;
        super.onStop();
        //if activity stops release mediaplayer
        releaseMediaPlayer();
    }

    //apply the custom typeface to every TextView in the view tree
    private void overrideFonts(final Context context, final View v) {
        // Walks the tree depth-first, recursing into each ViewGroup and setting typeCool on each
        // TextView leaf; an exception stops the walk and is swallowed, leaving the views not yet
        // reached unchanged.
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
}
