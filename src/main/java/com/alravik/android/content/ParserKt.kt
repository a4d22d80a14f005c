/*
 * Holds the default feed version and the shared mapper behind Parser.objectMapper.
 */
@file:JvmName("ParserKt")

package com.alravik.android.content

import com.fasterxml.jackson.databind.ObjectMapper

internal const val DEFAULT_FEED_VERSION = 4

internal var objectMapper: ObjectMapper = SingletonHolder.getInstance().mapper
