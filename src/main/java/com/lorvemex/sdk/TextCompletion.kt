/*
 * Decodes a downloaded byte payload as UTF-8 into a ScanningScript and passes it on to the
 * downstream completion, or passes the download error on unchanged, once per done call.
 */
package com.lorvemex.sdk

import app.config.ScanningScript

internal class TextCompletion(private val downstream: Completion<Result<ScanningScript, LorvemexError>>): Completion<Result<ByteArray, LorvemexError>> {
    override fun done(result: Result<ByteArray, LorvemexError>) {
        when (result) {
            is Result.Success -> {
                // No validation happens here: any byte sequence yields a script, and invalid UTF-8
                // is replaced rather than rejected.
                Result.Success(ScanningScript(String(result.value, Charsets.UTF_8)))
            }
            is Result.Failure -> {
                Result.Failure(result.error)
            }
        }.let { textResult ->
            when (textResult) {
                is Result.Success -> {
                    downstream.done(Result.Success(textResult.value))
                }
                is Result.Failure -> {
                    downstream.done(Result.Failure(textResult.error))
                }
            }
        }
    }
}
