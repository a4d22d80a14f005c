/*
 * Pairs a parsed GupUser with the JSON text it was read from.
 */
package com.alravik.android.subscriptions

import com.alravik.android.content.gup.entities.GupUser

data class GupUserResponseData(val gupUser: GupUser, val jsonUserData: String)
