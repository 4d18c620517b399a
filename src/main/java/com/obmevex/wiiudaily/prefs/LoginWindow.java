package com.obmevex.wiiudaily.prefs;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.ui.BaseActivity;

import unnamed.BackClickListener;

/**
 * The sign-in screen: Disqus sign-in when the site's comments are on Disqus, else the WordPress
 * sign-in. currentMode is the page shown: 1 the sign-in page, 2..4 a social sign-in.
 */
public class LoginWindow extends BaseActivity implements LoginDisqusFragment.Listener {

    public int currentMode = 1;
    private LoginDisqusFragment disqusFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_window);
        changeColor();
        findViewById(R.id.login_back).setOnClickListener(new BackClickListener(this));
        if (savedInstanceState == null) {
            boolean disqus = PreferenceManager.getDefaultSharedPreferences(this).getInt(PrefKeys.DISQUS_ENABLED, 0) == 1;
            Fragment fragment = disqus ? new LoginDisqusFragment() : new LoginWordPressFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.login_container, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // A social sign-in page goes back to the sign-in page; the sign-in page closes the screen.
        if (currentMode != 1 && disqusFragment != null) {
            currentMode = 1;
            LoginDisqusFragment.reloadAuthorizePage(disqusFragment);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onFragmentAttached(LoginDisqusFragment fragment) {
        disqusFragment = fragment;
    }

    @Override
    public void onFragmentDetached(LoginDisqusFragment fragment) {
        disqusFragment = null;
    }

    @Override
    public void onFragmentViewCreated(LoginDisqusFragment fragment) {
        disqusFragment = fragment;
    }
}
