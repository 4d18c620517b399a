/*
 * Carries out the choice made in the link dialog built by ActiveTextLongClickListener, acting on
 * the URL stored on the text view at touch-down. Index 0 opens the URL with an ACTION_VIEW intent,
 * and 1 copies it to the clipboard and shows a toast. Index 2 hands it to
 * UIUtils.createShareIntent. Index 3 is offered only when the parent option is not hidden, and it
 * repeats the parent's long-press callback with the stored touch coordinates.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.ui.widget.activetextviews.ActiveTextView;
import com.obmevex.wiiudaily.util.UIUtils;

final class ActiveTextMenuClickListener implements DialogInterface.OnClickListener {

    final ActiveTextLongClickListener parent;

    ActiveTextMenuClickListener(ActiveTextLongClickListener parent) {
        super();
        this.parent = parent;
    }

    @SuppressWarnings({"deprecation", "ConstantConditions"})
    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (which == 0) {
            // Open in browser
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(ActiveTextView.getLinkUrl(parent.view)));
            parent.view.getContext().startActivity(intent);
        } else if (which == 1) {
            // Copy link address
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                // Before Honeycomb only the older text ClipboardManager exists; from Honeycomb on,
                // the URL goes in as plain-text ClipData labelled Link.
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager)parent.view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(ActiveTextView.getLinkUrl(parent.view));
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) parent.view.getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData
                        .newPlainText("Link", ActiveTextView.getLinkUrl(parent.view));
                clipboard.setPrimaryClip(clip);
            }

            // The toast follows both clipboard branches, so it shows on every API level.
            Toast.makeText(parent.view.context, "Link address copied to clipboard.", Toast.LENGTH_SHORT).show();
        } else if (which == 2) {
            // Share link
            UIUtils.createShareIntent(parent.view.context, null, ActiveTextView.getLinkUrl(parent.view), R.string.menu_share, R.string.eventAction_Shared, "LongPress");
        } else if (which == 3) {
            // Long press parent
            ActiveTextView.getLongPressListener(parent.view).onLongPressed(ActiveTextView.getTouchX(parent.view), ActiveTextView.getTouchY(parent.view));
        }
    }

};
