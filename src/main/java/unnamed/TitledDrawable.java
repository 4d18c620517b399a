/*
 * Mutable pair of an icon drawable and its title string.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class TitledDrawable {

    public Drawable icon;
    public String title;
}
