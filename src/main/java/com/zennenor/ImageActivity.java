/*
 * Shows a photo under a chosen frame. Touches on the frame drag, pinch-scale and rotate the photo,
 * and the user can add a styled text sticker and apply image filters. The composed frame layout
 * can then be saved or shared as a JPEG. Save, share and frame selection first store an Action in
 * the action field, then call showInterstitial. That method runs the work at once when no
 * interstitial ad is loaded, or shows the ad and leaves the work to the dismissal callback.
 * Filters always start from the static DemoWallActivity.thumbnail, so a new effect replaces the
 * last one instead of stacking. The matrix, start point, finger spacing and angle fields carry one
 * touch gesture across successive onTouch calls.
 */
package com.zennenor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.zennenor.adapter.EffectAdapter;
import com.zennenor.adapter.FontAdapter;
import com.zennenor.adapter.MyAdapter;
import com.zennenor.constants.AppConstants;
import com.zennenor.effect.ImageFilters;
import com.zennenor.session.Session;
import com.zennenor.stickerview.StickerTextView;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/**
 * Registered as the touch listener of image2 in init; the click listener method it implements is
 * empty.
 */
public class ImageActivity extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener {

    /**
     * The work still pending while an interstitial ad may be on screen; NONE is the starting
     * value, and both switches that run pending work do nothing for it.
     */
    public enum Action {SAVE, SHARE, SELECTED_FRAME, NONE}

    Bitmap bitmap;
    /**
     * image1 shows the photo that the touch matrix moves; image2 shows the frame drawn over it and
     * is the view that receives touches.
     */
    ImageView image1, menueffect1, localImageView, image2;
    LinearLayout btnlayout;
    FrameLayout textFrame, framelayout;
    /**
     * resId holds frame drawables, effeId effect thumbnails and fontId font preview images; font
     * and effect choices are matched to them by list position or drawable id.
     */
    int[] resId, effeId, fontId;
    /**
     * A single sticker view reused for every text entry; each OK moves it back into framelayout
     * rather than creating another.
     */
    StickerTextView tv_sticker;
    ListView listView;
    String fileName;
    Session session;

    HorizontalScrollView horizontal;
    Integer[] menu1IDs;
    /**
     * matrix is the photo's current transform; savedMatrix is a snapshot taken when a gesture
     * starts, so each move event rebuilds from it instead of compounding small deltas.
     */
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();

    // We can be in one of these 3 states
    private static final int NONE = 0;
    /**
     * DRAG is entered on the first finger down, ZOOM only when a second finger lands more than 10
     * pixels from the first.
     */
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int mode = NONE;

    // Remember some things for zooming
    private PointF start = new PointF();
    private PointF mid = new PointF();
    /**
     * Finger spacing and angle captured when the second finger goes down; later move events
     * compare against them.
     */
    private float oldDist = 1f;
    private float oldRot = 0f;
    private float newRot = 0f;
    /**
     * Non-null only between a second finger landing and any finger lifting; the move handler uses
     * it only as a flag for allowing rotation.
     */
    private float[] lastEvent = null;

