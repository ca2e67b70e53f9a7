/*
 * Starts the app through the splash screen, then reads the toolbar title, the pager's tab titles
 * and the visible heading rows from the main activity and prints them. It then draws the window
 * into a bitmap and saves it as a PNG.
 */
package com.pribedor.hedis;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command: runs the app under Robolectric from its launcher screen, prints what
 * the main screen shows and writes target/main-screen.png. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity main = AppTestSupport.startApp().get();

        System.out.println("Title: " + main.getSupportActionBar().getTitle());
        ViewPager pager = main.findViewById(R.id.container);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            System.out.println("Tab: " + pager.getAdapter().getPageTitle(i));
        }
        // The pager's first child is taken to be the headings list; only rows laid out on screen
        // are its children, so only visible headings print.
        RecyclerView headings = (RecyclerView) pager.getChildAt(0);
        for (int i = 0; i < headings.getChildCount(); i++) {
            TextView title = headings.getChildAt(i).findViewById(R.id.lesson_title);
            System.out.println("Heading: " + title.getText());
        }

        View screen = main.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size; NATIVE graphics mode makes the draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory of the test run.
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }
}
