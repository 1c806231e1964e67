/*
 * Drives the wall-to-editor path under Robolectric and supplies helpers that ImageActivityTest
 * imports statically. pick taps a frame, checks the picker request, writes a solid red 300x200 PNG
 * to the cache folder and returns that file's URI as the pick's result. It then returns whatever
 * activity the wall starts next. openEditor builds ImageActivity from exactly that Intent, so the
 * editor sees what the wall would send, and shown reads the bitmap an image view displays.
 */
package com.zennenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;

import com.zennenor.constants.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics makes bitmap pixels, PNG encoding and decoding real, which the colour and sameAs
 * checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoWallActivityTest {

    /** Picks frame {@code frame} on the wall, then a red photo, and returns the pick's result. */
    static Intent pick(int frame, int result) throws Exception {
        DemoWallActivity wall = Robolectric.buildActivity(DemoWallActivity.class).setup().get();
        ListView frames = wall.findViewById(R.id.listViewFrames);
        // The click runs the wall's item listener, so Session holds this frame index before the
        // picker request is queued.
        shadowOf(frames).performItemClick(frame);
        // getNextStartedActivity removes the Intent it returns, so the later call sees only what
        // starts after the result arrives.
        Intent request = shadowOf(wall).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the decoded photo is still pure red.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult hands the result to onActivityResult with the request code the wall used.
        shadowOf(wall).receiveResult(request, result, new Intent().setData(Uri.fromFile(file)));
        // This returns null when nothing was started, which the cancel test relies on.
        return shadowOf(wall).getNextStartedActivity();
    }

    /** The editor, opened through the wall with frame {@code frame} and a red photo. */
    static ImageActivity openEditor(int frame) throws Exception {
        ImageActivity editor = Robolectric.buildActivity(ImageActivity.class, pick(frame, Activity.RESULT_OK)).setup().get();
        // Drains work queued on the main looper during setup so the views are settled before a
        // test reads them.
        ShadowLooper.idleMainLooper();
        return editor;
    }

    static Bitmap shown(ImageView view) {
        // The cast assumes the view shows a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void pickedFrameAndPhotoOpenTheEditor() throws Exception {
        // Frame 3 must reach the top image view, which ties the index stored on the wall to what
        // the editor shows.
        ImageActivity editor = openEditor(3);
        assertTrue(shown(editor.findViewById(R.id.image2)).sameAs(
                BitmapFactory.decodeResource(editor.getResources(), AppConstants.Frame[3])));
        Bitmap photo = shown(editor.findViewById(R.id.image1));
        // A width of 300 shows the photo bitmap kept the picked image's size.
        assertEquals(300, photo.getWidth());
        assertEquals(Color.RED, photo.getPixel(10, 10));
    }

    @Test
    public void cancelledPickOpensNothing() throws Exception {
        // With RESULT_CANCELED the wall starts no activity, so the helper returns null.
        assertNull(pick(3, Activity.RESULT_CANCELED));
    }
}
