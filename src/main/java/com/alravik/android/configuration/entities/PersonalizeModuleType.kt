/*
 * Maps personalized module type strings to enum constants. fromString scans every value with an
 * exact, case-sensitive match and falls back to UNKNOWN.
 */
package com.alravik.android.configuration.entities

enum class PersonalizeModuleType(val type: String) {
  UNKNOWN("unknown"),
  AD_FREE_INLINE("adFreeInline"),
  SPORTSPLUS_HEADLINES("sportsplusheadlines"),
  YOUR_TOPICS("yourTopics"),
  NEWS_NEAR_YOU("newsNearYou"),
  POPULAR_CONTENT("popularContent"),
  RECOMMENDED_FOR_YOU("recommendedForYou"),
  BECAUSE_YOU_READ("becauseYouRead");

  companion object {
    @JvmStatic fun fromString(type: String): PersonalizeModuleType {

      values().forEach {
        if (it.type == type) {
          return it
        }
      }

      // Reached for unmatched input; for example "yourtopics" differs in case from "yourTopics"
      // and lands here.
      return UNKNOWN
    }
  }
}
