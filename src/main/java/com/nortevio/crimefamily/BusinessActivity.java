/*
 * Shows and edits the single shared business in MainActivity.businessOne, which has four seats:
 * the owner, then three partners. The seats are kept in step by index 0 to 3 across busyHeroes,
 * positions and the image and name view lists. onCreate reads the launching intent's extras to
 * seat a hired or promoted hero, frees seats whose heroes are dead or arrested, and sets which
 * seats and stash actions are visible. The click handlers then open ClanActivity to fill an empty
 * seat, or AgentsActivity or ActionsActivity for a seated hero, finishing this screen each time.
 * Game state lives in static MainActivity fields such as assignment, thieving, stealingWarning and
 * activitiesCounter, which these handlers read and change. All sounds except the closing warning
 * share one mMediaPlayer, which is released before each new sound.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

public class BusinessActivity extends AppCompatActivity {
    /**
     * HERO DATA PASSED WITH INTENTS
     */
    String name;
    /**
     * Stats of the most recently clicked hero, copied here by the seat click handlers and
     * forwarded as extras to the next screen.
     */
    int brutality, authority, intelligence, reputation;
    /**
     * clanVictim is the clicked hero's clan surname and goes to AgentsActivity; clanEntered and
     * stageText come from the "clanSelected" and "stage" extras and are passed on unchanged to
     * every screen opened from here.
     */
    String clanVictim, clanEntered, stageText;
    /**
     * Used only by thieveMoney, where nextInt(9) + 1 gives a roll from 1 to 9.
     */
    Random random = new Random();
    /**
     * INITIALIZATION OF HEROES HAS ASSIGNED TO BUSINESS
     */
    ArrayList<Hero> busyHeroes = new ArrayList<>();
    /**
     * INITIALIZATION OF POSITIONS
     */
    ArrayList<String> positions;
    /**
     * mMediaPlayer is shared by all short sounds and released before each reuse. warning is a
     * separate player, so the releaseMediaPlayer call made right after the warning starts does not
     * cut it off.
     */
    private MediaPlayer mMediaPlayer, warning;
    /**
     * Handles audio focus when playing a sound file
     */
    private AudioManager mAudioManager;

    /**
     * This listener gets triggered when the {@link MediaPlayer} has completed
     * playing the audio file.
     */
    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Now that the sound file has finished playing, release the media player resources.
            releaseMediaPlayer();
        }
    };

    /**
     * This listener gets triggered whenever the audio focus changes
     * (i.e., we gain or lose audio focus because of another app or device).
     */
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                    focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                // The AUDIOFOCUS_LOSS_TRANSIENT case means that we've lost audio focus for a
                // short amount of time, and the AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK case means
                // that our app is allowed to continue playing sound but at a lower volume. We'll treat
                // both cases the same way because our app is playing short sound files.

                // Pause playback.
                mMediaPlayer.pause();
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                // The AUDIOFOCUS_GAIN case means we have regained focus and can resume playback.
                mMediaPlayer.start();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // The AUDIOFOCUS_LOSS case means we've lost audio focus and
                // Stop playback and clean up resources
                releaseMediaPlayer();
            }
        }
    };


    /**
     * Builds the screen in a fixed order: seat lists, the optional shuffle, a first visibility
     * pass, the per-seat loop, a second visibility pass, then the business values, stash actions
     * and listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView, which runs
        // further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//////hidden title bar

//////////////////////////////  full screen  ///////////////////////////////////////////////////////
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Finish this screen after MainActivity.untilFinished milliseconds
        Handler handler = new Handler();
        Runnable closeScreen = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };
        // The screen closes itself on this timer even if close is never pressed; the delay is read
        // from MainActivity when onCreate runs.
        handler.postDelayed(closeScreen, MainActivity.untilFinished);

        setContentView(R.layout.business_field);


        // Must be set before any sound is played, since every sound path calls requestAudioFocus
        // on it.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        /**
         * INIT HERO
         */

        final HashMap<String, Hero> partners = new HashMap<>();
        // Keys are looked up with the "nameofhero" extra and must equal the string that extra
        // carries. The promotion step also compares Hero.getName() with that extra, so a key
        // should match the mapped hero's name.
        partners.put("Fabio", MainActivity.Fabio);
        partners.put("Stefano", MainActivity.Karl);
        partners.put("Marco", MainActivity.Bruno);
        partners.put("Morello", MainActivity.Moreno);
        partners.put("Krisp", MainActivity.Krisp);
        partners.put("Lucio", MainActivity.Lucio);
        partners.put("Frank", MainActivity.Frank);
        partners.put("Thomas", MainActivity.Tomas);
        partners.put("Brian", MainActivity.Brain);
        partners.put("Gans", MainActivity.Gans);
        partners.put("Karlen", MainActivity.Karlen);
        partners.put("Mark", MainActivity.Mark);

        ImageView  ownerImage = findViewById(R.id.owner_image);
        final ImageView secondPartnerImage = findViewById(R.id.second_partner_image);
        final ImageView thirdPartnerImage = findViewById(R.id.third_partner_image);
        final ImageView fourthPartnerImage = findViewById(R.id.fourth_partner_image);
        final TextView ownerName = findViewById(R.id.owner_name);
        final TextView secondPartnerName = findViewById(R.id.name_second_partner);
        final TextView thirdPartnerName = findViewById(R.id.name_third_partner);
        final TextView fourthPartnerName = findViewById(R.id.name_fourth_partner);

        // Index i of placesImages, placesNames, positions and busyHeroes refers to the same seat,
        // with 0 the owner; every loop below relies on that order.
        final ArrayList<ImageView> placesImages = new ArrayList<ImageView>();
        placesImages.add(ownerImage);
        placesImages.add(secondPartnerImage);
        placesImages.add(thirdPartnerImage);
        placesImages.add(fourthPartnerImage);

        // A null entry marks an empty seat; the rest of onCreate and the click handlers test for
        // null before touching a hero.
        busyHeroes.add(MainActivity.businessOne.getOwner());
        busyHeroes.add(MainActivity.businessOne.getSecondPartner());
        busyHeroes.add(MainActivity.businessOne.getThirdPartner());
        busyHeroes.add(MainActivity.businessOne.getFourthPartner());

        positions = new ArrayList<>();
        positions.add("owner");
        positions.add("secondPartner");
        positions.add("thirdPartner");
        positions.add("fourthPartner");

        final ArrayList<TextView> placesNames = new ArrayList<>();
        placesNames.add(ownerName);
        placesNames.add(secondPartnerName);
        placesNames.add(thirdPartnerName);
        placesNames.add(fourthPartnerName);

        // READ ASSIGNMENT DATA FROM INTENT
        final Intent assignIntent = getIntent();
        // The code allows each of these extras to be null. promotion is tested against null,
        // "nopromotion" (a plain hire into the named seat) and "promotion" (a move into the owner
        // seat).
        final String appointedName = assignIntent.getStringExtra("nameofhero");
        final String position = assignIntent.getStringExtra("position");
        clanEntered = assignIntent.getStringExtra("clanSelected");
        stageText = assignIntent.getStringExtra("stage");
        final String promotion = assignIntent.getStringExtra("promotion");

        // FONT BUSINESS BAR
        // Custom fonts apply
        Typeface typeCool = Typeface.createFromAsset(getAssets(), "fonts/Lombardia.ttf");
        /**
         * INITIALIZATION BUSINESS INFO
         */
        TextView stashText = findViewById(R.id.stash_text);
        final TextView durationText = findViewById(R.id.duration_text);
        TextView incomeText = findViewById(R.id.income_text);

        stashText.setTypeface(typeCool);
        durationText.setTypeface(typeCool);
        incomeText.setTypeface(typeCool);
        ownerName.setTypeface(typeCool);
        secondPartnerName.setTypeface(typeCool);
        thirdPartnerName.setTypeface(typeCool);
        fourthPartnerName.setTypeface(typeCool);

        // Shuffle the three partner places when the business is full
        if(promotion == null && MainActivity.businessOne.getNumberOfPartners() == 4){
            ArrayList<Integer> numbers = new ArrayList<>();
            numbers.add(0); numbers.add(1); numbers.add(2);
            Collections.shuffle(numbers);

            ArrayList<Hero> temporaryHeroes = new ArrayList<>();
            temporaryHeroes.add(MainActivity.businessOne.getSecondPartner());
            temporaryHeroes.add(MainActivity.businessOne.getThirdPartner());
            temporaryHeroes.add(MainActivity.businessOne.getFourthPartner());

            // The three partner seats are cleared on the business, then refilled from the copies
            // saved in temporaryHeroes.
            MainActivity.businessOne.setSecondPartner(null);
            MainActivity.businessOne.setThirdPartner(null);
            MainActivity.businessOne.setFourthPartner(null);

            MainActivity.businessOne.setSecondPartner(temporaryHeroes.get(numbers.get(0)));
            MainActivity.businessOne.setThirdPartner(temporaryHeroes.get(numbers.get(1)));
            MainActivity.businessOne.setFourthPartner(temporaryHeroes.get(numbers.get(2)));

            // busyHeroes takes the same new order so the views drawn below match the business.
            busyHeroes.set(1,temporaryHeroes.get(numbers.get(0)));
            busyHeroes.set(2,temporaryHeroes.get(numbers.get(1)));
            busyHeroes.set(3,temporaryHeroes.get(numbers.get(2)));
        }

        // Hides seat b when both it and the seat before it are empty, so only the first free seat
        // after the occupied ones shows. Example: owner seated and seats 1 to 3 empty: seat 1
        // stays visible as the next place to take, while seats 2 and 3 are hidden. This pass runs
        // before dead or arrested heroes are cleared, which is why a second pass follows the loop.
        for(int b = 1; b < 4; b++ ) {
            if (busyHeroes.get(b) == null && busyHeroes.get(b - 1) == null) {
                placesImages.get(b).setVisibility(View.INVISIBLE);
                placesNames.get(b).setVisibility(View.INVISIBLE);
            }
        }

        // The loop below frees the seats of dead and arrested heroes. The loop after it still needs
        // to know who held them.
        final ArrayList<Hero> heldHeroes = new ArrayList<>(busyHeroes);
        // Each seat is handled in turn: draw a live hero, free the seat of a dead or arrested one,
        // then apply any hire or promotion aimed at this seat. Because freeing comes first, a hire
        // can refill a seat freed in the same iteration.
        for (int y = 0; y < 4; y++){
            // SET INFO IF THERE IS A HERO IN BUSINESS
            if(busyHeroes.get(y) != null && !busyHeroes.get(y).isDead() && !busyHeroes.get(y).isArrested()) {
                // Only a hero who is neither dead nor arrested gets a face and name; an empty seat
                // keeps whatever the layout shows.
                placesImages.get(y).setImageResource(busyHeroes.get(y).getImageHeroResId());

                placesNames.get(y).setText(busyHeroes.get(y).getName() + " " + busyHeroes.get(y).getFamily());
            }
//          when dies or arrested
            if(busyHeroes.get(y) != null && (busyHeroes.get(y).isDead() || busyHeroes.get(y).isArrested())) {
                // The seat is emptied on the business, in busyHeroes and in the partner count, and
                // is drawn as a free place.
                MainActivity.businessOne.setPartner(positions.get(y), null);

                busyHeroes.set(y, null);


                MainActivity.businessOne.changeNumberOfPartners(-1);

                placesNames.get(y).setText(R.string.freeplace);
                placesImages.get(y).setImageResource(R.drawable.takeplace);

            }

            // ASSIGN THE APPOINTED HERO TO THE SELECTED POSITION
            if(promotion !=null && promotion.equals("nopromotion") && appointedName != null && position.equals(positions.get(y))) {

                // The seat is filled and counted both on the business and in busyHeroes.
                MainActivity.businessOne.setPartner(position, partners.get(appointedName));
                MainActivity.businessOne.changeNumberOfPartners(1);
                busyHeroes.set(y, partners.get(appointedName));
                // Seating an owner makes the business active and adds 2 to that hero's clan score;
                // seating a partner adds 1.
                if (position.equals("owner")){
                    MainActivity.businessOne.becomeActive();
                    partners.get(appointedName).getClan().changeScore(2);
                }
                else{
                partners.get(appointedName).getClan().changeScore(1);
                }
                // Reveals the next seat, which the first visibility pass hid while this seat was
                // still empty.
                if (y < 3) {
                    placesImages.get(y + 1).setVisibility(View.VISIBLE);
                    placesNames.get(y + 1).setVisibility(View.VISIBLE);
                }
                placesImages.get(y).setImageResource(MainActivity.businessOne.getPartner
                        (position).getImageHeroResId());

                placesNames.get(y).setText(MainActivity.businessOne.getPartner(position)
                        .getName() + " " + MainActivity.businessOne.getPartner(position).getFamily());

                // An owner is charged 500 here on top of the 500 below, 1000 in all, which is the
                // sum the owner seat click requires. A partner pays only the 500 below, matching
                // the 500 check in clickPartnerPlace.
                if (position.equals("owner") && promotion.equals("nopromotion")) {
                    MainActivity.currentPlayer().changeMoney(-500);

                }

                MainActivity.currentPlayer().changeMoney(-500);
            }

            // PROMOTION HERO TO OWNER OF BUSINESS

            if(promotion !=null && promotion.equals("promotion") && position.equals("owner") && position.equals(positions.get(y))){

                // The promoted hero is taken out of every partner seat whose hero matches by name,
                // and that seat is drawn as free. The partner count is left alone because the hero
                // only moves from a partner seat to the owner seat. Since this runs at y == 0,
                // later iterations see the freed seat as null and leave it as drawn here.
                for(int m = 1; m < 4; m++ ) {
                    if(busyHeroes.get(m)!= null && busyHeroes.get(m).getName().equals(appointedName)) {
                        MainActivity.businessOne.setPartner(positions.get(m), null);

                        busyHeroes.set(m, null);
                        placesNames.get(m).setText(R.string.freeplace);
                        placesImages.get(m).setImageResource(R.drawable.takeplace);
                    }
                }

                MainActivity.businessOne.setPartner(position, partners.get(appointedName));
                busyHeroes.set(0, partners.get(appointedName));
                // A promotion adds 1 to the clan score and costs 500, against 2 points and 1000
                // for a fresh owner hire.
                partners.get(appointedName).getClan().changeScore(1);
                MainActivity.currentPlayer().changeMoney(-500);

                placesImages.get(0).setImageResource(partners.get(appointedName).getImageHeroResId());
                placesNames.get(0).setText(partners.get(appointedName).getName() + " " +
                        partners.get(appointedName).getFamily());

            }
        }

        // Uses the snapshot taken before seats were freed: an empty seat is hidden when the hero
        // just before it, or the owner, was dead or arrested. Example: seat 1's partner is dead
        // and seat 2 is empty. Seat 1 now shows a free place and seat 2 is hidden, which the first
        // pass missed because seat 1 was not yet null. If the owner was arrested, all empty
        // partner seats are hidden.
        for(int b = 1; b < 4; b++ ) {
            if (busyHeroes.get(b) == null && heldHeroes.get(b - 1) != null && heldHeroes.get(b - 1).isDead()) {
                placesImages.get(b).setVisibility(View.INVISIBLE);
                placesNames.get(b).setVisibility(View.INVISIBLE);
            }
            if (busyHeroes.get(b) == null && heldHeroes.get(b - 1) != null && heldHeroes.get(b - 1).isArrested()) {
                placesImages.get(b).setVisibility(View.INVISIBLE);
                placesNames.get(b).setVisibility(View.INVISIBLE);
            }
            if (heldHeroes.get(0)!= null && heldHeroes.get(0).isDead() && busyHeroes.get(b) == null) {
                placesImages.get(b).setVisibility(View.INVISIBLE);
                placesNames.get(b).setVisibility(View.INVISIBLE);
            }

            if (heldHeroes.get(0)!= null && heldHeroes.get(0).isArrested() && busyHeroes.get(b) == null) {
                placesImages.get(b).setVisibility(View.INVISIBLE);
                placesNames.get(b).setVisibility(View.INVISIBLE);
            }        }

        /**
         *      Initialization BUSINESS ACTIVITY PAGE VIEWS
         */

        TextView currentIncome = findViewById(R.id.income_amount);
        final TextView currentStash = findViewById(R.id.stash_amount);
        // Stash, duration and income are shown as raw values, and the progress bars are set from
        // the same raw numbers.
        currentStash.setText("$" + MainActivity.businessOne.getStash());
        currentStash.setTypeface(typeCool);
        TextView currentDuration = findViewById(R.id.duration_amount);
        currentDuration.setText("" + MainActivity.businessOne.getDuration());
        currentDuration.setTypeface(typeCool);

        ProgressBar incomeBar = findViewById(R.id.income_progressBar);
        incomeBar.setProgress(MainActivity.businessOne.getIncome());
        final ProgressBar stashBar = findViewById(R.id.stash_progressBar);
        stashBar.setProgress(MainActivity.businessOne.getStash());
        final ProgressBar durationBar = findViewById(R.id.duration_progressBar);
        durationBar.setProgress(MainActivity.businessOne.getDuration());


        // For an empty owner seat, one of four branches runs depending on whether the player has
        // at least 1000 money and an assignment left (MainActivity.assignment != 0). Only when
        // both hold does it open ClanActivity in assign mode; otherwise a refusal sound and
        // matching toast play. A seated owner opens a screen about that hero instead.
        ownerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(busyHeroes.get(0) == null) {
                    if (MainActivity.currentPlayer().getMoney() >= 1000 && MainActivity.assignment != 0) {
                        makeClickSound();
                        Intent secondIntent = new Intent(getApplicationContext(),
                                ClanActivity.class);
                        secondIntent.putExtra("assign", "forAssign");
                        secondIntent.putExtra("position", "owner");
                        // The "allowed" promotion extra is sent only when the business is already
                        // active, which onCreate sets when an owner is hired.
                        if(MainActivity.businessOne.isActive()) {
                            secondIntent.putExtra("promotion", "allowed");
                        }
                        secondIntent.putExtra("clanOnScreen", clanEntered);
                        secondIntent.putExtra("stage", stageText);

                        // activitiesCounter goes up just before each launch and down in onStop;
                        // finish() then closes this screen.
                        MainActivity.activitiesCounter++;
                        startActivity(secondIntent);
                        finish();
                    } else if (busyHeroes.get(0) == null && MainActivity.assignment == 0 && MainActivity.currentPlayer().getMoney() >= 1000) {
                        makeRefuseSound();
                        Toast.makeText(getApplicationContext(), R.string.one_assign_per_turn, Toast.LENGTH_SHORT).show();
                    } else if (busyHeroes.get(0) == null && MainActivity.assignment != 0 && MainActivity.currentPlayer().getMoney() < 1000) {
                        makeRefuseSound();
                        Toast.makeText(getApplicationContext(), R.string.needMoney, Toast.LENGTH_SHORT).show();
                    } else if (busyHeroes.get(0) == null && MainActivity.assignment == 0 && MainActivity.currentPlayer().getMoney() < 1000) {
                        makeRefuseSound();
                        Toast.makeText(getApplicationContext(), R.string.AtemptsAndMoneyOver, Toast.LENGTH_SHORT).show();
                    }
                }
                // After the launch branch above, busyHeroes.get(0) is still null, so this block
                // runs only for a seated owner.
                if(busyHeroes.get(0) != null){
                    makeClickSound();
                    // The hero's stats go into the instance fields so that either intent below can
                    // carry them.
                    name = busyHeroes.get(0).getName();
                    brutality = busyHeroes.get(0).getBrutality();
                    authority = busyHeroes.get(0).getAuthority();
                    intelligence = busyHeroes.get(0).getIntelligence();
                    reputation = busyHeroes.get(0).getClan().getReputation();
                    clanVictim = busyHeroes.get(0).getClan().getSurname();
                    boolean captivity = busyHeroes.get(0).isArrested();
                    boolean politician = busyHeroes.get(0).isElected();
                    boolean protection = busyHeroes.get(0).isHasBodyguard();

                    // A hero from another clan opens AgentsActivity with that clan's surname. A
                    // hero of the current player's clan opens ActionsActivity with the clan
                    // carried in from the intent plus the politician and protection flags. The two
                    // tests are exact opposites, so exactly one of them runs.
                    if(!busyHeroes.get(0).getClan().getSurname().equals(MainActivity.currentPlayer().getSurname())){
                        Intent agentIntent = new Intent(getApplicationContext(), AgentsActivity.class);

                        agentIntent.putExtra("nameofhero", name);
                        agentIntent.putExtra("brutality", brutality);
                        agentIntent.putExtra("authority", authority);
                        agentIntent.putExtra("stage", stageText);
                        agentIntent.putExtra("intelligence", intelligence);
                        agentIntent.putExtra("reputation", reputation);
                        agentIntent.putExtra("clanSelected", clanVictim);
                        agentIntent.putExtra("captivity", captivity);

                        MainActivity.activitiesCounter++;
                        startActivity(agentIntent);
                        finish();
                    }

                    if(busyHeroes.get(0).getClan().getSurname().equals(MainActivity.currentPlayer().getSurname())){
                        Intent actionIntent = new Intent(getApplicationContext(), ActionsActivity.class);

                        actionIntent.putExtra("nameofhero", name);
                        actionIntent.putExtra("brutality", brutality);
                        actionIntent.putExtra("authority", authority);
                        actionIntent.putExtra("intelligence", intelligence);
                        actionIntent.putExtra("reputation", reputation);
                        actionIntent.putExtra("clanSelected", clanEntered);
                        actionIntent.putExtra("captivity", captivity);
                        actionIntent.putExtra("politician", politician);
                        actionIntent.putExtra("protection", protection);
                        actionIntent.putExtra("stage", stageText);

                        MainActivity.activitiesCounter++;
                        startActivity(actionIntent);
                        finish();
                    }
                }

            }
        });

        // Each partner seat passes its index into busyHeroes and positions to clickPartnerPlace.
        secondPartnerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    clickPartnerPlace(1);

            }
        });
        thirdPartnerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clickPartnerPlace(2);

            }
        });
        fourthPartnerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clickPartnerPlace(3);

            }
        });

        /**
         *      Stash actions
         */
        final ImageView distributeStashImage = findViewById(R.id.distributing_stash); // distribute stash button
        final ImageView stealFromStashImage = findViewById(R.id.stealing_from_stash); // steal from stash button
        final ImageView sellingAndClosingImage = findViewById(R.id.selling_closing); // sell and close button
        final TextView distributeStashText = findViewById(R.id.distributing_stash_text);
        final TextView stealFromStashText = findViewById(R.id.stealing_from_stash_text);
        final TextView sellingAndClosingText = findViewById(R.id.selling_closing_text);
        TextView warningText = findViewById(R.id.steal_warning_text);

        distributeStashText.setTypeface(typeCool);
        stealFromStashText.setTypeface(typeCool);
        sellingAndClosingText.setTypeface(typeCool);
        warningText.setTypeface(typeCool);

        // The warning starts hidden and is shown while MainActivity.stealingWarning is set. The
        // close handler sets it when the business is closed with money still in the stash.
        final View warningOfStealing = findViewById(R.id.steal_warning);
        warningOfStealing.setVisibility(View.GONE);
        if(MainActivity.stealingWarning){
            warningOfStealing.setVisibility(View.VISIBLE);
        }

        // Distribute is offered only to the player whose surname equals the owner's family, at
        // duration 5 with a positive stash.
        distributeStashImage.setVisibility(View.INVISIBLE);
        distributeStashText.setVisibility(View.INVISIBLE);

        if (MainActivity.businessOne.getOwner() != null &&
                (MainActivity.businessOne.getDuration() == 5
                        && MainActivity.businessOne.getStash() > 0 && MainActivity.currentPlayer().getSurname()
                        .equals(MainActivity.businessOne.getOwner().getFamily()))) {
            distributeStashImage.setVisibility(View.VISIBLE);
            distributeStashText.setVisibility(View.VISIBLE);
        }

        // Stealing stays visible only when the duration is at least 2,
        // currentPlayer().ifClanInBusiness() returns true, MainActivity.thieving is exactly 1 and
        // the stash is not 0.
        if(MainActivity.businessOne.getDuration() < 2 ||!MainActivity.currentPlayer().ifClanInBusiness()
                || MainActivity.thieving != 1 || MainActivity.businessOne.getStash() == 0){
            stealFromStashImage.setVisibility(View.INVISIBLE);
            stealFromStashText.setVisibility(View.INVISIBLE);
        }

        // Sell-and-close uses the same owner and duration-5 test as distribute, but is shown even
        // with an empty stash.
        sellingAndClosingImage.setVisibility(View.INVISIBLE);
        sellingAndClosingText.setVisibility(View.INVISIBLE);

        if(MainActivity.businessOne.getOwner() != null && (MainActivity.businessOne.getDuration() == 5 &&
                MainActivity.currentPlayer().getSurname().equals(MainActivity.businessOne.getOwner().getFamily()))){
            sellingAndClosingImage.setVisibility(View.VISIBLE);
            sellingAndClosingText.setVisibility(View.VISIBLE);
        }

        // DISTRIBUTE THE STASH AMONG THE PARTNERS
        distributeStashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any earlier sound is released first, so the new player does not replace one that
                // still holds resources.
                releaseMediaPlayer();
                // Request audio focus for playback
                int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                        // Use the music stream.
                        AudioManager.STREAM_MUSIC,
                        // Request transient focus.
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    mMediaPlayer = MediaPlayer.create(BusinessActivity.this, R.raw.money);
                    mMediaPlayer.start();
                    mMediaPlayer.setOnCompletionListener(mCompletionListener);
                }

                // Integer division drops the remainder, which is lost when the stash is set to 0.
                // Example: a stash of 1000 with 3 partners gives 333 each, and 1 is lost.
                int piece = MainActivity.businessOne.getStash()/ MainActivity.businessOne.getNumberOfPartners();
                MainActivity.businessOne.setStash(0);
                MainActivity.currentPlayer().changeScore(1);

                // Each occupied seat pays its hero's clan, so a clan holding two seats gets two
                // pieces.
                for(int d = 0; d < 4; d++){

                    if(busyHeroes.get(d) != null)
                    busyHeroes.get(d).getClan().changeMoney(piece);

                }
                currentStash.setText("$" + MainActivity.businessOne.getStash());
                stashBar.setProgress(MainActivity.businessOne.getStash());
                // With the stash now 0, both the distribute and steal buttons are hidden.
                distributeStashImage.setVisibility(View.INVISIBLE);
                distributeStashText.setVisibility(View.INVISIBLE);
                stealFromStashImage.setVisibility(View.INVISIBLE);
                stealFromStashText.setVisibility(View.INVISIBLE);


            }

        });

        // Closing business
        sellingAndClosingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing with money in the stash plays the warning on its own player and sets the
                // flag that shows the stealing warning when this screen next opens.
                if(MainActivity.businessOne.getStash() > 0) {
                    warning = MediaPlayer.create(BusinessActivity.this, R.raw.cheater);
                    warning.start();
                    // The screen closes below, so the warning releases itself when it ends.
                    warning.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            mediaPlayer.release();
                        }
                    });
                    MainActivity.stealingWarning = true;
                }
                releaseMediaPlayer();
                int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                        // Use the music stream.
                        AudioManager.STREAM_MUSIC,
                        // Request transient focus.
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    mMediaPlayer = MediaPlayer.create(BusinessActivity.this, R.raw.coins);
                    mMediaPlayer.start();
                    mMediaPlayer.setOnCompletionListener(mCompletionListener);
                }

                // The owner's clan is paid before setStash(0) because the payment reads the stash.
                // The owner quits before the loop below sets every seat, the owner's included, to
                // null on the business.
                MainActivity.businessOne.getOwner().getClan().changeMoney(MainActivity.businessOne.getStash());
                MainActivity.businessOne.setStash(0);
                MainActivity.businessOne.setToZeroDuration();
                MainActivity.businessOne.closeBusiness();
                MainActivity.businessOne.setPartnersToZero();
                MainActivity.currentPlayer().changeScore(1);
                MainActivity.businessOne.getOwner().quitBusiness();

                // Every seated hero quits, and every seat is set to null on the business, empty
                // ones too.
                for(int all = 0; all < 4; all++) {
                    if(busyHeroes.get(all) != null) {
                        busyHeroes.get(all).quitBusiness();
                    }
                    MainActivity.businessOne.setPartner(positions.get(all),null);
                }

                finish();

            }

        });

        // STEALING MONEY
        stealFromStashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeClickSound();
                // The steal button shows only while thieving is 1, so after this decrement it
                // stays hidden on later visits until the value is raised again.
                MainActivity.thieving--;

                // The value from getSmartestBusinessman() sets both the odds and the size of the
                // take in thieveMoney.
                int intelOfSmartest = MainActivity.currentPlayer().getSmartestBusinessman();

                thieveMoney(intelOfSmartest);

                // SHOW CURRENT MONEY IN STASH
                currentStash.setText("$" + MainActivity.businessOne.getStash());
                // Hidden at once so it cannot be pressed twice on this visit.
                stealFromStashImage.setVisibility(View.INVISIBLE);
                stealFromStashText.setVisibility(View.INVISIBLE);

            }
        });

        /**
         * Close activity button
         */
        TextView close = findViewById(R.id.button_close_business);
        // An alpha of 65 out of 255 gives a mostly transparent dark red background.
        close.setBackgroundColor(Color.argb(65, 70, 0, 0));
        close.setTypeface(typeCool);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeClickSound();
                finish();
            }
        });

        // The income text and bar are set after MainActivity.countSeats() runs, so they show the
        // income as that call leaves it.
        MainActivity.countSeats();
        currentIncome.setText("$" + MainActivity.businessOne.getIncome());
        currentIncome.setTypeface(typeCool);
        incomeBar.setProgress(MainActivity.businessOne.getIncome());

    }

    // METHOD FOR STEALING MONEY
    public void thieveMoney(int intel){

        // Each roll is random.nextInt(9) + 1, a value from 1 to 9. With intel 1, a roll of 7 or
        // less fails (7 chances in 9) and costs 1 reputation and 1 score. A success still costs 1
        // score.
        if (intel == 1) {
            if(random.nextInt(9) + 1 <= 7) {
                Toast.makeText(getApplicationContext(), R.string.failure, Toast.LENGTH_SHORT).show();
                MainActivity.currentPlayer().changeReputation(-1);
                MainActivity.currentPlayer().changeScore(-1);
                return;
            }
            else{
                MainActivity.currentPlayer().changeScore(-1);
            }
        }

        // With intel 2, a roll of 5 or less fails (5 in 9) and costs 1 reputation only; a success
        // costs 1 score.
        if (intel == 2) {
            if(random.nextInt(9) + 1 <= 5) {
                Toast.makeText(getApplicationContext(), R.string.failure, Toast.LENGTH_SHORT).show();
                MainActivity.currentPlayer().changeReputation( -1);
                return;
            }
            else{
                MainActivity.currentPlayer().changeScore(-1);
            }
        }

        // With intel 3, a roll of 1 to 3 fails with no penalty, 4 to 7 succeeds at a cost of 1
        // score, and 8 or 9 succeeds at no cost. Intel 4, 5 or any other value skips the failure
        // check.
        if(intel == 3) {

            int luck = random.nextInt(9) + 1;

            if (luck <= 3) {
                Toast.makeText(getApplicationContext(), R.string.failure, Toast.LENGTH_SHORT).show();
                return;
            }
            if (luck <= 7 && luck > 3){
                MainActivity.currentPlayer().changeScore(-1);
            }
        }
        int capture;
        // The take is a tenth of the stash plus a bonus: 200 for intel 5, 100 for intel 3 or 4,
        // and none otherwise. Example: a stash of 1500 with intel 4 gives 150 + 100 = 250, moved
        // from the stash to the player's money.
        if(intel == 5) {
            capture = MainActivity.businessOne.getStash() / 10 + 200;

        }
        else if(intel == 4 || intel == 3) {
            capture = MainActivity.businessOne.getStash() / 10 + 100;

        }
        else{
            capture = MainActivity.businessOne.getStash()/10;

        }
        MainActivity.currentPlayer().changeMoney(capture);
        MainActivity.businessOne.increaseStash(-capture);

        // The success sound plays only in online or Android games.
        if(MainActivity.onlineGame || MainActivity.androidGame) {
            releaseMediaPlayer();
            int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request transient focus.
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mMediaPlayer = MediaPlayer.create(BusinessActivity.this, R.raw.excellent);
                mMediaPlayer.start();
                mMediaPlayer.setOnCompletionListener(mCompletionListener);
            }
        }

        // After a success, intel 4 or lower loses 1 reputation on a roll of 6 or less (6 in 9),
        // while intel 5 loses it on 4 or less (4 in 9).
        if(intel <= 4 && random.nextInt(9) + 1 <= 6){
            MainActivity.currentPlayer().changeReputation( -1);
        }

        if(intel == 5){
            int luck = random.nextInt(9) + 1;
            if(luck <= 4){
                MainActivity.currentPlayer().changeReputation( -1);
            }
        }

        // The toast appends the amount taken to the success text.
        Toast.makeText(getApplicationContext(), getString(R.string.success_stole) + capture, Toast.LENGTH_SHORT).show();

    }

    /**
     * Clean up the media player by releasing its resources.
     */
    private void releaseMediaPlayer() {
        // If the media player is not null, then it may be currently playing a sound.
        if (mMediaPlayer != null) {
            // Regardless of the current state of the media player, release its resources
            // because we no longer need it.
            mMediaPlayer.release();

            // Set the media player back to null. For our code, we've decided that
            // setting the media player to null is an easy way to tell that the media player
            // is not configured to play an audio file at the moment.
            mMediaPlayer = null;

            // Regardless of whether or not we were granted audio focus, abandon it. This also
            // unregisters the AudioFocusChangeListener so we don't get anymore callbacks.
            mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
        }
    }

    /**
     * Lowers MainActivity.activitiesCounter each time this screen stops; the click handlers raise
     * it just before each startActivity.
     */
    @Override
    protected void onStop() {
        // When the activity is stopped, release the media player resources because we won't
        // be playing any more sounds.
        MainActivity.activitiesCounter--;
        super.onStop();
        releaseMediaPlayer();
    }
    //method for click button audio
    public void makeClickSound(){
        releaseMediaPlayer();
        // Request audio focus for playback
        int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request transient focus.
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            // We have audio focus now.

            // Create and setup the {@link MediaPlayer} for the click sound
            mMediaPlayer = MediaPlayer.create(this, R.raw.click);

            // Start the audio file
            mMediaPlayer.start();

            // Setup a listener on the media player, so that we can stop and release the
            // media player once the sound has finished playing.
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
        }
    }

    //make wrong sound
    public void makeRefuseSound(){
        releaseMediaPlayer();
        // Request audio focus for playback
        int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request transient focus.
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            // We have audio focus now.

            // Create and setup the {@link MediaPlayer} for the refuse sound
            mMediaPlayer = MediaPlayer.create(this, R.raw.wrong);

            // Start the audio file
            mMediaPlayer.start();

            // Setup a listener on the media player, so that we can stop and release the
            // media player once the sound has finished playing.
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
        }
    }

    /**
     * Handles a click on partner seat 1, 2 or 3, indexing busyHeroes and positions. It follows the
     * same flow as the owner seat, but with a 500 money threshold, matching a partner's hire cost,
     * and without the promotion extra.
     */
    public void clickPartnerPlace(int numberOfPartner){
        // Only when the seat is empty, the player has at least 500 and an assignment remains does
        // ClanActivity open for this seat. The three branches below give the refusal toast for
        // each other combination.
        if(busyHeroes.get(numberOfPartner) == null && MainActivity.currentPlayer().getMoney() >= 500 && MainActivity.assignment != 0) {
            makeClickSound();
            Intent secondIntent = new Intent(getApplicationContext(),
                    ClanActivity.class);
            secondIntent.putExtra("assign", "forAssign");
            secondIntent.putExtra("position", positions.get(numberOfPartner));
            secondIntent.putExtra("clanOnScreen", clanEntered);
            secondIntent.putExtra("stage", stageText);

            MainActivity.activitiesCounter++;
            startActivity(secondIntent);
            finish();
        } else if(busyHeroes.get(numberOfPartner) == null && MainActivity.assignment == 0 && MainActivity.currentPlayer().getMoney() >= 500) {
            makeRefuseSound();
            Toast.makeText(getApplicationContext(), R.string.one_assign_per_turn, Toast.LENGTH_SHORT).show();
        }
        else if(busyHeroes.get(numberOfPartner) == null && MainActivity.assignment != 0 && MainActivity.currentPlayer().getMoney() < 500) {
            makeRefuseSound();
            Toast.makeText(getApplicationContext(), R.string.needMoney, Toast.LENGTH_SHORT).show();
        }

        else if(busyHeroes.get(numberOfPartner) == null && MainActivity.assignment == 0 && MainActivity.currentPlayer().getMoney() < 500) {
            makeRefuseSound();
            Toast.makeText(getApplicationContext(), R.string.AtemptsAndMoneyOver, Toast.LENGTH_SHORT).show();
        }

        // A launch above leaves the seat null, so this block runs only for a seated hero.
        if(busyHeroes.get(numberOfPartner) != null){
            makeClickSound();

            name = busyHeroes.get(numberOfPartner).getName();
            brutality = busyHeroes.get(numberOfPartner).getBrutality();
            authority = busyHeroes.get(numberOfPartner).getAuthority();
            intelligence = busyHeroes.get(numberOfPartner).getIntelligence();
            reputation = busyHeroes.get(numberOfPartner).getClan().getReputation();
            clanVictim = busyHeroes.get(numberOfPartner).getClan().getSurname();
            boolean captivity = busyHeroes.get(numberOfPartner).isArrested();
            boolean politician = busyHeroes.get(numberOfPartner).isElected();
            boolean protection = busyHeroes.get(numberOfPartner).isHasBodyguard();

            // A foreign clan's hero opens AgentsActivity with that clan's surname; a hero of the
            // player's own clan opens ActionsActivity, as for the owner seat.
            if(!busyHeroes.get(numberOfPartner).getClan().getSurname().
                    equals(MainActivity.currentPlayer().getSurname())){
                Intent agentIntent = new Intent(getApplicationContext(), AgentsActivity.class);

                agentIntent.putExtra("nameofhero", name);
                agentIntent.putExtra("brutality", brutality);
                agentIntent.putExtra("authority", authority);
                agentIntent.putExtra("intelligence", intelligence);
                agentIntent.putExtra("reputation", reputation);
                agentIntent.putExtra("clanSelected", clanVictim);
                agentIntent.putExtra("stage", stageText);
                agentIntent.putExtra("captivity", captivity);

                MainActivity.activitiesCounter++;
                startActivity(agentIntent);
                finish();
            }

            // Opposite of the test above, so exactly one screen opens for a seated hero.
            if(busyHeroes.get(numberOfPartner).getClan().getSurname().equals(MainActivity.currentPlayer().getSurname())){
                Intent actionIntent = new Intent(getApplicationContext(), ActionsActivity.class);

                actionIntent.putExtra("nameofhero", name);
                actionIntent.putExtra("brutality", brutality);
                actionIntent.putExtra("authority", authority);
                actionIntent.putExtra("intelligence", intelligence);
                actionIntent.putExtra("reputation", reputation);
                actionIntent.putExtra("clanSelected", clanEntered);
                actionIntent.putExtra("captivity", captivity);
                actionIntent.putExtra("politician", politician);
                actionIntent.putExtra("protection", protection);
                actionIntent.putExtra("stage", stageText);

                MainActivity.activitiesCounter++;
                startActivity(actionIntent);
                finish();
            }
        }

    }
}
