/*
 * Switches the language from the settings panel and follows the restarted menu into a game,
 * checking labels and rule pictures in Russian and then in English again. Picking a flag finishes
 * the current menu and starts a new one, so every check reads the next started MenuActivity
 * instead of the old instance.
 */
package com.nortevio.crimefamily;

import static com.nortevio.crimefamily.Host.click;
import static com.nortevio.crimefamily.Host.menu;
import static com.nortevio.crimefamily.Host.next;
import static com.nortevio.crimefamily.Host.picture;
import static com.nortevio.crimefamily.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Before
    public void setUp() {
        Host.prepare();
    }

    @Test
    public void aFlagSwitchesTheMenuAndTheGameToItsLanguageAndEnglishComesBack() {
        MenuActivity menu = menu();
        click(menu, R.id.settings_button);
        click(menu, R.id.language_russian);
        // The menu finishes itself when a language is picked, and the relaunched instance built
        // from its intent shows the new language.
        assertTrue(menu.isFinishing());
        MenuActivity russian = next(menu, MenuActivity.class);
        assertEquals("Играть", text(russian, R.id.play_button));
        assertTrue(text(russian, R.id.good_wish).endsWith("Удачи!"));
        assertEquals(R.drawable.russcreenone, picture(russian, R.id.rules_slot_one));
        assertEquals(R.drawable.russcreensix, picture(russian, R.id.rules_slot_six));

        click(russian, R.id.play_button);
        click(russian, R.id.single_game);
        Host.answer(AlertDialog.BUTTON_NEGATIVE);
        MainActivity game = next(russian, MainActivity.class);
        // The game screen started from the Russian menu uses the same language for its labels.
        assertEquals("Завершить ход", text(game, R.id.end_turn));

        // The Russian menu is still live in the test after starting the game, so its settings can
        // be opened to switch back.
        click(russian, R.id.settings_button);
        click(russian, R.id.language_english);
        MenuActivity english = next(russian, MenuActivity.class);
        assertEquals("Play", text(english, R.id.play_button));
        assertEquals(R.drawable.rules, picture(english, R.id.rules_slot_one));
    }
}
