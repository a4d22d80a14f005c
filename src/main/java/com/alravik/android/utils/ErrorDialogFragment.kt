package com.alravik.android.utils

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment

/**
 * An error message with an OK button. The button tells the host activity, when it is an
 * [ErrorDialogFragmentListener]; the dialog can't be cancelled otherwise, so the host always hears
 * of it.
 */
class ErrorDialogFragment : DialogFragment() {

    /** A screen that shows error dialogs and hears of their button. */
    interface ErrorDialogFragmentListener {
        fun showErrorDialogWithException(error: Exception)

        fun showErrorDialogWithMessage(@StringRes stringId: Int)

        fun errorDialogFragmentButtonClicked()

        fun dismissErrorDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set on every creation, so a dialog restored after a configuration change still
        // can't be cancelled.
        isCancelable = false
    }

    /**
     * A host that is not a listener gets no callback, and the OK button just closes the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireActivity())
            .setMessage(requireArguments().getInt(MESSAGE_ID))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                (activity as? ErrorDialogFragmentListener)?.errorDialogFragmentButtonClicked()
            }
            .create()

    companion object {
        private const val MESSAGE_ID = "ErrorDialogFragment.messageId"

        @JvmStatic
        fun newInstance(@StringRes messageId: Int): ErrorDialogFragment =
            ErrorDialogFragment().apply {
                // The id is kept in the arguments, so the restored fragment can rebuild its
                // message.
                arguments = Bundle().apply { putInt(MESSAGE_ID, messageId) }
            }
    }
}
