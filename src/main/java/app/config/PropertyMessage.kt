/*
 * Immutable carrier pairing a message map with its label, source, property id and prefixed id.
 */
package app.config

import com.lorvemex.sdk.PropertyId

import java.util.HashMap

class PropertyMessage(
    val label: String,
    val src: String,
    val message: HashMap<String, out Any>,
    val propertyID: PropertyId,
    val prefixedTPID: String
)
