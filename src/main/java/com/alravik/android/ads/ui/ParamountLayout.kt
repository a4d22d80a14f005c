package com.alravik.android.ads.ui

/**
 * The ways a front's "paramount" ad slot (the full-screen 1x1 ad of Ad Manager) is shown:
 * PARAMOUNT with its header and footer once such an ad came, STANDARD as an ordinary ad slot,
 * COLLAPSE hidden. A slot is shown as an ordinary one until its ad says otherwise.
 */
class ParamountLayout {
    enum class ParamountMode { PARAMOUNT, STANDARD, COLLAPSE }

    companion object {
        /**
         * JvmField exposes it to Java as a static field, without a getter.
         */
        @JvmField
        val DEFAULT_PARAMOUNT_MODE_SINGLECOLUMN = ParamountMode.STANDARD
    }
}
