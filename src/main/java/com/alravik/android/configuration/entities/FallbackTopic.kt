package com.alravik.android.configuration.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** A topic shown by a personalized module when the user follows none. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FallbackTopic(var front: String = "", var name: String = "")
