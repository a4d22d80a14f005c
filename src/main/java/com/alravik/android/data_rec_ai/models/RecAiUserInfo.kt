package com.alravik.android.data_rec_ai.models

/**
 * Who a recommendation event comes from: the signed-in user's id, if any, and the app's user agent.
 */
data class RecAiUserInfo(val userId: String?, val userAgent: String?)
