package com.nortevio.crimefamily;

import static com.nortevio.crimefamily.Host.always;
import static com.nortevio.crimefamily.Host.click;
import static com.nortevio.crimefamily.Host.idle;
import static com.nortevio.crimefamily.Host.menu;
import static com.nortevio.crimefamily.Host.next;
import static com.nortevio.crimefamily.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        for (int tap = 0; tap < clanTaps; tap++) {
            click(menu, R.id.clan_preference);
        }
        click(menu, R.id.artificial_game);
        return next(menu, MainActivity.class);
    }

    @Test
    public void theAndroidPlaysTheOtherClansAndTheTurnComesBackToThePlayer() {
        MainActivity game = androidGame(1);
        // Stuart played at once: a stand for election, the business and a bodyguard
        assertSame(MainActivity.Galvani, MainActivity.currentPlayer());
        assertEquals(0, MainActivity.Stuart.getMoney());
        assertTrue(MainActivity.Stuart.getScore() >= 3);
        assertSame(MainActivity.Tomas, MainActivity.businessOne.getOwner());
        assertTrue(MainActivity.Brain.isHasBodyguard());
        assertSame(MainActivity.Galvani, game.playerClan);

        click(game, R.id.end_turn);
        assertSame(MainActivity.Galvani, MainActivity.currentPlayer());
        assertEquals(game.getString(R.string.stage) + " 2", text(game, R.id.stage_number));
        // the partners that Wolf and Corneli placed, and the stage's earnings
        assertSame(MainActivity.Mark, MainActivity.businessOne.getSecondPartner());
        assertSame(MainActivity.Bruno, MainActivity.businessOne.getThirdPartner());
        assertEquals(1200, MainActivity.businessOne.getStash());
    }

    @Test
    public void theAndroidsAgentsGoAfterThePlayerAndThePlayerHearsOfIt() {
        MainActivity game = androidGame(0);
        game.agentRules.random = always(false);
        MainActivity.Galvani.establishMoney(3200);
        MainActivity.Wolf.establishMoney(0);
        MainActivity.Corneli.establishMoney(0);
        click(game, R.id.end_turn);
        assertSame(MainActivity.Stuart, MainActivity.currentPlayer());
        assertTrue(MainActivity.Frank.isDead());
        assertEquals("Frank " + game.getString(R.string.wasKilled), text(game, R.id.news));
        assertNull(MainActivity.Stuart.getMailBox());
    }

    @Test
    public void theAndroidWinsWhenThePlayersClanIsDestroyed() {
        MainActivity game = androidGame(0);
        BoardTest.kill(MainActivity.Stuart);
        click(game, R.id.end_turn);
        assertEquals(game.getString(R.string.android_wins), text(game, R.id.news));
        assertTrue(MainActivity.block);
    }

    @Test
    public void withTheAndroidOptionTheAndroidPlaysTheRestOfATurnThatTimesOut() {
        Host.singleGame(AlertDialog.BUTTON_POSITIVE);
        MainActivity.elections = 0;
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
        assertEquals(MainActivity.START_MONEY, MainActivity.Stuart.getMoney());
        assertNull(MainActivity.businessOne.getOwner());
    }
}
