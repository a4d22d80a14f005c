/*
 * Holds distinct integer view-type codes, 0 through 4, that a list adapter can switch on.
 */
package com.alravik.android.news.features.gallery_vertical

class ViewTypes {
    companion object {
        const val TITLE = 0
        const val SLIDE = 1
        const val AD = 2
        const val TABOOLA_HEADER = 3
        const val TABOOLA_ITEM = 4
    }
}
