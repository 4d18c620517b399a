package com.obmevex.wiiudaily.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Keeps what the next start reads when the home screen closes: the stored articles stay and the
 * current term goes back to the given one ("0", all articles).
 */
public final class DataPreservation {

    public DataPreservation(Context context, String termId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("current_term_id", termId).commit();
    }
}
