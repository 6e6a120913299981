/*
 * Robolectric tests of the board in a single game with no android: turns pass by the clock or the
 * end-turn button, destroyed clans are skipped, the last living clan wins, an active business
 * grows each round, and taps open the clan and business screens. setUp starts each test on a fresh
 * game at Stuart's turn in stage 1. kill destroys a clan by marking all three of its heroes dead,
 * which is what isDestroyed checks.
 */
package com.nortevio.crimefamily;

import static com.nortevio.crimefamily.Host.click;
import static com.nortevio.crimefamily.Host.idle;
import static com.nortevio.crimefamily.Host.singleGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {

    MainActivity game;

    @Before
    public void setUp() {
        Host.prepare();
        // The negative answer leaves the android option off, so a turn that times out just passes.
        game = singleGame(AlertDialog.BUTTON_NEGATIVE);
    }

    String text(int id) {
        return Host.text(game, id);
    }

    int picture(int id) {
        return Host.picture(game, id);
    }

    static void kill(Clan clan) {
        clan.getFirstHero().becomeDead();
        clan.getSecondHero().becomeDead();
        clan.getThirdHero().becomeDead();
    }

    @Test
    public void turnsPassOnTheTimerAndTheEndTurnControlAndRoundsCountStages() {
        assertSame(MainActivity.Stuart, MainActivity.currentPlayer());
        assertEquals(R.drawable.stuartactive, picture(R.id.clan_stuart));
        assertEquals(game.getString(R.string.stage) + " 1", text(R.id.stage_number));
        // After 10 seconds of the 60-second clock, onTick has brought untilFinished down to at
        // most 50000.
        idle(10000);
        assertTrue(MainActivity.untilFinished <= MainActivity.TURN_TIME - 10000);
        // Zeroing smuggling lets the assert below show that the next startTurn gives Galvani one
        // of each action again.
        MainActivity.smuggling = 0;
        // The full turn time runs the clock out, and onFinish calls endTurn with no android play.
        idle(MainActivity.TURN_TIME);
        assertSame(MainActivity.Galvani, MainActivity.currentPlayer());
        assertEquals(1, MainActivity.smuggling);
        assertEquals(R.drawable.stuart, picture(R.id.clan_stuart));
        assertEquals(R.drawable.galvaniactive, picture(R.id.clan_galvani));
        click(game, R.id.end_turn);
        assertSame(MainActivity.Wolf, MainActivity.currentPlayer());
        click(game, R.id.end_turn);
        click(game, R.id.end_turn);
        // Three taps go to Wolf, Corneli and then Stuart; Stuart's id 0 is not above Corneli's 3,
        // so newStage makes stage 2.
        assertSame(MainActivity.Stuart, MainActivity.currentPlayer());
        assertEquals(game.getString(R.string.turn_of) + " Stuart", text(R.id.current_clan));
        assertEquals(game.getString(R.string.stage) + " 2", text(R.id.stage_number));
    }

    @Test
    public void aDestroyedClanShowsItsDeadImageAndItsTurnsAreSkipped() {
        kill(MainActivity.Galvani);
        // nextLivingClan skips Galvani, so Stuart's turn passes straight to Wolf.
        click(game, R.id.end_turn);
        assertSame(MainActivity.Wolf, MainActivity.currentPlayer());
        assertEquals(R.drawable.galvanidead, picture(R.id.clan_galvani));
        click(game, R.id.end_turn);
        // The three taps go to Corneli, Stuart and Wolf, so Galvani is skipped in the next round
        // too.
        click(game, R.id.end_turn);
        click(game, R.id.end_turn);
        assertSame(MainActivity.Wolf, MainActivity.currentPlayer());
    }

    @Test
    public void theLastClanWithALivingHeroWinsAndNoTurnStartsAgain() {
        kill(MainActivity.Stuart);
        kill(MainActivity.Galvani);
        kill(MainActivity.Wolf);
        // With one living clan, gameIsOver holds, and finishGame makes Corneli the current clan
        // and cancels the clock.
        click(game, R.id.end_turn);
        assertEquals("Corneli " + game.getString(R.string.winner), text(R.id.news));
        assertSame(MainActivity.Corneli, MainActivity.currentPlayer());
        assertTrue(MainActivity.block);
        assertEquals(View.GONE, game.findViewById(R.id.end_turn).getVisibility());
        // Three turns' time passes with no timer left to end a turn, so Corneli stays.
        idle(3 * MainActivity.TURN_TIME);
        assertSame(MainActivity.Corneli, MainActivity.currentPlayer());
    }

    @Test
    public void anActiveBusinessGrowsEachStageUpToDurationFive() {
        MainActivity.businessOne.setOwner(MainActivity.Brain);
        MainActivity.businessOne.setSecondPartner(MainActivity.Krisp);
        for (int turn = 0; turn < 4; turn++) {
            click(game, R.id.end_turn);
        }
        // newStage grows only an active business, so the round with two seats but no activity
        // leaves the stash at 0.
        assertEquals(0, MainActivity.businessOne.getStash());
        MainActivity.businessOne.becomeActive();
        // Each round adds one duration and 2 × 400 = 800; at stage 6 the duration stays 5 and the
        // stash stays at 4000.
        for (int stage = 1; stage <= 6; stage++) {
            for (int turn = 0; turn < 4; turn++) {
                click(game, R.id.end_turn);
            }
            assertEquals(Math.min(stage, 5), MainActivity.businessOne.getDuration());
            assertEquals(800 * Math.min(stage, 5), MainActivity.businessOne.getStash());
        }
    }

    @Test
    public void theClansAndTheBusinessOpenTheirScreensAndBackLeavesTheGame() {
        // One tap makes it Galvani's turn, still in stage 1, so the business screen opens for
        // Galvani.
        click(game, R.id.end_turn);
        click(game, R.id.clan_wolf);
        Intent clan = shadowOf(game).getNextStartedActivity();
        assertEquals(ClanActivity.class.getName(), clan.getComponent().getClassName());
        assertEquals("Wolf", clan.getStringExtra("clanOnScreen"));
        assertEquals("1", clan.getStringExtra("stage"));
        click(game, R.id.business);
        Intent business = shadowOf(game).getNextStartedActivity();
        assertEquals(BusinessActivity.class.getName(), business.getComponent().getClassName());
        assertEquals("Galvani", business.getStringExtra("clanSelected"));
        // newGame reset the counter, and each of the two taps added one.
        assertEquals(2, MainActivity.activitiesCounter);
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }

    @Test
    public void eachStartIsANewGame() {
        // Stuart is left with 0, block is set and a letter slot is filled, so the new start below
        // must undo all three.
        MainActivity.Stuart.changeMoney(-6000);
        MainActivity.block = true;
        MainActivity.messageOne = 4;
        Clan oldStuart = MainActivity.Stuart;
        // A new start runs newGame again, which makes new clans and resets the shared statics.
        game = singleGame(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(oldStuart == MainActivity.Stuart);
        assertEquals(MainActivity.START_MONEY, MainActivity.Stuart.getMoney());
        assertFalse(MainActivity.block);
        assertEquals(0, MainActivity.messageOne);
    }
}
