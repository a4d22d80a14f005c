package com.alravik.android.news.features.settings.test_options;

/** Opens the crosswords from the QA settings; the screen that shows the settings answers it. */
public interface CrosswordsSettingClickListener {
    /**
     * Takes no arguments, so the implementer alone decides how the crosswords open.
     */
    void onCrosswordsSettingClicked();
}
