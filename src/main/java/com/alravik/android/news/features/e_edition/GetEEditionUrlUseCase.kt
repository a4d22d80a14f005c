/*
 * Builds the e-edition URL from the app configuration, reading it on every call so that changes
 * take effect on the next load.
 */
package com.alravik.android.news.features.e_edition

import com.alravik.android.news.features.configuration.AppConfigRepository
import javax.inject.Inject

class GetEEditionUrlUseCase @Inject constructor(
    private val appConfigRepository: AppConfigRepository
) {
    operator fun invoke(): String {
        val appConfig = appConfigRepository.current
        val campaign = appConfig.siteCode
        val hostname = appConfig.fireFlyConfig.hostname
        val userAccountUniId = appConfig.fireFlyConfig.uaid
        return "https://user.$hostname/$userAccountUniId/user/enewspaper?utm_source=native&utm_campaign=$campaign&utm_medium=enewspaper&bbchoicetoken=bb_html5"
    }
}
