/*
 * Opens the soft keyboard on the reply input after ToggleKeyboardClickListener has shown the reply
 * box and posted this with a delay.
 */
package unnamed;

import com.obmevex.wiiudaily.Utilities;

final class ShowKeyboardRunnable implements Runnable {
    final ToggleKeyboardClickListener toggler;

    ShowKeyboardRunnable(ToggleKeyboardClickListener toggler) {
        this.toggler = toggler;
    }

    @Override
    public void run() {
        Utilities.showKeyboardOnView(toggler.context, toggler.inputText);
    }
}
