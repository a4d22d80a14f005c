/*
 * Shows the create-account call-to-action layout as a self-removing overlay. Construction inflates
 * the binding into this FrameLayout and hands it an inner listener plus the three event objects,
 * so the layout's controls can report which event fired. Create-account and sign-in events start
 * the matching SubscriptionManager flow and then close; dismiss only closes. Closing fades the
 * view out and removes it from its parent when the animation ends.
 */
package com.alravik.android.news.features.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.alravik.android.news.R
import com.alravik.android.news.databinding.CreateAccountCtaBinding
import com.alravik.android.subscriptions.SubscriptionManager

class FollowTopicSubscriptionModal @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    lateinit var binding: CreateAccountCtaBinding

    init {
        // Inflated with attachToParent set to true, so the layout becomes this view's child.
        binding = CreateAccountCtaBinding.inflate(LayoutInflater.from(context), this, true).apply {
            listener = CreateAccountCTAListenerImpl()
            createAccountEvent = CreateAccountCTAListener.Event.CreateAccountEvent
            signInEvent = CreateAccountCTAListener.Event.SignInEvent
            dismissEvent = CreateAccountCTAListener.Event.DismissEvent
        }
    }

    /**
     * The view stays in place until the fade-out finishes; if it has been detached by then,
     * removal is skipped.
     */
    private fun close() {
        val transitionOut: Animation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
        transitionOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) { /* do nothing */ }
            override fun onAnimationRepeat(animation: Animation) { /* do nothing */ }
            override fun onAnimationEnd(animation: Animation) {
                if (parent != null) {
                    (parent as ViewGroup).removeView(this@FollowTopicSubscriptionModal)
                }
            }
        })
        startAnimation(transitionOut)
    }

    /**
     * Declared inner so it can reach the view's context and call close.
     */
    internal inner class CreateAccountCTAListenerImpl : CreateAccountCTAListener {
        override fun onEvent(event: CreateAccountCTAListener.Event) {
            when(event) {
                is CreateAccountCTAListener.Event.CreateAccountEvent -> {
                    SubscriptionManager.launchCreateAccount(
                        context,
                        "trackingQsps"
                    )

                    close()
                }
                is CreateAccountCTAListener.Event.SignInEvent -> {
                    SubscriptionManager.launchLogin(
                        context,
                        "trackingQsps"
                    )

                    close()
                }
                is CreateAccountCTAListener.Event.DismissEvent -> close()
            }
        }
    }
}
