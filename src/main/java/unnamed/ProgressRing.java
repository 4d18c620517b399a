/*
 * Keeps the drawing state of one arc and paints it as a stroke inside whatever bounds draw is
 * given. Each setter stores its value and then asks the callback to redraw, so a change shows on
 * the next frame. storeOriginals copies the current trims and rotation into the starting fields so
 * an animation can work from them, and resetOriginals zeroes both sets.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The arc that MaterialProgressDrawable spins: trims (0..1 of the circle), rotation, colours,
 * and the values each animation run starts from.
 */
public class ProgressRing {

    private final Drawable.Callback callback;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    /**
     * Used until setColors replaces it; colorIndex starts at 0, pointing at this single entry.
     */
    private int[] colors = { 0xFF1976D2 };
    private int colorIndex;

    public float startTrim;
    public float endTrim;
    public float rotation;
    public float strokeWidth;
    public double centerRadius;
    public float startingStartTrim;
    public float startingEndTrim;
    public float startingRotation;
    public boolean showArrow;
    public float arrowScale;

    public ProgressRing(Drawable.Callback callback) {
        this.callback = callback;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
    }

    /**
     * The palette must hold at least one colour: with an empty array goToNextColor divides by zero
     * and draw indexes past the end.
     */
    public void setColors(int... colors) {
        this.colors = colors;
        colorIndex = 0;
    }

    public void goToNextColor() {
        // Wraps around: with three colours, index 2 goes back to 0.
        colorIndex = (colorIndex + 1) % colors.length;
    }

    public void storeOriginals() {
        startingStartTrim = startTrim;
        startingEndTrim = endTrim;
        startingRotation = rotation;
    }

    /**
     * Each of the three setters calls invalidateSelf, so a reset asks for three redraws.
     */
    public void resetOriginals() {
        startingStartTrim = startingEndTrim = startingRotation = 0;
        setStartTrim(0);
        setEndTrim(0);
        setRotation(0);
    }

    public void setStartTrim(float startTrim) {
        this.startTrim = startTrim;
        invalidateSelf();
    }

    public void setEndTrim(float endTrim) {
        this.endTrim = endTrim;
        invalidateSelf();
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        invalidateSelf();
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
        invalidateSelf();
    }

    public void setArrowScale(float arrowScale) {
        this.arrowScale = arrowScale;
        invalidateSelf();
    }

    private void invalidateSelf() {
        callback.invalidateDrawable(null);
    }

    public void draw(Canvas canvas, Rect bounds) {
        // Shrinks half the shorter side down to centerRadius: bounds of 100 by 100 with
        // centerRadius 40 give an inset of 50 - 40 = 10, so the arc is drawn in the 80 by 80
        // square centred in the bounds.
        float inset = (float) (Math.min(bounds.width(), bounds.height()) / 2f - centerRadius);
        arcBounds.set(bounds);
        arcBounds.inset(inset, inset);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(colors[colorIndex]);
        // Trims and rotation are fractions of a full turn: startTrim 0.25 with rotation 0.5 starts
        // at 270 degrees, and endTrim 0.75 sweeps (0.75 - 0.25) * 360 = 180 degrees.
        float startAngle = (startTrim + rotation) * 360;
        float sweepAngle = (endTrim - startTrim) * 360;
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
    }
}
