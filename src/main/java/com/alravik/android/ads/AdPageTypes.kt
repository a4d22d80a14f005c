package com.alravik.android.ads

import android.content.Context
import com.alravik.android.extensions.isTablet

/** The page type of a front's ad slots: the home front's own, else a section front's. */
fun getFrontPageType(category: String?): AdUtility.PageType =
    if (category == null || category.isEmpty() || category == "home") AdUtility.PageType.HOME_FRONT
    else AdUtility.PageType.SECTION_FRONT

/** The player type of a video started from a front's promo module, by device. */
fun getPlayerTypePromo(context: Context): String =
    if (context.isTablet()) "promo_tablet" else "promo_phone"
