/*
 * Public-field holder describing a media item tied to a forum, thread and post; thumbnailURL and
 * thumbnailUrl are separate fields.
 */
package com.obmevex.wiiudaily.api.disquscomment;

public class Media {
    public String description;
    public String forum;
    public String html;
    public String location;
    public String mediaType;
    public String post;
    public String resolvedUrl;
    public String thread;
    public String thumbnailURL;
    public String thumbnailUrl;
    public String title;
    public String type;
    public String url;
}
