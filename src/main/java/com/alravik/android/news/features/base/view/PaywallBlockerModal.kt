package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.alravik.android.configuration.entities.FireflyConfig
import com.alravik.android.extensions.findActivity
import com.alravik.android.news.R
import com.alravik.android.news.databinding.PaywallBlockerModalBinding
import com.alravik.android.news.features.subscription_selection.ActivitySubscriptionSelection
import com.alravik.android.subscriptions.SubscriptionManager

/**
 * The modal that covers a story the reader has no access to: a scrim over the story and the
 * paywall card. Its subscribe button opens the offer screen (as the blocker), its create-account
 * button and sign-in link open the user platform's pages through SubscriptionManager; the host's
 * [PaywallView.InteractionHandler] is told of each after.
 */
class PaywallBlockerModal @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Property initializers run before init, so the binding exists when init wires the paywall
     * view.
     */
    private val binding: PaywallBlockerModalBinding =
        PaywallBlockerModalBinding.inflate(LayoutInflater.from(context), this, true)
    private var viewModel: ViewModel? = null
    private var interactionHandler: PaywallView.InteractionHandler? = null

    init {
        // The scrim takes the taps, so the story under the modal can't be used.
        binding.background.isClickable = true
        binding.paywallView.setInteractionHandler(object : PaywallView.InteractionHandler {
            override fun onSubscribeClicked() {
                // Before setData the bare "paywall-blocker" entry point is used.
                ActivitySubscriptionSelection.showPreview(
                    context.findActivity(), null, false, viewModel?.entryPoint ?: ENTRY_POINT, true
                )
                // The host hears of each action only after the offer, account or sign-in page has
                // been launched.
                interactionHandler?.onSubscribeClicked()
            }

            override fun onCreateAccountClicked() {
                SubscriptionManager.launchCreateAccount(context)
                interactionHandler?.onCreateAccountClicked()
            }

            override fun onSignInClicked() {
                SubscriptionManager.launchLogin(context)
                interactionHandler?.onSignInClicked()
            }
        })
    }

    fun setData(viewModel: ViewModel) {
        this.viewModel = viewModel
        binding.paywallView.setBlockingViewModel(viewModel)
    }

    fun setInteractionHandler(handler: PaywallView.InteractionHandler?) {
        interactionHandler = handler
    }

    /** What the blocker says and asks for, and the entry point the offer screen is opened with. */
    data class ViewModel(
        val type: Type,
        val title: String,
        val message: String,
        val buttonText: String,
        val entryPoint: String
    ) {
        /**
         * The type picks the texts, the button and the entry point's suffix.
         */
        enum class Type { PREMIUM, REGISTRATION, METERED, SUBSCRIPTION }

        object Mapper {
            /**
             * Premium content asks for a subscription; content that needs registration asks for a
             * free account while the config has registration on; metered content tells the reader
             * the free articles are used up; anything else asks for a subscription.
             */
            @JvmStatic
            fun map(
                config: FireflyConfig,
                isPremium: Boolean,
                isRegistrationRequired: Boolean,
                isMeteredContent: Boolean,
                context: Context
            ): ViewModel {
                // Order matters: premium wins over everything; registration counts only while the
                // config enables it, otherwise the content falls through to metered or
                // subscription.
                val type = when {
                    isPremium -> Type.PREMIUM
                    isRegistrationRequired && config.registrationEnabled -> Type.REGISTRATION
                    isMeteredContent -> Type.METERED
                    else -> Type.SUBSCRIPTION
                }
                val (title, message) = when (type) {
                    Type.PREMIUM -> R.string.paywall_premium_title to R.string.paywall_premium_message
                    Type.REGISTRATION -> R.string.paywall_registration_title to R.string.paywall_registration_message
                    Type.METERED -> R.string.paywall_metered_title to R.string.paywall_metered_message
                    Type.SUBSCRIPTION -> R.string.paywall_subscription_title to R.string.paywall_subscription_message
                }
                // Only registration asks for an account; every other type asks for a subscription.
                val button = if (type == Type.REGISTRATION) R.string.paywall_create_account else R.string.paywall_subscribe
                // The entry point carries the type, e.g. "paywall-blocker-registration".
                return ViewModel(
                    type,
                    context.getString(title),
                    context.getString(message),
                    context.getString(button),
                    "$ENTRY_POINT-${type.name.lowercase()}"
                )
            }
        }
    }

    companion object {
        private const val ENTRY_POINT = "paywall-blocker"
    }
}
