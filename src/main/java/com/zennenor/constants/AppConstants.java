/*
 * Shared storage paths, Intent extra keys, drawable and font tables, and runtime permission
 * helpers for the app's screens. getRequiredPermissions picks the permission set for the running
 * API level, and hasPermissions checks such a set against what the app holds, so the output of one
 * can go straight into the other.
 */
package com.zennenor.constants;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.zennenor.R;

public class AppConstants {
    /**
     * Both paths are built once, at class load, under the external storage root.
     */
    public static final String STORE_IMAGES_IN_CACHE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/EditPhotoWithNatureFrame/Cache";

    public static final String GT_FOLDER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BirthdayPhotoFrame/";
    public static final int PHOTO_VIEW_ID = 1000;

    // Our own Intent extra constants
    public static class Extra {
        public static final String IMAGES = "com.example.demowall.universalimageloader.IMAGES";
        public static final String IMAGE_POSITION = "com.example.demowall.universalimageloader.IMAGE_POSITION";
    }

    /**
     * Twenty frame drawables; callers pick a frame by its index in this array.
     */
    public static final int[] Frame = {R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_4, R.drawable.frame_5, R.drawable.frame_6, R.drawable.frame_7,
            R.drawable.frame_8, R.drawable.frame_9, R.drawable.frame_10, R.drawable.frame_11, R.drawable.frame_12, R.drawable.frame_13, R.drawable.frame_14, R.drawable.frame_15,
            R.drawable.frame_16, R.drawable.frame_17, R.drawable.frame_18, R.drawable.frame_19, R.drawable.frame_20,};


    /**
     * FontStyle and Fontimg run in parallel, nine entries each, so index i names a font file and
     * its preview image; add or remove entries in both at the same place.
     */
    public static final String[] FontStyle = {"a.ttf", "blackjack.otf", "c.otf", "d.otf", "e.ttf", "f.otf", "g.otf", "i.ttf", "j.ttf",};
    public static final int[] Fontimg = {R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d, R.drawable.e, R.drawable.f, R.drawable.g, R.drawable.i, R.drawable.j,};

    /**
     * Nineteen effect preview drawables, picked by index like Frame.
     */
    public static final int[] Effect = {
            R.drawable.effect_black,
            R.drawable.effect_boost_1,
            R.drawable.effect_boost_3,
            R.drawable.effect_brightness,
            R.drawable.effect_color_depth_32,
            R.drawable.effect_color_red,
            R.drawable.effect_contrast,
            R.drawable.effect_gamma,
            R.drawable.effect_grayscale,
            R.drawable.effect_hue,
            R.drawable.effect_invert,
            R.drawable.effect_mean_remove,
            R.drawable.effect_saturation,
            R.drawable.effect_sepia_blue,
            R.drawable.effect_sheding_cyan,
            R.drawable.effect_sheding_green,
            R.drawable.effect_sheding_yellow,
            R.drawable.effect_smooth,
            R.drawable.effect_tint


    };

    public static class Config {
        public static final boolean DEVELOPER_MODE = false;
    }

    /**
     * CAMERA is always in the set, and only the storage or media permission changes with the API
     * level.
     */
    public static String[] getRequiredPermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};
        } else {
            // READ_MEDIA_IMAGES does not exist below API level 33 and would be reported as denied.
            return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        }

    }
    /**
     * Gives true without checking below API 23, or when context or permissions is null, and also
     * for an empty array. Otherwise it stops at the first permission that is not granted, so
     * {READ_MEDIA_IMAGES, CAMERA} with only CAMERA denied gives false on the second pass.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                // The logged boolean is true when the permission is not granted.
                Log.d("Permission", permission+" : "+(ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED));
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
