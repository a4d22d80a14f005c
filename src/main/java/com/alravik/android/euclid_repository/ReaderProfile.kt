package com.alravik.android.euclid_repository

/**
 * The reader's reads per section (the first part of each story's ssts) and the sections already
 * suggested to them (as alert channels).
 */
data class ReaderProfile(
    val sectionConsumeCount: Map<String, Int>,
    val suggested: Set<String>
)
