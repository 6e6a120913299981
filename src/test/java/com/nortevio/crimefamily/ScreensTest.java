/*
 * Plays a single game from the menu with the android declined. The tests open clan, actions,
 * agents, business and message screens as the board starts them and check the money, score,
 * reputation and hero states that clicks leave in MainActivity's static fields. Helpers click a
 * board view or a hero row and build the screen that the click started. Placing Host.always or a
 * fixed Random in a screen's random field makes every roll known. Several tests set hero or
 * business state directly on the static fields before opening a screen.
 */
package com.nortevio.crimefamily;

import static com.nortevio.crimefamily.Host.always;
import static com.nortevio.crimefamily.Host.click;
import static com.nortevio.crimefamily.Host.next;
import static com.nortevio.crimefamily.Host.picture;
import static com.nortevio.crimefamily.Host.shown;
import static com.nortevio.crimefamily.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens of a single game, reached from the board as a player reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * A new game is built before each test by setUp.
     */
    MainActivity game;

    @Before
    public void setUp() {
        Host.prepare();
        game = Host.singleGame(AlertDialog.BUTTON_NEGATIVE);
    }

    /**
     * Each call builds a new ClanActivity from the board's latest started intent, so instances
     * from earlier calls no longer reflect the state.
     */
    ClanActivity clan(int boardId) {
        click(game, boardId);
        return next(game, ClanActivity.class);
    }

    BusinessActivity business() {
        click(game, R.id.business);
        return next(game, BusinessActivity.class);
    }

    /**
     * The row position is passed as both position and id. In these tests the player's own heroes
     * open ActionsActivity and another clan's heroes open AgentsActivity, and the caller names the
     * screen it expects.
     */
    static <T extends Activity> T pick(ClanActivity clan, int hero, Class<T> screen) {
        ListView heroes = (ListView) clan.findViewById(R.id.list_of_heroes);
        heroes.performItemClick(null, hero, hero);
        Host.idle(0);
        return next(clan, screen);
    }

    static View row(ClanActivity clan, int hero) {
        return row(clan, hero, null);
    }

    /**
     * Passing a view that already shows another hero lets a test check that the adapter resets the
     * icons and colours it reuses.
     */
    static View row(ClanActivity clan, int hero, View recycled) {
        ListView heroes = (ListView) clan.findViewById(R.id.list_of_heroes);
        return heroes.getAdapter().getView(hero, recycled, heroes);
    }

    static int colour(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Each click passes the turn to the next clan. Tests end four turns to come back to Stuart,
     * and runBusinessForFiveStages ends twenty.
     */
    void endTurns(int turns) {
        for (int turn = 0; turn < turns; turn++) {
            click(game, R.id.end_turn);
        }
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theClanScreenShowsTheCurrentClanItsFiguresAndEveryHerosState() {
        // The states are set before the screen opens, so the list shows them. Moreno is the
        // Galvani hero listed as Morello.
        MainActivity.Frank.becomeElected();
        MainActivity.Frank.becomeBusinessman();
        MainActivity.Tomas.assignBodyguard();
        MainActivity.Brain.becomeArrested();
        MainActivity.Moreno.becomeDead();
        ClanActivity own = clan(R.id.clan_stuart);
        // The player's own clan shows exact money and named levels of reputation and score.
        assertEquals("6000", text(own, R.id.money_amount));
        assertEquals(own.getString(R.string.Average), text(own, R.id.reputation_amount));
        assertEquals(own.getString(R.string.famous), text(own, R.id.score_amount));
        View frank = row(own, 0);
        assertEquals("Frank", ((TextView) frank.findViewById(R.id.character_name))
                .getText().toString());
        assertEquals("5", ((TextView) frank.findViewById(R.id.authority_number))
                .getText().toString());
        assertEquals(View.VISIBLE, frank.findViewById(R.id.image_elected).getVisibility());
        assertEquals(View.VISIBLE, frank.findViewById(R.id.image_in_business).getVisibility());
        assertEquals(View.INVISIBLE, frank.findViewById(R.id.shield).getVisibility());
        assertEquals(View.VISIBLE, row(own, 1).findViewById(R.id.shield).getVisibility());
        assertEquals(View.VISIBLE, row(own, 2).findViewById(R.id.image_arrested).getVisibility());
        // a row that showed another hero shows this one's state alone
        frank = row(own, 0, row(own, 1));
        assertEquals(View.VISIBLE, frank.findViewById(R.id.image_elected).getVisibility());
        assertEquals(View.VISIBLE, frank.findViewById(R.id.image_in_business).getVisibility());
        assertEquals(View.INVISIBLE, frank.findViewById(R.id.shield).getVisibility());
        assertEquals(View.VISIBLE, row(own, 1, frank).findViewById(R.id.shield).getVisibility());
        View brian = row(own, 2, row(own, 0));
        assertEquals(View.VISIBLE, brian.findViewById(R.id.image_arrested).getVisibility());
        // Brian's row drawn into a view that held Frank still gets the same authority colour as a
        // fresh row.
        assertEquals(colour(row(own, 2), R.id.authority_number), colour(brian, R.id.authority_number));

        ClanActivity other = clan(R.id.clan_galvani);
        // Another clan's figures are hidden as "???" and unknown.
        assertEquals("???", text(other, R.id.money_amount));
        assertEquals(other.getString(R.string.unknown), text(other, R.id.reputation_amount));
        assertEquals(other.getString(R.string.unknown), text(other, R.id.score_amount));
        View morello = row(other, 0);
        assertEquals(R.drawable.herodead, shadowOf(
                ((ImageView) morello.findViewById(R.id.image_hero)).getDrawable())
                .getCreatedFromResId());
        // A living hero's row drawn into dead Morello's view takes the intelligence colour of a
        // fresh row.
        assertEquals(colour(row(other, 1), R.id.intelligence_number),
                colour(row(other, 1, morello), R.id.intelligence_number));
    }

    @Test
    public void ownHeroesSmuggleStandForElectionHireBodyguardsAndGetHearings() {
        ActionsActivity frank = pick(clan(R.id.clan_stuart), 0, ActionsActivity.class);
        // With the highest roll, smuggling gains 1500, bringing money to 7000, score to 1 and
        // reputation to 4. A second try in the same turn is refused with one_per_turn.
        frank.r = always(true);
        click(frank, R.id.smuggling_card);
        assertEquals(frank.getString(R.string.you_gained) + 1500, toast());
        assertEquals(7000, MainActivity.Stuart.getMoney());
        assertEquals(1, MainActivity.Stuart.getScore());
        assertEquals(4, MainActivity.Stuart.getReputation());
        click(frank, R.id.smuggling_card);
        assertEquals(frank.getString(R.string.one_per_turn), toast());

        // Winning the election makes Frank senator, sets politician to 1 and returns to the clan
        // screen. Money drops by 5000 to 2000 and score rises to 8.
        click(frank, R.id.election_card);
        ClanActivity stuart = next(frank, ClanActivity.class);
        assertTrue(MainActivity.Frank.isElected());
        assertEquals(1, MainActivity.politician);
        assertEquals(8, MainActivity.Stuart.getScore());
        assertEquals(2000, MainActivity.Stuart.getMoney());
        ActionsActivity again = pick(stuart, 0, ActionsActivity.class);
        // An elected hero cannot run again.
        click(again, R.id.election_card);
        assertEquals(again.getString(R.string.already_senator), toast());

        ActionsActivity thomas = pick(clan(R.id.clan_stuart), 1, ActionsActivity.class);
        // Hiring a bodyguard turns the card into a dismiss card. Across the hire and the
        // dismissal, money falls from 2000 to 1500.
        click(thomas, R.id.security_card);
        stuart = next(thomas, ClanActivity.class);
        assertTrue(MainActivity.Tomas.isHasBodyguard());
        thomas = pick(stuart, 1, ActionsActivity.class);
        assertEquals(thomas.getString(R.string.dismiss_bodyguard), text(thomas, R.id.security_text));
        click(thomas, R.id.security_card);
        next(thomas, ClanActivity.class);
        assertFalse(MainActivity.Tomas.isHasBodyguard());
        assertEquals(1500, MainActivity.Stuart.getMoney());

        MainActivity.Brain.becomeArrested();
        ActionsActivity brian = pick(clan(R.id.clan_stuart), 2, ActionsActivity.class);
        brian.r = always(true);
        // With the highest roll, the hearing frees Brian, costs 1000 and adds one point of score.
        click(brian, R.id.justice_card);
        next(brian, ClanActivity.class);
        assertFalse(MainActivity.Brain.isArrested());
        assertEquals(500, MainActivity.Stuart.getMoney());
        assertEquals(9, MainActivity.Stuart.getScore());
    }

    @Test
    public void fiftyVotesLoseTheElectionAndTheFeeIsSpent() {
        ActionsActivity frank = pick(clan(R.id.clan_stuart), 0, ActionsActivity.class);
        // Frank's authority 4 gives 30 votes and the roll 20 more: exactly 50
        frank.r = new Random() {
            @Override
            public int nextInt(int bound) {
                return 20;
            }
        };
        // A tie at 50 loses. The fee still leaves 1000, the same 5000 drop seen when Frank won,
        // and the score stays at 1.
        click(frank, R.id.election_card);
        next(frank, ClanActivity.class);
        assertTrue(toast().endsWith(frank.getString(R.string.election_lost)));
        assertFalse(MainActivity.Frank.isElected());
        assertEquals(1, MainActivity.Stuart.getScore());
        assertEquals(1000, MainActivity.Stuart.getMoney());
    }

    @Test
    public void aProfessionalKillsAndTheNewsReachesTheVictimsClanOnItsTurn() {
        // Moreno owns the business, so the test can show that the kill empties the owner seat.
        MainActivity.businessOne.setOwner(MainActivity.Moreno);
        AgentsActivity agents = pick(clan(R.id.clan_galvani), 0, AgentsActivity.class);
        // With the lowest roll the kill succeeds, leaving Stuart 2800, score 4 and reputation 2.
        agents.random = always(false);
        click(agents, R.id.professional_layout);
        next(agents, ClanActivity.class);
        assertTrue(MainActivity.Moreno.isDead());
        assertNull(MainActivity.businessOne.getOwner());
        assertEquals(2800, MainActivity.Stuart.getMoney());
        assertEquals(4, MainActivity.Stuart.getScore());
        assertEquals(2, MainActivity.Stuart.getReputation());
        // The news reaches the board on the next turn, and the victim's clan gets no mailbox
        // entry. Four turns later the board news is empty again.
        endTurns(1);
        assertEquals("Morello " + game.getString(R.string.wasKilled), text(game, R.id.news));
        assertNull(MainActivity.Galvani.getMailBox());
        endTurns(4);
        assertEquals("", text(game, R.id.news));
    }

    @Test
    public void aDetectiveArrestsASpyRevealsAndAJournalistSlanders() {
        // With the lowest roll, the detective arrests Gans, Wolf's first hero, and writes the
        // conviction to Wolf's mailbox.
        AgentsActivity detective = pick(clan(R.id.clan_wolf), 0, AgentsActivity.class);
        detective.random = always(false);
        click(detective, R.id.detective_layout);
        ClanActivity wolf = next(detective, ClanActivity.class);
        assertTrue(MainActivity.Gans.isArrested());
        assertEquals("Gans " + game.getString(R.string.convict), MainActivity.Wolf.getMailBox());
        assertEquals(2, MainActivity.Stuart.getScore());

        // The spy reveals Wolf's exact money and reputation on its clan screen.
        AgentsActivity spy = pick(wolf, 1, AgentsActivity.class);
        spy.random = always(false);
        click(spy, R.id.spy_layout);
        wolf = next(spy, ClanActivity.class);
        assertEquals("6000", text(wolf, R.id.money_amount));
        assertEquals(wolf.getString(R.string.Average), text(wolf, R.id.reputation_amount));

        AgentsActivity journalist = pick(wolf, 2, AgentsActivity.class);
        journalist.random = always(true);
        // With the highest roll the journalist takes Wolf's reputation to 4. Together the three
        // agents cost Stuart 1100.
        click(journalist, R.id.journalist_layout);
        next(journalist, ClanActivity.class);
        assertEquals(4, MainActivity.Wolf.getReputation());
        assertEquals(6000 - 600 - 200 - 300, MainActivity.Stuart.getMoney());
    }

    @Test
    public void agentsRefuseWithoutMoneyOrAttemptsAndAgainstJailedHeroes() {
        // The refusals are checked in order: money short, then attempts and money both gone, then
        // attempts gone. None of them takes money.
        MainActivity.Stuart.establishMoney(100);
        AgentsActivity agents = pick(clan(R.id.clan_galvani), 0, AgentsActivity.class);
        click(agents, R.id.murderer_layout);
        assertEquals(agents.getString(R.string.needMoney), toast());
        MainActivity.attempt = 0;
        click(agents, R.id.murderer_layout);
        assertEquals(agents.getString(R.string.AtemptsAndMoneyOver), toast());
        MainActivity.Stuart.establishMoney(1000);
        click(agents, R.id.murderer_layout);
        assertEquals(agents.getString(R.string.AtemptsAreOver), toast());
        assertEquals(1000, MainActivity.Stuart.getMoney());

        // Against a jailed hero the spy brings no news and the detective refuses, and the agents
        // screen stays open.
        MainActivity.Krisp.becomeArrested();
        AgentsActivity jailed = pick(clan(R.id.clan_galvani), 1, AgentsActivity.class);
        click(jailed, R.id.spy_layout);
        assertEquals(jailed.getString(R.string.person_in_jail_no_news), toast());
        click(jailed, R.id.detective_layout);
        assertEquals(jailed.getString(R.string.person_in_jail), toast());
        assertFalse(jailed.isFinishing());
    }

    @Test
    public void theBusinessTakesAnOwnerAndPartnersAndPromotesAPartner() {
        BusinessActivity business = business();
        // An empty owner seat opens the clan screen asking for a hero to start the business.
        // Picking Thomas makes it active for 1000 and adds 2 score.
        click(business, R.id.owner_image);
        ClanActivity choice = next(business, ClanActivity.class);
        assertEquals(choice.getString(R.string.choose_hero_to_start), text(choice, R.id.message_text));
        business = pick(choice, 1, BusinessActivity.class);
        assertSame(MainActivity.Tomas, MainActivity.businessOne.getOwner());
        assertTrue(MainActivity.businessOne.isActive());
        assertEquals("Thomas Stuart", text(business, R.id.owner_name));
        assertEquals(5000, MainActivity.Stuart.getMoney());
        assertEquals(2, MainActivity.Stuart.getScore());
        click(business, R.id.second_partner_image);
        // Only one hero can be assigned per turn.
        assertEquals(business.getString(R.string.one_assign_per_turn), toast());

        // After four turns Stuart plays again and can seat Frank as second partner for 500. The
        // income then reads $800.
        endTurns(4);
        business = business();
        click(business, R.id.second_partner_image);
        business = pick(next(business, ClanActivity.class), 0, BusinessActivity.class);
        assertSame(MainActivity.Frank, MainActivity.businessOne.getSecondPartner());
        assertEquals(4500, MainActivity.Stuart.getMoney());
        assertEquals("$800", text(business, R.id.income_amount));

        // With the owner dead the seat reads free and the choice asks for a hero to run the
        // business. Frank moves up from second partner to owner and leaves his old seat empty, for
        // another 500.
        MainActivity.Tomas.becomeDead();
        endTurns(4);
        business = business();
        assertEquals(business.getString(R.string.freeplace), text(business, R.id.owner_name));
        click(business, R.id.owner_image);
        choice = next(business, ClanActivity.class);
        assertEquals(choice.getString(R.string.choose_hero_to_run), text(choice, R.id.message_text));
        pick(choice, 0, BusinessActivity.class);
        assertSame(MainActivity.Frank, MainActivity.businessOne.getOwner());
        assertNull(MainActivity.businessOne.getSecondPartner());
        assertEquals(4000, MainActivity.Stuart.getMoney());
    }

    @Test
    public void aStageAfterASeatEmptiesPaysForTheSeatsLeft() {
        // With both seats filled the income reads $800. After Krisp is killed, the next four turns
        // add only 400 to the stash.
        MainActivity.businessOne.setOwner(MainActivity.Brain);
        MainActivity.businessOne.setSecondPartner(MainActivity.Krisp);
        MainActivity.businessOne.becomeActive();
        assertEquals("$800", text(business(), R.id.income_amount));
        AgentsActivity agents = pick(clan(R.id.clan_galvani), 1, AgentsActivity.class);
        agents.random = always(false);
        click(agents, R.id.professional_layout);
        next(agents, ClanActivity.class);
        assertNull(MainActivity.businessOne.getSecondPartner());
        endTurns(4);
        assertEquals(400, MainActivity.businessOne.getStash());
    }

    /**
     * Seats Thomas and Galvani's Krisp, marks both as in business and makes the business active.
     * It then opens and finishes the business screen before ending twenty turns, after which the
     * stash holds 4000.
     */
    void runBusinessForFiveStages() {
        MainActivity.businessOne.setOwner(MainActivity.Tomas);
        MainActivity.businessOne.setSecondPartner(MainActivity.Krisp);
        MainActivity.Tomas.becomeBusinessman();
        MainActivity.Krisp.becomeBusinessman();
        MainActivity.businessOne.becomeActive();
        business().finish();
        endTurns(20);
    }

    @Test
    public void atDurationFiveTheOwnersClanSharesTheStashOrSellsAndCloses() {
        runBusinessForFiveStages();
        assertEquals(4000, MainActivity.businessOne.getStash());
        BusinessActivity business = business();
        assertTrue(shown(business, R.id.distributing_stash));
        // Sharing splits the 4000 stash between the two clans, each going from 6000 to 8000, and
        // empties it.
        click(business, R.id.distributing_stash);
        assertEquals(8000, MainActivity.Stuart.getMoney());
        assertEquals(8000, MainActivity.Galvani.getMoney());
        assertEquals(0, MainActivity.businessOne.getStash());

        assertTrue(shown(business, R.id.selling_closing));
        // Selling closes the business and clears its duration, owner and partners, and the screen
        // finishes itself. On the next turn there is nothing left to share.
        click(business, R.id.selling_closing);
        assertTrue(business.isFinishing());
        assertFalse(MainActivity.businessOne.isActive());
        assertEquals(0, MainActivity.businessOne.getDuration());
        assertNull(MainActivity.businessOne.getOwner());
        assertFalse(MainActivity.Krisp.isInBusiness());
        endTurns(1);
        assertFalse(shown(business(), R.id.distributing_stash));
    }

    @Test
    public void aPartnersClanStealsFromTheStash() {
        runBusinessForFiveStages();
        // One more turn hands play to Galvani, whose hero is only a partner, so stealing is
        // offered and sharing is not. With the highest roll Galvani takes 500, thieving drops to 0
        // and the button hides.
        endTurns(1);
        BusinessActivity business = business();
        assertFalse(shown(business, R.id.distributing_stash));
        assertTrue(shown(business, R.id.stealing_from_stash));
        business.random = always(true);
        click(business, R.id.stealing_from_stash);
        assertEquals(6000 + 500, MainActivity.Galvani.getMoney());
        assertEquals(3500, MainActivity.businessOne.getStash());
        assertEquals(0, MainActivity.thieving);
        assertFalse(shown(business, R.id.stealing_from_stash));
    }

    @Test
    public void aLetterWrittenToAnotherClanIsReadFromItsMailboxOnItsTurn() {
        ClanActivity galvani = clan(R.id.clan_galvani);
        // Another clan's screen offers no mailbox. In a single game the letter screen hides the
        // patterns and takes free text.
        assertFalse(shown(galvani, R.id.receive_messages));
        click(galvani, R.id.send_message);
        MessageActivity letter = next(galvani, MessageActivity.class);
        assertFalse(shown(letter, R.id.mail_patterns));
        ((EditText) letter.findViewById(R.id.text_sender)).setText("Meet me at the docks");
        click(letter, R.id.button_send_message);
        next(letter, ClanActivity.class);
        assertTrue(MainActivity.Galvani.hasFreshMail());

        // On the next turn Galvani reads the letter from its mailbox, and reading it clears the
        // fresh-mail flag.
        endTurns(1);
        galvani = clan(R.id.clan_galvani);
        assertEquals(R.drawable.mailbox, picture(galvani, R.id.receive_messages));
        click(galvani, R.id.receive_messages);
        MessageActivity mailbox = next(galvani, MessageActivity.class);
        assertEquals("Stuart " + game.getString(R.string.turn_message) + "1):\n Meet me at the docks\n ",
                text(mailbox, R.id.text_receiver));
        assertFalse(MainActivity.Galvani.hasFreshMail());
    }

    @Test
    public void aLetterWrittenAfterTheLetterScreensCloseShowsTheStage() {
        ClanActivity galvani = clan(R.id.clan_galvani);
        click(galvani, R.id.send_message);
        MessageActivity letter = next(galvani, MessageActivity.class);
        // Closing an empty letter first does not change the result: the letter sent afterwards
        // still carries stage 1.
        click(letter, R.id.button_close_message);
        galvani = next(letter, ClanActivity.class);
        click(galvani, R.id.send_message);
        letter = next(galvani, MessageActivity.class);
        ((EditText) letter.findViewById(R.id.text_sender)).setText("Truce");
        click(letter, R.id.button_send_message);
        next(letter, ClanActivity.class);
        assertEquals("Stuart " + game.getString(R.string.turn_message) + "1):\n Truce\n ",
                MainActivity.Galvani.getPrivateMail());
    }
}
