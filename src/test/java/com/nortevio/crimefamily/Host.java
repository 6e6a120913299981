package com.nortevio.crimefamily;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.PlayStoreStandIn;

import java.time.Duration;
import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * What the device gives the game under Robolectric: the Play Store stand-in bound to the intent
 * MenuActivity binds, media info for the sounds, and a player's way through the screens.
 */
class Host {

    static void prepare() {
        // the store is read on the main thread, so that the tests need not wait for it; the sounds
        // last an hour, so that the looping music never loops within a test
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication())
                .setComponentNameAndServiceForBindServiceForIntent(bind,
                        new ComponentName("com.android.vending", "InAppBillingService"),
                        new PlayStoreStandIn(RuntimeEnvironment.getApplication()));
    }

    /**
     * The menu as the launcher starts it, after its store query has answered.
     */
    static MenuActivity menu() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        idle(1400);
        return menu;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int picture(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * A die that always rolls the same: the lowest or the highest face.
     */
    static Random always(final boolean highest) {
        return new Random() {
            @Override
            public int nextInt(int bound) {
                return highest ? bound - 1 : 0;
            }
        };
    }

    static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        idle(0);
    }

    /**
     * The screen that the given one started last, set up as Android would.
     */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * A single game started from the menu, answering the android question.
     */
    static MainActivity singleGame(int androidAnswer) {
        MenuActivity menu = menu();
        click(menu, R.id.play_button);
        click(menu, R.id.single_game);
        answer(androidAnswer);
        return next(menu, MainActivity.class);
    }
}
