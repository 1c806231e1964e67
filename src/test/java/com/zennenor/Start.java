package com.zennenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric, its host here (see README): the launcher activity of the
 * manifest, then each activity that the one in front starts. Prints the activity in front and
 * writes its screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity front = null;
        // The loop follows each start in turn and ends when the activity in front starts none.
        while (intent != null) {
            System.out.println("Starting " + intent.getComponent().getClassName());
            front = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            // Runs work posted to the main thread, so starts made from a handler are queued before
            // the check below.
            ShadowLooper.idleMainLooper();
            // Takes the intent off the queue; null when nothing more was started.
            intent = shadowOf(front).getNextStartedActivity();
        }
        System.out.println("In front: " + front.getClass().getName());
        View screen = front.getWindow().getDecorView();
        // setup() has laid the views out; createBitmap throws on zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target must exist or this throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
