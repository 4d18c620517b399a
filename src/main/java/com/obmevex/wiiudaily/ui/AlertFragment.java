/*
 * Builds a one-button alert dialog whose button text, icon and message travel in the fragment's
 * arguments.
 */
package com.obmevex.wiiudaily.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import unnamed.AlertDismissListener;

/**
 * A message with an icon and one button; without a listener of its own the button closes it.
 */
public class AlertFragment extends DialogFragment {

    /**
     * Held only in memory, not in the arguments, so once the fragment is recreated the listener is
     * gone and the button falls back to AlertDismissListener.
     */
    private DialogInterface.OnClickListener listener;

    public static AlertFragment newInstance(String buttonText, int iconId, String message) {
        AlertFragment fragment = new AlertFragment();
        Bundle args = new Bundle();
        args.putString("button", buttonText);
        args.putInt("icon", iconId);
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments come from newInstance; a fragment made any other way has none.
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setIcon(args.getInt("icon"))
                .setMessage(args.getString("message"))
                .setPositiveButton(args.getString("button"), listener != null ? listener : new AlertDismissListener(this))
                .create();
    }
}
