/*
 * Runnable that uses Picasso to load an article image straight into the widget_image view of the
 * given RemoteViews for each widget id, resized to fit inside sizes[0] by sizes[1].
 */
package unnamed;

import android.widget.RemoteViews;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.widgets.AlphaTransformation;
import com.squareup.picasso.Picasso;

final class WidgetImageLoader implements Runnable {
    @Override
    public final void run() {
        // Without a URL or widget ids there is nothing to load or nowhere to put it, so the image
        // view is left as it is.
        if (imageUrl == null || widgetIds == null)
            return;
        AlphaTransformation alphaTransformation;
        if (darkTheme)
            alphaTransformation = new AlphaTransformation(0.35F);
        else
            alphaTransformation = new AlphaTransformation(0.15F);
        // The theme is part of the stable key, so cached results of the two alpha settings for the
        // same URL stay separate.
        String key = "lg" + (darkTheme ? "_d_" : "_l_") + imageUrl;
        Picasso.with(owner.service.getApplicationContext()).load(imageUrl).transform(alphaTransformation).stableKey(key).resize(sizes[0], sizes[1]).centerInside().into(views, R.id.widget_image, widgetIds);
    }

    WidgetImageLoader(WidgetUpdateHandler owner, String imageUrl, int widgetIds[], boolean darkTheme, int sizes[], RemoteViews views) {
        this.owner = owner;
        this.imageUrl = imageUrl;
        this.widgetIds = widgetIds;
        this.darkTheme = darkTheme;
        this.sizes = sizes;
        this.views = views;
    }

    final WidgetUpdateHandler owner;
    final String imageUrl;
    final int widgetIds[];
    final boolean darkTheme;
    final int sizes[];
    final RemoteViews views;
}
