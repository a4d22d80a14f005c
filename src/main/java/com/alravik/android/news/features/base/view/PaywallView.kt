package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.alravik.android.news.R
import com.alravik.android.news.databinding.PaywallViewBlockingBinding

/**
 * The paywall card of the blocker modal (paywall_blocker_modal): the blocking content
 * (paywall_view_blocking) with the blocker's title, message, its button and the sign-in link, which
 * report to the [InteractionHandler].
 */
open class PaywallView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** What the reader asked for on a paywall. */
    interface InteractionHandler {
        /**
         * Sent when the button of a non-registration blocker is tapped.
         */
        fun onSubscribeClicked()
        fun onCreateAccountClicked()
        fun onSignInClicked()
    }

    private var interactionHandler: InteractionHandler? = null
    private var blockingViewModel: PaywallBlockerModal.ViewModel? = null
    private var title: TextView? = null
    private var message: TextView? = null
    private var button: Button? = null

    fun setInteractionHandler(handler: InteractionHandler?) {
        interactionHandler = handler
    }

    /** Shows the blocking content for this blocker: registration asks for an account, the others for a subscription. */
    fun setBlockingViewModel(viewModel: PaywallBlockerModal.ViewModel) {
        blockingViewModel = viewModel
        // The blocking layout is inflated on the first call only; later calls just replace the
        // texts.
        if (button == null) {
            val root = PaywallViewBlockingBinding.inflate(LayoutInflater.from(context), this, true).root
            title = root.findViewById(R.id.paywall_title)
            message = root.findViewById(R.id.paywall_message)
            button = root.findViewById(R.id.paywall_button)
            button!!.setOnClickListener { onButtonClicked() }
            root.findViewById<View>(R.id.paywall_sign_in).setOnClickListener {
                interactionHandler?.onSignInClicked()
            }
        }
        // The view references are set by the block above on the first call.
        title!!.text = viewModel.title
        message!!.text = viewModel.message
        button!!.text = viewModel.buttonText
    }

    private fun onButtonClicked() {
        // Without a handler, a tap on the button does nothing.
        val handler = interactionHandler ?: return
        // The type is read at tap time, so the latest view model decides what the button does.
        if (blockingViewModel?.type == PaywallBlockerModal.ViewModel.Type.REGISTRATION) {
            handler.onCreateAccountClicked()
        } else {
            handler.onSubscribeClicked()
        }
    }
}
