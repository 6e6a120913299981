/*
 * Starts an online game from the menu in setUp. The tests check that the game spends an attempt
 * and that pattern letters reach their addressees' mail when a turn ends. Patterns are chosen
 * either in MessageActivity or written straight into MainActivity's static message and addressee
 * slots. Clans and slots are static fields of MainActivity, which the tests read and set directly.
 */
package com.nortevio.crimefamily;

import static com.nortevio.crimefamily.Host.click;
import static com.nortevio.crimefamily.Host.menu;
import static com.nortevio.crimefamily.Host.next;
import static com.nortevio.crimefamily.Host.picture;
import static com.nortevio.crimefamily.Host.shown;
import static com.nortevio.crimefamily.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlineGameTest {

    MenuActivity menu;
    MainActivity game;

    @Before
    public void setUp() {
        Host.prepare();
        menu = menu();
        click(menu, R.id.play_button);
        click(menu, R.id.online_game);
        game = next(menu, MainActivity.class);
    }

    /**
     * Builds the mail text the game writes for a pattern sent at stage 1: the sender, the turn
     * label, "1):", then the pattern text, each part followed by a newline and a space. The second
     * test shows that letters to one clan are joined with one more newline.
     */
    String letter(String sender, int pattern) {
        return sender + " " + game.getString(R.string.turn_message) + "1):\n "
                + game.getString(pattern) + "\n ";
    }

    @Test
    public void anOnlineGameUsesAnAttemptAndAPatternLetterReachesItsAddressee() {
        // The menu started with five attempts, so one online game leaves 4.
        assertEquals(4, menu.getSharedPreferences("CrimePREF", 0).getInt("bullets", -1));
        assertEquals(R.drawable.stuartonline, MainActivity.Stuart.getBasicImage());

        click(game, R.id.clan_wolf);
        ClanActivity wolf = next(game, ClanActivity.class);
        click(wolf, R.id.send_message);
        MessageActivity patterns = next(wolf, MessageActivity.class);
        // In an online game the pattern screen hides the free-text field and the warning patterns
        // that name the addressee Wolf and the sender Stuart.
        assertFalse(shown(patterns, R.id.text_sender));
        assertFalse(shown(patterns, R.id.pattern_warning_wolf));
        assertFalse(shown(patterns, R.id.pattern_warning_stuart));
        click(patterns, R.id.pattern_ally);
        // The ally pattern fills slot one with 3, and addressee 2 is the clan whose mailbox
        // receives it below.
        assertEquals(3, MainActivity.messageOne);
        assertEquals(2, MainActivity.addresseeOne);

        // The first end of turn sends the slot and empties it, and Galvani gets nothing. After the
        // second end of turn the letter waits in Wolf's mailbox.
        click(game, R.id.end_turn);
        assertEquals(R.drawable.stuartonline, picture(game, R.id.clan_stuart));
        assertEquals(0, MainActivity.messageOne);
        assertNull(MainActivity.Galvani.getPrivateMail());
        click(game, R.id.end_turn);
        click(game, R.id.clan_wolf);
        wolf = next(game, ClanActivity.class);
        assertEquals(R.drawable.mailbox, picture(wolf, R.id.receive_messages));
        click(wolf, R.id.receive_messages);
        MessageActivity mailbox = next(wolf, MessageActivity.class);
        assertEquals(letter("Stuart", R.string.pattern_ally), text(mailbox, R.id.text_receiver));
    }

    @Test
    public void eachFilledSlotIsDeliveredToItsAddresseeAndTheSlotsEmpty() {
        // Traced through the asserts below: patterns 1 and 6 are agreement and threat sent to
        // addressee 3, Corneli. Pattern 10 is the warning about Corneli sent to addressee 1,
        // Galvani. Wolf gets nothing.
        MainActivity.messageOne = 1;
        MainActivity.addresseeOne = 3;
        MainActivity.messageTwo = 10;
        MainActivity.addresseeTwo = 1;
        MainActivity.messageThree = 6;
        MainActivity.addresseeThree = 3;
        click(game, R.id.end_turn);
        // Corneli's two letters are joined in slot order, slot one before slot three.
        assertEquals(letter("Stuart", R.string.pattern_agreement) + "\n"
                + letter("Stuart", R.string.pattern_threat), MainActivity.Corneli.getPrivateMail());
        assertEquals(letter("Stuart", R.string.pattern_warning_corneli),
                MainActivity.Galvani.getPrivateMail());
        assertTrue(MainActivity.Corneli.hasFreshMail());
        assertNull(MainActivity.Wolf.getPrivateMail());
        assertEquals(0, MainActivity.messageOne + MainActivity.messageTwo + MainActivity.messageThree);

        // After one end of turn Galvani is the writer, so pattern 7 in slot two reaches addressee
        // 0, Stuart, signed by Galvani, and Wolf still has no fresh mail.
        MainActivity.messageTwo = 7;
        MainActivity.addresseeTwo = 0;
        click(game, R.id.end_turn);
        assertEquals(letter("Galvani", R.string.pattern_warning_stuart),
                MainActivity.Stuart.getPrivateMail());
        assertFalse(MainActivity.Wolf.hasFreshMail());
    }
}
