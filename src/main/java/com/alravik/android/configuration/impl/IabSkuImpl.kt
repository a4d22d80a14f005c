/*
 * Jackson binding for one store SKU and whether it can be bought; unknown JSON keys are ignored.
 */
package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.IabSku
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class IabSkuImpl : IabSku {
    override var sku: String = ""
    override var purchaseable: Boolean = false
}
