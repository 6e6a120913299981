package com.nortevio.crimefamily;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The game board. It holds the game that every screen reads and changes: the four clans, their
 * twelve heroes, the business and what the current clan has left this turn. The clans take timed
 * turns in the order Stuart, Galvani, Wolf, Corneli; one round is one stage.
 */
public class MainActivity extends AppCompatActivity {

    // how long one turn lasts, in milliseconds
    static final long TURN_TIME = 60000;
    static final int START_MONEY = 6000;
    // what smuggling costs: the android keeps it for its next turn
    static final int SMUGGLING_COST = 500;
    // the business positions by index, as Business.getPartnerByIndex orders them
    static final String[] POSITIONS = {"owner", "secondPartner", "thirdPartner", "fourthPartner"};
    // the letter patterns by the numbers MessageActivity gives them, 1 to 10
    static final int[] PATTERNS = {R.string.pattern_agreement, R.string.pattern_refusal,
            R.string.pattern_ally, R.string.pattern_thinking, R.string.pattern_offense,
            R.string.pattern_threat, R.string.pattern_warning_stuart,
            R.string.pattern_warning_galvani, R.string.pattern_warning_wolf,
            R.string.pattern_warning_corneli};

    static Clan Stuart, Galvani, Wolf, Corneli;
    static Hero Fabio, Karl, Bruno, Moreno, Krisp, Lucio, Frank, Tomas, Brain, Gans, Karlen, Mark;
    static Business businessOne;
    // milliseconds left in the current turn; every screen closes itself after it
    static long untilFinished;
    static int activitiesCounter;
    static boolean onlineGame, androidGame, stealingWarning, block;
    static int politician;
    // letter patterns chosen this turn in an online game (0 is an empty slot) and their addressees
    static int messageOne, messageTwo, messageThree, addresseeOne, addresseeTwo, addresseeThree;
    // what the current clan has left this turn
    static int elections, hearings, smuggling, attempt, investigations, spyingWatch, slander,
            assignment, thieving;

    // the clans in turn order, which is the order of their ids
    Clan[] clans;
    ImageView[] clanViews;
    int turn;
    int stage;
    boolean androidOption;
    boolean gameOver;
    // the clan the player plays in an android game
    Clan playerClan;
    CountDownTimer turnTimer;
    // the screens' rules that the android plays by
    ActionsActivity actionRules = new ActionsActivity();
    AgentsActivity agentRules = new AgentsActivity();
    TextView currentClanText, stageText, secondsText, newsText;
    View endTurnButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        currentClanText = findViewById(R.id.current_clan);
        stageText = findViewById(R.id.stage_number);
        secondsText = findViewById(R.id.seconds_left);
        newsText = findViewById(R.id.news);
        endTurnButton = findViewById(R.id.end_turn);
        Typeface typeCool = Typeface.createFromAsset(getAssets(), "fonts/Lombardia.ttf");
        for (TextView text : new TextView[]{currentClanText, stageText, secondsText, newsText,
                (TextView) endTurnButton}) {
            text.setTypeface(typeCool);
        }
        clanViews = new ImageView[]{findViewById(R.id.clan_stuart),
                findViewById(R.id.clan_galvani),
                findViewById(R.id.clan_wolf),
                findViewById(R.id.clan_corneli)};

        Intent menuIntent = getIntent();
        onlineGame = menuIntent.getBooleanExtra("onlineGame", false);
        androidGame = menuIntent.getBooleanExtra("androidGame", false);
        androidOption = menuIntent.getBooleanExtra("androidOption", false);
        int clanPreference = menuIntent.getIntExtra("clanPreference", 0);
        newGame();
        playerClan = clans[clanPreference];
        if (onlineGame) {
            // an online game uses one of the free attempts
            SharedPreferences prefs = getSharedPreferences(MenuActivity.CRIMEFAMILY_PREFFILE,
                    Context.MODE_PRIVATE);
            prefs.edit().putInt("bullets", Math.max(0, prefs.getInt("bullets", 0) - 1)).apply();
            playerClan.replaceBaseImage();
        }

