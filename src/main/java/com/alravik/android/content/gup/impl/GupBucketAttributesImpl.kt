package com.alravik.android.content.gup.impl

import com.alravik.android.content.gup.entities.ContentPrefs
import com.alravik.android.content.gup.entities.GupBucketAttributes
import com.alravik.android.content.gup.entities.GupSportsPlusTopicPrefs
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The bucket's attributes as the user platform sends and takes them; absent groups stay null and
 * unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GupBucketAttributesImpl(
    override var contentPrefs: Map<String, List<ContentPrefs>>? = null,
    override var bookmarkPrefs: Map<String, List<String>>? = null,
    override var sptPrefs: List<GupSportsPlusTopicPrefs>? = null
) : GupBucketAttributes
