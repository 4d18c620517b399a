/*
 * Gives preference screens a themed toolbar, status bar, navigation bar and recents entry, with
 * colors read from default shared preferences. onCreate loads the theme flags before calling
 * super.onCreate, because PreferenceActivity's setup calls the overridden setContentView. That
 * method wraps the requested layout in a toolbar layout, tints the back arrow and reads those
 * flags. After super returns, the toolbar exists and titleBarColor is computed, then shared by the
 * status bar, task description and navigation bar. A title set before super.onCreate is copied to
 * both the toolbar and the recents entry.
 */
package com.obmevex.wiiudaily.prefs;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.ui.widget.DrawShadowFrameLayout;
import com.obmevex.wiiudaily.util.ColorUtils;
import com.obmevex.wiiudaily.util.UIUtils;

import unnamed.PreferenceBackClickListener;

public class BasePreferenceActivity extends PreferenceActivity {

    private final Handler handler = new Handler();
    protected SharedPreferences prefs;
    // custom toolbar as actionbar
    protected Toolbar mActionBarToolbar;
    /**
     * In the dark theme this is the dark background resource, otherwise the stored title bar
     * color; the status bar, navigation bar and task description all use it.
     */
    private int titleBarColor;
    private boolean darkTheme = false;
    /**
     * True tints the back arrow white, false tints it black.
     */
    private boolean lightIcons = true;
    private Drawable cachedDrawable = null;
    private DrawShadowFrameLayout shadowLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        prefs = PreferenceManager
                .getDefaultSharedPreferences(this);

        darkTheme = prefs.getBoolean("dark_theme", false);

        // Icons are light when the stored icon choice is 1 (the default) or the dark theme is on,
        // so the dark theme never gets a black arrow.
        lightIcons = (prefs.getInt("obmevex_icon_color_pref", 1) == 1) || darkTheme;

        super.onCreate(savedInstanceState);
        // mActionBarToolbar is assigned in setContentView, which super.onCreate has run by this
        // point.
        mActionBarToolbar.setTitle(getTitle());

        int backgroundColor = getResources().getColor(R.color.dark_background);
        // Color.parseColor throws IllegalArgumentException if the stored string is not a color it
        // accepts.
        int titleBarBgColor = Color.parseColor(prefs.getString("obmevex_light_theme_titlebar_bg","#666666"));
        titleBarColor = darkTheme ? backgroundColor : titleBarBgColor;
        setStatusBarColor();

        if (UIUtils.isL()) {
            Bitmap envNoteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_statusbar);
            // Sets the recents entry to the same title, the status bar icon and the title bar
            // color.
            setTaskDescription(new ActivityManager.TaskDescription(getTitle().toString(), envNoteBitmap, titleBarColor));
        }
        setNavigationBarColor();
    }

    @Override
    public void setContentView(int layoutResID) {
        // With the decor root as parent and attachToRoot false, the wrapper gets layout params
        // without being added; getWindow().setContentView installs it below.
        ViewGroup contentWrapper = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_preferences, (ViewGroup) getWindow().getDecorView().getRootView(), false);
        mActionBarToolbar = (Toolbar) contentWrapper.findViewById(R.id.toolbar_actionbar);

        int titleColor = Color.parseColor(prefs.getString("obmevex_light_theme_titlebar_text","#FFFFFF"));
        int backgroundColor = getResources().getColor(R.color.dark_background);
        Color.parseColor(prefs.getString("obmevex_light_theme_accent", "#FFFFFF"));
        int titleBarBgColor = Color.parseColor(prefs.getString("obmevex_light_theme_titlebar_bg","#666666"));
        mActionBarToolbar.setBackgroundColor(darkTheme ? backgroundColor : titleBarBgColor);
        mActionBarToolbar.setTitleTextColor(titleColor);

        Drawable mHomeAsUp = getResources().getDrawable(R.drawable.ic_arrow_back_24dp);
        mHomeAsUp = ColorUtils.convertIcon(mHomeAsUp, Color.parseColor(lightIcons ? "#FFFFFF" : "#000000"));
        mActionBarToolbar.setNavigationIcon(mHomeAsUp);

        mActionBarToolbar.setNavigationOnClickListener(new PreferenceBackClickListener(this));

        ViewGroup contentHolder = (ViewGroup) contentWrapper.findViewById(R.id.toolbar_content);
        // The requested layout is inflated into the wrapper's content area, so every screen gets
        // the toolbar above its own views.
        LayoutInflater.from(this).inflate(layoutResID, contentHolder, true);

        getWindow().setContentView(contentWrapper);

        shadowLayout = (DrawShadowFrameLayout)contentWrapper.findViewById(R.id.shadow_layout);
        shadowLayout.setShadowVisible(true, true);

        int actionBarSize = UIUtils.calculateActionBarSize(this);
        // The shadow's top offset is the computed action bar height, the same size as the toolbar
        // above the content.
        shadowLayout.setShadowTopOffset(actionBarSize);
    }

    @Override
    public View onCreateView(View parent, final String name, Context context,
                             AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setNavigationBarColor() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean hasCustomNavbarColor = prefs.getBoolean("navbar_theme", false);

        // Applied only when the user turned on navbar_theme; otherwise the system color stays.
        if (UIUtils.isL() && hasCustomNavbarColor)
            getWindow().setNavigationBarColor(titleBarColor);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setStatusBarColor() {
        // The status bar gets a darker shade of the title bar color.
        if (UIUtils.isL())
            getWindow().setStatusBarColor(ColorUtils.darkenColor(titleBarColor));
    }
}
