/*
 * A checkbox preference that also shows an icon. The icon is read once from styled attributes at
 * construction and kept in a field. Each time the row is bound, the icon is placed into the image
 * view of a custom layout. Replacing it through setCustomIcon calls notifyChanged, but only when
 * the icon actually differs, so the row is rebound and shows the new one.
 */
package com.obmevex.wiiudaily.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.obmevex.wiiudaily.R;

public class IconCheckboxPreference extends CheckBoxPreference {
    private Drawable icon;

    public IconCheckboxPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconCheckboxPreference(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        setLayoutResource(R.layout.app_preference_checkbox_material);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.PreferenceIcons, defaultStyle, 0);
        // Index 0 is the first attribute of the PreferenceIcons styleable. getDrawable gives null
        // when that attribute is not set, which leaves the row without a custom icon.
        icon = attributes.getDrawable(0);
        attributes.recycle();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        ImageView imageView = (ImageView) view.findViewById(R.id.image_preference);
        // When either is null the image view keeps whatever the layout itself gave it.
        if (imageView != null && icon != null) {
            imageView.setImageDrawable(icon);
        }
    }

    public void setCustomIcon(Drawable icon) {
        boolean changed = false;
        // A change means null replacing a non-null icon, or a non-null icon that is not equal to
        // the current one. Passing the same icon again skips notifyChanged and the rebind it
        // causes.
        if ((icon == null && this.icon != null)
                || (icon != null && !icon.equals(this.icon))) {
            changed = true;
        }
        if (changed) {
            this.icon = icon;
            notifyChanged();
        }
    }

    /**
     * Returns this class's own icon field, not the icon held by the base Preference.
     */
    @Override
    public Drawable getIcon() {
        return icon;
    }
}
