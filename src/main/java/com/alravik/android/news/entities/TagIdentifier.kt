package com.alravik.android.news.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * How Article Plus recognises the stories that get a topper.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TagIdentifier
