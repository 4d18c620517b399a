/*
 * A plain preference row with its own layout. On every bind it restyles the title and summary with
 * a named font, fixed colors and Material text sizes. It also shows its stored icon tinted with an
 * accent color read from default shared preferences. The icon is loaded once from styled
 * attributes; setCustomIcon swaps it and asks for a rebind only when it differs.
 */
package com.obmevex.wiiudaily.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.util.ColorUtils;
import com.obmevex.wiiudaily.util.TextUtils;

public class IconPreference extends Preference {
    private Drawable icon;

    public IconPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconPreference(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        setLayoutResource(R.layout.app_preference_material);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.PreferenceIcons, defaultStyle, 0);

        icon = attributes.getDrawable(0);

        attributes.recycle();
    }

    /**
     * For construction in code with no attribute set, so the icon can only come from the given
     * default style.
     */
    public IconPreference(Context context, int defaultStyle) {
        this(context, null, defaultStyle);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);

        TextView title = (TextView) view.findViewById(android.R.id.title);
        if (title != null) {
            // The dimension is truncated to a whole pixel count and then applied in px units,
            // which skips any further scaling. The title and summary share the font but use
            // different colors and sizes.
            TextUtils.setFontText(getContext(), title, "Roboto-Regular", getContext().getResources().getColor(R.color.dark_primary_text_default_material_dark));
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getContext().getResources().getDimension(R.dimen.abc_text_size_title_material));
        }

        TextView summary = (TextView) view.findViewById(android.R.id.summary);
        if (summary != null) {
            TextUtils.setFontText(getContext(), summary, "Roboto-Regular", getContext().getResources().getColor(R.color.dark_secondary_text_default_material_dark));
            summary.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getContext().getResources().getDimension(R.dimen.abc_text_size_body_1_material));
        }

        // The accent is read again on every bind, so a changed accent shows the next time the row
        // is bound. When the key is unset the default is white.
        String accentValue = PreferenceManager
                .getDefaultSharedPreferences(getContext()).getString("obmevex_light_theme_accent", "#FFFFFF");
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and that
        // would abort the bind.
        int accentColor = Color.parseColor(accentValue);

        ImageView imageView = (ImageView) view.findViewById(R.id.image_preference);
        if (imageView != null && icon != null) {
            // Each bind shows a new tinted wrapper of the stored icon, which stays as it was set.
            imageView.setImageDrawable(new TintDrawableWrapper(icon, ColorUtils.getDefaultColorStateList(accentColor, accentColor)));
        }
    }

    public void setCustomIcon(Drawable icon) {
        boolean changed = false;
        // A change means null replacing a non-null icon, or a non-null icon not equal to the
        // current one. An equal icon leaves the field alone and sends no notifyChanged.
        if ((icon == null && this.icon != null)
                || (icon != null && !icon.equals(this.icon))) {
            changed = true;
        }
        if (changed) {
            this.icon = icon;
            notifyChanged();
        }
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }
}
