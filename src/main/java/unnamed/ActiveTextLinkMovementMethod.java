package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.obmevex.wiiudaily.ui.widget.activetextviews.ActiveTextView;

/**
 * Link handling for ActiveTextView. A down touch selects a link and stores its URL. An up touch
 * fires the click for the stored URL.
 */
public final class ActiveTextLinkMovementMethod extends LinkMovementMethod {

    final ActiveTextView view;

    public ActiveTextLinkMovementMethod(ActiveTextView view) {
        this.view = view;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        // Only up and down are handled. Move and cancel fall through to false with the selection
        // unchanged.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

            // Get the location of the touch event:
            int x = (int) event.getX();
            int y = (int) event.getY();

            // The raw coordinates, before padding and scroll, are stored for the long-press
            // handlers.
            ActiveTextView.setTouchX(view, (int) event.getX());
            ActiveTextView.setTouchY(view, (int) event.getY());

            // Take into account padding of TextView:
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            // Take into account a horizontal scroll position if the TextView is scrollable:
            x += widget.getScrollX();
            y += widget.getScrollY();

            // Ask TextView's Layout on which position was the touch event:
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Touches right of the line's width count as outside the text. This returns false
            // without clearing the selection.
            int lineEnd = (int) layout.getLineWidth(line);

            // Если касание находится за пределами текста, то выходим из метода:
            if (x > lineEnd) {
                return false;
            }

            // Ask ClickableSpans on that position:
            ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);

            if (spans.length != 0) {
                // The up touch acts on the URL stored at down, not on the span under the finger
                // now.
                if (action == MotionEvent.ACTION_UP) {
                    // The link URL is remembered on touch down,
                    // so the click goes to that same link

                    if (ActiveTextView.isLinkClickEnabled(view)) {
                        if (ActiveTextView.getLinkClickListener(view) != null) {
                            ActiveTextView.getLinkClickListener(view).onClick(ActiveTextView.getLinkUrl(view));
                        } else {
                            // With no link listener, the URL opens through ACTION_VIEW. A null URL
                            // does nothing.
                            if (ActiveTextView.getLinkUrl(view) != null) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(ActiveTextView.getLinkUrl(view)));
                                try {
                                    view.getContext().startActivity(intent);
                                } catch (ActivityNotFoundException noAppTakesTheLink) {
                                    // The tap does nothing.
                                }
                            }
                        }
                    }

                    // Removes selection (needed in case spans may overlap)
                    Selection.removeSelection(buffer);

                    return true;
                } else if (action == MotionEvent.ACTION_DOWN) {
                    // Select the touched link and remember its URL:
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]));

                    // Spans in the buffer must be URLSpan. Any other ClickableSpan here throws
                    // ClassCastException.
                    URLSpan span = (URLSpan) spans[0];

                    ActiveTextView.setLinkUrl(view, span.getURL());
                    ActiveTextView.onLinkTouchDown(view);

                    // Consuming the down touch is what makes the matching up touch arrive here.
                    return true;
                }
            } else {
                // Если касание не пришлось на ClickableSpan - просто убираем выделение
                Selection.removeSelection(buffer);
            }
        }

        // Returning false lets the TextView's own click and long-click handling run.
        return false;
    }

}
