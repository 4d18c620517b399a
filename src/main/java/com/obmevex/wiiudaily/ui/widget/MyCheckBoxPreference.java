/*
 * A two-state preference that keeps its own checked flag, summary texts and dependents rule
 * instead of the base class's. It binds them to a TintableCheckBox in a custom widget layout, with
 * fixed fonts, colors and text sizes. setChecked persists the value and notifies dependents and
 * the list when the value changes; onBindView copies the flag to the checkbox and chooses which
 * summary to show. At construction a private Preference field is set through reflection.
 */
package com.obmevex.wiiudaily.ui.widget;

import android.content.Context;
import android.preference.Preference;
import android.preference.TwoStatePreference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.util.TextUtils;

import java.lang.reflect.Field;

@SuppressWarnings({"deprecation", "ResultOfMethodCallIgnored"})
public class MyCheckBoxPreference extends TwoStatePreference {
    // Looked up once when the class loads. It is null if the lookup fails, and the constructor
    // then skips the write.
    private static final Field canRecycleLayoutField =
            findPrivateField(Preference.class, "mCanRecycleLayout");
    private CharSequence summaryOn;
    private CharSequence summaryOff;
    private boolean disableDependentsState;
    // Package-private and separate from the base class state. isChecked, the summary choice and
    // shouldDisableDependents all read this field.
    boolean checked;
    // False until the first setChecked call, so that first call persists its value even when it
    // equals the starting false.
    private boolean checkedInitialized;
    private TintableCheckBox checkBox = null;

    @SuppressWarnings("all")
    public MyCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setWidgetLayoutResource(R.layout.app_preference_widget_checkbox_material);

        if (canRecycleLayoutField != null) {
            try {
                // Writes true into the base Preference's mCanRecycleLayout field. An access
                // failure only prints a stack trace.
                canRecycleLayoutField.set(this, true);
            } catch (IllegalAccessException ignored) {
                ignored.printStackTrace();
            }
        }

    }

    public MyCheckBoxPreference(Context context, AttributeSet attrs) {
        // The two-argument form falls back to the platform checkBoxPreferenceStyle attribute.
        this(context, attrs, android.R.attr.checkBoxPreferenceStyle);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        TextView title = (TextView) view.findViewById(android.R.id.title);
        if (title != null) {
            TextUtils.setFontText(getContext(), title, "Roboto-Regular", getContext().getResources().getColor(R.color.dark_primary_text_default_material_dark));
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getContext().getResources().getDimension(R.dimen.abc_text_size_title_material));
        }

        TextView summary = (TextView) view.findViewById(android.R.id.summary);
        if (summary != null) {
            TextUtils.setFontText(getContext(), summary, "Roboto-Regular", getContext().getResources().getColor(R.color.dark_secondary_text_default_material_dark));
            summary.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getContext().getResources().getDimension(R.dimen.abc_text_size_body_1_material));
        }

        // The cast expects the widget layout's android.R.id.checkbox to be a TintableCheckBox. The
        // field holds the view from the most recent bind.
        checkBox = (TintableCheckBox) view.findViewById(android.R.id.checkbox);
        checkBox.setChecked(checked);

        syncSummaryView(view);

    }

    // The order is summaryOn when checked and non-empty, else summaryOff when unchecked and
    // non-empty, else the general summary when non-empty; with none of these the view is hidden.
    // Example: checked, empty summaryOn and a general summary of "Sync" shows "Sync" and makes the
    // view visible.
    private void syncSummaryView(View view) {
        TextView summaryView = (TextView) view.findViewById(android.R.id.summary);
        if (summaryView != null) {
            boolean useDefaultSummary = true;
            if (checked && !android.text.TextUtils.isEmpty(summaryOn)) {
                summaryView.setText(summaryOn);
                useDefaultSummary = false;
            } else if (!checked && !android.text.TextUtils.isEmpty(summaryOff)) {
                summaryView.setText(summaryOff);
                useDefaultSummary = false;
            }

            if (useDefaultSummary) {
                CharSequence summary = getSummary();
                if (!android.text.TextUtils.isEmpty(summary)) {
                    summaryView.setText(summary);
                    useDefaultSummary = false;
                }
            }

            int newVisibility = View.GONE;
            if (!useDefaultSummary) {
                // Someone has written to it
                newVisibility = View.VISIBLE;
            }
            // Visibility is written only when it differs from the view's current value.
            if (newVisibility != summaryView.getVisibility()) {
                summaryView.setVisibility(newVisibility);
            }
        }
    }

    @Override
    public void setSummaryOn(CharSequence summary) {
        summaryOn = summary;
        // Rebinds only when the new text is the one that would show now, that is, while checked.
        if (isChecked()) {
            notifyChanged();
        }
    }

    @Override
    public void setSummaryOn(int summaryResId) {
        setSummaryOn(getContext().getString(summaryResId));
    }

    @Override
    public CharSequence getSummaryOn() {
        return summaryOn;
    }

    @Override
    public void setSummaryOff(CharSequence summary) {
        summaryOff = summary;
        // Rebinds only while unchecked, because summaryOff is shown only then.
        if (!isChecked()) {
            notifyChanged();
        }
    }

    @Override
    public void setSummaryOff(int summaryResId) {
        setSummaryOff(getContext().getString(summaryResId));
    }

    @Override
    public CharSequence getSummaryOff() {
        return summaryOff;
    }

    @Override
    public boolean getDisableDependentsState() {
        return disableDependentsState;
    }

    @Override
    public void setDisableDependentsState(boolean disableDependentsState) {
        this.disableDependentsState = disableDependentsState;
    }

    @Override
    public boolean shouldDisableDependents() {
        // With disableDependentsState false, being unchecked disables dependents; with it true,
        // being checked does. Example: false and unchecked gives true. The base result is OR-ed in
        // as well.
        boolean shouldDisable = disableDependentsState ? checked : !checked;
        return shouldDisable || super.shouldDisableDependents();
    }

    // Returns null when the class is null or the field cannot be found or made accessible,
    // printing the stack trace.
    public static Field findPrivateField(Class<?> clazz, String fieldName) {
        Field field = null;
        if (clazz != null) {
            try {
                Field declaredField = clazz.getDeclaredField(fieldName);
                declaredField.setAccessible(true);
                field = declaredField;
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }

        return field;
    }

    @Override
    public void setChecked(boolean checked) {
        final boolean changed = this.checked != checked;
        // When the value is the same, the first call still records initialization and persists it,
        // but dependents and the list are told nothing.
        if (changed || !checkedInitialized) {
            this.checked = checked;
            checkedInitialized = true;
            persistBoolean(checked);
            if (changed) {
                // Dependents get the disable state computed from the new flag before the row is
                // asked to rebind.
                notifyDependencyChange(shouldDisableDependents());
                notifyChanged();
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }
}
