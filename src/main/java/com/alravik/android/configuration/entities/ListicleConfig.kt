/*
 * Each color is given twice, as a light and a dark string; font size and line height are ints,
 * while rule height is kept as a string.
 */
package com.alravik.android.configuration.entities

import com.alravik.android.configuration.impl.ListicleConfigImpl
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

/** Listicle item styling; Jackson reads it as ListicleConfigImpl. */
@JsonDeserialize(`as` = ListicleConfigImpl::class)
interface ListicleConfig {
    val enabled: Boolean
    val font: String
    val fontWeight: String
    val fontSize: Int
    val fontLineHeight: Int
    val fontColorLight: String
    val fontColorDark: String
    val ruleHeight: String
    val ruleColorLight: String
    val ruleColorDark: String
}
