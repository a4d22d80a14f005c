package com.alravik.android.utils

/** Parse.ly page-view analytics, as the screens hold it (the app's ParselyUtility). */
interface IParselyUtility
