/*
 * Mutable holder of weekdays, an hour, and title, body and url text.
 */
package com.alravik.android.configuration.entities

class LocalBehavior {
  /**
   * Defaults to all seven weekdays, lowercase, starting with sunday.
   */
  var weekdays: List<String> = listOf(
    "sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"
  )
  var hour: Int = -1
  var title: String = ""
  var body: String = ""
  var url: String = ""
}
