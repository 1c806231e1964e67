/*
 * Builds every effect on three per-pixel drivers. map applies a function to each packed ARGB int,
 * each applies one function to the red, green and blue channels, and hsv shifts hue and scales
 * saturation. The two neighbourhood effects use the 3x3 convolve instead. Each path reads the
 * source once with getPixels into a row-major int array and writes a fresh bitmap through make.
 * The channel results of each, convolve, greyscale and sepia pass through rgb, which keeps the
 * pixel's alpha.
 */
package com.zennenor.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.function.IntUnaryOperator;

/**
 * Pixel effects. Each method returns a new ARGB_8888 bitmap of the same size and leaves the
 * source untouched; alpha is kept and every channel is clamped to 0..255 (fractions truncated).
 */
public class ImageFilters {

    // New value of channel c (i: 0 = red, 1 = green, 2 = blue).
    private interface Channel {
        /**
         * The result is a double, so it may go above 255 or below 0; rgb clamps it afterwards.
         */
        double apply(int c, int i);
    }

    /**
     * For example, (100,100,54) sums to 254 and turns black while keeping its alpha, whereas
     * (100,100,55) sums to 255 and is kept as is.
     */
    public Bitmap applyBlackFilter(Bitmap src) {
        // Dark pixels (channel sum under 255, i.e. mean under 85) become black.
        return map(src, p -> Color.red(p) + Color.green(p) + Color.blue(p) < 255 ? p & 0xFF000000 : p);
    }

    /**
     * type is 1-based: 1 boosts red, 2 green and 3 blue, and any other value boosts nothing. With
     * type 2 and percent 50, a green of 100 becomes 150, and 200 becomes 300, which clamps to 255.
     */
    public Bitmap applyBoostEffect(Bitmap src, int type, float percent) {
        return each(src, (c, i) -> i == type - 1 ? c * (1 + percent / 100.0) : c);
    }

    /**
     * value is added to every channel; a negative value darkens the image.
     */
    public Bitmap applyBrightnessEffect(Bitmap src, int value) {
        return each(src, (c, i) -> c + value);
    }

    public Bitmap applyDecreaseColorDepthEffect(Bitmap src, int bitOffset) {
        // Each channel is rounded down to a multiple of bitOffset; with 64, a channel of 200
        // becomes 192. bitOffset must be non-zero, because an int remainder by zero throws
        // ArithmeticException.
        return each(src, (c, i) -> c - c % bitOffset);
    }

    public Bitmap applyColorFilterEffect(Bitmap src, double red, double green, double blue) {
        double[] k = {red, green, blue};
        // Each factor is out of 255: red 255 keeps red as it is, while red 128 turns 200 into
        // 200*128/255 = 100.39, truncated to 100.
        return each(src, (c, i) -> c * k[i] / 255);
    }

    public Bitmap applyContrastEffect(Bitmap src, double value) {
        // value is a percentage, and value 0 gives f = 1, which leaves the image unchanged. With
        // value 100, f = 4: a channel of 128 becomes 129.5, truncated to 129, while 160 gives
        // 257.5 and clamps to 255.
        double f = Math.pow((100 + value) / 100, 2);
        return each(src, (c, i) -> ((c / 255.0 - 0.5) * f + 0.5) * 255);
    }

    public Bitmap applyGammaEffect(Bitmap src, double red, double green, double blue) {
        double[] g = {red, green, blue};
        // The exponent is 1/g, so g above 1 brightens mid-tones: with g = 2, 64 becomes
        // 255*sqrt(64/255) = 127.75, truncated to 127.
        return each(src, (c, i) -> 255 * Math.pow(c / 255.0, 1 / g[i]));
    }

    public Bitmap applyGreyscaleEffect(Bitmap src) {
        return map(src, p -> {
            // grey uses the Rec. 601 luma weights; pure red (255,0,0) gives 76.245, so every
            // channel becomes 76.
            double y = grey(p);
            return rgb(p, y, y, y);
        });
    }

    public Bitmap applyHueFilter(Bitmap src, int level) {
        // This is the same call applyTintEffect makes: level is a hue rotation in degrees, and
        // saturation is left unchanged.
        return hsv(src, level, 1);
    }

    public Bitmap applyInvertEffect(Bitmap src) {
        return each(src, (c, i) -> 255 - c);
    }

    public Bitmap applyMeanRemovalEffect(Bitmap src) {
        // The weights are a centre of 9 and neighbours of -1 with divisor 1, summing to 1, so a
        // flat area stays the same (9c - 8c = c) while differences to neighbours are amplified.
        return convolve(src, 9, -1, 1);
    }

