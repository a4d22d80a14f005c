package com.alravik.android.content

/**
 * The process's one Parser, made on first use.
 */
object SingletonHolder {
    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls share one Parser.
     */
    private val parser by lazy { Parser() }

    /**
     * JvmStatic lets Java call SingletonHolder.getInstance() directly.
     */
    @JvmStatic
    fun getInstance(): Parser = parser
}
