package com.obmevex.wiiudaily.util;

import android.content.Context;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.regex.Pattern;

/**
 * Tells image links from other links, and picks a post's lead image.
 */
public class ImageValidator {

    private static final Pattern IMAGE = Pattern.compile("(?i)^https?://\\S+\\.(jpe?g|png|gif|bmp|webp)(\\?\\S*)?$");

    public boolean validate(String url) {
        return url != null && IMAGE.matcher(url).matches();
    }

    /** The first image of the body that has a source, or null. */
    public static String GetLargeImage(Context context, Document document) {
        for (Element image : document.select("img[src]")) {
            String source = image.attr("src");
            if (!source.isEmpty()) {
                return source;
            }
        }
        return null;
    }
}