    Typeface tf, tf1;
    private String m_Text = "";
    File root = new File(AppConstants.GT_FOLDER_PATH);
    ApplicationPrefs ap;
    /**
     * Set by the save, share and frame handlers before anything else, so the permission callback
     * and the ad callbacks know which work to resume.
     */
    private Action action = Action.NONE;
    /**
     * Never reset, so a frame selection shows an ad at most once per activity instance; save and
     * share are not limited this way.
     */
    private boolean adShownOnSelectFrame = false;
    /**
     * The frame to apply once the ad flow finishes; it is set together with action in the frame
     * picker.
     */
    private int selectedResId = 0;
    /**
     * Matched in onRequestPermissionsResult so that only this activity's own request resumes the
     * pending action.
     */
    private static final int PERMISSION_REQUEST_CODE = 201;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so these calls come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_view);

        image1 = findViewById(R.id.image1);
        image2 = findViewById(R.id.image2);

        // The session's image index picks the frame shown first in init.
        session = Session.getInstance();

        /***********Font************/
        tf = Typeface.createFromAsset(getAssets(), "c.otf");
        Bundle extras = getIntent().getExtras();
        btnlayout = findViewById(R.id.btnlayout);
        // Builds a VM policy with nothing enabled and installs it, replacing whatever VM policy
        // was active in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        ap = ApplicationPrefs.getInstance(getApplicationContext());
        // Without extras, the frames come from AppConstants; with extras, from the "SELECTIMAGE"
        // array. The effect and font lists always come from AppConstants.
        if (extras == null) {

            resId = AppConstants.Frame;
        } else {
            resId = extras.getIntArray("SELECTIMAGE");
        }
        effeId = AppConstants.Effect;
        fontId = AppConstants.Fontimg;
        // init indexes into resId, so it must run after the branch above has filled resId.
        init();

        final FloatingActionMenu fabMenu = findViewById(R.id.menu_yellow);
        fabMenu.setClosedOnTouchOutside(true);

        findViewById(R.id.fabText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabMenu.close(true);
                TextAdd();
            }
        });
        findViewById(R.id.fabEffect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabMenu.close(true);
                EffectAdd();
            }
        });
        // The action is recorded before the permission check, so a grant arriving later in
        // onRequestPermissionsResult still knows what to run.
        findViewById(R.id.fabSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabMenu.close(true);
                action = Action.SAVE;
                if (checkPermission()) {
                    showInterstitial();
                } else {
                    requestPermission();
                }
            }
        });
        findViewById(R.id.fabShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabMenu.close(true);
                action = Action.SHARE;
                if (checkPermission()) {
                    showInterstitial();
                } else {
                    requestPermission();
                }
            }
        });
        findViewById(R.id.fabFrame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabMenu.close(true);
                FrameAdd();
            }
        });

    }

    /**
     * Null when no ad has loaded, after a load fails, and after an ad is dismissed or fails to
     * show; showInterstitial branches on this.
     */
    private InterstitialAd interstitialAd;

    /**
     * Called from init, from onResume and after each dismissal; each call starts a separate load,
     * and the last one to finish is the ad kept in the field.
     */
    private void loadInterstitialAds() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(
                this,
                getResources().getString(R.string.Interstitial_ID),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd1) {
                        super.onAdLoaded(interstitialAd1);
                        interstitialAd = interstitialAd1;
                        // The callback is attached to each newly loaded ad, so the pending action
                        // is resumed whichever load supplied it.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                // Clearing the field stops the used ad being shown twice; until a
                                // new load completes, actions run directly.
                                interstitialAd = null;
                                // The action chosen before the ad was shown runs only now, after
                                // the user dismisses it. If the ad fails to show, the action runs
                                // from onAdFailedToShowFullScreenContent instead.
                                switch (action) {
                                    case SAVE:
                                        save(true);
                                        break;
                                    case SHARE:
                                        share();
                                        break;
                                    case SELECTED_FRAME:
                                        image2.setImageResource(selectedResId);
                                        break;
                                }
                                // Starts a fresh load straight away, so the next save, share or
                                // first frame selection can show an ad.
                                loadInterstitialAds();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                // Cleared first so that showInterstitial takes its no-ad branch
                                // instead of trying to show this ad again.
                                interstitialAd = null;
                                // With no ad, showInterstitial runs the pending action at once.
                                showInterstitial();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // A failed load leaves the field null, so later actions run immediately
                        // without an ad.
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Opens a text dialog whose OK button places the sticker, whose neutral button opens the
     * colour picker and whose negative button opens the font list.
     */
    void TextAdd() {

        AlertDialog.Builder alert = new AlertDialog.Builder(ImageActivity.this);
        alert.setTitle("Text");
        // Set an EditText view to get user input
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        alert.setView(input);

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Empty input only shows a toast and leaves the sticker as it was; any
                        // other text, including spaces, is accepted.
                        if (input.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(getApplicationContext(), "Please Enter Any Name...", Toast.LENGTH_SHORT).show();
                        } else {
                            // Marks that text has been placed, which enables the Style button the
                            // next time this dialog opens.
                            ap.setInside(1);
                            m_Text = input.getText().toString();

                            tv_sticker.setText(m_Text);
                            tv_sticker.setTextSize(4000);
                            tv_sticker.setTypeface(tf);
                            // A view can have only one parent, so the sticker is detached before
                            // being added again when OK is pressed a second time.
                            if (tv_sticker.getParent() != null) {
                                ((ViewGroup) tv_sticker.getParent()).removeView(tv_sticker);
                            }
                            framelayout.addView(tv_sticker);
                        }
                    }
                });
        // The text dialog closes when this button is pressed; the chosen colour is applied to the
        // sticker whether or not it has been placed yet.
        alert.setNeutralButton("Color",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showColorPickerDialog();
                    }
                });

        alert.setNegativeButton("Style",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(ImageActivity.this);
                        builder.setTitle("Font Style");
                        FontAdapter adapter = new FontAdapter(getApplicationContext(), fontId);
                        builder.setNegativeButton("cancel",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.setAdapter(adapter,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int item) {
                                        // The tapped position indexes AppConstants.FontStyle, so
                                        // that array must list font asset paths in the same order
                                        // as the fontId previews.
                                        tf1 = Typeface.createFromAsset(getAssets(), AppConstants.FontStyle[item]);
                                        tv_sticker.setTypeface(tf1);
                                    }
                                });
                        builder.show();


                    }
                });
        // The button is looked up after show(), when the dialog's buttons exist; until text has
        // been placed, Style stays disabled.
        AlertDialog al = alert.create();
        al.show();
        if (ap.getInside() == 0) {
            al.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
        }
    }

    private void showColorPickerDialog() {
        // The picker opens at white and writes the chosen colour straight to the sticker.
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(ImageActivity.this, Color.WHITE,
                new ColorPickerDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {
                        tv_sticker.setTextColor(color);
                    }
                });
        colorPickerDialog.show();
    }

    /**
     * Each choice filters the original thumbnail and shows the result in image1; a drawable id
     * matching none of the branches leaves the photo unchanged.
     */
    void EffectAdd() {

        AlertDialog.Builder builder = new AlertDialog.Builder(
                ImageActivity.this);
        builder.setTitle("Effect");

        EffectAdapter adapter = new EffectAdapter(getApplicationContext(), effeId);

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int item) {
                ImageFilters imageFilters = new ImageFilters();
                // The tapped item is recognised by comparing effeId at that position with known
                // effect drawables, so the order of AppConstants.Effect does not matter here.
                if (effeId[item] == R.drawable.effect_black) {
                    showEffectBitmap(imageFilters.applyBlackFilter(DemoWallActivity.thumbnail), "effect_black");
                } else if (effeId[item] == R.drawable.effect_boost_1) {
                    showEffectBitmap(imageFilters.applyBoostEffect(DemoWallActivity.thumbnail, 1, 40), "effect_boost_1");
                } else if (effeId[item] == R.drawable.effect_boost_3) {
                    showEffectBitmap(imageFilters.applyBoostEffect(DemoWallActivity.thumbnail, 3, 67), "effect_boost_3");
                } else if (effeId[item] == R.drawable.effect_brightness) {
                    showEffectBitmap(imageFilters.applyBrightnessEffect(DemoWallActivity.thumbnail, 80), "effect_brightness");
                } else if (effeId[item] == R.drawable.effect_color_depth_32) {
                    showEffectBitmap(imageFilters.applyDecreaseColorDepthEffect(DemoWallActivity.thumbnail, 32), "effect_color_depth_32");
                } else if (effeId[item] == R.drawable.effect_color_red) {
                    showEffectBitmap(imageFilters.applyColorFilterEffect(DemoWallActivity.thumbnail, 255.0, 0.0, 0.0), "effect_color_red");
                } else if (effeId[item] == R.drawable.effect_contrast) {
                    showEffectBitmap(imageFilters.applyContrastEffect(DemoWallActivity.thumbnail, 70.0), "effect_contrast");
                } else if (effeId[item] == R.drawable.effect_gamma) {
                    showEffectBitmap(imageFilters.applyGammaEffect(DemoWallActivity.thumbnail, 1.8, 1.8, 1.8), "effect_gamma");
                } else if (effeId[item] == R.drawable.effect_grayscale) {
                    showEffectBitmap(imageFilters.applyGreyscaleEffect(DemoWallActivity.thumbnail), "effect_grayscale");
                } else if (effeId[item] == R.drawable.effect_hue) {
                    showEffectBitmap(imageFilters.applyHueFilter(DemoWallActivity.thumbnail, 2), "effect_hue");
                } else if (effeId[item] == R.drawable.effect_invert) {
                    showEffectBitmap(imageFilters.applyInvertEffect(DemoWallActivity.thumbnail), "effect_invert");
                } else if (effeId[item] == R.drawable.effect_mean_remove) {
                    showEffectBitmap(imageFilters.applyMeanRemovalEffect(DemoWallActivity.thumbnail), "effect_mean_remove");
                } else if (effeId[item] == R.drawable.effect_saturation) {
                    showEffectBitmap(imageFilters.applySaturationFilter(DemoWallActivity.thumbnail, 1), "effect_saturation");
                } else if (effeId[item] == R.drawable.effect_sepia_blue) {
                    showEffectBitmap(imageFilters.applySepiaToningEffect(DemoWallActivity.thumbnail, 10, 1.2, 0.87, 2.1), "effect_sepia_blue");
                } else if (effeId[item] == R.drawable.effect_sheding_cyan) {
                    showEffectBitmap(imageFilters.applyShadingFilter(DemoWallActivity.thumbnail, Color.CYAN), "effect_sheding_cyan");
                } else if (effeId[item] == R.drawable.effect_sheding_green) {
                    showEffectBitmap(imageFilters.applyShadingFilter(DemoWallActivity.thumbnail, Color.GREEN), "effect_sheding_green");
                } else if (effeId[item] == R.drawable.effect_sheding_yellow) {
                    showEffectBitmap(imageFilters.applyShadingFilter(DemoWallActivity.thumbnail, Color.YELLOW), "effect_sheding_yellow");
                } else if (effeId[item] == R.drawable.effect_smooth) {
                    showEffectBitmap(imageFilters.applySmoothEffect(DemoWallActivity.thumbnail, 100), "effect_smooth");
                } else if (effeId[item] == R.drawable.effect_tint) {
                    showEffectBitmap(imageFilters.applyTintEffect(DemoWallActivity.thumbnail, 100), "effect_tint");
                }
            }

        });
        // Create and show the Alert Dialog box
        builder.show();
    }

    void FrameAdd() {

        final Dialog dialog = new Dialog(ImageActivity.this);
        dialog.setTitle("Frame");
        dialog.setContentView(R.layout.dialog_frame_selection);
        // The size is set after the content view so the dialog spans the screen width and wraps
        // its list height.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        MyAdapter adapter = new MyAdapter(getApplicationContext(), resId);

        ListView frameList = dialog.findViewById(R.id.listViewFrames);
        frameList.setAdapter(adapter);
        frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                dialog.dismiss();

                // The frame is applied at once; showInterstitial may set the same resource again
                // through selectedResId after the ad or on its no-ad path.
                image2.setImageResource(resId[which]);
                action = Action.SELECTED_FRAME;
                selectedResId = resId[which];
                showInterstitial();
            }
        });
        dialog.show();
    }

    /**
     * Builds the sticker, shows the session's frame and the thumbnail photo, wires touches to the
     * frame view, and starts the first ad load.
     */
    public void init() {
        framelayout = findViewById(R.id.frameview);

        tv_sticker = new StickerTextView(this);
        // The session's index must lie within resId; an out-of-range value throws here during
        // onCreate.
        image2.setImageResource(resId[session.getImageResId()]);

        BitmapDrawable drawable = new BitmapDrawable(DemoWallActivity.thumbnail);
        image1.setImageDrawable(drawable);
        // Touches are taken on the frame on top, but onTouch applies the transform to image1
        // beneath it.
        image2.setOnTouchListener(this);
        loadInterstitialAds();
    }

    // Touches on the frame move, scale and rotate the photo underneath it
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = image1;
        // Masking drops the pointer index bits, so second-finger down and up events match the
        // POINTER cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture snapshots the current transform and the touch origin, and clears
                // any two-finger state left from before.
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Fingers 10 pixels apart or closer leave the mode at DRAG, which avoids scaling
                // relative to a near-zero distance.
                oldDist = spacing(event);
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                }

                lastEvent = new float[4];
                lastEvent[0] = event.getX(0);
                lastEvent[1] = event.getX(1);
                lastEvent[2] = event.getY(0);
                lastEvent[3] = event.getY(1);

                oldRot = rotation(event);
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture, so a remaining finger does not drag until a new
            // first-finger down.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Rebuilding from the snapshot applies the total offset since touch down;
                    // starting at (100,100) and now at (130,90) gives a translation of (30,-10).
                    matrix.set(savedMatrix);
                    float dx = event.getX() - start.x;
                    float dy = event.getY() - start.y;
                    matrix.postTranslate(dx, dy);
                } else if (mode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // Scale is relative to the spacing at gesture start; 200 pixels growing to
                        // 300 gives 1.5, centred on the midpoint of the two fingers.
                        float scale = (newDist / oldDist);
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                    if (lastEvent != null && event.getPointerCount() == 2) {
                        newRot = rotation(event);

                        // The angle change turns the photo about image1's centre; going from 10 to
                        // 40 degrees rotates by 30 degrees, clockwise on screen.
                        float r = newRot - oldRot;
                        matrix.postRotate(r, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
                    }
                }
                break;
        }

        view.setImageMatrix(matrix);
        // Returning true consumes the down event, so the view keeps receiving the move and up
        // events of the gesture.
        return true;
    }

    /**
     * display Interstitial Ads
     **/
    private void showInterstitial() {
        // With an ad, save and share show it and run on dismissal, while a frame selection shows
        // it only once; without an ad, the pending work runs immediately.
        if (interstitialAd != null) {
            if (action.equals(Action.SELECTED_FRAME) && !adShownOnSelectFrame) {
                interstitialAd.show(ImageActivity.this);
                adShownOnSelectFrame = true;
            } else if (!action.equals(Action.SELECTED_FRAME)) {
                interstitialAd.show(ImageActivity.this);
            }
        } else {
            switch (action) {
                case SAVE:
                    save(true);
                    break;
                case SHARE:
                    share();
                    break;
                case SELECTED_FRAME:
                    image2.setImageResource(selectedResId);
                    break;
            }
        }
    }

    /**
     * Captures framelayout, which holds the photo, the frame and any sticker, and writes it as a
     * JPEG into a public folder, then registers it with the media store.
     */
    private void save(Boolean showPattern) {
        tv_sticker.HideEdit(1);
        // The drawing cache turns the laid-out view tree into a bitmap without a separate Canvas
        // pass.
        framelayout.setDrawingCacheEnabled(true);
        framelayout.buildDrawingCache();
        Bitmap bmap = framelayout.getDrawingCache();
        File dir;
        // From Android 11 the folder sits under the public Pictures directory; on older versions
        // it sits at the root of external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + "New Year Photo Frame");
        } else {
            dir = new File(Environment.getExternalStorageDirectory() + "/" + "New Year Photo Frame");
        }
        // mkdir makes only the last path level and its result is not checked; if the folder cannot
        // be made, creating the file below throws into the catch.
        dir.mkdir();
        try {
            File file;
            // A name already taken is drawn again, so an earlier image is not overwritten.
            do {
                //generating random number for image name
                int rand = new Random().nextInt(10000);
                String fileName = rand + ".jpg";
                file = new File(dir, fileName);
            } while (file.exists());
            String path = file.getAbsolutePath();
            System.err.print("Path of saved image." + path);
            Log.d("Path", path);
            file.createNewFile();
            try (FileOutputStream ostream = new FileOutputStream(file)) {
                bmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                // Inserts a media store row for the path as soon as the JPEG data has been written
                // to the stream.
                addImageToGallery(file.getAbsolutePath(), ImageActivity.this);

                ostream.flush();
            }
            // Also asks the media scanner to index the new file, as a JPEG.
            MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
            Toast.makeText(ImageActivity.this, "save image...", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            // Any failure is only logged; the save toast shows only once the file is written.
            Log.d("Error", String.valueOf(e.getMessage()));
        }
    }


    /**
     * Connects on construction, scans the one file once the connection is up, and disconnects when
     * that scan completes; the callbacks enforce that order.
     */
    public class SingleMediaScanner implements
            MediaScannerConnection.MediaScannerConnectionClient {

        private MediaScannerConnection mMs;
        private File mFile;

        public SingleMediaScanner(Context context, File f) {
            mFile = f;
            mMs = new MediaScannerConnection(context, this);
            mMs.connect();
        }

        public void onMediaScannerConnected() {
            mMs.scanFile(mFile.getAbsolutePath(), null);
        }

        public void onScanCompleted(String path, Uri uri) {
            mMs.disconnect();
        }

    }

    /**
     * Inserts a media store row pointing at an existing file by its path, with a JPEG MIME type
     * and the current time in milliseconds as the date taken.
     */
    public static void addImageToGallery(final String filePath, final Context context) {

        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, filePath);

        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Renders framelayout into a new bitmap, writes it as a JPEG under the app's external files
     * folder, and opens a share chooser for that file.
     */
    private void share() {
        tv_sticker.HideEdit(1);
        // The bitmap takes framelayout's current size; a layout that has not been measured yet has
        // zero size, and createBitmap rejects that.
        Bitmap bitmap = Bitmap.createBitmap(framelayout.getWidth(), framelayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        framelayout.draw(canvas);

        File mydir = new File(this.getExternalFilesDir(null).getAbsolutePath() +
                "/" + "BirthdayPhotoFrame/");
        mydir.mkdirs();
        //generating random number for image name
        int rand = new Random().nextInt(10000);
        String fileName = rand + ".jpg";
        File fileWithinMyDir = new File(mydir, fileName);

        String path2 = fileWithinMyDir.getAbsolutePath();
        System.err.print("Path of saved image." + path2);
        try {
            FileOutputStream ostream = new FileOutputStream(fileWithinMyDir);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
            ostream.flush();
            ostream.close();
        } catch (Exception e) {
        }

        // Called only after the layout has been drawn, so the captured image is not affected by
        // it.
        tv_sticker.HideEdit(2);
        Intent share = new Intent(
                android.content.Intent.ACTION_SEND);
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // Lets the receiving app read the content URI without holding a storage permission itself.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.setType("image/*");
        // From Android 7 a file URI passed to another app throws, so a FileProvider content URI is
        // used; its authority must match a provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,
                    "com.Christmas.photo.frame_christmas.frames.provider", fileWithinMyDir));
        } else {
            share.putExtra(Intent.EXTRA_STREAM,
                    Uri.fromFile(fileWithinMyDir));
        }

        startActivity(Intent.createChooser(share,
                "Share Image"));
    }

    /**
     * Reads a Bitmap stored under "wall_id" in the intent extras; an intent without extras makes
     * getExtras() return null and this throws.
     */
    public void gatedata(Intent i) {
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap((Bitmap) i.getExtras().get("wall_id"));
        imageView.setId(1);
        imageView.setOnClickListener(this);
    }

    /**
     * Required by View.OnClickListener.
     */
    public void onClick(View v) {
    }

    /**
     * Replaces image1's content with the filtered bitmap; any exception is printed rather than
     * thrown to the dialog.
     */
    private void showEffectBitmap(Bitmap bitmap, String effectname) {
        try {
            image1.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the text flag so the next instance starts with the Style button disabled.
        ap.setInside(0);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on first start, right after init has begun a load, so two loads can be in
        // flight at once.
        loadInterstitialAds();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Resets the same flag as onDestroy when the user leaves with the back button.
        ap.setInside(0);
        super.onBackPressed();
    }

    /**
     * Method to calculate pinch distance.
     *
     * @param event to get event
     * @return float
     */
    private float spacing(MotionEvent event) {
        // Straight-line distance between pointers 0 and 1; points (0,0) and (30,40) give 50. At
        // least two pointers must be down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Calculate the mid point of the first two fingers.
     *
     * @param pointF Point F
     * @param event  to get event
     */
    private void midPoint(PointF pointF, MotionEvent event) {
        // Points (100,200) and (300,400) give a midpoint of (200,300).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        pointF.set(x / 2, y / 2);
    }

    /**
     * Calculate the degree to be rotated by.
     *
     * @param event to get event
     * @return float
     */
    private float rotation(MotionEvent event) {
        // The angle runs from -180 to 180 degrees; dx 100 and dy 100 give 45. Crossing the ±180
        // boundary gives a 360-degree jump, which leaves the same orientation.
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Check if permission is given or not
     */
    private boolean checkPermission() {
        // Uses the same permission list as requestPermission.
        return AppConstants.hasPermissions(this, AppConstants.getRequiredPermissions());
    }

    /**
     * Request Permission.
     */
    private void requestPermission() {
        requestPermissions(AppConstants.getRequiredPermissions(), PERMISSION_REQUEST_CODE);
    }

    /**
     * request permission result
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked; on a grant, the pending action resumes through
        // showInterstitial, and on a denial nothing runs and the action stays stored.
        if (requestCode == PERMISSION_REQUEST_CODE
                && grantResults.length > 0) {
            if ((grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                showInterstitial();
            }
        }
    }
}
