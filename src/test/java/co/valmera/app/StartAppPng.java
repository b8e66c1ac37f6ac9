/*
 * Runs the same start as StartApp and also saves a picture. After the user loads and the text dump
 * prints, the decor view draws itself into an ARGB bitmap, which is written as a PNG under target.
 * Native graphics mode makes Canvas drawing produce real pixels under Robolectric.
 */
package co.valmera.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import co.valmera.app.ui.home.HomeActivity;

/**
 * The start with a picture: as {@link StartApp}, then saves the screen as target/home.png. Needs
 * Robolectric's native graphics, which loads on x86_64 Linux (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppPng {

    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void start() throws IOException {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        StubServerRule.idleUntil(() -> activity.getUser() != null);
        System.out.println(StartApp.screenText(activity));
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out width and height, which setup has already
        // measured, and ARGB_8888 stores four bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. try-with-resources closes the stream even
        // if compress throws, and the quality value of 100 has no effect on lossless PNG.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/home.png");
        controller.pause().stop().destroy();
    }
}
