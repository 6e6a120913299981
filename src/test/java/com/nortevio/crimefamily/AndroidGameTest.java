/*
 * Robolectric tests of the android game. The android's turns run at once inside startTurn, so one
 * tap on end turn plays Galvani, Wolf and Corneli and brings the turn back to the player. Before
 * the tap, the tests give the rule objects Host.always values and set clan money or business seats
 * to steer which branches of playAndroidTurn the android reaches. The last two tests cover a
 * timed-out turn in a single game, where the two dialog answers give the two outcomes.
 */
package com.nortevio.crimefamily;

import static com.nortevio.crimefamily.Host.always;
import static com.nortevio.crimefamily.Host.click;
import static com.nortevio.crimefamily.Host.idle;
import static com.nortevio.crimefamily.Host.menu;
import static com.nortevio.crimefamily.Host.next;
import static com.nortevio.crimefamily.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidGameTest {

    @Before
    public void setUp() {
        Host.prepare();
    }

    /**
     * An android game from the menu, the player's clan picked with the clan picture.
     */
    static MainActivity androidGame(int clanTaps) {
        MenuActivity menu = menu();
        click(menu, R.id.play_button);
        // Each tap on the clan picture changes the preference; with no taps, the asserts below
        // treat Stuart as the player's clan.
        for (int tap = 0; tap < clanTaps; tap++) {
            click(menu, R.id.clan_preference);
        }
        click(menu, R.id.artificial_game);
        return next(menu, MainActivity.class);
    }

    /**
     * What a clan's turn can change: its money, glory and reputation.
     */
    static String figures(Clan clan) {
        return clan.getMoney() + " " + clan.getScore() + " " + clan.getReputation();
    }

    @Test
    public void theAndroidPlaysTheOtherClansEveryRoundAndTheTurnComesBackToThePlayer() {
        MainActivity game = androidGame(0);
        game.actionRules.r = always(true);
        game.agentRules.random = always(true);
        // One tap ends Stuart's turn; startTurn plays each android clan and calls endTurn itself,
        // and passing Corneli's seat makes stage 2 before Stuart's clock starts.
        click(game, R.id.end_turn);
        // each android clan smuggled, stood for election and took a business seat
        assertSame(MainActivity.Stuart, MainActivity.currentPlayer());
        assertTrue(MainActivity.Moreno.isElected());
        assertSame(MainActivity.Krisp, MainActivity.businessOne.getOwner());
        assertSame(MainActivity.Mark, MainActivity.businessOne.getSecondPartner());
        assertSame(MainActivity.Bruno, MainActivity.businessOne.getThirdPartner());
        // Krisp, Mark and Bruno hold three seats, so newStage at the end of the round adds 3 × 400
        // = 1200 to the business that Galvani's turn made active.
        assertEquals(1200, MainActivity.businessOne.getStash());
        // With 1000 left, the 500 kept back for smuggling leaves 500 spare, below the 700 agent,
        // so Galvani sends none.
        assertEquals(1000, MainActivity.Galvani.getMoney());

        // and they go on acting round after round
        Clan[] android = {MainActivity.Galvani, MainActivity.Wolf, MainActivity.Corneli};
        // Each tap plays one whole round, so the stage text shows the round just begun, 3 to 8.
        for (int round = 3; round <= 8; round++) {
            String[] before = new String[3];
            for (int clan = 0; clan < 3; clan++) {
                before[clan] = figures(android[clan]);
            }
            click(game, R.id.end_turn);
            assertEquals(game.getString(R.string.stage) + " " + round, text(game, R.id.stage_number));
            for (int clan = 0; clan < 3; clan++) {
                // A changed money, glory or reputation string shows the clan acted; which figure
                // moved is not checked.
                assertNotEquals(before[clan], figures(android[clan]));
            }
        }
    }

    @Test
    public void anAndroidOwnerAtDurationFiveSharesTheStashAndFreesTheSeats() {
        MainActivity game = androidGame(0);
        game.actionRules.r = always(true);
        game.agentRules.random = always(true);
        // Galvani's Krisp owns and Stuart's Frank is second partner at duration 5, so Galvani's
        // turn reaches shareAndCloseBusiness before joinBusiness.
        MainActivity.businessOne.setOwner(MainActivity.Krisp);
        MainActivity.businessOne.setSecondPartner(MainActivity.Frank);
        MainActivity.Krisp.becomeBusinessman();
        MainActivity.Frank.becomeBusinessman();
        MainActivity.businessOne.becomeActive();
        MainActivity.businessOne.setDuration(5);
        MainActivity.businessOne.setStash(4000);
        click(game, R.id.end_turn);
        // Two taken seats split the 4000 stash into 2000 pieces, one of which goes to Stuart.
        assertEquals(MainActivity.START_MONEY + 2000, MainActivity.Stuart.getMoney());
        assertFalse(MainActivity.Frank.isInBusiness());
        // Closing freed every seat, so Galvani retakes the owner seat and Wolf's Mark fills the
        // first free partner seat.
        assertSame(MainActivity.Mark, MainActivity.businessOne.getSecondPartner());
    }

    @Test
    public void theAndroidsAgentsGoAfterThePlayerAndThePlayerHearsOfIt() {
        MainActivity game = androidGame(0);
        game.agentRules.random = always(false);
        // Wolf and Corneli at 0 cannot smuggle and have nothing above the 500 kept back, so only
        // Galvani can pay for an agent.
        MainActivity.Galvani.establishMoney(3200);
        MainActivity.Wolf.establishMoney(0);
        MainActivity.Corneli.establishMoney(0);
        click(game, R.id.end_turn);
        assertSame(MainActivity.Stuart, MainActivity.currentPlayer());
        // Frank is the hero pickTheMostPowerfulOne gives from Stuart, the rival passed to every
        // android turn.
        assertTrue(MainActivity.Frank.isDead());
        // The death went to Stuart's mailbox; Stuart's startTurn shows it as the news and then
        // empties the box.
        assertEquals("Frank " + game.getString(R.string.wasKilled), text(game, R.id.news));
        assertNull(MainActivity.Stuart.getMailBox());
    }

    @Test
    public void theAndroidWinsWhenThePlayersClanIsDestroyed() {
        MainActivity game = androidGame(0);
        BoardTest.kill(MainActivity.Stuart);
        // gameIsOver still counts three living clans but sees the player's destroyed, so the first
        // endTurn finishes the game before any android turn.
        click(game, R.id.end_turn);
        assertEquals(game.getString(R.string.android_wins), text(game, R.id.news));
        assertTrue(MainActivity.block);
    }

    @Test
    public void withTheAndroidOptionTheAndroidPlaysTheRestOfATurnThatTimesOut() {
        Host.singleGame(AlertDialog.BUTTON_POSITIVE);
        // playAndroidTurn stands a candidate only while elections is 1, so 0 keeps Stuart out of
        // the election.
        MainActivity.elections = 0;
        // When the clock runs out, onFinish plays for Stuart with Galvani, the next living clan,
        // as rival, then ends the turn; Tomas takes the owner seat through joinBusiness.
        idle(MainActivity.TURN_TIME);
        assertSame(MainActivity.Galvani, MainActivity.currentPlayer());
        assertFalse(MainActivity.Frank.isElected());
        assertSame(MainActivity.Tomas, MainActivity.businessOne.getOwner());
    }

    @Test
    public void withoutTheAndroidOptionATurnThatTimesOutJustPasses() {
        Host.singleGame(AlertDialog.BUTTON_NEGATIVE);
        idle(MainActivity.TURN_TIME);
        assertSame(MainActivity.Galvani, MainActivity.currentPlayer());
        // Without the option, onFinish only ends the turn, so Stuart's money and the business stay
        // as newGame made them.
        assertEquals(MainActivity.START_MONEY, MainActivity.Stuart.getMoney());
        assertNull(MainActivity.businessOne.getOwner());
    }
}
