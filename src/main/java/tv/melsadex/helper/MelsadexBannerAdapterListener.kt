package tv.melsadex.helper

/**
 * A banner adapter's listener, kept by MelsadexHelper under its hash code.
 */
interface MelsadexBannerAdapterListener
