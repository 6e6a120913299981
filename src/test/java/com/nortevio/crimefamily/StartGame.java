/*
 * Draws the menu activity's whole window into a PNG and then prints the visible texts of its view
 * tree, depth-first in child order.
 */
package com.nortevio.crimefamily;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game as the launcher does, under Robolectric as its host, with the Play Store
 * stand-in: saves a picture of the menu to target/menu.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {

    @Test
    public void start() throws Exception {
        Host.prepare();
        MenuActivity menu = Host.menu();
        View screen = menu.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a width or height of zero makes
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The target directory must already exist. The stream is closed even if compress fails.
        try (FileOutputStream file = new FileOutputStream("target/menu.png")) {
            // PNG is lossless, so the quality 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        System.out.println("Crime Family is on screen (target/menu.png):");
        print(screen);
    }

    static void print(View view) {
        // A hidden or gone view is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels print; empty texts do not.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
