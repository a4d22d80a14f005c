package com.alravik.android.content

import com.alravik.android.exceptions.InvalidEntityException

/**
 * Turns what the server sent into the type the app uses.
 */
fun interface Transformer<I, T> {
    /**
     * Input that can't become T is reported by throwing InvalidEntityException.
     */
    @Throws(InvalidEntityException::class)
    fun transform(input: I): T
}
