package com.alravik.android.configuration.entities

import com.alravik.android.configuration.impl.MoreLikeThisRecAIConfigImpl
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

/** "More like this" recommendations; Jackson reads it as MoreLikeThisRecAIConfigImpl. */
@JsonDeserialize(`as` = MoreLikeThisRecAIConfigImpl::class)
interface MoreLikeThisRecAIConfig {
    /**
     * Both are writable after Jackson builds MoreLikeThisRecAIConfigImpl.
     */
    var enabled: Boolean
    var premiumOnly: Boolean
}
