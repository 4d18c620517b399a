/*
 * Shows a non-cancelable question alert as a support-library DialogFragment, configured through a
 * nested builder. The builder collects texts and listeners, puts the texts into the fragment's
 * arguments and sets the listeners as plain fields. It then replaces any earlier instance found
 * under fragmentTag and shows the new one. Listeners can't go in a Bundle, so the fragment is
 * retained and keeps them across activity recreation, and onDestroyView stops that recreation from
 * dismissing it. The static dismiss removes whatever instance is registered under the same tag.
 */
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

public final class QuestionDialogFragment extends DialogFragment {

    /**
     * Shared tag through which show and dismiss find the single current instance.
     */
    static final String fragmentTag = QuestionDialogFragment.class.getSimpleName();

    // Button listeners, set by the builder
    DialogInterface.OnClickListener positiveListener;
    /**
     * These are not saved in the arguments; they survive recreation only because the instance is
     * retained.
     */
    DialogInterface.OnClickListener negativeListener;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The builder's show sets these arguments before the dialog is created, so the keys read
        // here match the ones put there.
        final Bundle bundle = getArguments();

        // Prepare the builder
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
        builder.setTitle(bundle.getString("title"));
        builder.setMessage(bundle.getString("message"));
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        // Back presses and outside touches do not close the dialog; only a button does.
        setCancelable(false);

        // The positive button is always added; with a null listener a click still closes the
        // dialog.
        builder.setPositiveButton(bundle.getString("positiveButtonText"), positiveListener);

        // The negative button appears only when a listener was given, even though the builder
        // always supplies default text for it.
        if (negativeListener != null)
            builder.setNegativeButton(bundle.getString("negativeButtonText"), negativeListener);

        return builder.create();
    }

    @Override
    public void onDestroyView() {
        // The kept fragment outlives this window; closing the window must not remove it.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Removes the dialog window / fragment.
     */
    public static void dismiss(FragmentActivity activity) {
        final FragmentManager fragManager = activity.getSupportFragmentManager();
        final FragmentTransaction transaction = fragManager.beginTransaction();

        // When no instance is found there is nothing to remove, and the empty transaction is still
        // committed.
        Fragment prevFragment = fragManager.findFragmentByTag(fragmentTag);
        if(prevFragment != null) {
            transaction.remove(prevFragment);
        }

        // Commit the fragment.
        transaction.commit();
    }

    public static class QuestionDialogFragmentBuilder {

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
         * The activity is kept to resolve string resources and to reach its fragment manager; the
         * button texts default to the platform yes and no strings.
         */
        public QuestionDialogFragmentBuilder(FragmentActivity activity) {
            this.activity = activity;

            // Set some default values
            positiveButtonText = activity.getString(android.R.string.yes);
            negativeButtonText = activity.getString(android.R.string.no);
        }

        /**
         * Resource ids are resolved at once, so the stored title is always a String.
         */
        public QuestionDialogFragmentBuilder setTitle(int resId) {
            title = activity.getString(resId);
            return this;
        }

        public QuestionDialogFragmentBuilder setTitle(String newTitle) {
            title = newTitle;
            return this;
        }

        public QuestionDialogFragmentBuilder setMessage(int resId) {
            message = activity.getString(resId);
            return this;
        }

        public QuestionDialogFragmentBuilder setMessage(String newMessage) {
            message = newMessage;
            return this;
        }

        public QuestionDialogFragmentBuilder setPositiveButton(int resId, DialogInterface.OnClickListener onClickListener) {
            return setPositiveButton(activity.getString(resId), onClickListener);
        }

        public QuestionDialogFragmentBuilder setPositiveButton(String newPositiveButtonText, DialogInterface.OnClickListener onClickListener) {
            positiveButtonText = newPositiveButtonText;
            positiveListener = onClickListener;
            return this;
        }

        public QuestionDialogFragmentBuilder setNegativeButton(int resId, DialogInterface.OnClickListener onClickListener) {
            return setNegativeButton(activity.getString(resId), onClickListener);
        }

        /**
         * Passing a listener here is what makes the negative button appear at all.
         */
        public QuestionDialogFragmentBuilder setNegativeButton(String newNegativeButtonText, DialogInterface.OnClickListener onClickListener) {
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
            // A single transaction does the removal, the back-stack entry and the add, so the old
            // and new dialogs swap in one step.
            final FragmentTransaction transaction = fragManager.beginTransaction();

            // Remove the fragment, in case it already exists
            Fragment prevFragment = fragManager.findFragmentByTag(QuestionDialogFragment.fragmentTag);
            if (prevFragment != null) {
                transaction.remove(prevFragment);
            }

            // Add to the back stack
            transaction.addToBackStack(null);

            // Build our bundle (construct the title, message, and buttons)
            final QuestionDialogFragment newFragment = new QuestionDialogFragment();
            final Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("message", message);
            bundle.putString("positiveButtonText", positiveButtonText);
            bundle.putString("negativeButtonText", negativeButtonText);
            newFragment.setArguments(bundle);

            // Hand the button listeners to the fragment, which is kept when its activity is
            // recreated, so the buttons still act after a rotation
            newFragment.positiveListener = positiveListener;
            newFragment.negativeListener = negativeListener;
            newFragment.setRetainInstance(true);

            // Show the newly created dialog window / fragment!
            newFragment.show(transaction, QuestionDialogFragment.fragmentTag);
        }
    }
}
