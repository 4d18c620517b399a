/*
 * Builds the WordPress sign-in view, fills in any remembered user name, and wires its buttons to
 * listener objects that are given this fragment and the relevant fields. Both static helpers write
 * to one private preferences file. login stores the remember choice, builds an HTTP Basic
 * credential and runs the sign-in task on a new thread. loginUser stores the guest's name and
 * e-mail, then closes the activity. setupFields swaps the two field groups and records which one
 * is shown in currentMode.
 */
package com.obmevex.wiiudaily.prefs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obmevex.wiiudaily.R;

import unnamed.BackPressClickListener;
import unnamed.ShowLoginClickListener;
import unnamed.ShowSignUpClickListener;
import unnamed.WordPressBackClickListener;
import unnamed.WordPressLoginClickListener;
import unnamed.WordPressGuestLoginClickListener;
import unnamed.WordPressUserLoginTask;

/**
 * WordPress sign-in: a user name and password (mode 1), or a guest's name and e-mail for
 * comments (mode 2, "sign up").
 */
public class LoginWordPressFragment extends Fragment {

    /**
     * Private preferences file shared by login, loginUser and onCreateView.
     */
    static final String PREFERENCES = "com.obmevex.wiiudaily_wordpress_preferences";
    /**
     * 1 while the user name and password fields show, 2 while the guest fields show; setupFields
     * keeps it in step.
     */
    public int currentMode = 1;

    public static boolean isValidEmail(CharSequence email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Signs the user in on the site (Basic credentials), remembering the name when asked. */
    public static void login(LoginWordPressFragment fragment, String username, String password, boolean remember) {
        // The fragment must be attached, because getActivity supplies the preferences. Storing
        // null when remember is false removes the saved user name, so the next open shows an empty
        // field. commit writes before the thread starts.
        fragment.getActivity().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean(PrefKeys.WP_CHECK_SAVE_PW, remember)
                .putString(PrefKeys.WP_USERNAME, remember ? username : null).commit();
        // Example: "ann" and "pw" give "ann:pw", which encodes to "YW5uOnB3". NO_WRAP keeps the
        // value on one line, as a header needs.
        String credentials = Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);
        // Runs on a new thread so the network call stays off the UI thread; the task gets the
        // fragment to report back to.
        new Thread(new WordPressUserLoginTask(fragment, credentials)).start();
    }

    /** Comments as a guest under this name and e-mail. */
    public static void loginUser(LoginWordPressFragment fragment, String name, String email) {
        // Saved with commit before finish, so the values are written when the activity closes.
        fragment.getActivity().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(PrefKeys.WP_NAME, name).putString(PrefKeys.WP_EMAIL, email).commit();
        fragment.getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_login_wordpress, container, false);
        ViewGroup fields = (ViewGroup) root.findViewById(R.id.wp_fields);
        TextView signUpLink = (TextView) root.findViewById(R.id.wp_show_signup);
        TextView loginLink = (TextView) root.findViewById(R.id.wp_show_login);
        EditText username = (EditText) root.findViewById(R.id.wp_username);
        // Shows the remembered name, or nothing when none is stored.
        username.setText(getActivity().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PrefKeys.WP_USERNAME, null));
        root.findViewById(R.id.wp_login_button).setOnClickListener(new WordPressLoginClickListener(this, username,
                (EditText) root.findViewById(R.id.wp_password), (CheckBox) root.findViewById(R.id.wp_remember)));
        root.findViewById(R.id.wp_guest_button).setOnClickListener(new WordPressGuestLoginClickListener(this,
                (EditText) root.findViewById(R.id.wp_name), (EditText) root.findViewById(R.id.wp_email)));
        signUpLink.setOnClickListener(new ShowSignUpClickListener(this, fields, signUpLink, loginLink));
        loginLink.setOnClickListener(new ShowLoginClickListener(this, fields, signUpLink, loginLink));
        root.findViewById(R.id.wp_back).setOnClickListener(new WordPressBackClickListener(this));
        root.findViewById(R.id.wp_close).setOnClickListener(new BackPressClickListener(this));
        // Each newly built view starts on the user name and password fields.
        setupFields(fields, false);
        return root;
    }

    /** Shows the guest fields (sign up) or the user name and password fields. */
    public void setupFields(ViewGroup container, boolean signUp) {
        // The two groups are always set opposite, so exactly one of them is visible.
        currentMode = signUp ? 2 : 1;
        container.findViewById(R.id.wp_login_fields).setVisibility(signUp ? View.GONE : View.VISIBLE);
        container.findViewById(R.id.wp_guest_fields).setVisibility(signUp ? View.VISIBLE : View.GONE);
    }
}