        for (int i = 0; i < 4; i++) {
            final Clan clan = clans[i];
            clanViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent clanIntent = new Intent(MainActivity.this, ClanActivity.class);
                    clanIntent.putExtra("clanOnScreen", clan.getSurname());
                    clanIntent.putExtra("stage", "" + stage);
                    activitiesCounter++;
                    startActivity(clanIntent);
                }
            });
        }
        findViewById(R.id.business).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent businessIntent = new Intent(MainActivity.this, BusinessActivity.class);
                businessIntent.putExtra("clanSelected", currentPlayer().getSurname());
                businessIntent.putExtra("stage", "" + stage);
                activitiesCounter++;
                startActivity(businessIntent);
            }
        });
        endTurnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endTurn();
            }
        });

        stage = 1;
        startTurn(0);
    }

    /**
     * Makes the clans, heroes and business anew and resets what the last game left behind.
     */
    void newGame() {
        Stuart = new Clan(0, 5, START_MONEY, 0, "Stuart", R.drawable.stuart,
                R.drawable.stuartactive, R.drawable.stuartdead, R.drawable.stuartonline,
                R.drawable.stuart);
        Galvani = new Clan(1, 5, START_MONEY, 0, "Galvani", R.drawable.galvanii,
                R.drawable.galvaniactive, R.drawable.galvanidead, R.drawable.galvanionline,
                R.drawable.galvanii);
        Wolf = new Clan(2, 5, START_MONEY, 0, "Wolf", R.drawable.wolf,
                R.drawable.wolfactive, R.drawable.wolfdead, R.drawable.wolfonline,
                R.drawable.wolf);
        Corneli = new Clan(3, 5, START_MONEY, 0, "Corneli", R.drawable.cornelii,
                R.drawable.corneliactive, R.drawable.cornelidead, R.drawable.cornelionline,
                R.drawable.cornelii);
        clans = new Clan[]{Stuart, Galvani, Wolf, Corneli};

        Frank = new Hero(4, 3, 3, R.drawable.hero, R.drawable.herodead, "Frank", "Stuart", Stuart);
        Tomas = new Hero(2, 2, 5, R.drawable.hero, R.drawable.herodead, "Thomas", "Stuart", Stuart);
        Brain = new Hero(3, 4, 2, R.drawable.hero, R.drawable.herodead, "Brian", "Stuart", Stuart);
        Moreno = new Hero(5, 2, 2, R.drawable.hero, R.drawable.herodead, "Morello", "Galvani",
                Galvani);
        Krisp = new Hero(3, 3, 4, R.drawable.hero, R.drawable.herodead, "Krisp", "Galvani",
                Galvani);
        Lucio = new Hero(2, 5, 3, R.drawable.hero, R.drawable.herodead, "Lucio", "Galvani",
                Galvani);
        Gans = new Hero(3, 5, 1, R.drawable.hero, R.drawable.herodead, "Gans", "Wolf", Wolf);
        Karlen = new Hero(4, 2, 4, R.drawable.hero, R.drawable.herodead, "Karlen", "Wolf", Wolf);
        Mark = new Hero(2, 3, 5, R.drawable.hero, R.drawable.herodead, "Mark", "Wolf", Wolf);
        Fabio = new Hero(5, 3, 3, R.drawable.hero, R.drawable.herodead, "Fabio", "Corneli",
                Corneli);
        Karl = new Hero(2, 4, 4, R.drawable.hero, R.drawable.herodead, "Stefano", "Corneli",
                Corneli);
        Bruno = new Hero(3, 1, 5, R.drawable.hero, R.drawable.herodead, "Marco", "Corneli",
                Corneli);
        setHeroes(Stuart, Frank, Tomas, Brain);
        setHeroes(Galvani, Moreno, Krisp, Lucio);
        setHeroes(Wolf, Gans, Karlen, Mark);
        setHeroes(Corneli, Fabio, Karl, Bruno);

        businessOne = new Business();
        block = false;
        stealingWarning = false;
        politician = 0;
        activitiesCounter = 0;
        messageOne = messageTwo = messageThree = 0;
        addresseeOne = addresseeTwo = addresseeThree = 0;
    }

    void setHeroes(Clan clan, Hero first, Hero second, Hero third) {
        clan.setFirstHero(first);
        clan.setSecondHero(second);
        clan.setThirdHero(third);
    }

    /**
     * The clan whose turn it is.
     */
    static Clan currentPlayer() {
        for (Clan clan : new Clan[]{Stuart, Galvani, Wolf, Corneli}) {
            if (clan.isPlayer()) {
                return clan;
            }
        }
        return null;
    }

    static boolean isDestroyed(Clan clan) {
        return clan.getFirstHero().isDead() && clan.getSecondHero().isDead()
                && clan.getThirdHero().isDead();
    }

    /**
     * Gives the turn to a clan: the focus, one of each action, its news and the clock. In an
     * android game the android plays the other clans' turns at once.
     */
    void startTurn(int clanIndex) {
        turn = clanIndex;
        Clan clan = clans[turn];
        for (Clan other : clans) {
            other.givePlayFocus();
        }
        clan.becomePlayer();
        elections = hearings = smuggling = attempt = investigations = spyingWatch = slander =
                assignment = thieving = 1;
        newsText.setText(clan.getMailBox() == null ? "" : clan.getMailBox());
        clan.cleanMailBox();
        untilFinished = TURN_TIME;
        showBoard();
        if (androidGame && clan != playerClan) {
            playAndroidTurn(playerClan);
            endTurn();
            return;
        }
        turnTimer = new CountDownTimer(TURN_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                untilFinished = millisUntilFinished;
                secondsText.setText(getString(R.string.seconds) + " " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                untilFinished = 0;
                if (androidOption && !gameIsOver()) {
                    playAndroidTurn(nextLivingClan(turn));
                }
                endTurn();
            }
        }.start();
    }

    /**
     * Ends the current turn: its letters go out, and the next clan that still has a living hero
     * takes its turn, unless the game is over.
     */
    void endTurn() {
        if (turnTimer != null) {
            turnTimer.cancel();
        }
        deliverLetters();
        if (gameIsOver()) {
            finishGame();
            return;
        }
        Clan next = nextLivingClan(turn);
        // passing Corneli's seat starts a new round
        if (next.getId() <= turn) {
            newStage();
        }
        startTurn(next.getId());
    }

    /**
     * The clan after the given one in turn order that still has a living hero.
     */
    Clan nextLivingClan(int clanIndex) {
        int next = clanIndex;
        do {
            next = (next + 1) % clans.length;
        } while (isDestroyed(clans[next]));
        return clans[next];
    }

    /**
     * A new round: an active business grows by one duration, up to 5, and earns its income.
     */
    void newStage() {
        stage++;
        if (businessOne.isActive() && businessOne.getDuration() < 5) {
            businessOne.increaseDuration();
            // 400 for each seat taken now
            countSeats();
            businessOne.increaseStash(businessOne.getIncome());
        }
    }

    /**
     * Over when one clan alone has a living hero, or in an android game when the player's has
     * none.
     */
    boolean gameIsOver() {
        int living = 0;
        for (Clan clan : clans) {
            if (!isDestroyed(clan)) {
                living++;
            }
        }
        return living <= 1 || (androidGame && isDestroyed(playerClan));
    }

    /**
     * Shows the winner and opens every clan's true figures; no turn starts again.
     */
    void finishGame() {
        gameOver = true;
        if (turnTimer != null) {
            turnTimer.cancel();
        }
        block = true;
        untilFinished = TURN_TIME;
        if (androidGame && isDestroyed(playerClan)) {
            newsText.setText(R.string.android_wins);
        } else {
            for (Clan clan : clans) {
                clan.givePlayFocus();
                if (!isDestroyed(clan)) {
                    clan.becomePlayer();
                    newsText.setText(clan.getSurname() + " " + getString(R.string.winner));
                }
            }
        }
        endTurnButton.setVisibility(View.GONE);
        secondsText.setVisibility(View.GONE);
        showBoard();
    }

    /**
     * Sends each letter pattern the current clan chose this turn as private mail to its
     * addressee, in the form ClanActivity gives a written letter, and empties the slots.
     */
    void deliverLetters() {
        deliverLetter(messageOne, addresseeOne);
        deliverLetter(messageTwo, addresseeTwo);
        deliverLetter(messageThree, addresseeThree);
        messageOne = messageTwo = messageThree = 0;
    }

    void deliverLetter(int pattern, int addressee) {
        if (pattern == 0) {
            return;
        }
        Clan receiver = clans[addressee];
        String letter = currentPlayer().getSurname() + " " + getString(R.string.turn_message)
                + stage + "):" + "\n " + getString(PATTERNS[pattern - 1]) + "\n ";
        if (receiver.getPrivateMail() == null) {
            receiver.fillPrivateMail(letter);
        } else {
            receiver.addPrivateMail("\n" + letter);
        }
        receiver.notifyOfMail();
    }

    /**
     * The android plays what is left of the current clan's turn: Clan's choices pick who acts,
     * and the screens' rules decide how it goes, at the screens' costs and per-turn counts. It
     * smuggles first and spends only what is above the next turn's smuggling. Its agents go after
     * the rival clan.
     */
    void playAndroidTurn(Clan rival) {
        Clan clan = currentPlayer();
        if (clan.getMoney() >= SMUGGLING_COST && smuggling != 0) {
            clan.changeMoney(-SMUGGLING_COST);
            clan.changeReputation(-1);
            // the voice clips are the player's: the android's haul is rolled without them
            boolean voices = androidGame;
            androidGame = false;
            int capture = actionRules.doSmuggling(clan.getAnySmartestHero().getIntelligence());
            androidGame = voices;
            if (capture == 2000 || capture == 1500) {
                clan.changeScore(1);
            }
            clan.changeMoney(capture);
            smuggling--;
        }

        for (Hero hero : new Hero[]{clan.getFirstHero(), clan.getSecondHero(),
                clan.getThirdHero()}) {
            if (hero.isArrested() && clan.getMoney() >= 1000 + SMUGGLING_COST && hearings > 0) {
                clan.changeMoney(-1000);
                hearings--;
                if (actionRules.doHearings(hero.getIntelligence(), hero.getAuthority())) {
                    hero.grantFreedom();
                    clan.changeScore(1);
                }
            }
        }

        Hero candidate = clan.pickTheMostPowerfulFreeOne();
        if (!clan.familyIsInPolicy() && candidate != null
                && clan.getMoney() >= 5000 + SMUGGLING_COST && elections == 1) {
            clan.changeMoney(-5000);
            elections--;
            if (actionRules.holdAnElection(candidate.getAuthority(), clan.getReputation()) > 50) {
                politician++;
                candidate.becomeElected();
                clan.changeScore(7);
            } else {
                clan.changeScore(1);
            }
        }

        shareAndCloseBusiness(clan);
        joinBusiness(clan);

        Hero guarded = clan.pickTheMostBrutalFreeOne();
        if (guarded != null) {
            guarded.assignBodyguard();
        }

        Hero target = rival.pickTheMostPowerfulOne();
        int spare = clan.getMoney() - SMUGGLING_COST;
        int cost = spare >= 3200 ? 3200 : spare >= 1500 ? 1500 : spare >= 700 ? 700 : 0;
        if (target != null && attempt > 0 && cost > 0) {
            clan.changeMoney(-cost);
            attempt--;
            boolean killed = cost == 3200 ? agentRules.commitCrimeProfessional(target.getBrutality())
                    : cost == 1500 ? agentRules.commitCrimeGangster(target.getBrutality())
                    : agentRules.commitCrimeMurderer(target.getBrutality());
            if (killed) {
                clan.changeScore(cost == 3200 ? 4 : cost == 1500 ? 5 : 6);
                clan.changeReputation(-3);
                if (clan.getReputation() < 1) {
                    clan.establishReputation(1);
                }
                target.becomeDead();
                leaveSeat(target);
                String news = target.getName() + " " + getString(R.string.wasKilled);
                if (rival.getMailBox() == null) {
                    rival.fillMailBox(news);
                } else {
                    rival.addMailBox(" & " + news);
                }
            }
        }
    }

    /**
     * Empties the business seat a hero holds, as ClanActivity does for a killed hero.
     */
    void leaveSeat(Hero hero) {
        for (int i = 0; i < 4; i++) {
            if (businessOne.getPartnerByIndex(i) == hero) {
                businessOne.setPartner(POSITIONS[i], null);
                businessOne.changeNumberOfPartners(-1);
            }
        }
    }

    /**
     * The android takes one business seat, as BusinessActivity fills them: a free owner seat
     * first (a partner of the clan is promoted to it once the business runs), else the first
     * free partner seat.
     */
    void joinBusiness(Clan clan) {
        if (assignment == 0) {
            return;
        }
        Hero joining = clan.getSmartestFreeHero();
        if (businessOne.getOwner() == null && clan.getMoney() >= 1000 + SMUGGLING_COST) {
            Hero promoted = businessOne.isActive() ? clan.getSmartestHeroInBusiness() : null;
            if (promoted != null) {
                leaveSeat(promoted);
                businessOne.setOwner(promoted);
                clan.changeScore(1);
                clan.changeMoney(-500);
            } else if (joining != null) {
                joining.becomeBusinessman();
                businessOne.setOwner(joining);
                businessOne.becomeActive();
                clan.changeScore(2);
                clan.changeMoney(-1000);
            } else {
                return;
            }
        } else if (businessOne.getOwner() != null && joining != null
                && clan.getMoney() >= 500 + SMUGGLING_COST) {
            int seat = 1;
            while (seat < 4 && businessOne.getPartnerByIndex(seat) != null) {
                seat++;
            }
            if (seat == 4) {
                return;
            }
            joining.becomeBusinessman();
            businessOne.setPartner(POSITIONS[seat], joining);
            clan.changeScore(1);
            clan.changeMoney(-500);
        } else {
            return;
        }
        assignment--;
        countSeats();
    }

    /**
     * Counts the taken seats into the partner count and the income, 400 a seat. The business
     * screen recounts with it each time it opens.
     */
    static void countSeats() {
        int partners = 0;
        for (int i = 0; i < 4; i++) {
            if (businessOne.getPartnerByIndex(i) != null) {
                partners++;
            }
        }
        businessOne.assignNumberOfPartners(partners);
        businessOne.setIncome(partners * 400);
    }

    /**
     * An owner's clan at duration 5 shares the stash as the business screen's "Share the stash"
     * does, a piece to the clan of each taken seat, then closes the business as its "Sell and
     * close" does, which frees the seats.
     */
    void shareAndCloseBusiness(Clan clan) {
        Hero owner = businessOne.getOwner();
        if (owner == null || owner.getClan() != clan || businessOne.getDuration() != 5) {
            return;
        }
        countSeats();
        if (businessOne.getStash() > 0) {
            int piece = businessOne.getStash() / businessOne.getNumberOfPartners();
            businessOne.setStash(0);
            clan.changeScore(1);
            for (int i = 0; i < 4; i++) {
                if (businessOne.getPartnerByIndex(i) != null) {
                    businessOne.getPartnerByIndex(i).getClan().changeMoney(piece);
                }
            }
        }
        businessOne.setToZeroDuration();
        businessOne.closeBusiness();
        businessOne.setPartnersToZero();
        clan.changeScore(1);
        for (int i = 0; i < 4; i++) {
            if (businessOne.getPartnerByIndex(i) != null) {
                businessOne.getPartnerByIndex(i).quitBusiness();
            }
            businessOne.setPartner(POSITIONS[i], null);
        }
    }

    /**
     * Each clan in its active image on its turn, its dead image once destroyed.
     */
    void showBoard() {
        for (int i = 0; i < clans.length; i++) {
            clanViews[i].setImageResource(isDestroyed(clans[i]) ? clans[i].getDeadImage()
                    : clans[i].isPlayer() ? clans[i].getActiveImage() : clans[i].getBasicImage());
        }
        currentClanText.setText(getString(R.string.turn_of) + " " + currentPlayer().getSurname());
        stageText.setText(getString(R.string.stage) + " " + stage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the screens may have destroyed a clan or ended the game
        if (!gameOver && gameIsOver()) {
            finishGame();
        }
        showBoard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (turnTimer != null) {
            turnTimer.cancel();
        }
    }
}
