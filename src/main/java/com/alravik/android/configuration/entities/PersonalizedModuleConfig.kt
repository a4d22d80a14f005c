/*
 * Declares the settings contract for one personalized module: type, counts, fallback topics and
 * flags. Only enabled, sectionLink, fallbackTopics, premiumOnly and numberedCards are mutable.
 */
package com.alravik.android.configuration.entities

import com.alravik.android.content.news.articles.entities.Content

interface PersonalizedModuleConfig {
  var enabled: Boolean
  val analyticsTag: String
  val type: PersonalizeModuleType
  val numOfResults: Int
  val pageViewType: String
  val contentType: Content.ContentType
  var sectionLink: String
  val count: Int
  val sessionCount: Int
  val sessionCountPerMonth: Int
  var fallbackTopics: List<FallbackTopic>
  val perSessionAttribute: String
  val title: String
  var premiumOnly: Boolean
  var numberedCards: Boolean

  /**
   * Lets companion extensions be declared on PersonalizedModuleConfig.
   */
  companion object
}
