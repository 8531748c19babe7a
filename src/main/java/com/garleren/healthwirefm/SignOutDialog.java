/*
 * Builds an AlertDialog on the hosting activity with a cancel button and a sign-out button. Only
 * the sign-out button reaches the activity, through the SignOutDialogListener taken from the
 * context on attach, so any host must implement that interface.
 */
package com.garleren.healthwirefm;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks the user to confirm signing out; confirming calls back the hosting activity, cancelling
 * just closes the dialog.
 */
public class SignOutDialog extends DialogFragment {

    private SignOutDialogListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.sign_out_question)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Sign Out", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // listener is set in onAttach, which the fragment lifecycle runs before
                        // onCreateDialog, so it is already set when this button is tapped.
                        listener.onConfirm();
                    }
                })
                .create();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement SignOutDialogListener fails here with a
        // ClassCastException as soon as the dialog is attached.
        listener = (SignOutDialogListener) context;
    }

    public interface SignOutDialogListener {
        void onConfirm();
    }
}
