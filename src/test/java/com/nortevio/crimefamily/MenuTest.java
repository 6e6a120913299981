/*
 * Drives MenuActivity under Robolectric through its panels, the single-game question, the clan
 * choice, back handling, the store and the count of online attempts kept under "bullets" in the
 * "CrimePREF" preferences. Each test starts from Host.prepare and a fresh menu whose store query
 * has answered, then clicks views and reads visibility, dialogs and started intents.
 * getNextStartedActivity takes intents off a queue, so each call consumes the one it returns, and
 * a later call sees only newer starts.
 */
package com.nortevio.crimefamily;

import static com.nortevio.crimefamily.Host.click;
import static com.nortevio.crimefamily.Host.menu;
import static com.nortevio.crimefamily.Host.next;
import static com.nortevio.crimefamily.Host.picture;
import static com.nortevio.crimefamily.Host.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.android.vending.billing.PlayStoreStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Before
    public void setUp() {
        Host.prepare();
    }

    @Test
    public void startPlaysMusicAndGivesFiveFreeOnlineAttempts() {
        MenuActivity menu = menu();
        AudioManager audio = (AudioManager) menu.getSystemService(Context.AUDIO_SERVICE);
        // That the music started shows through the audio focus request the menu made.
        assertNotNull(shadowOf(audio).getLastAudioFocusRequest());
        assertTrue(shown(menu, R.id.play_button));
        // A first start grants five attempts, shown as the five-bullet picture, and the online
        // lock stays hidden while attempts remain.
        assertEquals(5, menu.getSharedPreferences("CrimePREF", 0).getInt("bullets", 0));
        assertEquals(R.drawable.bulletfive, picture(menu, R.id.bullets));
        assertFalse(shown(menu, R.id.online_lock));
    }

    @Test
    public void playShowsTheGameOptionsAndBackReturns() {
        MenuActivity menu = menu();
        click(menu, R.id.play_button);
        assertFalse(shown(menu, R.id.game_info_layout));
        assertTrue(shown(menu, R.id.game_options_layout));
        // Back from the game options returns to the info layout instead of closing the menu.
        menu.onBackPressed();
        assertTrue(shown(menu, R.id.game_info_layout));
        assertFalse(shown(menu, R.id.game_options_layout));
    }

    @Test
    public void singleGameAsksWhetherTheAndroidHelps() {
        MenuActivity menu = menu();
        click(menu, R.id.play_button);
        click(menu, R.id.single_game);
        AlertDialog question = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(menu.getString(R.string.android_button_option),
                shadowOf(question).getTitle().toString());
        // The extras are read with the opposite default, so a missing extra fails the check rather
        // than passing. Answering no starts a game with the android off and not online.
        Host.answer(AlertDialog.BUTTON_NEGATIVE);
        Intent no = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), no.getComponent().getClassName());
        assertFalse(no.getBooleanExtra("androidOption", true));
        assertFalse(no.getBooleanExtra("onlineGame", true));
        // The question is asked again on each click, and answering yes sets androidOption.
        click(menu, R.id.single_game);
        Host.answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(shadowOf(menu).getNextStartedActivity().getBooleanExtra("androidOption", false));
    }

    @Test
    public void theClanPictureCyclesAndThePickGoesToTheGame() {
        MenuActivity menu = menu();
        click(menu, R.id.play_button);
        // Five clicks run through the four clan pictures and wrap back to Galvani. With that
        // picture showing, both the online and the android game receive clanPreference 1.
        int[] order = {R.drawable.galvanii, R.drawable.wolf, R.drawable.cornelii,
                R.drawable.stuart, R.drawable.galvanii};
        for (int clan : order) {
            click(menu, R.id.clan_preference);
            assertEquals(clan, picture(menu, R.id.clan_preference));
        }
        click(menu, R.id.online_game);
        Intent online = shadowOf(menu).getNextStartedActivity();
        assertTrue(online.getBooleanExtra("onlineGame", false));
        // The default of -1 makes a missing extra fail.
        assertEquals(1, online.getIntExtra("clanPreference", -1));
        click(menu, R.id.artificial_game);
        Intent android = shadowOf(menu).getNextStartedActivity();
        assertTrue(android.getBooleanExtra("androidGame", false));
        assertEquals(1, android.getIntExtra("clanPreference", -1));
    }

    @Test
    public void eachPanelOpensAndBackClosesIt() {
        MenuActivity menu = menu();
        // Each pair is a menu button and the panel it opens. While a panel shows, the main menu is
        // hidden, and back restores the main menu.
        int[][] panels = {{R.id.settings_button, R.id.settings_view},
                {R.id.rules_button, R.id.rules_layout}, {R.id.stories_button, R.id.stories_info},
                {R.id.about_button, R.id.credits_layout}, {R.id.store_button, R.id.store_purchases}};
        for (int[] panel : panels) {
            assertFalse(shown(menu, panel[1]));
            click(menu, panel[0]);
            assertTrue(shown(menu, panel[1]));
            assertFalse(shown(menu, R.id.main_menu_layout));
            menu.onBackPressed();
            assertFalse(shown(menu, panel[1]));
            assertTrue(shown(menu, R.id.main_menu_layout));
        }
    }

    @Test
    public void backOnTheMainMenuAsksBeforeClosing() {
        MenuActivity menu = menu();
        menu.onBackPressed();
        // Back on the main menu opens an exit question. No leaves the menu running and yes
        // finishes it.
        assertEquals(menu.getString(R.string.exit_the_app),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        Host.answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        Host.answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void theStoreSellsNothingByItselfAndAPurchaseUnlocksItsMode() {
        MenuActivity menu = menu();
        click(menu, R.id.store_button);
        assertTrue(shown(menu, R.id.button_buy_online));
        assertTrue(shown(menu, R.id.button_buy_android));
        // Nothing has been bought yet, so neither mode is permitted.
        assertFalse(menu.permitToOnline);

        for (String mode : new String[]{"online_mod", "android_mod"}) {
            // A buy button sends an intent sender request under REQUEST_CODE. Sending it opens the
            // purchase screen for that product id, yet both permits stay false because no result
            // has come back.
            click(menu, mode.equals("online_mod") ? R.id.button_buy_online
                    : R.id.button_buy_android);
            ShadowActivity.IntentSenderRequest request = shadowOf(menu).getLastIntentSenderRequest();
            assertEquals(MenuActivity.REQUEST_CODE, request.requestCode);
            request.send();
            // The purchase screen is started through the application, so its intent is read from
            // the application's shadow and not from the menu's.
            Intent purchaseScreen = shadowOf(menu.getApplication()).getNextStartedActivity();
            assertEquals(PlayStoreStandIn.PURCHASE_ACTION, purchaseScreen.getAction());
            assertEquals(mode, purchaseScreen.getStringExtra("productId"));
        }
        assertFalse(menu.permitToOnline);
        assertFalse(menu.permitToAndroid);

        // A result whose purchase data names a productId unlocks that mode. Online hides its buy
        // button and the lock, while the android buy button stays until its own product arrives.
        Intent bought = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"online_mod\"}");
        menu.onActivityResult(MenuActivity.REQUEST_CODE, Activity.RESULT_OK, bought);
        assertTrue(menu.permitToOnline);
        assertFalse(shown(menu, R.id.button_buy_online));
        assertFalse(shown(menu, R.id.online_lock));
        assertTrue(shown(menu, R.id.button_buy_android));
        // Putting the extra again on the same intent replaces the purchase data before the second
        // result.
        bought.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"android_mod\"}");
        menu.onActivityResult(MenuActivity.REQUEST_CODE, Activity.RESULT_OK, bought);
        assertTrue(menu.permitToAndroid);
        assertFalse(shown(menu, R.id.button_buy_android));
    }

    @Test
    public void theMenuRefusesAnOnlineGameAfterTheLastAttempt() {
        // The controller is kept so that the menu can be paused and resumed later, which refreshes
        // what it shows about attempts.
        ActivityController<MenuActivity> controller =
                Robolectric.buildActivity(MenuActivity.class).setup();
        Host.idle(1400);
        MenuActivity menu = controller.get();
        // With one attempt left, starting an online game spends it and leaves 0.
        menu.getSharedPreferences("CrimePREF", 0).edit().putInt("bullets", 1).apply();
        click(menu, R.id.play_button);
        click(menu, R.id.online_game);
        MainActivity game = next(menu, MainActivity.class);
        assertTrue(MainActivity.onlineGame);
        assertEquals(0, menu.getSharedPreferences("CrimePREF", 0).getInt("bullets", -1));
        game.finish();
        // The lock appears only after the pause and resume. After that a click starts no game and
        // a toast asks the player to buy.
        controller.pause().resume();
        assertTrue(shown(menu, R.id.online_lock));
        click(menu, R.id.online_game);
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals(menu.getString(R.string.you_have_to_buy), ShadowToast.getTextOfLatestToast());
    }
}
