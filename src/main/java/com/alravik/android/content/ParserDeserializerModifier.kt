/*
 * Jackson calls these hooks while it builds deserializers, once the modifier is registered through
 * a module. Each hook returns either the deserializer it was given or a transforming wrapper
 * around it.
 */
package com.alravik.android.content

import com.fasterxml.jackson.databind.BeanDescription
import com.fasterxml.jackson.databind.DeserializationConfig
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.deser.BeanDeserializerModifier
import com.fasterxml.jackson.databind.deser.std.CollectionDeserializer
import com.fasterxml.jackson.databind.type.ArrayType
import com.fasterxml.jackson.databind.type.CollectionType

/**
 * Has arrays and collections of objects read without their null elements.
 */
class ParserDeserializerModifier : BeanDeserializerModifier() {
    /**
     * Arrays of primitives keep Jackson's own deserializer, since their elements can't be null;
     * object arrays are wrapped together with their type.
     */
    override fun modifyArrayDeserializer(config: DeserializationConfig, valueType: ArrayType, beanDesc: BeanDescription, deserializer: JsonDeserializer<*>): JsonDeserializer<*> =
        if (valueType.contentType.isPrimitive) deserializer else TransformingArrayDeserializer(deserializer, valueType)

    /**
     * Only Jackson's standard CollectionDeserializer is wrapped; any other collection deserializer
     * passes through unchanged.
     */
    override fun modifyCollectionDeserializer(config: DeserializationConfig, type: CollectionType, beanDesc: BeanDescription, deserializer: JsonDeserializer<*>): JsonDeserializer<*> =
        if (deserializer is CollectionDeserializer) TransformingCollectionDeserializer(deserializer) else deserializer
}
