/*
 * Walks the same lay_full, ScrollView, entries path as MainActivityTest, so a layout change must
 * be made in both places. NATIVE graphics mode makes drawing on the Canvas produce real pixels, so
 * the saved picture shows the screen. It prints first, then draws, so the text output appears even
 * if writing the picture fails.
 */
package com.cydano.smsdiary;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command, not a test: starts the launcher activity as Android does, prints
 * what the home screen shows and draws it into target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles before reading, so the banner's posted load and other posted work are in place.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + ((Toolbar) home.findViewById(R.id.toolBar)).getTitle());
        ViewGroup lay_full = home.findViewById(R.id.lay_full);
        ViewGroup entries = (ViewGroup) ((ScrollView) lay_full.getChildAt(1)).getChildAt(0);
        for (int n = 0; n < entries.getChildCount(); n++) {
            System.out.println("   " + ((TextView) entries.getChildAt(n)).getText());
        }
        View screen = home.getWindow().getDecorView();
        // The decor view already has its size from setup(). A zero width or height would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, so target must already exist there or the
        // stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // Quality 100 is ignored for PNG, which is lossless.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== home screen drawn in target/home.png");
    }
}
