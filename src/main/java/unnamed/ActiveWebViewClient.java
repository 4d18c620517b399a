/*
 * Routes every navigation in an ActiveWebTextView's WebView and tracks its zoom. A tap on a linked
 * image opens an in-app image gallery: either one of the view's stored galleries, picked by an ID
 * in the URL, or a single image. YouTube and market links go to other apps. Other links go to
 * UIUtils.webRequest, which uses the in-app browser when the webview preference is 0. The WebView
 * itself never loads a tapped link.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.api.GalleryObj;
import com.obmevex.wiiudaily.ui.widget.activetextviews.ActiveWebTextView;
import com.obmevex.wiiudaily.util.ImageValidator;
import com.obmevex.wiiudaily.util.UIUtils;

import java.util.ArrayList;

public final class ActiveWebViewClient extends WebViewClient {

    final ActiveWebTextView view;
    final Context context;

    public ActiveWebViewClient(ActiveWebTextView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);

        // Keeps the view's stored scale in step with the current zoom.
        ActiveWebTextView.setScale(this.view, newScale);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (view.getHitTestResult().getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

            if (!url.contains("youtube.com/") && !url.contains("vimeo.com/")
                    && url.contains("?galleryID=")) {

                // set the gallery data for swiping
                int startIndex = url.indexOf("?galleryID=") + 11;
                // Expects the form ...?galleryID=<n>?imgID=<m>. For ...?galleryID=3?imgID=7 the
                // offsets skip the 11-character and 7-character tokens and give gallery 3 and
                // image 7. Non-numeric IDs make parseInt throw NumberFormatException.
                int galleryID = Integer.parseInt(url.substring(startIndex, url.indexOf("?imgID=")));

                int imgStartIndex = url.indexOf("?imgID=") + 7;
                int index = Integer.parseInt(url.substring(imgStartIndex));

                ArrayList<GalleryObj> gallery = new ArrayList<>();

                if (this.view.galleries.get(galleryID) != null) {
                    gallery = this.view.galleries.get(galleryID);
                } else {
                    // An unknown gallery ID falls back to a one-item gallery of the tapped URL,
                    // though the parsed image index is still passed on.
                    gallery.add(new GalleryObj(url));
                }

                boolean gallerySizeGreaterThanOne = gallery.size() > 1;

                UIUtils.viewImageGallery(context, view, ActiveWebTextView.getGalleryOwner(this.view), ActiveWebTextView.getGallerySource(this.view), gallery,
                        R.string.error_views_message, R.string.menu_share, R.string.action_view_original,
                        gallerySizeGreaterThanOne ? "Article Gallery" : "Article Image", index);
            } else {
                // A linked image outside the gallery form opens in the viewer only when the
                // validator accepts the URL; otherwise another app gets it.
                ImageValidator iv = new ImageValidator();

                if (iv.validate(url)) {

                    ArrayList<GalleryObj> gallery = new ArrayList<>();
                    gallery.add(new GalleryObj(url));

                    // The list holds exactly one item here, so the title is always Article Image
                    // and the start index is 0.
                    boolean gallerySizeGreaterThanOne = gallery.size() > 1;

                    UIUtils.viewImageGallery(context, view, ActiveWebTextView.getGalleryOwner(this.view), ActiveWebTextView.getGallerySource(this.view), gallery,
                            R.string.error_views_message, R.string.menu_share, R.string.action_view_original,
                            gallerySizeGreaterThanOne ? "Article Gallery" : "Article Image", 0);
                } else {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startOutside(intent);
                }
            }

        } else if (url.contains("youtube.com/") || url.contains("market://details")) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startOutside(intent);
        } else {

            // open links in your web browser or in the in-app browser
            boolean useInAppBrowser = this.view.prefs.getInt("webview", 0) == 0;

            // if the article is loading locally, don't process links
            if (!url.contains("file://"))
                UIUtils.webRequest(context, url, useInAppBrowser, R.string.menu_share);
        }
        return true;
    }

    /** Hands the link to another app; when none takes it, the tap does nothing. */
    private void startOutside(Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException noAppTakesTheLink) {
            // Nothing to open it with.
        }
    }
}
