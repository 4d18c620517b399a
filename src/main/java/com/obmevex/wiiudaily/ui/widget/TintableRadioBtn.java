/*
 * A radio button that shows a tinted indicator drawable at its end edge. The indicator wraps one
 * of two radio drawables in TintDrawableWrapper, using a colour state list built from the accent
 * colour in the default shared preferences and a fixed grey. For accessibility it reports the
 * ListPreference class name.
 */
package com.obmevex.wiiudaily.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RadioButton;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.util.ColorUtils;
import com.obmevex.wiiudaily.util.UIUtils;

public class TintableRadioBtn extends RadioButton
{
    /**
     * The wrapped indicator is kept package-visible so that code in this package can reach the
     * tinted drawable after construction.
     */
    Drawable indicatorDrawable;

    public TintableRadioBtn(Context context)
    {
        this(context, null);
    }

    public TintableRadioBtn(Context context, AttributeSet attrs)
    {
        this(context, attrs, R.attr.radioBtnStyle);
    }

    public TintableRadioBtn(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        //Align the radio button with the secondary color of the app.
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // An invalid stored colour string makes Color.parseColor throw. When nothing is saved,
        // white is used.
        int secondaryColor = Color.parseColor(settings.getString("obmevex_light_theme_accent", "#FFFFFF"));
        //Get a color w/ an alpha of 50% based on the secondary color.
        Color.parseColor(settings.getString("obmevex_light_theme_accent", "#FFFFFF").replace("#", "#80"));
        //Set the radio button drawable.
        Drawable radiobtn = context.getResources().getDrawable(UIUtils.isL() ? R.drawable.light_radio_btn_compound_indicator : R.drawable.radiobutton_on);
        indicatorDrawable = new TintDrawableWrapper(radiobtn, ColorUtils.getDefaultColorStateList(secondaryColor, Color.parseColor("#737373")));
        // Only the right-hand slot gets the indicator, at its intrinsic size, so it sits after the
        // label text.
        setCompoundDrawablesWithIntrinsicBounds(null, null, indicatorDrawable, null);
        // Without this refresh, the wrapper would have no state-based tint until the first state
        // change.
        refreshDrawableState();
        setChecked(isChecked());
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event)
    {
        super.onInitializeAccessibilityEvent(event);
        // Accessibility services receive the ListPreference class name for this button.
        event.setClassName(ListPreference.class.getName());
    }

    @Override
    @SuppressLint("NewApi")
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info)
    {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(ListPreference.class.getName());
    }
}
