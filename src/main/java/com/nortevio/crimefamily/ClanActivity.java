/*
 * Shows one clan's screen: its emblem, its three heroes in a list and, unless a business
 * assignment is under way, its money, glory and reputation. The figures are masked unless the
 * viewer owns the clan, is spying, or MainActivity.block is set. Before the list is wired up,
 * onCreate applies results carried in the starting Intent's extras to the Hero, Clan and business
 * objects held as static fields on MainActivity: mail, election outcomes, release, slander,
 * bodyguard changes, deaths and arrests. A tap on a hero forwards it to BusinessActivity,
 * AgentsActivity or ActionsActivity depending on the extras, and the mail icons open
 * MessageActivity. Each sound follows the same pattern: release the old player, request transient
 * audio focus, then play with a completion listener that releases it again; activitiesCounter is
 * raised before every launch and lowered in onStop.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One screen per clan, chosen by the clanOnScreen extra. Every change made here lands on objects
 * shared through MainActivity, so other screens see the effects.
 */
public class ClanActivity extends AppCompatActivity {
    /**
     * Keyed by the same clan strings used in the clanOnScreen, clanReceiver and receiver extras.
     * An unknown key makes get return null, and the calls chained on it then throw.
     */
    final HashMap<String, Clan> clans = new HashMap<String, Clan>();
    /**
     * clanDestroyed means all three heroes of the shown clan are dead. It turns the stat texts
     * black.
     */
    boolean spying = false, clanDestroyed = false;
    /**
     * Assigned inside the display methods rather than in onCreate, so each display call looks its
     * view up again before writing to it.
     */
    TextView moneyTextView;
    TextView scoreTextView;
    TextView reputationTextView;
    /**
     * clanOnScreen selects the data for the whole screen. message, addresser and receiver are only
     * set when this screen was opened to deliver a mail.
     */
    String clanOnScreen, message, addresser, receiver;
    /**
     * Target of every action result read from the extras. It is set only when a heroname extra is
     * present, and the freedom, slander, security, death and arrest branches dereference it.
     */
    Hero victim;
    /**
     * Must be loaded before displayMoney, displayScore and displayReputation run, because each of
     * them applies it to its text view.
     */
    Typeface typeClan;
    private MediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, since the window feature cannot be requested once
        // content is set.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN );
        // Schedules finish after MainActivity.untilFinished milliseconds, so the screen closes by
        // itself even if the player does nothing. The Runnable is never removed from the handler.
        Handler handler=new Handler();
        Runnable closeScreen=new Runnable() {
            public void run() {
                finish();
            }
        };
        handler.postDelayed(closeScreen, MainActivity.untilFinished);
        setContentView(R.layout.activity_clan);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Same clan objects MainActivity holds, so changes made through this map are seen
        // game-wide.
        clans.put("Galvani", MainActivity.Galvani);
        clans.put("Corneli", MainActivity.Corneli);
        clans.put("Stuart", MainActivity.Stuart);
        clans.put("Wolf", MainActivity.Wolf);
        // List order fixes the row order in the ListView, and the item click handler maps a row
        // position straight back into this list.
        final ArrayList<Hero> heroesOfCornelii = new ArrayList<Hero>();
        heroesOfCornelii.add(MainActivity.Fabio);
        heroesOfCornelii.add(MainActivity.Karl);
        heroesOfCornelii.add(MainActivity.Bruno);
        final ArrayList<Hero> heroesOfGalvanii = new ArrayList<Hero>();
        heroesOfGalvanii.add(MainActivity.Moreno);
        heroesOfGalvanii.add(MainActivity.Krisp);
        heroesOfGalvanii.add(MainActivity.Lucio);
        final ArrayList<Hero> heroesOfStuart = new ArrayList<Hero>();
        heroesOfStuart.add(MainActivity.Frank);
        heroesOfStuart.add(MainActivity.Tomas);
        heroesOfStuart.add(MainActivity.Brain);
        final ArrayList<Hero> heroesOfWolf = new ArrayList<Hero>();
        heroesOfWolf.add(MainActivity.Gans);
        heroesOfWolf.add(MainActivity.Karlen);
        heroesOfWolf.add(MainActivity.Mark);
        // Keys are the strings expected in the heroname extra; several differ from the
        // MainActivity field they point to. A name missing here leaves victim null.
        final HashMap<String, Hero> heroesMap = new HashMap<String, Hero>();
        heroesMap.put("Fabio", MainActivity.Fabio);
        heroesMap.put("Stefano", MainActivity.Karl);
        heroesMap.put("Marco", MainActivity.Bruno);
        heroesMap.put("Morello", MainActivity.Moreno);
        heroesMap.put("Krisp", MainActivity.Krisp);
        heroesMap.put("Lucio", MainActivity.Lucio);
        heroesMap.put("Frank", MainActivity.Frank);
        heroesMap.put("Thomas", MainActivity.Tomas);
        heroesMap.put("Brian", MainActivity.Brain);
        heroesMap.put("Gans", MainActivity.Gans);
        heroesMap.put("Karlen", MainActivity.Karlen);
        heroesMap.put("Mark", MainActivity.Mark);
        // Gives each clan key its ordered hero list, so clanOnScreen alone determines which heroes
        // are listed.
        final HashMap<String, ArrayList<Hero>> heroes = new HashMap<String, ArrayList<Hero>>();
        heroes.put("Galvani", heroesOfGalvanii);
        heroes.put("Stuart", heroesOfStuart);
        heroes.put("Corneli", heroesOfCornelii);
        heroes.put("Wolf", heroesOfWolf);
        // Loaded here, ahead of the first display call in the non-business branch below.
        typeClan = Typeface.createFromAsset(this.getAssets(), "fonts/Lombardia.ttf");
        Intent mainIntent = getIntent();
        // Every later lookup in clans, heroes and clanImages uses this value, so it must be one of
        // the four clan keys.
        clanOnScreen = mainIntent.getStringExtra("clanOnScreen");
        addresser = mainIntent.getStringExtra("addresser");
        receiver = mainIntent.getStringExtra("clanReceiver");
        message = mainIntent.getStringExtra("message");
        final String stageText = mainIntent.getStringExtra("stage");
        // Mail is delivered only when a message extra exists. The first mail fills the receiver's
        // empty private mail; later ones are appended behind a leading newline. Example: addresser
        // "Stuart", stage "3" and message "hi" give "Stuart " + turn_message + "3):\n hi\n ". Both
        // branches call notifyOfMail, which may be what marks the mailbox icon as fresh further
        // down.
        if (message != null) {
            if (clans.get(receiver).getPrivateMail() == null) {
                clans.get(receiver).fillPrivateMail(addresser + " " + getString(R.string.turn_message) + stageText + "):" +"\n " + message + "\n ");
                clans.get(receiver).notifyOfMail();
            } else {
                clans.get(receiver).notifyOfMail();
                clans.get(receiver).addPrivateMail("\n" + addresser + " " + getString(R.string.turn_message) + stageText + "):" + "\n " + message + "\n ");
            }
        }
        // getIntent returns the same Intent each time, so actionReturnIntent, clanIntent and
        // busyIntent all read one set of extras, and heroNameAction and heroName hold the same
        // value.
        Intent actionReturnIntent = getIntent();
        String heroNameAction = actionReturnIntent.getStringExtra("heroname");
        String heroSenator = actionReturnIntent.getStringExtra("senator");
        // Used only in the election toasts; it defaults to 0 when the extra is missing.
        int votes = actionReturnIntent.getIntExtra("votes", 0);
        String security = actionReturnIntent.getStringExtra("security");
        boolean freedom = actionReturnIntent.getBooleanExtra("freedom", false);
        Intent clanIntent = getIntent();
        String heroName = clanIntent.getStringExtra("heroname");
        boolean heroDeath = clanIntent.getBooleanExtra("condition", false);
        boolean heroArrest = clanIntent.getBooleanExtra("investigation", false);
        // Stored in the field rather than a local because the display methods read it to unmask
        // figures and tint them green.
        spying = clanIntent.getBooleanExtra("espionage", false);
        boolean slander = clanIntent.getBooleanExtra("slander", false);
        Intent busyIntent = getIntent();
        // A non-null assign puts the screen into business mode. It also decides which branch of
        // the item click handler can fire.
        final String assign = busyIntent.getStringExtra("assign");
        final String businessPosition = busyIntent.getStringExtra("position");
        final String promotion = busyIntent.getStringExtra("promotion");
        // Loads the same font file as typeClan, here applied to the three label texts and the
        // close button.
        Typeface typeCool = Typeface.createFromAsset(this.getAssets(), "fonts/Lombardia.ttf");
        TextView reputationText = findViewById(R.id.reputation_text);
        TextView moneyText = findViewById(R.id.money_text);
        TextView scoreText = findViewById(R.id.score_text);
        reputationText.setTypeface(typeCool);
        moneyText.setTypeface(typeCool);
        scoreText.setTypeface(typeCool);
        // Must run before the display calls, which read clanDestroyed to paint their text black.
        if (MainActivity.isDestroyed(clans.get(clanOnScreen))) {
            clanDestroyed = true;
        }
        // In business mode the clan stats are hidden and a prompt asking for a hero is shown. In
        // the else branch the business panel is hidden and the stats are filled instead.
        if (assign != null) {
            View clanInfoView = findViewById(R.id.clan_info);
            clanInfoView.setVisibility(View.GONE);
            TextView messageFromBusiness = findViewById(R.id.message_text);
            messageFromBusiness.setTypeface(typeClan);
            ImageView imageFromBusiness = findViewById(R.id.image_clan_business);
            imageFromBusiness.setImageResource(R.drawable.businessheadertwo);
            // businessPosition must be non-null whenever assign is set, or equals throws. "owner"
            // gives a start or a run prompt depending on whether businessOne is active; any other
            // position gets the join prompt.
            if (businessPosition.equals("owner") && !MainActivity.businessOne.isActive()) {
                messageFromBusiness.setText(R.string.choose_hero_to_start);
            } else if (businessPosition.equals("owner") && MainActivity.businessOne.isActive()) {
                messageFromBusiness.setText(R.string.choose_hero_to_run);
            } else {
                messageFromBusiness.setText(R.string.choose_hero_to_join);
            }
        } else {
            View businessView = findViewById(R.id.for_business_info);
            businessView.setVisibility(View.GONE);
            displayMoney(clans.get(clanOnScreen).getMoney());
            // Passes all four clans' scores so displayScore can rate the shown clan against their
            // average.
            displayScore(clans.get(clanOnScreen).getScore(),
                    clans.get("Corneli").getScore(), clans.get("Galvani").getScore(),
                    clans.get("Stuart").getScore(), clans.get("Wolf").getScore());
            displayReputation(clans.get(clanOnScreen).getReputation());
        }
        final HashMap<String, Integer> clanImages = new HashMap<String, Integer>();
        clanImages.put("Corneli", (R.drawable.cornelii));
        clanImages.put("Galvani", (R.drawable.galvanii));
        clanImages.put("Stuart", (R.drawable.stuart));
        clanImages.put("Wolf", (R.drawable.wolf));
        ImageView imageOfClanView = findViewById(R.id.image_clan);
        // The Integer is unboxed, so a clanOnScreen value outside the map's four keys throws here.
        imageOfClanView.setImageResource(clanImages.get(clanOnScreen));
        final ArrayList<Hero> heroesOnScreen;
        heroesOnScreen = heroes.get(clanOnScreen);
        // Shares the same list object that the item click handler indexes by row position.
        HeroesAdapter adapter = new HeroesAdapter(this, heroesOnScreen);
        ListView listView = findViewById(R.id.list_of_heroes);
        listView.setAdapter(adapter);
        // Election won: raises the global politician count, marks the hero elected, plays a sound,
        // adds 7 to the current player's score and redraws the score. The redraw is needed because
        // the earlier displayScore call ran before this change. It also runs in business mode,
        // even though that panel is hidden.
        if (heroSenator != null && heroSenator.equals("senator")) {
            MainActivity.politician++;
            heroesMap.get(heroNameAction).becomeElected();
            releaseMediaPlayer();
            int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mMediaPlayer = MediaPlayer.create(this, R.raw.election);
                mMediaPlayer.start();
                mMediaPlayer.setOnCompletionListener(mCompletionListener);
            }
            Toast.makeText(this, heroNameAction + " " + getString(R.string.got) + " " + votes + " " + getString(R.string.votes_percent) + " " + getString(R.string.becoming_senator), Toast.LENGTH_SHORT).show();
            // The points go to the current player's clan, while the redraw rates the clan on
            // screen, so the shown rating changes only when the two are the same clan.
            MainActivity.currentPlayer().changeScore(7);
            displayScore(clans.get(clanOnScreen).getScore(),
                    clans.get("Corneli").getScore(), clans.get("Galvani").getScore(),
                    clans.get("Stuart").getScore(), clans.get("Wolf").getScore());
        }
        // Election lost: a consolation point of 1 for the current player. No score redraw follows
        // here.
        if (heroSenator != null && heroSenator.equals("loser")) {
            releaseMediaPlayer();
            int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mMediaPlayer = MediaPlayer.create(this, R.raw.dissapointment);
                mMediaPlayer.start();
                mMediaPlayer.setOnCompletionListener(mCompletionListener);
            }
            MainActivity.currentPlayer().changeScore(1);
            Toast.makeText(this, heroNameAction + " " + getString(R.string.got) + " " + votes + " " + getString(R.string.votes_percent) + " " + getString(R.string.election_lost), Toast.LENGTH_SHORT).show();
        }
        TextView close = findViewById(R.id.button_close);
        close.setTypeface(typeCool);
        // Alpha 65 out of 255 makes the button a faint, mostly see-through dark red.
        close.setBackgroundColor(Color.argb(65, 70, 0, 0));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases any sound still playing before the click sound. finish then leads to
                // onStop, which releases the player again.
                releaseMediaPlayer();
                if (mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    mMediaPlayer = MediaPlayer.create(ClanActivity.this, R.raw.click);
                    mMediaPlayer.start();
                    mMediaPlayer.setOnCompletionListener(mCompletionListener);
                }
                finish();
            }
        });
        // Every effect block below works on victim, so it must be resolved first.
        if (heroName != null) {
            victim = heroesMap.get(heroName);
        }
        // Releases the victim from custody, shows the freedom toast and gives the current player 1
        // point.
        if (freedom == true) {
            victim.grantFreedom();
            Toast.makeText(this, R.string.freedom, Toast.LENGTH_SHORT).show();
            MainActivity.currentPlayer().changeScore(1);
            releaseMediaPlayer();
            int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mMediaPlayer = MediaPlayer.create(this, R.raw.prison);
                mMediaPlayer.start();
                mMediaPlayer.setOnCompletionListener(mCompletionListener);
            }
        }
        // Slander costs the victim's clan 1 reputation point. The sound plays only in online or
        // android games, but the news toast with the victim's photo always shows.
        if (slander == true) {
            victim.getClan().changeReputation(-1);
            if (MainActivity.onlineGame || MainActivity.androidGame) {
                releaseMediaPlayer();
                int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    mMediaPlayer = MediaPlayer.create(this, R.raw.dissapointment);
                    mMediaPlayer.start();
                    mMediaPlayer.setOnCompletionListener(mCompletionListener);
                }
            }
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.news_layout,
                    findViewById(R.id.news_toast_container));
            ImageView photo = layout.findViewById(R.id.news_photo);
            photo.setImageResource(victim.getImageHeroResId());
            Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        }
        // The value "security" hires a bodyguard. Any other non-null value dismisses the guard and
        // charges the victim's clan up to 500, never leaving money below zero. Example: with 800
        // the clan keeps 300; with 320 it is charged 320 and ends at 0.
        if (security != null) {
            if (security.equals("security")) {
                victim.assignBodyguard();
                if (MainActivity.onlineGame || MainActivity.androidGame) {
                    releaseMediaPlayer();
                    int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        mMediaPlayer = MediaPlayer.create(this, R.raw.atyourservice);
                        mMediaPlayer.start();
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    }
                }
            } else {
                victim.dismissBodyguard();
                if (victim.getClan().getMoney() >= 500) {
                    victim.getClan().changeMoney(-500);
                } else if (victim.getClan().getMoney() < 500) {
                    victim.getClan().changeMoney(-victim.getClan().getMoney());
                }
                // Redraws the shown clan's money, which changes on screen only when the victim
                // belongs to that clan.
                displayMoney(clans.get(clanOnScreen).getMoney());
            }
        }
        // A killed hero is removed from each of the four business slots whose holder has the same
        // name, and the partner count drops once per slot cleared. Each slot is null-checked first
        // because an empty slot returns null.
        if (heroDeath == true) {
            victim.becomeDead();
            if (MainActivity.businessOne.getOwner() != null) {
                if (victim.getName().equals(MainActivity.businessOne.getOwner().getName())) {
                    MainActivity.businessOne.setPartner("owner", null);
                    MainActivity.businessOne.changeNumberOfPartners(-1);
                }
            }
            if (MainActivity.businessOne.getSecondPartner() != null) {
                if (victim.getName().equals(MainActivity.businessOne.getSecondPartner().getName())) {
                    MainActivity.businessOne.setPartner("secondPartner", null);
                    MainActivity.businessOne.changeNumberOfPartners(-1);
                }
            }
            if (MainActivity.businessOne.getThirdPartner() != null) {
                if (victim.getName().equals(MainActivity.businessOne.getThirdPartner().getName())) {
                    MainActivity.businessOne.setPartner("thirdPartner", null);
                    MainActivity.businessOne.changeNumberOfPartners(-1);
                }
            }
            if (MainActivity.businessOne.getFourthPartner() != null) {
                if (victim.getName().equals(MainActivity.businessOne.getFourthPartner().getName())) {
                    MainActivity.businessOne.setPartner("fourthPartner", null);
                    MainActivity.businessOne.changeNumberOfPartners(-1);
                }
            }
            // The default custom toast layout is used for a death; the arrest block below swaps in
            // a different image.
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_toast,
                    findViewById(R.id.custom_toast_container));
            Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
            if (MainActivity.onlineGame || MainActivity.androidGame) {
                releaseMediaPlayer();
                int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    mMediaPlayer = MediaPlayer.create(this, R.raw.killing);
                    mMediaPlayer.start();
                    mMediaPlayer.setOnCompletionListener(mCompletionListener);
                }
            }
            // The event note goes to clanOnScreen's mailbox, not necessarily to the victim's own
            // clan.
            sendMessageToClan(victim.getName(), clanOnScreen, "killing");
        }
        // Mirrors the death block but marks the hero arrested, shows the arrest image and records
        // an "arrest" event.
        if (heroArrest == true) {
            victim.becomeArrested();
            //delete arrested hero from business
            if (MainActivity.businessOne.getOwner() != null) {
                if (victim.getName().equals(MainActivity.businessOne.getOwner().getName())) {
                    MainActivity.businessOne.setPartner("owner", null);
                    MainActivity.businessOne.changeNumberOfPartners(-1);
                }
            }
            if (MainActivity.businessOne.getSecondPartner() != null) {
                if (victim.getName().equals(MainActivity.businessOne.getSecondPartner().getName())) {
                    MainActivity.businessOne.setPartner("secondPartner", null);
                    MainActivity.businessOne.changeNumberOfPartners(-1);
                }
            }
            if (MainActivity.businessOne.getThirdPartner() != null) {
                if (victim.getName().equals(MainActivity.businessOne.getThirdPartner().getName())) {
                    MainActivity.businessOne.setPartner("thirdPartner", null);
                    MainActivity.businessOne.changeNumberOfPartners(-1);
                }
            }
            if (MainActivity.businessOne.getFourthPartner() != null) {
                if (victim.getName().equals(MainActivity.businessOne.getFourthPartner().getName())) {
                    MainActivity.businessOne.setPartner("fourthPartner", null);
                    MainActivity.businessOne.changeNumberOfPartners(-1);
                }
            }
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_toast,
                    findViewById(R.id.custom_toast_container));
            ImageView imageToast = layout.findViewById(R.id.custom_toast_image);
            imageToast.setImageResource(R.drawable.arrest);
            Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
            if (MainActivity.onlineGame || MainActivity.androidGame) {
                releaseMediaPlayer();
                int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    mMediaPlayer = MediaPlayer.create(this, R.raw.police);
                    mMediaPlayer.start();
                    mMediaPlayer.setOnCompletionListener(mCompletionListener);
                }
            }
            sendMessageToClan(victim.getName(), clanOnScreen, "arrest");
        }
        // Handles a tap on a hero row. The first chain covers business mode; the two later ifs
        // need assign == null, so they never overlap with it. In business mode, a living, free,
        // unassigned hero of a clan that is not the player's matches no branch, so the tap does
        // nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Hero chosenOne = heroesOnScreen.get(position);
                // First assignment without promotion: the hero must be alive, free, not yet in
                // business, and belong to a player clan. It becomes a businessman, uses up one
                // assignment, and is passed to BusinessActivity with "nopromotion".
                if (promotion == null && chosenOne.isDead() != true && assign != null && assign.equals("forAssign") && clans.get(clanOnScreen).isPlayer() == true && chosenOne.isInBusiness() == false && !chosenOne.isArrested()) {
                    releaseMediaPlayer();
                    if (mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        mMediaPlayer = MediaPlayer.create(ClanActivity.this, R.raw.click);
                        mMediaPlayer.start();
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    }
                    String name = chosenOne.getName();
                    chosenOne.becomeBusinessman();
                    MainActivity.assignment--;
                    Intent assignIntent = new Intent(getApplicationContext(), BusinessActivity.class);
                    assignIntent.putExtra("nameofhero", name);
                    assignIntent.putExtra("position", businessPosition);
                    assignIntent.putExtra("clanSelected", clanOnScreen);
                    assignIntent.putExtra("promotion", "nopromotion");
                    assignIntent.putExtra("stage", stageText);
                    MainActivity.activitiesCounter++;
                    startActivity(assignIntent);
                    finish();
                } else if (chosenOne.isInBusiness() == true && promotion == null && assign != null && assign.equals("forAssign")) {
                    Toast.makeText(ClanActivity.this, R.string.YouAlreadyInBusiness, Toast.LENGTH_SHORT).show();
                    releaseMediaPlayer();
                    if (mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        mMediaPlayer = MediaPlayer.create(ClanActivity.this, R.raw.failure);
                        mMediaPlayer.start();
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    }
                } else if (chosenOne.isDead() == true || (chosenOne.isArrested() == true && assign != null && assign.equals("forAssign"))) {
                    Toast.makeText(ClanActivity.this, R.string.impossible, Toast.LENGTH_SHORT).show();
                    releaseMediaPlayer();
                    if (mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        mMediaPlayer = MediaPlayer.create(ClanActivity.this, R.raw.failure);
                        mMediaPlayer.start();
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    }
                } else if (promotion != null && promotion.equals("allowed") && chosenOne.isDead() != true && assign != null && assign.equals("forAssign") && clans.get(clanOnScreen).isPlayer() == true && !chosenOne.isArrested()) {
                    releaseMediaPlayer();
                    if (mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        mMediaPlayer = MediaPlayer.create(ClanActivity.this, R.raw.click);
                        mMediaPlayer.start();
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    }
                    if (chosenOne.isInBusiness() == false) {
                        chosenOne.becomeBusinessman();
                    }
                    String name = chosenOne.getName();
                    MainActivity.assignment--;
                    Intent assignIntent = new Intent(getApplicationContext(), BusinessActivity.class);
                    assignIntent.putExtra("nameofhero", name);
                    assignIntent.putExtra("position", businessPosition);
                    assignIntent.putExtra("clanSelected", clanOnScreen);
                    assignIntent.putExtra("promotion", "promotion");
                    assignIntent.putExtra("stage", stageText);
                    MainActivity.activitiesCounter++;
                    startActivity(assignIntent);
                    finish();
                }
                // Outside business mode, a living hero of a clan that is not a player goes to
                // AgentsActivity, carrying its stats, custody state and clan reputation. Arrested
                // heroes are allowed here.
                if (chosenOne.isDead() != true && clans.get(clanOnScreen).isPlayer() == false && assign == null) {
                    releaseMediaPlayer();
                    if (mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        mMediaPlayer = MediaPlayer.create(ClanActivity.this, R.raw.click);
                        mMediaPlayer.start();
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    }
                    int brutality = chosenOne.getBrutality();
                    int authority = chosenOne.getAuthority();
                    int intelligence = chosenOne.getIntelligence();
                    boolean custody = chosenOne.isArrested();
                    String name = chosenOne.getName();
                    Intent agentIntent = new Intent(getApplicationContext(), AgentsActivity.class);
                    agentIntent.putExtra("nameofhero", name);
                    agentIntent.putExtra("brutality", brutality);
                    agentIntent.putExtra("authority", authority);
                    agentIntent.putExtra("intelligence", intelligence);
                    agentIntent.putExtra("stage", stageText);
                    agentIntent.putExtra("reputation", chosenOne.getClan().getReputation());
                    agentIntent.putExtra("captivity", custody);
                    agentIntent.putExtra("clanSelected", clanOnScreen);
                    MainActivity.activitiesCounter++;
                    startActivity(agentIntent);
                    finish();
                }
                // Outside business mode, a living hero of a player clan goes to ActionsActivity,
                // which gets its election, bodyguard and custody flags.
                if (chosenOne.isDead() != true && clans.get(clanOnScreen).isPlayer() == true && assign == null) {
                    releaseMediaPlayer();
                    if (mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        mMediaPlayer = MediaPlayer.create(ClanActivity.this, R.raw.click);
                        mMediaPlayer.start();
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    }
                    int authority = chosenOne.getAuthority();
                    int intelligence = chosenOne.getIntelligence();
                    String name = chosenOne.getName();
                    boolean captivity = chosenOne.isArrested();
                    boolean politician = chosenOne.isElected();
                    boolean protection = chosenOne.isHasBodyguard();
                    int reputation = chosenOne.getClan().getReputation();
                    Intent actionIntent = new Intent(getApplicationContext(), ActionsActivity.class);
                    actionIntent.putExtra("nameofhero", name);
                    actionIntent.putExtra("authority", authority);
                    actionIntent.putExtra("intelligence", intelligence);
                    actionIntent.putExtra("clanSelected", clanOnScreen);
                    actionIntent.putExtra("captivity", captivity);
                    actionIntent.putExtra("politician", politician);
                    actionIntent.putExtra("protection", protection);
                    actionIntent.putExtra("reputation", reputation);
                    actionIntent.putExtra("stage", stageText);
                    MainActivity.activitiesCounter++;
                    startActivity(actionIntent);
                    finish();
                } else if (chosenOne.isDead()) {
                    releaseMediaPlayer();
                    if (mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        mMediaPlayer = MediaPlayer.create(ClanActivity.this, R.raw.failure);
                        mMediaPlayer.start();
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    }
                }
            }
        });
        // The mailbox shows only on the current player's own clan screen. The send icon shows only
        // on other clans' screens, and only while MainActivity.messageThree is 0. Both are hidden
        // in android games.
        ImageView mailbox = findViewById(R.id.receive_messages);
        ImageView sendMail = findViewById(R.id.send_message);
        if (MainActivity.currentPlayer().getSurname().equals(clanOnScreen) != true) {
            mailbox.setVisibility(View.GONE);
        }
        if (MainActivity.currentPlayer().getSurname().equals(clanOnScreen) || MainActivity.messageThree != 0) {
            sendMail.setVisibility(View.GONE);
        }
        // A grey icon marks an own mailbox with no fresh mail.
        if (MainActivity.currentPlayer().getSurname().equals(clanOnScreen) && clans.get(clanOnScreen).hasFreshMail() == false) {
            mailbox.setImageResource(R.drawable.mailboxbw);
        }
        if (MainActivity.androidGame) {
            sendMail.setVisibility(View.GONE);
            mailbox.setVisibility(View.GONE);
        }
        // Marks the mail as read before opening MessageActivity in read mode for this clan.
        mailbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseMediaPlayer();
                if (mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    mMediaPlayer = MediaPlayer.create(ClanActivity.this, R.raw.click);
                    mMediaPlayer.start();
                    mMediaPlayer.setOnCompletionListener(mCompletionListener);
                }
                clans.get(clanOnScreen).readMail();
                Intent mailIntent = new Intent(ClanActivity.this, MessageActivity.class);
                mailIntent.putExtra("purpose", "forRead");
                mailIntent.putExtra("clanReceiver", clanOnScreen);
                MainActivity.activitiesCounter++;
                startActivity(mailIntent);
                finish();
            }
        });
        // Opens MessageActivity in send mode with this clan as receiver, passing the stage on.
        sendMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseMediaPlayer();
                if (mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    mMediaPlayer = MediaPlayer.create(ClanActivity.this, R.raw.click);
                    mMediaPlayer.start();
                    mMediaPlayer.setOnCompletionListener(mCompletionListener);
                }
                Intent mailIntent = new Intent(ClanActivity.this, MessageActivity.class);
                mailIntent.putExtra("purpose", "forSend");
                mailIntent.putExtra("stage", stageText);
                mailIntent.putExtra("clanReceiver", clanOnScreen);
                MainActivity.activitiesCounter++;
                startActivity(mailIntent);
                finish();
            }
        });
        //END OF ON CREATE METHOD
    }

    /**
     * Shows "???" unless the viewer owns the clan, is spying, or MainActivity.block is set. While
     * spying, the sound plays and the number turns green. The black for a destroyed clan is
     * applied last, so it wins over green.
     */
    public void displayMoney(int number) {
        moneyTextView = findViewById(R.id.money_amount);
        moneyTextView.setTypeface(typeClan);
        if (MainActivity.currentPlayer().getSurname().equals(clanOnScreen) != true && !spying && !MainActivity.block) {
            moneyTextView.setText("???");
        } else {
            moneyTextView.setText("" + number);
        }
        if (spying == true) {
            if (MainActivity.onlineGame || MainActivity.androidGame) {
                releaseMediaPlayer();
                if (mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    mMediaPlayer = MediaPlayer.create(this, R.raw.donesir);
                    mMediaPlayer.start();
                    mMediaPlayer.setOnCompletionListener(mCompletionListener);
                }
            }
            moneyTextView.setTextColor(Color.argb(255, 150, 195, 70));
        }
        if (clanDestroyed) {
            moneyTextView.setTextColor(Color.BLACK);
        }
    }

    /**
     * Averages the four clan scores with integer division and rates the shown clan against it.
     * Example: scores 10, 20, 30 and 40 give an average of 25. Then 43 is dominant (over 42), 33
     * is great (over 32), 19 is inferior (under 20), and 20 to 32 is famous. The rating is masked
     * as unknown under the same rule as money.
     */
    public void displayScore(int clanGlory, int gloryFirst, int glorySecond, int gloryThird, int gloryFourth) {
        scoreTextView = findViewById(R.id.score_amount);
        scoreTextView.setTypeface(typeClan);
        int averageGlory = (gloryFirst + glorySecond + gloryThird + gloryFourth) / 4;
        String displayedGlory;
        if (clanGlory > averageGlory + 17) {
            displayedGlory = getString(R.string.dominant);
        } else if (clanGlory > averageGlory + 7) {
            displayedGlory = getString(R.string.great);
        } else if (clanGlory < averageGlory - 5) {
            displayedGlory = getString(R.string.inferior);
        } else {
            displayedGlory = getString(R.string.famous);
        }
        if (MainActivity.currentPlayer().getSurname().equals(clanOnScreen) != true && !spying && !MainActivity.block) {
            scoreTextView.setText(R.string.unknown);
        } else {
            scoreTextView.setText(displayedGlory);
        }
        // The green set for spying comes before the black for a destroyed clan, so black wins.
        if (spying) {
            scoreTextView.setTextColor(Color.argb(255, 150, 195, 70));
        }
        if (clanDestroyed) {
            scoreTextView.setTextColor(Color.BLACK);
        }
    }

    /**
     * Values under 4 show Bad, 4 to 7 Average and 8 to 10 Good. Values of 11 or more match no
     * branch and leave the text as it was. Black is applied before the spying green here, so a
     * destroyed clan seen while spying shows green.
     */
    public void displayReputation(int number) {
        reputationTextView = findViewById(R.id.reputation_amount);
        reputationTextView.setTypeface(typeClan);
        if (clanDestroyed) {
            reputationTextView.setTextColor(Color.BLACK);
        }
        if (MainActivity.currentPlayer().getSurname().equals(clanOnScreen) != true && !spying && !MainActivity.block) {
            reputationTextView.setText(R.string.unknown);
        } else if (number < 4) {
            reputationTextView.setText(R.string.Bad);
        } else if (number < 8 && number > 3) {
            reputationTextView.setText(R.string.Average);
        } else if (number > 7 && number < 11) {
            reputationTextView.setText(R.string.Good);
        }
        if (spying) {
            reputationTextView.setTextColor(Color.argb(255, 150, 195, 70));
        }
    }

    /**
     * Builds the clan's event mailbox: the first note fills it and later notes are appended after
     * " & ". Example: a killing then an arrest give "Fabio " + wasKilled + " & Mark " + convict.
     * The append check runs before the fill check, so a freshly filled box is not appended to
     * again in the same call. Events other than "killing" and "arrest" change nothing.
     */
    public void sendMessageToClan(String name, String clanReceiver, String event) {
        if (clans.get(clanReceiver).getMailBox() != null && event.equals("killing")) {
            clans.get(clanReceiver).addMailBox(" & " + name + " " + getString(R.string.wasKilled));
        }
        if (clans.get(clanReceiver).getMailBox() == null && event.equals("killing")) {
            clans.get(clanReceiver).fillMailBox(name + " " + getString(R.string.wasKilled));
        }
        if (clans.get(clanReceiver).getMailBox() != null && event.equals("arrest")) {
            clans.get(clanReceiver).addMailBox(" & " + name + " " + getString(R.string.convict));
        }
        if (clans.get(clanReceiver).getMailBox() == null && event.equals("arrest")) {
            clans.get(clanReceiver).fillMailBox(name + " " + getString(R.string.convict));
        }
    }

    /**
     * Frees the player as soon as its sound ends, which through releaseMediaPlayer also gives
     * audio focus back.
     */
    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            releaseMediaPlayer();
        }
    };
    /**
     * Pauses on a transient loss of focus, resumes when focus returns, and releases the player on
     * a permanent loss.
     */
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                    focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                mMediaPlayer.pause();
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                mMediaPlayer.start();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                releaseMediaPlayer();
            }
        }
    };

    /**
     * Focus is abandoned only when a player existed. Nulling the field marks that no sound is
     * active, so later calls do nothing.
     */
    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
        }
    }

    /**
     * Balances the activitiesCounter increment made before each startActivity, and stops any sound
     * still playing once the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        MainActivity.activitiesCounter--;
        super.onStop();
        releaseMediaPlayer();
    }
}
