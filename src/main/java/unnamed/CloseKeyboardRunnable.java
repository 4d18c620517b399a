/*
 * Closes the soft keyboard on a reply box's input field. ToggleKeyboardClickListener posts this
 * with a delay after it hides the reply box.
 */
package unnamed;

import com.obmevex.wiiudaily.Utilities;

final class CloseKeyboardRunnable implements Runnable {
    final ToggleKeyboardClickListener toggler;

    CloseKeyboardRunnable(ToggleKeyboardClickListener toggler) {
        this.toggler = toggler;
    }

    @Override
    public void run() {
        Utilities.closeKeyboardOnView(toggler.context, toggler.inputText);
    }
}
