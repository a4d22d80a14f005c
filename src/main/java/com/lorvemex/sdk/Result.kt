package com.lorvemex.sdk

/**
 * Outcome type used in place of exceptions; callers branch on Success or Failure with when.
 */
sealed class Result<TypeContent, TypeError>
{
    class  Success<TypeContent, TypeError>(val value:TypeContent):Result<TypeContent, TypeError>()

    class Failure<TypeContent, TypeError>(val error:TypeError):Result<TypeContent, TypeError>()
}
