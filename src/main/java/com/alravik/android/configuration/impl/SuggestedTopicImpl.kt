/*
 * Jackson binding for one suggested topic; both id and display name stay empty when absent.
 */
package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.SuggestedTopic
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class SuggestedTopicImpl : SuggestedTopic {
    override var id: String = ""
    override var displayName: String = ""
}
