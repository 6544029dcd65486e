package com.mancj.example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.smarteist.autoimageslider.SliderLayout;
import com.smarteist.autoimageslider.SliderView;

import java.io.File;
import java.io.FileOutputStream;

import mobile.recharge.online.phone.recharge.dth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import stub.backend.BackendServer;

/**
 * The app's start here: Robolectric is its host. Starts the back-end stand-in, opens the main
 * screen, waits for the slides and the first tab's tiles, prints what the screen shows and writes
 * a screenshot to target/start.png. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // Frames come one vsync apart, as on a device, not as fast as the looper can run them.
        ShadowChoreographer.setPaused(true);
        BackendServer backend = BackendServer.start();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            SliderLayout slider = activity.findViewById(R.id.imageSlider);
            long end = System.currentTimeMillis() + 15_000;
            RecyclerView tiles = null;
            while ((slider.getChildCount() < 2 || tiles == null || tiles.getAdapter() == null)
                    && System.currentTimeMillis() < end) {
                AppTest.frames();
                tiles = activity.findViewById(R.id.recyclerView);
            }
            for (int i = 0; i < 40; i++) {
                AppTest.frames(); // the images
            }

            TabLayout tabs = activity.findViewById(R.id.tabLayout);
            for (int i = 0; i < tabs.getTabCount(); i++) {
                System.out.println("Tab: " + tabs.getTabAt(i).getText());
            }
            for (int i = 0; i < slider.getChildCount(); i++) {
                if (slider.getChildAt(i) instanceof SliderView) {
                    System.out.println("Slide: " + ((SliderView) slider.getChildAt(i)).getDescription());
                }
            }
            for (int i = 0; i < tiles.getChildCount(); i++) {
                System.out.println("Tile: " + ((android.widget.TextView) tiles.getChildAt(i).findViewById(R.id.textView)).getText());
            }

            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }
}
