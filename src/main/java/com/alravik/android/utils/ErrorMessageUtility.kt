package com.alravik.android.utils

import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import java.io.IOException

/**
 * Turns a message id or an exception into an ErrorDialogFragment; the caller still has to show it.
 */
object ErrorMessageUtility {

    @JvmStatic
    fun createErrorDialogWithMessage(@StringRes stringId: Int): DialogFragment =
        ErrorDialogFragment.newInstance(stringId)

    /**
     * Any IOException subclass counts as a network failure; the exception's own text is never
     * shown.
     */
    @JvmStatic
    fun createErrorDialogWithException(error: Exception): DialogFragment =
        createErrorDialogWithMessage(getErrorMessage(error))

    /** A failed connection or transfer gets the network message, anything else the generic one. */
    @StringRes
    private fun getErrorMessage(error: Exception): Int =
        if (error is IOException) R.string.error_message_network else R.string.error_message_generic
}
