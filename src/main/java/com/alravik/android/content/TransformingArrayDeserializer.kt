/*
 * Wraps Jackson's ObjectArrayDeserializer so that array results come back without null elements,
 * logging the index of each one dropped.
 */
package com.alravik.android.content

import android.util.Log

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.BeanProperty
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.deser.ContextualDeserializer
import com.fasterxml.jackson.databind.deser.std.ObjectArrayDeserializer
import com.fasterxml.jackson.databind.deser.std.StdDeserializer
import com.fasterxml.jackson.databind.type.ArrayType

import java.io.IOException

class TransformingArrayDeserializer(defaultDeserializer: JsonDeserializer<*>, private val valueType: ArrayType) : StdDeserializer<Any>(Any::class.java), ContextualDeserializer {

    /**
     * The cast throws ClassCastException at construction if the delegate is any other deserializer
     * type.
     */
    private val defaultDeserializer: ObjectArrayDeserializer = defaultDeserializer as ObjectArrayDeserializer

    @Throws(IOException::class)
    override fun deserialize(jp: JsonParser?, ctxt: DeserializationContext?): Array<Any>? {
        var os: Array<Any>? = defaultDeserializer.deserialize(jp, ctxt)
        if (os != null) {
            // nNulls counts the non-null elements and becomes the length of the trimmed array.
            var nNulls = 0
            var i = 0
            for (o in os) {
                if (o == null)
                    Log.d("Transform", "Dropped element $i")
                else
                    nNulls++
                i++
            }
            // Copies only when some element was null. For example, [a, null, b] logs "Dropped
            // element 1", counts 2 and returns [a, b] built with valueType's raw array class; with
            // no nulls the delegate's array is returned unchanged.
            @Suppress("UNCHECKED_CAST")
            if (nNulls < os.size)
                // This result has the array type named by valueType.
                os = java.util.Arrays.copyOf(os.filterNotNull().toTypedArray(), nNulls, valueType.rawClass as Class<out Array<Any>>)
        }

        return os
    }

    override fun createContextual(ctxt: DeserializationContext?, prop: BeanProperty?): JsonDeserializer<*> {
        // Contextualizes the delegate for this property, then wraps it again with the same
        // valueType.
        @Suppress("NAME_SHADOWING") val defaultDeserializer = defaultDeserializer.createContextual(ctxt, prop)
        return TransformingArrayDeserializer(defaultDeserializer, valueType)
    }

    companion object {
        private val serialVersionUID = 7923585097068641765L
    }
}
