package com.obmevex.wiiudaily.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Question dialog whose text comes from arguments and whose listeners are set directly by the
 * builder. Both show() and dismiss() go through fragmentTag, so at most one is found under it.
 */
public final class QuestionDialogFragment extends DialogFragment {

    static final String fragmentTag = QuestionDialogFragment.class.getSimpleName();

    // Button listeners, set by the builder
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle bundle = getArguments();

        // Prepare the builder
        final AlertDialog.Builder localBuilder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
        localBuilder.setTitle(bundle.getString("title"));
        localBuilder.setMessage(bundle.getString("message"));
        localBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        // Back presses and outside touches don't close it; the user has to pick a button.
        setCancelable(false);

        localBuilder.setPositiveButton(bundle.getString("positiveButtonText"), positiveListener);

        // The negative button appears only when a listener was given. Its text alone is not
        // enough.
        if (negativeListener != null)
            localBuilder.setNegativeButton(bundle.getString("negativeButtonText"), negativeListener);

        return localBuilder.create();
    }

    /**
     * Removes the dialog window / fragment.
     */
    public static void dismiss(FragmentActivity activity) {
        final FragmentManager fragManager = activity.getSupportFragmentManager();
        final FragmentTransaction fragment = fragManager.beginTransaction();

        // If nothing is found, the empty transaction is still committed.
        Fragment prevFragment = fragManager.findFragmentByTag(fragmentTag);
        if(prevFragment != null) {
            fragment.remove(prevFragment);
        }

        // Commit the fragment.
        fragment.commit();
    }
}
