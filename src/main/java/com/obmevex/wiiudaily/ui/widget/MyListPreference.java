/*
 * Shows a list preference dialog in one of two modes, chosen by the key. For the "font_size" key
 * the dialog shows a padded sample text view with the single-choice list. There, taps only change
 * the previewed value through onClick, and the choice is stored by a button press in
 * onDialogClosed. For any other key a separate click listener handles the taps and no positive
 * button is shown.
 */
package com.obmevex.wiiudaily.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import unnamed.ListPreferenceClickListener;
import unnamed.ListPreferenceFontPreviewTask;

/**
 * A list preference whose choice is taken on a tap; the font size list instead previews each
 * size in a sample line and is taken with the OK button.
 */
public class MyListPreference extends ListPreference {

    private TextView previewView;
    private String previewValue;
    /**
     * -1 means no row has been read yet; onDialogClosed stores nothing while it stays below zero.
     */
    private int checkedIndex = -1;

    public MyListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static boolean isFontPreview(MyListPreference preference) {
        return "font_size".equals(preference.getKey());
    }

    public static TextView getPreviewView(MyListPreference preference) {
        return preference.previewView;
    }

    public static String getPreviewValue(MyListPreference preference) {
        return preference.previewValue;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // Gives -1 when the stored value is not among the entry values, which leaves no row
        // checked.
        int index = findIndexOfValue(getValue());
        if (isFontPreview(this)) {
            previewView = new TextView(getContext());
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
            previewView.setPadding(padding, padding, padding, padding);
            builder.setView(previewView);
            builder.setSingleChoiceItems(getEntries(), index, this);
            // The preview starts at the stored value, before any tap.
            previewValue = getValue();
            previewView.post(new ListPreferenceFontPreviewTask(this));
        } else {
            builder.setSingleChoiceItems(getEntries(), index, new ListPreferenceClickListener(this));
            // A null text together with a null listener leaves no positive button.
            builder.setPositiveButton(null, null);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // List taps arrive with a row index of zero or more; dialog buttons arrive as negative
        // constants.
        if (which >= 0) {
            // Only the preview changes here; the stored value waits for the positive button.
            previewValue = getEntryValues()[which].toString();
            previewView.post(new ListPreferenceFontPreviewTask(this));
        } else {
            // The dialog is gone by onDialogClosed, so its checked row is read while it is open.
            checkedIndex = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
            super.onClick(dialog, which);
        }
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Stores a value only on a positive close after a row was read, and the change listener
        // can still reject it.
        if (positiveResult && checkedIndex >= 0) {
            String value = getEntryValues()[checkedIndex].toString();
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }
}
