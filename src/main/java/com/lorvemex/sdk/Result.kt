/*
 * Two-case outcome type: Success holds a value and Failure an error, and each fixes the other
 * parameter to Nothing.
 */
package com.lorvemex.sdk

sealed class Result<out TypeContent, out TypeError>
{
    class  Success<out TypeContent>(val value:TypeContent):Result<TypeContent, kotlin.Nothing>()

    class Failure<out TypeError>(val error:TypeError):Result<kotlin.Nothing, TypeError>()
}
