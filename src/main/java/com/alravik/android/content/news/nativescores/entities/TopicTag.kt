package com.alravik.android.content.news.nativescores.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** The news topic tag of a team: its id, name and the url of its stories. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TopicTag(
    var id: String? = null,
    var name: String? = null,
    var url: String? = null
)
