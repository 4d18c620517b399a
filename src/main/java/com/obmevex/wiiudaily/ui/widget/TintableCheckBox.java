/*
 * A compound button drawn as a check box whose button drawable is tinted by TintDrawableWrapper.
 * The tint comes from the accent colour saved in the default shared preferences, combined with a
 * fixed grey in a colour state list. For accessibility it reports the CheckBoxPreference class
 * name.
 */
package com.obmevex.wiiudaily.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.util.ColorUtils;
import com.obmevex.wiiudaily.util.UIUtils;

public class TintableCheckBox extends CompoundButton
{
    public TintableCheckBox(Context context)
    {
        this(context, null);
    }

    public TintableCheckBox(Context context, AttributeSet attrs)
    {
        this(context, attrs, R.attr.checkboxStyle);
    }

    public TintableCheckBox(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        //Align the checkbox with the secondary color of the theme.
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Color.parseColor throws IllegalArgumentException if the stored string is not a valid
        // colour. With no saved value it uses white.
        int secondaryColor = Color.parseColor(settings.getString("obmevex_light_theme_accent", "#FFFFFF"));
        //Get a color w/ an alpha of 50% based on the secondary color.
        Color.parseColor(settings.getString("obmevex_light_theme_accent", "#FFFFFF").replace("#", "#80"));
        //Set the checkbox drawable.
        Drawable checkbox = context.getResources().getDrawable(UIUtils.isL() ? R.drawable.light_check_box_indicator : R.drawable.checkbox_on);
        // The accent is read only here, so a later change to the setting affects only check boxes
        // built afterwards.
        setButtonDrawable(new TintDrawableWrapper(checkbox, ColorUtils.getDefaultColorStateList(secondaryColor, Color.parseColor("#737373"))));
        // Pushes the current drawable state into the wrapper so that the tint is chosen straight
        // away, not on the first state change.
        refreshDrawableState();
        setChecked(isChecked());
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event)
    {
        super.onInitializeAccessibilityEvent(event);
        // Accessibility services get the CheckBoxPreference class name instead of this widget's
        // own class name.
        event.setClassName(CheckBoxPreference.class.getName());
    }

    @Override
    @SuppressLint("NewApi")
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info)
    {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(CheckBoxPreference.class.getName());
    }
}
