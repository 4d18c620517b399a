/*
 * A tap on any list entry acts as a press of the positive button on the preference's dialog, so
 * the choice is applied at once, and then the dialog is dismissed.
 */
package unnamed;

import android.content.DialogInterface;

import com.obmevex.wiiudaily.ui.widget.MyListPreference;

public final class ListPreferenceClickListener implements DialogInterface.OnClickListener {

    final MyListPreference preference;

    public ListPreferenceClickListener(MyListPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        preference.onClick(preference.getDialog(), DialogInterface.BUTTON_POSITIVE);

        preference.getDialog().dismiss();
    }

}
