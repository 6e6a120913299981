/*
 * Runs the actions screen of a turn, where the current player may smuggle, run for election, hire
 * or dismiss a bodyguard, or hold a hearing, and then returns to ClanActivity. onCreate reads the
 * hero's stats from the launching intent, greys out each card whose conditions fail, and attaches
 * a click listener to each card. Smuggling resolves on this screen. Election, bodyguard, hearing
 * and close each add their outcome to clanIntent, start ClanActivity and finish. Money, score,
 * reputation and the per-turn counters elections, hearings and smuggling are static state on
 * MainActivity, which every handler reads and changes directly.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

public class ActionsActivity extends AppCompatActivity {
    /**
     * One random source shared by holdAnElection, doSmuggling and doHearings, so every roll on
     * this screen comes from the same sequence.
     */
    Random r = new Random();
    /**
     * Boss box views, filled by displayIt. They are fields because the smuggle handler redraws the
     * money after each change, long after onCreate has returned.
     */
    TextView nameOnScreen;
    TextView moneyOnScreen;
    /**
     * Return intent to ClanActivity, built once in onCreate with the stage extra. Each leaving
     * handler adds its own extras to this same object before starting it.
     */
    Intent clanIntent;
    /**
     * The sound currently held, or null when none is. Every handler calls releaseMediaPlayer
     * before creating a new one, so at most one player exists at a time.
     */
    private MediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;

    /**
     * Frees the player as soon as a sound ends, so audio focus is given up then rather than held
     * until the next click or onStop.
     */
    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener()
    {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            releaseMediaPlayer();
        }
    };

    /**
     * Reacts to another app taking or returning audio focus. A short loss pauses, a regained focus
     * resumes the same player, and a permanent loss frees it and abandons focus.
     */
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener()
    {
        @Override
        public void onAudioFocusChange(int focusChange)
        {
            // A duckable loss is handled the same way as a transient one: playback pauses instead
            // of playing on at lower volume.
            if(focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                    focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)
            {
                mMediaPlayer.pause();
            }
            else if(focusChange == AudioManager.AUDIOFOCUS_GAIN)
            {
                mMediaPlayer.start();
            }
            else if(focusChange == AudioManager.AUDIOFOCUS_LOSS)
            {
                releaseMediaPlayer();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws. The
        // fullscreen flag hides the status bar over the whole screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Closes the screen by itself after MainActivity.untilFinished milliseconds, even if no
        // card is tapped. The runnable is posted to the main thread's looper through this Handler.
        Handler handler = new Handler();
        Runnable closeScreen = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };
        handler.postDelayed(closeScreen, MainActivity.untilFinished);

        setContentView(R.layout.activity_actions);
        //This makes sure that media plays the way it is supposed to

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The stats below are read once into final locals so the anonymous listeners can capture
        // them. They stay fixed while this screen is open, whereas money is read again from
        // MainActivity on every click. A missing int extra defaults to 0 and a missing boolean to
        // false, so an omitted stat counts as the weakest value.
        Intent actionIntent = getIntent();
        final String name = actionIntent.getStringExtra("nameofhero");
        final int authority = actionIntent.getIntExtra("authority", 0);
        final int intelligence = actionIntent.getIntExtra("intelligence", 0);
        final boolean captivity = actionIntent.getBooleanExtra("captivity", false);
        final boolean politician = actionIntent.getBooleanExtra("politician", false);
        final boolean protection = actionIntent.getBooleanExtra("protection", false);
        final int reputation = actionIntent.getIntExtra("reputation", 0);
        final String clanEntered = actionIntent.getStringExtra("clanSelected");
        // The same intent object serves all four leave paths. Extras put on it by one handler stay
        // on it, but each leaving handler finishes the screen, so at most one such set is sent.
        clanIntent = new Intent(getApplicationContext(), ClanActivity.class);
        // Forwards the stage unchanged, so ClanActivity receives the same stage value it passed to
        // this screen.
        clanIntent.putExtra("stage", actionIntent.getStringExtra("stage"));
        //must pass intent params to get back to clan screen from any actions
        ImageView electionCard = findViewById(R.id.election_card);
        ImageView securityCard = findViewById(R.id.security_card);
        ImageView freedomCard = findViewById(R.id.justice_card);
        ImageView smugglingCard = findViewById(R.id.smuggling_card);
        TextView securityText = findViewById(R.id.security_text);
        TextView electionText = findViewById(R.id.election_text);
        TextView freedomText = findViewById(R.id.justice_text);
        TextView smugglingText = findViewById(R.id.smuggling_text);
        TextView headOfName = findViewById(R.id.action_name_head);
        TextView moneyTextHead = findViewById(R.id.action_money_text);
        nameOnScreen = findViewById(R.id.action_name_hero);
        moneyOnScreen = findViewById(R.id.action_money_amount);
        //create fonts and apply them to all the texview elements
        Typeface typeCool = Typeface.createFromAsset(getAssets(), "fonts/Lombardia.ttf");
        securityText.setTypeface(typeCool);
        electionText.setTypeface(typeCool);
        freedomText.setTypeface(typeCool);
        smugglingText.setTypeface(typeCool);
        headOfName.setTypeface(typeCool);
        moneyTextHead.setTypeface(typeCool);
        nameOnScreen.setTypeface(typeCool);
        moneyOnScreen.setTypeface(typeCool);
        //display player's name and money in the boss box at the top of the activity
        displayIt(name, MainActivity.currentPlayer().getMoney());
        //restrictions on the buttons (election one) - in jail, is already senator, not OK of money
        if (captivity || politician || (MainActivity.currentPlayer().getMoney() < 5000) ||
                (MainActivity.elections == 0)) {
            // Greying is only visual and the card stays clickable. Its listener checks the same
            // conditions again to choose between the action and an error message, and the result
            // depends on those checks, not on the colour.
            electionText.setTextColor(Color.GRAY);
            electionCard.setColorFilter(Color.argb(100, 40, 40, 40));
        }
        //restriction on the bodyguard button
        if (captivity || protection) {
            // With a bodyguard already hired, the card is greyed but relabelled as dismiss. A
            // click then takes the dismiss branch of the listener instead of being refused.
            securityCard.setColorFilter(Color.argb(100, 40, 40, 40));
            securityText.setTextColor(Color.GRAY);
            if (protection) {
                securityText.setText(R.string.dismiss_bodyguard);
            }
        }
        //restrictions on hearings button
        if (!captivity || (MainActivity.currentPlayer().getMoney() < 1000) || MainActivity.hearings == 0) {
            freedomCard.setColorFilter(Color.argb(100, 40, 40, 40));
            freedomText.setTextColor(Color.GRAY);
        }
        //restrictions on smuggle button
        if (MainActivity.currentPlayer().getMoney() < MainActivity.SMUGGLING_COST || MainActivity.smuggling == 0) {
            // Compared against the live money from MainActivity, so a player who can just pay
            // SMUGGLING_COST sees the card active, and one unit less greys it.
            smugglingCard.setColorFilter(Color.argb(100, 40, 40, 40));
            smugglingText.setTextColor(Color.GRAY);
        }
        //smuggle button
        smugglingCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //check if OK to smuggle
            if ((MainActivity.currentPlayer().getMoney() >= MainActivity.SMUGGLING_COST) && (MainActivity.smuggling != 0)) {
                //sounds handling
                releaseMediaPlayer();
                // Sound handling repeated in every branch: release any previous player, ask for
                // transient focus on the music stream, and create and start the sound only if
                // focus is granted. The game logic after it runs whether or not focus was granted.
                int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                        // Use the music stream.
                        AudioManager.STREAM_MUSIC,
                        // Request transient focus.
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    // Start playback
                    mMediaPlayer = MediaPlayer.create(ActionsActivity.this, R.raw.click);
                    mMediaPlayer.start();
                    mMediaPlayer.setOnCompletionListener(mCompletionListener);
                }
                //subtract money first
                MainActivity.currentPlayer().changeMoney(-MainActivity.SMUGGLING_COST);
                // The cost and one reputation point are taken before the haul is rolled. With a
                // cost C and a haul of 500, money ends up changed by 500 minus C.
                MainActivity.currentPlayer().changeReputation(-1);
                //store the result of the action
                    int capture = doSmuggling(intelligence);
                        //add to score
                        if ((capture == 2000) || (capture == 1500)) {
                            // Only the top haul of each upper band scores. 1500 can come only from
                            // intelligence 3 or 4, and 2000 only from intelligence 5. Lower hauls,
                            // and every haul for intelligence 2 or less, add no score.
                            MainActivity.currentPlayer().changeScore(1);
                        }
                        // The haul is added back after the score check and the boss box is
                        // redrawn. For intelligence above 5, doSmuggling returns 0 and the player
                        // only pays the cost.
                        MainActivity.currentPlayer().changeMoney(capture);
                        displayIt(name, MainActivity.currentPlayer().getMoney());
                        // Lowering the shared counter is what sends the next click in this turn to
                        // the one-per-turn branch below.
                        MainActivity.smuggling = MainActivity.smuggling - 1;

                        // The toast shows the raw haul, not the net change. With a haul of 800, it
                        // reads the you_gained text followed by 800, even though the cost was
                        // already taken.
                        Toast.makeText(getApplicationContext(), getString(R.string.you_gained) + capture, Toast.LENGTH_SHORT).show();
                        //grey out the smuggle button after use
                        smugglingCard.setColorFilter(Color.argb(100, 40, 40, 40));
                        smugglingText.setTextColor(Color.GRAY);
            }
            else if ((MainActivity.currentPlayer().getMoney() >= MainActivity.SMUGGLING_COST) && (MainActivity.smuggling == 0)) {
                // Enough money, but the counter is already spent this turn. Only the wrong sound
                // and the one-per-turn message follow, and no money changes.
                releaseMediaPlayer();
                int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request transient focus.
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
                        // Start playback
                        mMediaPlayer = MediaPlayer.create(ActionsActivity.this, R.raw.wrong);
                        mMediaPlayer.start();
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    }
                    Toast.makeText(getApplicationContext(), R.string.one_per_turn, Toast.LENGTH_SHORT).show();
                }
                else if (((MainActivity.currentPlayer().getMoney() < MainActivity.SMUGGLING_COST) && (MainActivity.smuggling == 1))){
                    // Short of money while the action is still available gives the needMoney
                    // message. When money is short and the counter is also 0, none of the three
                    // branches matches and the click has no effect.
                    releaseMediaPlayer();
                    int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                        // Use the music stream.
                        AudioManager.STREAM_MUSIC,
                        // Request transient focus.
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
                        // Start playback
                        mMediaPlayer = MediaPlayer.create(ActionsActivity.this, R.raw.wrong);
                        mMediaPlayer.start();
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    }
                    Toast.makeText(getApplicationContext(), R.string.needMoney, Toast.LENGTH_SHORT).show();
                    }
                }
        });
        //this handles the election action
        electionCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //check if allowed 1. not in jail 2. not a senator
                // 3. can afford it 4. had remaining attempts
                if (!captivity && !politician && (MainActivity.currentPlayer().getMoney() >= 5000) && (MainActivity.elections == 1)) {
                    //sounds handling
                    releaseMediaPlayer();
                    // Only this branch runs the election. It requires that the hero is not in
                    // captivity and not already a senator, that money is at least 5000, and that
                    // the election counter equals exactly 1.
                    int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                            // Use the music stream.
                            AudioManager.STREAM_MUSIC,
                            // Request transient focus.
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        // Start playback
                        mMediaPlayer = MediaPlayer.create(ActionsActivity.this, R.raw.click);
                        mMediaPlayer.start();
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    }
                    // The 5000 fee and the attempt are spent before the vote is rolled, so a lost
                    // election still costs both.
                    MainActivity.currentPlayer().changeMoney(-5000);
                    MainActivity.elections = MainActivity.elections - 1;
                    String electionResult = null;
                    // Uses the reputation passed in the intent, not the current one. A smuggle
                    // made earlier on this screen has lowered the live value, but it does not
                    // affect this vote.
                    int votes = holdAnElection(authority, reputation);
                    // Strictly more than 50 votes wins. For example, 51 becomes senator and 49 is
                    // a loss, as is 50.
                    if (votes > 50) {
                        electionResult = "senator";
                    }
                    if (votes <= 50) {
                        electionResult = "loser";
                    }
                    // ClanActivity learns the outcome only through these extras: the hero name,
                    // the senator or loser label, the raw vote count and the clan to show.
                    clanIntent.putExtra("heroname", name);
                    clanIntent.putExtra("senator", electionResult);
                    clanIntent.putExtra("votes", votes);
                    clanIntent.putExtra("clanOnScreen", clanEntered);
                    // Raised before ClanActivity is launched. onStop lowers it again when this
                    // screen stops.
                    MainActivity.activitiesCounter++;
                    startActivity(clanIntent);
                    // Finishing removes this screen from the back stack, so backing out of
                    // ClanActivity does not return to a screen whose one-use actions are already
                    // spent.
                    finish();
                }
                //don't have money
                else if (!captivity && !politician && (MainActivity.currentPlayer().getMoney() < 5000) &&
                        (MainActivity.elections == 1)) {
                    // Otherwise eligible, but below the 5000 fee. Nothing is charged and no
                    // attempt is used.
                    releaseMediaPlayer();
                    int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request transient focus.
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
                        // Start playback
                        mMediaPlayer = MediaPlayer.create(ActionsActivity.this, R.raw.wrong);
                        mMediaPlayer.start();
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    }
                    Toast.makeText(getApplicationContext(), R.string.needMoney, Toast.LENGTH_SHORT).show();
                }
                    else if (politician) {
                        // Being a senator is checked before captivity, so a hero who is both sees
                        // the already_senator message.
                        releaseMediaPlayer();
                        int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                            // Use the music stream.
                            AudioManager.STREAM_MUSIC,
                            // Request transient focus.
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                            // Start playback
                            mMediaPlayer = MediaPlayer.create(ActionsActivity.this, R.raw.wrong);
                            mMediaPlayer.start();
                            mMediaPlayer.setOnCompletionListener(mCompletionListener);
                        }
                        Toast.makeText(getApplicationContext(), R.string.already_senator, Toast.LENGTH_SHORT).show();
                    } else if (captivity) {
                        // Reached only when the hero is in captivity and not a senator.
                        releaseMediaPlayer();
                        int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                            // Use the music stream.
                            AudioManager.STREAM_MUSIC,
                            // Request transient focus.
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                            // Start playback
                            mMediaPlayer = MediaPlayer.create(ActionsActivity.this, R.raw.wrong);
                            mMediaPlayer.start();
                            mMediaPlayer.setOnCompletionListener(mCompletionListener);
                        }
                        Toast.makeText(getApplicationContext(), R.string.in_jail_no_election, Toast.LENGTH_SHORT).show();
                    } else if ((MainActivity.elections == 0) && (MainActivity.currentPlayer().getMoney() >= 5000)) {
                        // The attempt is used up but money is at least 5000. The final else covers
                        // every other case, such as no attempt left and less than 5000.
                        releaseMediaPlayer();
                        int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                            // Use the music stream.
                            AudioManager.STREAM_MUSIC,
                            // Request transient focus.
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                            // Start playback
                            mMediaPlayer = MediaPlayer.create(ActionsActivity.this, R.raw.wrong);
                            mMediaPlayer.start();
                            mMediaPlayer.setOnCompletionListener(mCompletionListener);
                        }
                        Toast.makeText(getApplicationContext(), R.string.one_per_turn, Toast.LENGTH_SHORT).show();
                    } else {
                        releaseMediaPlayer();
                        int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                            // Use the music stream.
                            AudioManager.STREAM_MUSIC,
                            // Request transient focus.
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                            // Start playback
                            mMediaPlayer = MediaPlayer.create(ActionsActivity.this, R.raw.wrong);
                            mMediaPlayer.start();
                            mMediaPlayer.setOnCompletionListener(mCompletionListener);
                        }
                        Toast.makeText(getApplicationContext(), R.string.AtemptsAndMoneyOver, Toast.LENGTH_SHORT).show();
                    }
                }
        });
        //this does the bodyguard
        securityCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!captivity && !protection) {
                    //sounds handling
                    releaseMediaPlayer();
                    // Hiring leaves for ClanActivity with security set to security, and dismissing
                    // sends dismiss. This screen only forwards the choice and charges nothing
                    // itself.
                    int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                            // Use the music stream.
                            AudioManager.STREAM_MUSIC,
                            // Request transient focus.
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        // Start playback
                        mMediaPlayer = MediaPlayer.create(ActionsActivity.this, R.raw.click);
                        mMediaPlayer.start();
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    }

                    clanIntent.putExtra("heroname", name);
                    clanIntent.putExtra("security", "security");
                    clanIntent.putExtra("clanOnScreen", clanEntered);
                    MainActivity.activitiesCounter++;
                    startActivity(clanIntent);
                    finish();
                } else if (captivity) {
                    // Captivity blocks both hiring and dismissing, because it is checked before
                    // the protection case.
                    releaseMediaPlayer();
                    int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                        // Use the music stream.
                        AudioManager.STREAM_MUSIC,
                        // Request transient focus.
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        // Start playback
                        mMediaPlayer = MediaPlayer.create(ActionsActivity.this, R.raw.wrong);
                        mMediaPlayer.start();
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    }
                    Toast.makeText(getApplicationContext(), R.string.in_jail_no_security, Toast.LENGTH_SHORT).show();
                } else {
                    // Reached only when the hero is not in captivity and already protected. The
                    // click sound plays and the dismiss choice is forwarded.
                    releaseMediaPlayer();
                    int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                        // Use the music stream.
                        AudioManager.STREAM_MUSIC,
                        // Request transient focus.
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        // Start playback
                        mMediaPlayer = MediaPlayer.create(ActionsActivity.this, R.raw.click);
                        mMediaPlayer.start();
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    }
                    clanIntent.putExtra("heroname", name);
                    clanIntent.putExtra("security", "dismiss");
                    clanIntent.putExtra("clanOnScreen", clanEntered);
                    MainActivity.activitiesCounter++;
                    startActivity(clanIntent);
                    finish();
                }
            }

        });
        //this does the freedom card (hearings)
        freedomCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A hearing charges 1000 and uses one hearing whether it succeeds or not. A
                // failure also shows a toast here, and the freedom flag is sent to ClanActivity in
                // both cases.
                if (captivity && (MainActivity.currentPlayer().getMoney() >= 1000) && (MainActivity.hearings > 0)) {
                    releaseMediaPlayer();
                    int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                            // Use the music stream.
                            AudioManager.STREAM_MUSIC,
                            // Request transient focus.
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        // Start playback
                        mMediaPlayer = MediaPlayer.create(ActionsActivity.this, R.raw.click);
                        mMediaPlayer.start();
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    }
                    MainActivity.currentPlayer().changeMoney(-1000);
                    MainActivity.hearings = MainActivity.hearings - 1;
                    // Rolled with the intelligence and authority from the intent, while doHearings
                    // reads reputation live from MainActivity.
                    boolean freedom = doHearings(intelligence, authority);
                    if (!freedom) {
                        Toast.makeText(getApplicationContext(), R.string.failure, Toast.LENGTH_SHORT).show();
                    }

                    clanIntent.putExtra("heroname", name);
                    clanIntent.putExtra("freedom", freedom);
                    clanIntent.putExtra("clanOnScreen", clanEntered);
                    MainActivity.activitiesCounter++;
                    startActivity(clanIntent);
                    finish();

                } else if (!captivity) {
                    // A free hero gets only the You_are_free message, with no charge and no
                    // hearing used.
                    releaseMediaPlayer();
                    int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                        // Use the music stream.
                        AudioManager.STREAM_MUSIC,
                        // Request transient focus.
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        // Start playback
                        mMediaPlayer = MediaPlayer.create(ActionsActivity.this, R.raw.wrong);
                        mMediaPlayer.start();
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    }
                    Toast.makeText(getApplicationContext(), R.string.You_are_free, Toast.LENGTH_SHORT).show();

                } else if (captivity && (MainActivity.hearings > 0) && (MainActivity.currentPlayer().getMoney() < 1000)) {
                    // In captivity with hearings left but less than 1000 in money.
                    releaseMediaPlayer();
                    int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                            // Use the music stream.
                            AudioManager.STREAM_MUSIC,
                            // Request transient focus.
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        // Start playback
                        mMediaPlayer = MediaPlayer.create(ActionsActivity.this, R.raw.wrong);
                        mMediaPlayer.start();
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    }
                    Toast.makeText(getApplicationContext(), R.string.needMoney, Toast.LENGTH_SHORT).show();

                } else {
                    // The remaining case is captivity with no hearing left. Money does not matter
                    // here, and the message is one per turn.
                    releaseMediaPlayer();
                    int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                            // Use the music stream.
                            AudioManager.STREAM_MUSIC,
                            // Request transient focus.
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        // Start playback
                        mMediaPlayer = MediaPlayer.create(ActionsActivity.this, R.raw.wrong);
                        mMediaPlayer.start();
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    }
                    Toast.makeText(getApplicationContext(), R.string.one_per_turn, Toast.LENGTH_SHORT).show();
                }
            }
        });
        //finally, the exit button
        TextView close = findViewById(R.id.button_close_actions);
        close.setTypeface(typeCool);
        // Alpha 65 of 255 gives the close button a faint, mostly see-through dark red background.
        close.setBackgroundColor(Color.argb(65, 70, 0, 0));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //sounds handling
                releaseMediaPlayer();
                int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                        // Use the music stream.
                        AudioManager.STREAM_MUSIC,
                        // Request transient focus.
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    // Start playback
                    mMediaPlayer = MediaPlayer.create(ActionsActivity.this, R.raw.click);
                    mMediaPlayer.start();
                    mMediaPlayer.setOnCompletionListener(mCompletionListener);
                }
                // Leaves without acting, so ClanActivity gets only stage and clanOnScreen from
                // this path.
                clanIntent.putExtra("clanOnScreen", clanEntered);
                MainActivity.activitiesCounter++;
                startActivity(clanIntent);
                finish();
            }
        });
    }

    /**
     * Adjusts authority by reputation, then draws votes from a range picked by the adjusted value.
     * The caller treats more than 50 as a win. For example, authority 5 with reputation 8 becomes
     * 6, giving nextInt(35)+45, which is 45 to 79 votes.
     */
    public int holdAnElection(int authority, int reputation) {
        //election is won on whether 51% of votes have been achieved
        if (reputation < 4) {
            authority = authority - 1;
        }
        if (reputation > 7) {
            authority = authority + 1;
        }
        // An adjusted authority outside 0 to 6, such as 7 after a raise from 6 or -1 after a cut
        // from 0, matches no band and returns 0 votes.
        int votes = 0;
        // Ranges by band: 6 gives 45 to 79, 5 gives 45 to 74, 4 gives 30 to 64, 3 gives 10 to 61,
        // 2 gives 3 to 57, 1 gives 1 to 53, and 0 gives 1 to 29. Band 0 alone can never pass 50.
        if (authority == 6) {
            votes = r.nextInt(35) + 45;
        }
        if (authority == 5) {
            votes = r.nextInt(30) + 45;
        }
        if (authority == 4) {
            votes = r.nextInt(35) + 30;
        }
        if (authority == 3) {
            votes = r.nextInt(52) + 10;
        }
        if (authority == 2) {
            votes = r.nextInt(55) + 3;
        }
        if (authority == 1) {
            votes = r.nextInt(53) + 1;
        }
        if (authority == 0) {
            votes = r.nextInt(29) + 1;
        }
        return votes;
    }

    //displays name and money in the boss window above
    public void displayIt(String name, int money) {
        // Overwrites both boss box views. Money is shown with a dollar sign and no grouping, so
        // 12500 appears as $12500.
        nameOnScreen.setText(name);
        moneyOnScreen.setText("$" + money);
    }

    //the smuggle action is decided on intelligence level and a random number
    public int doSmuggling(int intelligence) {
        // Stays 0 for intelligence above 5, because none of the three bands below matches.
        int capture = 0;
        int luck;
        // Lowest band, intelligence 2 or less. luck is 1..3, giving a haul of 250, 500 or 1000.
        if (intelligence <= 2) {
            // nextInt(3)+1 gives 1, 2 or 3 with equal odds, so each of 250, 500 and 1000 has a
            // one-in-three chance. The average haul is about 583.
            luck = r.nextInt(3) + 1;
            if (luck < 2) {
                capture = 250;
            } else if (luck == 2) {
                capture = 500;
            } else if (luck == 3) {
                capture = 1000;
                // Only in online or Android games does a good haul play a voice line. Releasing
                // first stops the click sound the smuggle handler has just started, so the two
                // never overlap.
                if (MainActivity.onlineGame || MainActivity.androidGame) {
                    releaseMediaPlayer();
                    int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                            // Use the music stream.
                            AudioManager.STREAM_MUSIC,
                            // Request transient focus.
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        mMediaPlayer = MediaPlayer.create(this, R.raw.notbad);
                        mMediaPlayer.start();
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    }
                }
            }
        }
        // Intelligence 3 or 4. luck is 1..4, giving hauls of 400, 800, 1200 or 1500.
        if ((intelligence > 2) && (intelligence < 5)) {
            // Four equal chances. 800 plays notbad, while 1200 and 1500 play excellent. The
            // average haul is (400+800+1200+1500)/4 = 975.
            luck = r.nextInt(4) + 1;
            if (luck < 2) {
                capture = 400;
            } else if (luck == 2) {
                capture = 800;
                if (MainActivity.onlineGame || MainActivity.androidGame) {
                    releaseMediaPlayer();
                    int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                            // Use the music stream.
                            AudioManager.STREAM_MUSIC,
                            // Request transient focus.
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        mMediaPlayer = MediaPlayer.create(this, R.raw.notbad);
                        mMediaPlayer.start();
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    }
                }
            } else if (luck == 3) {
                capture = 1200;
                if (MainActivity.onlineGame || MainActivity.androidGame) {
                    releaseMediaPlayer();
                    int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                            // Use the music stream.
                            AudioManager.STREAM_MUSIC,
                            // Request transient focus.
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        mMediaPlayer = MediaPlayer.create(this, R.raw.excellent);
                        mMediaPlayer.start();
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    }
                }
            } else if (luck == 4) {
                capture = 1500;
                if (MainActivity.onlineGame || MainActivity.androidGame) {
                    releaseMediaPlayer();
                    int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                            // Use the music stream.
                            AudioManager.STREAM_MUSIC,
                            // Request transient focus.
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        mMediaPlayer = MediaPlayer.create(this, R.raw.excellent);
                        mMediaPlayer.start();
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    }
                }
            }
        }
        // Intelligence exactly 5. luck is 1..4, giving hauls of 700, 900, 1400 or 2000.
        if (intelligence == 5) {
            // Four equal chances again. 900 plays notbad, 1400 excellent and 2000 good. The
            // average is (700+900+1400+2000)/4 = 1250.
            luck = r.nextInt(4) + 1;
            if (luck < 2) {
                capture = 700;
            } else if (luck == 2) {
                capture = 900;
                if (MainActivity.onlineGame || MainActivity.androidGame) {
                    releaseMediaPlayer();
                    int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                            // Use the music stream.
                            AudioManager.STREAM_MUSIC,
                            // Request transient focus.
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        mMediaPlayer = MediaPlayer.create(this, R.raw.notbad);
                        mMediaPlayer.start();
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    }
                }
            } else if (luck == 3) {
                capture = 1400;
                if (MainActivity.onlineGame || MainActivity.androidGame) {
                    releaseMediaPlayer();
                    int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                            // Use the music stream.
                            AudioManager.STREAM_MUSIC,
                            // Request transient focus.
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        mMediaPlayer = MediaPlayer.create(this, R.raw.excellent);
                        mMediaPlayer.start();
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    }
                }
            } else if (luck == 4) {
                capture = 2000;
                if (MainActivity.onlineGame || MainActivity.androidGame) {
                    releaseMediaPlayer();
                    int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                            // Use the music stream.
                            AudioManager.STREAM_MUSIC,
                            // Request transient focus.
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        mMediaPlayer = MediaPlayer.create(this, R.raw.good);
                        mMediaPlayer.start();
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    }
                }
            }
        }
        return capture;
    }

    //the hearing outcome is decided on the sum of intelligence, authority and a random number, raised by higher reputation
    public boolean doHearings(int intelligence, int authority) {
        int newSum = 0;
        // luck is 1 to 7 and becomes 2 to 8 when reputation is above 5. Success needs the sum to
        // exceed 10. For example, intelligence 3, authority 4 and reputation 6 need luck of at
        // least 4, which means a draw of 3 or more: five chances in seven.
        int luck = r.nextInt(7) + 1;
        // Read live from MainActivity, so a smuggle made earlier on this screen, which costs one
        // reputation point, can drop a player from 6 to 5 and lose the bonus.
        int reputation = MainActivity.currentPlayer().getReputation();
        if (reputation > 5) {
            luck++;
        }
        newSum = intelligence + authority + luck;
        return newSum > 10;
    }

    //Used to play sounds correctly
    private void releaseMediaPlayer() {
        // Has no effect when no player is held, so calling it before every new sound and again in
        // onStop does no harm. Focus is abandoned only along with a held player.
        if (mMediaPlayer != null) {
            // Regardless of the current state of the media player, release its resources
            // because we no longer need it.
            mMediaPlayer.release();
            // Set the media player back to null. For our code, we've decided that
            // setting the media player to null is an easy way to tell that the media player
            // is not configured to play an audio file at the moment.
            mMediaPlayer = null;
            mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
        }
        }
        @Override
    protected void onStop() {
            // Runs on every stop of this screen, whether from a leave handler, the close timer or
            // the app moving to the background. It also frees any sound that is still playing.
            MainActivity.activitiesCounter--;
        super.onStop();
        releaseMediaPlayer();
    }
}
