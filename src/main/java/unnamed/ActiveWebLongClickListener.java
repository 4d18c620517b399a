/*
 * Decides how a long press on an ActiveWebTextView's WebView is handled. A press on a link asks
 * the view for the focused node's href through a message aimed at its href handler, then stores
 * the URL. Other presses are consumed unless text selection is allowed.
 */
package unnamed;

import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.obmevex.wiiudaily.ui.widget.activetextviews.ActiveWebTextView;

public final class ActiveWebLongClickListener implements View.OnLongClickListener {

    final ActiveWebTextView view;

    public ActiveWebLongClickListener(ActiveWebTextView view) {
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        boolean result;
        WebView webView = (WebView)v;
        WebView.HitTestResult defaultResult = webView.getHitTestResult();

        if (defaultResult != null && defaultResult.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {

            Message msg = new Message();
            msg.setTarget(ActiveWebTextView.getHrefHandler(view));
            msg.what = 2;

            view.requestFocusNodeHref(msg);
            // The URL is read from the message data straight after the request and becomes the
            // view's long-pressed URL.
            String url = msg.getData().getString("url");
            ActiveWebTextView.setLongPressedUrl(view, url);

            result = true;
        } else {

            // Returning false leaves the press to the WebView's own handling, such as text
            // selection.
            if (ActiveWebTextView.isTextSelectable(view)) {
                // let the default long click handling run
                result = false;
            } else {
                result = true;
            }
        }

        return result;
    }

}
