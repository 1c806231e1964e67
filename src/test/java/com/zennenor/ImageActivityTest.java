/*
 * Exercises the editor end to end under Robolectric, starting each test from the wall through the
 * helpers from DemoWallActivityTest. Small helpers reproduce user input: click opens the floating
 * menu before pressing a button, touch builds multi-pointer MotionEvents, and textDialog and press
 * drive the text dialog. editorWithPermissions, saved and assertFrameviewJpeg support the saving
 * tests. The checks read the photo's image matrix after drag and pinch, the bitmaps shown after
 * frame and effect picks, the sticker's text view after the text dialog's buttons, and the files,
 * MediaStore insert and FileProvider URI after save and share.
 */
package com.zennenor;

import static com.zennenor.DemoWallActivityTest.openEditor;
import static com.zennenor.DemoWallActivityTest.pick;
import static com.zennenor.DemoWallActivityTest.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.zennenor.constants.AppConstants;
import com.zennenor.stickerview.StickerTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;

/**
 * Native graphics is needed for real pixel values and JPEG and PNG decoding.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageActivityTest {

    /** Opens the FAB menu and clicks one of its buttons, as a user would. */
    static void click(ImageActivity editor, int fab) {
        ((FloatingActionMenu) editor.findViewById(R.id.menu_yellow)).open(false);
        // The menu is opened without animation and the looper is idled, so its buttons are in
        // place before the click.
        ShadowLooper.idleMainLooper();
        editor.findViewById(fab).performClick();
        // Idling again lets any dialog or work the click posted appear before the caller looks for
        // it.
        ShadowLooper.idleMainLooper();
    }

    static MotionEvent touch(int action, float... xy) {
        // Coordinates come as x, y pairs; an odd trailing value is dropped by integer division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids are 0..n-1, the same as their indices.
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times are 0 and precision is 1. The action is passed as given, so a
        // pointer-index bit must already be encoded in it.
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void dragMovesAndSpreadScalesThePhoto() throws Exception {
        ImageActivity editor = openEditor(0);
        ImageView frame = editor.findViewById(R.id.image2);
        ImageView photo = editor.findViewById(R.id.image1);
        float[] m = new float[9];
        // Touches go to the frame view on top, yet the photo view's matrix is what moves.
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 90));
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 90));
        photo.getImageMatrix().getValues(m);
        // The drag from (100,100) to (130,90) is +30 in x and -10 in y, so the photo translates by
        // exactly that.
        assertEquals(30, m[Matrix.MTRANS_X], 0.01);
        assertEquals(-10, m[Matrix.MTRANS_Y], 0.01);

        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The second finger goes down as pointer index 1, encoded into the action's pointer-index
        // bits.
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 300, 100));
        // The fingers spread from 200 px apart to 300 px apart.
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 350, 100));
        photo.getImageMatrix().getValues(m);
        // 300 / 200 gives a uniform scale of 1.5 with no skew, so the pinch scales without
        // rotating.
        assertEquals(1.5, m[Matrix.MSCALE_X], 0.01);
        assertEquals(1.5, m[Matrix.MSCALE_Y], 0.01);
        assertEquals(0, m[Matrix.MSKEW_X], 0.01);
    }

    @Test
    public void framePickPutsThatFrameOnTop() throws Exception {
        ImageActivity editor = openEditor(0);
        click(editor, R.id.fabFrame);
        // The frame dialog reuses the wall's list layout, so the same list id finds it.
        ListView frames = ShadowDialog.getLatestDialog().findViewById(R.id.listViewFrames);
        shadowOf(frames).performItemClick(5);
        ShadowLooper.idleMainLooper();
        // Frame 5 replaces frame 0 in the top image view.
        assertTrue(shown(editor.findViewById(R.id.image2)).sameAs(
                BitmapFactory.decodeResource(editor.getResources(), AppConstants.Frame[5])));
    }

    @Test
    public void effectPickFiltersThePhoto() throws Exception {
        ImageActivity editor = openEditor(0);
        click(editor, R.id.fabEffect);
        // The effect list is the AlertDialog's own ListView.
        ListView effects = ShadowAlertDialog.getLatestAlertDialog().getListView();
        shadowOf(effects).performItemClick(10);
        // Index 10 is pinned to the invert drawable, so the colour check below tests inversion.
        assertEquals(R.drawable.effect_invert, AppConstants.Effect[10]);
        // Inverting red (255,0,0) gives (0,255,255), which is CYAN.
        assertEquals(Color.CYAN, shown(editor.findViewById(R.id.image1)).getPixel(10, 10));
    }

    @Test
    public void framesInTheExtrasLeaveEffectsAndFontsInPlace() throws Exception {
        // The SELECTIMAGE extra carries the frames array; the test shows effects and fonts still
        // work with it present.
        Intent intent = pick(0, Activity.RESULT_OK).putExtra("SELECTIMAGE", AppConstants.Frame);
        ImageActivity editor = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        click(editor, R.id.fabEffect);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(10);
        // The effect list still offers invert at index 10 and gives the same cyan.
        assertEquals(Color.CYAN, shown(editor.findViewById(R.id.image1)).getPixel(10, 10));
        // OK with text places a sticker, which enables the style button pressed next.
        press(textDialog(editor, "Happy"), AlertDialog.BUTTON_POSITIVE);
        // The negative button is the style button; it opens the font list.
        press(textDialog(editor, "Happy"), AlertDialog.BUTTON_NEGATIVE);
        // The font list has exactly one row per AppConstants.Fontimg entry.
        assertEquals(AppConstants.Fontimg.length, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
    }

    /** Clicks Text, types {@code text} and returns the dialog, not yet answered. */
    static AlertDialog textDialog(ImageActivity editor, String text) {
        click(editor, R.id.fabText);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        // The dialog is returned unanswered so a test can check button states first.
        return dialog;
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling lets toasts, dialogs and view changes from the press land before the assertions.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void okPutsTheStickerAndEnablesStyle() throws Exception {
        ImageActivity editor = openEditor(0);
        FrameLayout frameview = editor.findViewById(R.id.frameview);
        AlertDialog dialog = textDialog(editor, "");
        // Style is disabled while no sticker exists.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // Empty text shows a toast and adds no sticker, so frameview keeps its two existing
        // children.
        assertEquals("Please Enter Any Name...", ShadowToast.getTextOfLatestToast());
        assertEquals(2, frameview.getChildCount());

        press(textDialog(editor, "Happy"), AlertDialog.BUTTON_POSITIVE);
        // The new sticker is child 2, after frameview's two existing children.
        StickerTextView sticker = (StickerTextView) frameview.getChildAt(2);
        assertEquals("Happy", ((TextView) sticker.getChildAt(0)).getText().toString());
        // Once a sticker exists, Style is enabled even for an empty dialog, so the button depends
        // on the sticker and not on the text typed.
        assertTrue(textDialog(editor, "").getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled());
    }

    @Test
    public void colorStyleAndDragChangeTheSticker() throws Exception {
        ImageActivity editor = openEditor(0);
        press(textDialog(editor, "Happy"), AlertDialog.BUTTON_POSITIVE);
        StickerTextView sticker = (StickerTextView) ((ViewGroup) editor.findViewById(R.id.frameview)).getChildAt(2);
        TextView text = (TextView) sticker.getChildAt(0);

        // The neutral button opens the colour row.
        press(textDialog(editor, "Happy"), AlertDialog.BUTTON_NEUTRAL);
        // The swatch row is the content view's first child, and index 2 is red in the picker's
        // order of white, black, red.
        ViewGroup colors = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        colors.getChildAt(2).performClick();
        assertEquals(Color.RED, text.getCurrentTextColor());

        press(textDialog(editor, "Happy"), AlertDialog.BUTTON_NEGATIVE);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(1);
        // Separate createFromAsset calls cannot be compared as objects, so the check measures
        // "Happy" with a copy of the paint set to the expected font; equal widths show
        // FontStyle[1] was applied.
        Paint font = new Paint(text.getPaint());
        font.setTypeface(Typeface.createFromAsset(editor.getAssets(), AppConstants.FontStyle[1]));
        assertEquals(font.measureText("Happy"), text.getPaint().measureText("Happy"), 0.01);

        // A touch on the sticker body moves it: the pointer's travel of (50,30) becomes its
        // translation.
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 40));
        assertEquals(50, sticker.getTranslationX(), 0.01);
        assertEquals(30, sticker.getTranslationY(), 0.01);
    }

    /** Grants the editor's permissions, or not, and opens it; the device has a Pictures folder. */
    static ImageActivity editorWithPermissions(boolean granted) throws Exception {
        if (granted) {
            // This grants exactly the permissions AppConstants reports as required.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConstants.getRequiredPermissions());
        }
        // Creates the Pictures folder so the save has a parent directory.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        return openEditor(0);
    }

    static File[] saved() {
        // File.listFiles returns null when the folder does not exist, which is what the denial
        // check relies on.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "New Year Photo Frame").listFiles();
    }

    static void assertFrameviewJpeg(ImageActivity editor, Bitmap jpeg) {
        View frameview = editor.findViewById(R.id.frameview);
        // Only the size is compared; JPEG is lossy, so pixels are not.
        assertEquals(frameview.getWidth(), jpeg.getWidth());
        assertEquals(frameview.getHeight(), jpeg.getHeight());
    }

    @Test
    public void saveWritesTheJpegAndItsGalleryRow() throws Exception {
        ImageActivity editor = editorWithPermissions(true);
        click(editor, R.id.fabSave);
        File[] files = saved();
        // Exactly one file is written per save.
        assertEquals(1, files.length);
        assertFrameviewJpeg(editor, BitmapFactory.decodeFile(files[0].getPath()));
        ContentValues row = shadowOf(editor.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The MediaStore row's DATA column holds the written file's absolute path.
        assertEquals(files[0].getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
    }

    @Test
    public void saveAsksForThePermissionsAndRunsOnceGranted() throws Exception {
        ImageActivity editor = editorWithPermissions(false);
        click(editor, R.id.fabSave);
        // Without permissions, saving requests them instead of writing a file.
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        assertArrayEquals(AppConstants.getRequiredPermissions(), request.requestedPermissions);
        // There is one denied result per requested permission.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        // After denial no folder was created, so the listing is null.
        assertNull(saved());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int[2] is all zeros, and PERMISSION_GRANTED is 0, so this reports both permissions
        // as granted.
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[2]);
        assertEquals(1, saved().length);
    }

    @Test
    public void saveBelowApi33NeedsNoMediaImagesPermission() throws Exception {
        // Reflection makes the code see API level 32.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        // Only storage write and camera are granted; no media-images permission is given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Passing false adds no further grants, yet the save still goes through.
        click(editorWithPermissions(false), R.id.fabSave);
        assertEquals(1, saved().length);
    }

    @Test
    public void shareOffersTheJpegThroughTheFileProvider() throws Exception {
        ImageActivity editor = editorWithPermissions(true);
        click(editor, R.id.fabShare);
        // Share starts a chooser that wraps the send Intent.
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared file is the inner Intent's EXTRA_STREAM.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI authority must equal exactly this string.
        assertEquals("com.Christmas.photo.frame_christmas.frames.provider", uri.getAuthority());
        // Reading through the content resolver shows the provider serves the JPEG at frameview's
        // size.
        try (InputStream in = editor.getContentResolver().openInputStream(uri)) {
            assertFrameviewJpeg(editor, BitmapFactory.decodeStream(in));
        }
    }
}
