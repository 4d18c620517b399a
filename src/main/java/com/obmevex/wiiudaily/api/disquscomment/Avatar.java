/*
 * Holds two strings describing an author's avatar image, with no behavior.
 */
package com.obmevex.wiiudaily.api.disquscomment;

public class Avatar {
    public String cache;
    public String permalink;
}