    public Bitmap applySaturationFilter(Bitmap src, int level) {
        // The saturation factor is 1 + level: level 0 leaves saturation as it is, 1 doubles it up
        // to the cap of 1, and -1 removes all colour.
        return hsv(src, 0, 1 + level);
    }

    public Bitmap applySepiaToningEffect(Bitmap src, int depth, double red, double green, double blue) {
        return map(src, p -> {
            // For example, a grey of 100 with depth 20 and weights (1, 0.5, 0) gives (120, 110,
            // 100).
            double y = grey(p);
            return rgb(p, y + depth * red, y + depth * green, y + depth * blue);
        });
    }

    public Bitmap applyShadingFilter(Bitmap src, int color) {
        // The AND keeps only the bits set in color, and the mask's alpha byte is forced to all
        // ones so the source alpha survives; color 0xFF0000, for instance, keeps only red.
        return map(src, p -> p & (color | 0xFF000000));
    }

    public Bitmap applySmoothEffect(Bitmap src, double value) {
        // The centre weight is value, the neighbours are 1 and the divisor is value + 8, so the
        // weights sum to the divisor and a flat area is unchanged; value 1 gives a plain 3x3
        // average.
        return convolve(src, value, 1, value + 8);
    }

    // Tint: rotate the hue by degree.
    public Bitmap applyTintEffect(Bitmap src, int degree) {
        return hsv(src, degree, 1);
    }

    private Bitmap map(Bitmap src, IntUnaryOperator f) {
        // getPixels with stride w packs rows contiguously, so pixel (x, y) sits at index y*w + x.
        int w = src.getWidth(), h = src.getHeight();
        int[] p = new int[w * h];
        src.getPixels(p, 0, w, 0, 0, w, h);
        for (int i = 0; i < p.length; i++) {
            p[i] = f.applyAsInt(p[i]);
        }
        return make(p, w, h);
    }

    private Bitmap each(Bitmap src, Channel f) {
        // Channel indices 0, 1 and 2 let callers index their per-channel arrays of red, green and
        // blue factors.
        return map(src, p -> rgb(p, f.apply(Color.red(p), 0), f.apply(Color.green(p), 1), f.apply(Color.blue(p), 2)));
    }

    // Hue h' = (h + dh) mod 360, saturation s' = min(1, s * ds).
    private Bitmap hsv(Bitmap src, float dh, float ds) {
        return map(src, p -> {
            float[] c = new float[3];
            Color.RGBToHSV(Color.red(p), Color.green(p), Color.blue(p), c);
            // Java's % keeps the sign of the dividend, so adding 360 and taking the remainder
            // again maps negatives into 0..360: a hue of 30 with dh of -90 gives -60 and then 300.
            c[0] = ((c[0] + dh) % 360 + 360) % 360;
            c[1] = Math.min(1, c[1] * ds);
            return Color.HSVToColor(Color.alpha(p), c);
        });
    }

    // 3x3 kernel: centre weight, weight of the 8 neighbours, divisor. Edge pixels stay as in src.
    private Bitmap convolve(Bitmap src, double centre, double edge, double div) {
        int w = src.getWidth(), h = src.getHeight();
        int[] p = new int[w * h];
        src.getPixels(p, 0, w, 0, 0, w, h);
        // Results are written into a copy while reads come from p, so every output pixel uses only
        // original neighbours, and the 1-pixel border keeps its source values. A bitmap narrower
        // or shorter than 3 pixels skips the loops and comes back unchanged.
        int[] o = p.clone();
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                double r = 0, g = 0, b = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        int q = p[(y + dy) * w + x + dx];
                        double k = dx == 0 && dy == 0 ? centre : edge;
                        r += k * Color.red(q);
                        g += k * Color.green(q);
                        b += k * Color.blue(q);
                    }
                }
                // Alpha is taken from the centre pixel only.
                o[y * w + x] = rgb(p[y * w + x], r / div, g / div, b / div);
            }
        }
        return make(o, w, h);
    }

    private static Bitmap make(int[] p, int w, int h) {
        // The output is always ARGB_8888, whatever the source's config.
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(p, 0, w, 0, 0, w, h);
        return out;
    }

    private static double grey(int p) {
        return 0.299 * Color.red(p) + 0.587 * Color.green(p) + 0.114 * Color.blue(p);
    }

    // Pixel p's alpha with the given channels, clamped and truncated.
    private static int rgb(int p, double r, double g, double b) {
        return Color.argb(Color.alpha(p), clamp(r), clamp(g), clamp(b));
    }

    private static int clamp(double v) {
        // The value is clamped before the cast, so the cast only sees 0..255 (or NaN, which
        // becomes 0); the cast truncates, so 254.9 becomes 254.
        return (int) Math.max(0, Math.min(255, v));
    }
}
