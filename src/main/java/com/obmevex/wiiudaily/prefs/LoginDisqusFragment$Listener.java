package com.obmevex.wiiudaily.prefs;

/**
 * Callbacks from LoginDisqusFragment to its host activity. onFragmentViewCreated is called only
 * when the host implements this interface.
 */
public interface LoginDisqusFragment$Listener {
    void onFragmentAttached(LoginDisqusFragment fragment);

    void onFragmentDetached(LoginDisqusFragment fragment);

    void onFragmentViewCreated(LoginDisqusFragment fragment);
}
