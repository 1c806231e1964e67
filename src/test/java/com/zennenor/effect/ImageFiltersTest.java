/*
 * Runs each ImageFilters effect on small bitmaps and checks one pixel of each result against a
 * fixed colour. It also checks that the source bitmap is unchanged after all of the effects have
 * read it.
 */
package com.zennenor.effect;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFiltersTest {

    private static final int P = Color.rgb(100, 150, 200);

    /**
     * Reads only pixel (0,0); colorToHSV puts the hue, in degrees from 0 to 360, in hsv[0].
     */
    private static float hue(Bitmap bitmap) {
        float[] hsv = new float[3];
        Color.colorToHSV(bitmap.getPixel(0, 0), hsv);
        return hsv[0];
    }

    /** Each effect on a 3x3 photo of P with a grey (200, 200, 200) centre, read at a pixel. */
    @Test
    public void effectsFollowTheirRules() {
        // Only the centre pixel differs from P, so the neighbourhood effects (mean removal and
        // smooth) are read at (1,1), where the grey centre meets its eight P neighbours.
        Bitmap src = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        src.eraseColor(P);
        src.setPixel(1, 1, Color.rgb(200, 200, 200));
        Bitmap dark = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        dark.eraseColor(Color.rgb(10, 20, 30));
        ImageFilters f = new ImageFilters();

        // A dark pixel becomes black, but P comes back unchanged on the next line.
        assertEquals(Color.BLACK, f.applyBlackFilter(dark).getPixel(0, 0));
        assertEquals(P, f.applyBlackFilter(src).getPixel(0, 0));
        assertEquals(Color.rgb(140, 150, 200), f.applyBoostEffect(src, 1, 40).getPixel(0, 0));
        assertEquals(Color.rgb(100, 150, 255), f.applyBoostEffect(src, 3, 67).getPixel(0, 0));
        // 100+80=180 and 150+80=230, while 200+80=280 is clamped to 255.
        assertEquals(Color.rgb(180, 230, 255), f.applyBrightnessEffect(src, 80).getPixel(0, 0));
        assertEquals(Color.rgb(96, 128, 192), f.applyDecreaseColorDepthEffect(src, 32).getPixel(0, 0));
        assertEquals(Color.rgb(100, 0, 0), f.applyColorFilterEffect(src, 255.0, 0.0, 0.0).getPixel(0, 0));
        assertEquals(Color.rgb(48, 192, 255), f.applyContrastEffect(src, 70.0).getPixel(0, 0));
        assertEquals(Color.rgb(151, 189, 222), f.applyGammaEffect(src, 1.8, 1.8, 1.8).getPixel(0, 0));
        assertEquals(Color.rgb(140, 140, 140), f.applyGreyscaleEffect(src).getPixel(0, 0));
        // The hue must be within 1 degree of the expected value, not exactly equal to it.
        assertEquals(212, hue(f.applyHueFilter(src, 2)), 1);
        // Each channel is 255 minus P's: 155, 105, 55.
        assertEquals(Color.rgb(155, 105, 55), f.applyInvertEffect(src).getPixel(0, 0));
        assertEquals(Color.rgb(255, 255, 200), f.applyMeanRemovalEffect(src).getPixel(1, 1));
        assertEquals(P, f.applyMeanRemovalEffect(src).getPixel(0, 0));
        assertEquals(Color.rgb(0, 100, 200), f.applySaturationFilter(src, 1).getPixel(0, 0));
        assertEquals(Color.rgb(152, 149, 161), f.applySepiaToningEffect(src, 10, 1.2, 0.87, 2.1).getPixel(0, 0));
        assertEquals(Color.rgb(0, 150, 200), f.applyShadingFilter(src, Color.CYAN).getPixel(0, 0));
        assertEquals(Color.rgb(100, 150, 0), f.applyShadingFilter(src, Color.YELLOW).getPixel(0, 0));
        assertEquals(Color.rgb(192, 196, 200), f.applySmoothEffect(src, 100).getPixel(1, 1));
        assertEquals(310, hue(f.applyTintEffect(src, 100)), 1);
        // Every call above read src after the earlier calls had run, so this checks that none of
        // them wrote into it.
        assertEquals(P, src.getPixel(0, 0));
    }
}
