package com.alravik.android.configuration.entities

import com.alravik.android.configuration.impl.IabSkuImpl
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import java.io.Serializable

/**
 * A store SKU from the atoms config. Reads of IabSku are deserialized as IabSkuImpl.
 */
@JsonDeserialize(`as` = IabSkuImpl::class)
interface IabSku : Serializable {
    /**
     * Serializable, so a SKU can be passed in a Bundle.
     */
    val sku: String
    val purchaseable: Boolean
}
