package com.alravik.android.subscriptions

import com.alravik.android.content.gup.impl.GupStatus
import java.util.Locale

/** The UAID of a local publication's native product, e.g. "vinelandnj" gives "VINELANDNJ-NATIVE". */
fun getNativeUaid(publication: String) = "${publication.uppercase(Locale.US)}-NATIVE"

/** Hands a receipt validation's status to onSuccess, or calls onError when the request failed. */
fun validateReceiptResult(result: Result<GupStatus>, onSuccess: (status: GupStatus) -> Unit, onError: () -> Unit) {
    // The failure's exception is not passed on; onError only learns that the request failed.
    result.fold({ onSuccess(it) }, { onError() })
}
