/*
 * Keeps a SwitchCompatPreference in step with its switch widget by passing every checked-state
 * change straight to the preference's setChecked.
 */
package unnamed;

import android.widget.CompoundButton;

import com.obmevex.wiiudaily.ui.widget.SwitchCompatPreference;

public final class SwitchPreferenceCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SwitchCompatPreference preference;

    public SwitchPreferenceCheckListener(SwitchCompatPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        preference.setChecked(isChecked);
    }

}
