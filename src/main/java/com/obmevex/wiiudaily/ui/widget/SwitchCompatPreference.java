/*
 * A two-state preference shown as a TintableSwitchCompat from its widget layout, with the switch
 * kept in step with the stored checked state. The constructor builds one
 * SwitchPreferenceCheckListener and reflectively sets Preference's private mCanRecycleLayout field
 * to true. onBindView looks up the switch, applies the current value while the listener is
 * detached, then reattaches it and styles the title and summary. onClick checks the change
 * listeners and only then flips the switch, while setChecked stores the value and tells an
 * optional finished-change listener.
 */
package com.obmevex.wiiudaily.ui.widget;

import android.content.Context;
import android.preference.Preference;
import android.preference.TwoStatePreference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.util.TextUtils;

import java.lang.reflect.Field;

import unnamed.SwitchPreferenceCheckListener;

public class SwitchCompatPreference extends TwoStatePreference {
    /**
     * Looked up once per class load; it stays null if the field cannot be found, and the
     * constructor then skips setting it.
     */
    private static final Field canRecycleLayoutField = findPrivateField(Preference.class, "mCanRecycleLayout");
    private OnPreferenceFinishedChangeListener preferenceFinishedListener;

    public SwitchCompatPreference (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //Set instance fields.
        switchView = null;
        // One listener instance is created here and reattached on every bind.
        checkedChangeListener = new SwitchPreferenceCheckListener(this);

        //Set widget layout resource.
        setWidgetLayoutResource(R.layout.preference_widget_switchcompat);

        //Setup mCanRecycleLayout by setting it to TRUE.
        if (canRecycleLayoutField != null) {
            try {
                canRecycleLayoutField.set(this, true);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private TintableSwitchCompat switchView;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public SwitchCompatPreference(Context context, AttributeSet attrs) {
        // Falls back to the framework check box preference style as the default style attribute.
        this(context, attrs, android.R.attr.checkBoxPreferenceStyle);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        switchView = (TintableSwitchCompat)view.findViewById(android.R.id.checkbox);
        // The listener is detached while the bound value is applied, so setting the switch from
        // the stored state does not pass through checkedChangeListener.
        switchView.setFinalOnCheckedChangeListener(null);
        switchView.setChecked(isChecked(), false);
        switchView.setFinalOnCheckedChangeListener(checkedChangeListener);

        TextView titleView = (TextView)view.findViewById(android.R.id.title);
        TextView subTitle = (TextView)view.findViewById(android.R.id.summary);
        // Styling runs only when both the title and summary views are present in the bound layout.
        if(titleView != null && subTitle != null) {
            // Enabled rows get black_100 titles and black_70 summaries, while disabled rows use
            // rootColor for both.
            if (titleView.isEnabled()) {
                TextUtils.setFontText(getContext(), titleView, "Roboto-Regular", getContext().getResources().getColor(R.color.black_100));
                // The dimension is truncated to whole pixels by the int cast, so 15.75px becomes
                // 15px.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getContext().getResources().getDimension(R.dimen.text_large));
                TextUtils.setFontText(getContext(), subTitle, "Roboto-Regular", getContext().getResources().getColor(R.color.black_70));
                subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getContext().getResources().getDimension(R.dimen.text_small));
            } else {
                TextUtils.setFontText(getContext(), titleView, "Roboto-Regular", getContext().getResources().getColor(R.color.rootColor));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getContext().getResources().getDimension(R.dimen.text_large));
                TextUtils.setFontText(getContext(), subTitle, "Roboto-Regular", getContext().getResources().getColor(R.color.rootColor));
                subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getContext().getResources().getDimension(R.dimen.text_small));
            }
        }
    }

    @Override
    protected void onClick() {
        // The click sets only the switch view and does not store the preference value itself.
        boolean newValue = !isChecked();
        // If any change listener rejects the new value, the switch is left untouched.
        if (callChangeListener(newValue)) {
            switchView.setChecked(newValue);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // The finished listener is told after the superclass has stored the value, with the
        // boolean boxed as the Object argument.
        super.setChecked(checked);
        if (preferenceFinishedListener != null) {
            preferenceFinishedListener.onPreferenceFinishedChange(this, checked);
        }
	}

    public void setOnPreferenceFinishedChangeListener(OnPreferenceFinishedChangeListener finishedChangeListener) {
        preferenceFinishedListener = finishedChangeListener;
    }

    /**
     * Returns null when cls is null or the lookup throws, and it prints the exception instead of
     * rethrowing it.
     */
    public static Field findPrivateField(final Class<?> cls, final String name) {
        Field field = null;
        if (cls != null) {
            try {
                Field declaredField = cls.getDeclaredField(name);
                // This makes the private field writable by Field.set from outside Preference.
                declaredField.setAccessible(true);
                field = declaredField;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return field;
    }

    public interface OnPreferenceFinishedChangeListener
    {
        public void onPreferenceFinishedChange(Preference preference, Object newValue);
    }
}
