package com.alravik.android.content.news.articles

/** The site whose content is shown; the same as defaultSiteCode. */
fun getDefaultSiteCode(): String = defaultSiteCode
