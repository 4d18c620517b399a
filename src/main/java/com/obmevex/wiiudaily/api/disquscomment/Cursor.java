/*
 * Holds paging state for a list of results: direction flags, next and previous markers and a
 * total.
 */
package com.obmevex.wiiudaily.api.disquscomment;

public class Cursor {
    public boolean hasNext;
    public boolean hasPrev;
    public String id;
    public boolean more;
    public String next;
    public String prev;
    public String total;
}
