package com.obmevex.wiiudaily.ui.drawer;

/**
 * One row of the navigation drawer: its position, the term whose articles it lists ("0" all,
 * "1000" featured, "2000" favourites, else a site group) and its title.
 */
public class DrawerItem {

    public final int position;
    public final String termId;
    public final String title;

    public DrawerItem(int position, String termId, String title) {
        this.position = position;
        this.termId = termId;
        this.title = title;
    }
}
