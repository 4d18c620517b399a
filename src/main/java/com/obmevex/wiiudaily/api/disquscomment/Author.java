/*
 * Mutable holder with public fields for a comment author's profile, avatar and reputation values,
 * with no behavior of its own.
 */
package com.obmevex.wiiudaily.api.disquscomment;

public class Author {
    public String about;
    public Avatar avatar;
    public String id;
    public boolean isAnonymous;
    public boolean isPrimary;
    public boolean isPrivate;
    public String joinedAt;
    public String location;
    public String name;
    public String profileUrl;
    public Number rep;
    public Number reputation;
    public String url;
    public String username;
}
