package com.alravik.android.news.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * An Article Plus topper: how the headline of the stories it tops is set.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class Topper {
    /**
     * Defaults to an all-zero font, so a topper without headlineFont still reads.
     */
    var headlineFont: HeadlineFont = HeadlineFont()

    /** Headline text size and extra line spacing, for phones and tablets. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class HeadlineFont {
        // Each size stays 0 when its key is absent.
        var phoneFontSize: Int = 0
        var phoneLineSpaceExtra: Int = 0
        var tabletFontSize: Int = 0
        var tabletLineSpaceExtra: Int = 0
    }
}
