/*
 * Wraps Jackson's CollectionDeserializer and removes null elements, in place, from the collection
 * it returns, logging each dropped element's index.
 */
package com.alravik.android.content

import android.util.Log

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.BeanProperty
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.deser.ContextualDeserializer
import com.fasterxml.jackson.databind.deser.std.CollectionDeserializer
import com.fasterxml.jackson.databind.deser.std.StdDeserializer

import java.io.IOException

class TransformingCollectionDeserializer(private val defaultDeserializer: CollectionDeserializer) : StdDeserializer<Any>(Any::class.java), ContextualDeserializer {

    @Throws(IOException::class)
    override fun deserialize(jp: JsonParser?, ctxt: DeserializationContext?): MutableCollection<Any>? {
        val os = defaultDeserializer.deserialize(jp, ctxt)
        // i counts every element, removed or not, so logged indexes are positions in the parsed
        // input: [a, null, null, b] logs 1 and 2 and leaves [a, b].
        var i = 0
        if (os != null) {
            val it = os.iterator()
            while (it.hasNext()) {
                val o = it.next()
                if (o == null) {
                    it.remove()
                    Log.d("Transform", "Dropped element $i")
                }
                i++
            }
        }

        // The same collection the delegate built is returned, now shorter; a null from the
        // delegate passes through.
        return os
    }

    override fun createContextual(ctxt: DeserializationContext?, prop: BeanProperty?): JsonDeserializer<*> {
        // Contextualizes the delegate for the property so its settings apply, then wraps it again.
        @Suppress("NAME_SHADOWING") val defaultDeserializer = defaultDeserializer.createContextual(ctxt, prop)
        return TransformingCollectionDeserializer(defaultDeserializer)
    }

    companion object {
        private val serialVersionUID = 7923585097068641765L
    }
}
