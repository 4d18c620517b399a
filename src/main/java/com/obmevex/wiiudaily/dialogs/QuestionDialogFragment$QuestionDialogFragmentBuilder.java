package com.obmevex.wiiudaily.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Collects dialog text and listeners, then shows a new QuestionDialogFragment in place of any one
 * already under the shared tag.
 */
public class QuestionDialogFragment$QuestionDialogFragmentBuilder {

    // Dialog view properties
    private String title;
    private String message;
    private String positiveButtonText;
    private String negativeButtonText;

    // Dialog listeners
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    private FragmentActivity activity;

    /**
     * Yes and No are the default button texts, so the buttons have labels when only listeners are
     * set.
     */
    public QuestionDialogFragment$QuestionDialogFragmentBuilder(FragmentActivity activity) {
        this.activity = activity;

        // Set some default values
        positiveButtonText = activity.getString(android.R.string.yes);
        negativeButtonText = activity.getString(android.R.string.no);
    }

    public QuestionDialogFragment$QuestionDialogFragmentBuilder setTitle(int resId) {
        title = activity.getString(resId);
        return this;
    }

    public QuestionDialogFragment$QuestionDialogFragmentBuilder setTitle(String newTitle) {
        title = newTitle;
        return this;
    }

    public QuestionDialogFragment$QuestionDialogFragmentBuilder setMessage(int resId) {
        message = activity.getString(resId);
        return this;
    }

    public QuestionDialogFragment$QuestionDialogFragmentBuilder setMessage(String newMessage) {
        message = newMessage;
        return this;
    }

    public QuestionDialogFragment$QuestionDialogFragmentBuilder setPositiveButton(int resId, DialogInterface.OnClickListener onClickListener) {
        return setPositiveButton(activity.getString(resId), onClickListener);
    }

    /**
     * Text and listener are set together. A null listener still shows the positive button, which
     * then just closes the dialog.
     */
    public QuestionDialogFragment$QuestionDialogFragmentBuilder setPositiveButton(String newPositiveButtonText, DialogInterface.OnClickListener onClickListener) {
        positiveButtonText = newPositiveButtonText;
        positiveListener = onClickListener;
        return this;
    }

    public QuestionDialogFragment$QuestionDialogFragmentBuilder setNegativeButton(int resId, DialogInterface.OnClickListener onClickListener) {
        return setNegativeButton(activity.getString(resId), onClickListener);
    }

    /**
     * The negative button is shown only if the listener passed here is non-null.
     */
    public QuestionDialogFragment$QuestionDialogFragmentBuilder setNegativeButton(String newNegativeButtonText, DialogInterface.OnClickListener onClickListener) {
        negativeButtonText = newNegativeButtonText;
        negativeListener = onClickListener;
        return this;
    }

    /**
     * Display the built dialog fragment.
     */
    public void show() {
        // Prepare fragment manager
        final FragmentManager fragManager = activity.getSupportFragmentManager();
        final FragmentTransaction fragment = fragManager.beginTransaction();

        // Remove the fragment, in case it already exists
        Fragment prevFragment = fragManager.findFragmentByTag(QuestionDialogFragment.fragmentTag);
        if (prevFragment != null) {
            fragment.remove(prevFragment);
        }

        // Add to the back stack
        fragment.addToBackStack(null);

        // Build our bundle (construct the title, message, and buttons)
        final QuestionDialogFragment newFragment = new QuestionDialogFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("positiveButtonText", positiveButtonText);
        bundle.putString("negativeButtonText", negativeButtonText);
        newFragment.setArguments(bundle);

        // Hand the button listeners to the fragment
        newFragment.positiveListener = positiveListener;
        newFragment.negativeListener = negativeListener;

        // Show the newly created dialog window / fragment!
        newFragment.show(fragManager, QuestionDialogFragment.fragmentTag);
    }
}
