/*
 * Mutable, serializable settings for one Taboola item: identity, placement, ad count, header flag
 * and target lists.
 */
package com.alravik.android.configuration.entities

import java.io.Serializable

interface TaboolaItemConfig : Serializable {
  var enabled: Boolean
  var id: String
  var positioning: String
  var type: String
  var adCount: Int
  var includeHeader: Boolean
  var positions: List<Int>
  var pages: List<String>
  var fronts: List<String>
}
