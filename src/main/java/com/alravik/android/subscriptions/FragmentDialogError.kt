/*
 * Shows an error message, taken from a string resource id, in an alert dialog. newInstance stores
 * the id in the fragment arguments so it is kept when the fragment is recreated, and
 * onCreateDialog reads it back to build the dialog. Pressing OK calls onDismiss on the hosting
 * activity.
 */
package com.alravik.android.subscriptions

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class FragmentDialogError : DialogFragment() {
    /**
     * The hosting activity must implement this interface, because the OK handler casts the
     * activity to it without checking.
     */
    interface Listener {
        fun onDismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments = arguments
        // With no arguments, or no stored id, the id falls back to 0.
        val errorMessageResourceId = arguments?.getInt(STRING_RESOURCE_TAG) ?: 0
        return AlertDialog.Builder(activity ?: throw IllegalStateException("Activity cannot be null"))
                .setMessage(errorMessageResourceId)
                .setPositiveButton(android.R.string.ok) { dialog, which ->
                    (activity as Listener).onDismiss()
                }
                .create()
    }

    companion object {
        private const val STRING_RESOURCE_TAG = "STRING_RESOURCE_TAG"

        fun newInstance(errorMessageResourceId: Int): DialogFragment {
            val fragment = FragmentDialogError()
            val args = Bundle()
            args.putInt(STRING_RESOURCE_TAG, errorMessageResourceId)
            fragment.arguments = args
            return fragment
        }
    }
}
