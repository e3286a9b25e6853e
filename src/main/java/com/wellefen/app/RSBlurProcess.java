package com.wellefen.app;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs bitmaps for the carousel's background. The blur is worked out on the pixels in Java: a
 * box blur run twice across and twice down, which comes close to a gaussian one.
 */
public class RSBlurProcess {
    private final Context mContext;

    public RSBlurProcess(Context context) {
        mContext = context;
    }

    /**
     * Returns a blurred copy; the source bitmap is left as it is.
     */
    public Bitmap blur(Bitmap source, float radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);

        int r = Math.max(1, (int) (radius / 2));
        int[] temp = new int[pixels.length];
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, temp, width, height, r, 1, width);
            boxBlur(temp, pixels, height, width, r, width, 1);
        }

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each pixel with the r pixels on either side along a line, edges clamped. step moves
     * along a line and lineStep to the next line.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int r, int step, int lineStep) {
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int[] sum = new int[4];
            for (int i = -r; i <= r; i++) {
                add(sum, in[start + clamp(i, length) * step], 1);
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = ((sum[0] / window) << 24) | ((sum[1] / window) << 16)
                        | ((sum[2] / window) << 8) | (sum[3] / window);
                add(sum, in[start + clamp(i + r + 1, length) * step], 1);
                add(sum, in[start + clamp(i - r, length) * step], -1);
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }

    private static void add(int[] sum, int color, int sign) {
        sum[0] += sign * (color >>> 24);
        sum[1] += sign * ((color >> 16) & 0xff);
        sum[2] += sign * ((color >> 8) & 0xff);
        sum[3] += sign * (color & 0xff);
    }
}
