package unnamed;

import android.graphics.drawable.Drawable;

/**
 * The drawable that TintDrawableWrapper tints: appcompat's wrapper, which hands every call on to
 * the wrapped drawable.
 */
public class DrawableWrapper extends android.support.v7.graphics.drawable.DrawableWrapper {

    public DrawableWrapper(Drawable drawable) {
        super(drawable);
    }
}
