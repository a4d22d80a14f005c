/*
 * Keeps every display value in the arguments Bundle that newInstance fills: the title, message,
 * both button texts and the flags for which buttons to show. onCreateDialog reads that Bundle back
 * to build the alert, and a click goes to the listener together with the activity hosting the
 * dialog. Both newInstance overloads end in the same builder; the shorter one stores a null title.
 * The file-wide suppression covers the use of the framework android.app.DialogFragment and
 * AlertDialog.
 */
@file:Suppress("DEPRECATION")

package com.alravik.android.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle

/**
 * An alert with an optional title, a message and up to two buttons, shown through the framework
 * fragment manager. The button listener is held by this instance only.
 */
class FragmentAlertDialog : DialogFragment() {

    /**
     * Receives the button clicks, each with the activity the dialog is attached to at the moment
     * of the click.
     */
    interface OnButtonClickListener {
        fun onPositiveClicked(activity: Activity)

        fun onNegativeClicked(activity: Activity)
    }

    /**
     * Set only by newInstance and kept out of the Bundle; while it is null, a button click only
     * closes the dialog.
     */
    private var listener: OnButtonClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments
        val builder = AlertDialog.Builder(activity).setMessage(args.getString(MESSAGE))
        // A title stored as null reads back as null, as it does from the shorter newInstance, so
        // no title row is added.
        args.getString(TITLE)?.let { builder.setTitle(it) }
        // Each button is added only when its flag is true; its text may still be null.
        if (args.getBoolean(SHOW_POSITIVE)) {
            builder.setPositiveButton(args.getString(POSITIVE_TEXT)) { _, _ -> listener?.onPositiveClicked(activity) }
        }
        if (args.getBoolean(SHOW_NEGATIVE)) {
            builder.setNegativeButton(args.getString(NEGATIVE_TEXT)) { _, _ -> listener?.onNegativeClicked(activity) }
        }
        return builder.create()
    }

    companion object {
        private const val TITLE = "FragmentAlertDialog.title"
        private const val MESSAGE = "FragmentAlertDialog.message"
        private const val SHOW_POSITIVE = "FragmentAlertDialog.showPositive"
        private const val POSITIVE_TEXT = "FragmentAlertDialog.positiveText"
        private const val SHOW_NEGATIVE = "FragmentAlertDialog.showNegative"
        private const val NEGATIVE_TEXT = "FragmentAlertDialog.negativeText"

        /**
         * The same as the full overload with the title left out, so the dialog has no title.
         */
        @JvmStatic
        fun newInstance(
            cancelable: Boolean,
            message: String?,
            showPositive: Boolean,
            positiveText: String?,
            showNegative: Boolean,
            negativeText: String?,
            listener: OnButtonClickListener?
        ): FragmentAlertDialog =
            newInstance(null, cancelable, message, showPositive, positiveText, showNegative, negativeText, listener)

        @JvmStatic
        fun newInstance(
            title: String?,
            cancelable: Boolean,
            message: String?,
            showPositive: Boolean,
            positiveText: String?,
            showNegative: Boolean,
            negativeText: String?,
            listener: OnButtonClickListener?
        ): FragmentAlertDialog =
            FragmentAlertDialog().apply {
                // The texts and flags go into the arguments; the cancelable flag and the listener
                // are set on the instance instead.
                arguments = Bundle().apply {
                    putString(TITLE, title)
                    putString(MESSAGE, message)
                    putBoolean(SHOW_POSITIVE, showPositive)
                    putString(POSITIVE_TEXT, positiveText)
                    putBoolean(SHOW_NEGATIVE, showNegative)
                    putString(NEGATIVE_TEXT, negativeText)
                }
                isCancelable = cancelable
                this.listener = listener
            }
    }
}
