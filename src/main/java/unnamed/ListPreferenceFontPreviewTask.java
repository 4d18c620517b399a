/*
 * Runnable that refreshes a MyListPreference's font preview. It draws only when font preview is on
 * and a preview view exists. It renders the preview value through TextUtils.setPreviewFontText
 * with the Roboto-Regular title, the value 5 and the primary text colour.
 */
package unnamed;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.ui.widget.MyListPreference;
import com.obmevex.wiiudaily.util.TextUtils;

public final class ListPreferenceFontPreviewTask implements Runnable {

    final MyListPreference preference;

    public ListPreferenceFontPreviewTask(MyListPreference preference) {
        this.preference = preference;
    }

    @Override
    public void run() {
        if (MyListPreference.isFontPreview(preference) & (MyListPreference.getPreviewView(preference) != null)) {
            final String previewTypefaceTitle = "Roboto-Regular";
            TextUtils.setPreviewFontText(preference.getContext(), MyListPreference.getPreviewView(preference), previewTypefaceTitle,
                    5, preference.getContext().getResources().getColor(R.color.text_primary), MyListPreference.getPreviewValue(preference));
        }
    }

}
