package com.obmevex.wiiudaily.widgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.squareup.picasso.Transformation;

/**
 * Dims an image under a black layer of the given opacity (0..1), so text over it stays readable.
 */
public class AlphaTransformation implements Transformation {

    private final float alpha;

    public AlphaTransformation(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawColor(Color.argb(Math.round(alpha * 255), 0, 0, 0));
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "alpha(" + alpha + ")";
    }
}
