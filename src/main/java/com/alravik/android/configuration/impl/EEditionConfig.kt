package com.alravik.android.configuration.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * E-edition (e-newspaper) settings. Jackson builds an instance from "e_edition" and [init] makes it
 * the current one; readers use the companion (EEditionConfig.blocker, .tutorial, .paperEnabled).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class EEditionConfig(
    var paperEnabled: Boolean = false,
    var blocker: Blocker = Blocker(),
    var tutorial: Tutorial = Tutorial()
) {
    /** A clickable part of a message. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Span(var spanText: String = "", var url: String = "")

    /** A text with its colour and optional spans. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Message(var text: String = "", var textColor: String = "#000000", var spans: List<Span>? = null)

    /** A plain or gradient background. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Background(var color: String = "#FFFFFF", var gradientStart: String = "#FFFFFF", var gradientEnd: String = "#FFFFFF")

    /** The screen shown to readers without e-edition access. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Blocker(
        var toolbarTitle: String = "eNewspaper",
        var background: Background = Background(),
        var primaryMessage: Message = Message(),
        var secondaryMessage: Message = Message(),
        var offerButton: Message = Message(),
        var footerMessage: Message = Message()
    )

    /** One tutorial page. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Page(var message: Message = Message())

    /** The tutorial shown after an update. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Tutorial(var enabled: Boolean = false, var background: Background = Background(), var pages: List<Page> = emptyList())

    /**
     * The getters read current on each call, so a Blocker or Tutorial fetched before a later init
     * stays the old object.
     */
    companion object {
        /**
         * This starts as the defaults, so readers get valid values even if init is never called.
         */
        private var current = EEditionConfig()

        val paperEnabled: Boolean get() = current.paperEnabled
        val blocker: Blocker get() = current.blocker
        val tutorial: Tutorial get() = current.tutorial

        /** Makes [config] the current settings; null restores the defaults. */
        @JvmStatic
        fun init(config: EEditionConfig?) {
            // A fresh instance is built each time, so changes made to an earlier one never carry
            // over.
            current = config ?: EEditionConfig()
        }
    }
}
