package com.alravik.android.data_rec_ai.models

/**
 * The item a recommendation event is about: the viewed asset, by its id.
 */
data class RecAiProductDetail(val product: Product) {
    /**
     * The id is wrapped in a product, as the event's product details list expects.
     */
    data class Product(val id: String)
}
