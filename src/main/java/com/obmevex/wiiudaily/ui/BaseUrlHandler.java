package com.obmevex.wiiudaily.ui;

import android.net.Uri;
import android.os.Bundle;

import unnamed.OpenDetailsByIdThread;
import unnamed.OpenDetailsByUrlThread;

/**
 * Opens a link to one of the site's articles in the app: by its id ("?p=ID"), else by its
 * address; the article screen replaces this one.
 */
public class BaseUrlHandler extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri link = getIntent().getData();
        if (link == null) {
            finish();
            return;
        }
        String postId = link.getQueryParameter("p");
        if (postId != null) {
            new OpenDetailsByIdThread(this, clientSynchronous, postId).start();
        } else {
            new OpenDetailsByUrlThread(this, clientSynchronous, link.toString()).start();
        }
    }
}
