/*
 * Reports a switch's new state only once its animation ends. onAnimationEnd passes the checked
 * value captured at construction to the TintableSwitchCompat's checked-change listener, when one
 * is set; start and repeat do nothing.
 */
package unnamed;

import android.view.animation.Animation;

import com.obmevex.wiiudaily.ui.widget.TintableSwitchCompat;

public final class SwitchAnimationEndListener implements Animation.AnimationListener {

    final TintableSwitchCompat compat;
    final boolean checked;

    public SwitchAnimationEndListener(TintableSwitchCompat compat, boolean checked) {
        this.compat = compat;
        this.checked = checked;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if ((TintableSwitchCompat.getCheckedChangeListener(compat)) != null) {
            TintableSwitchCompat.getCheckedChangeListener(compat).onCheckedChanged(compat, checked);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
