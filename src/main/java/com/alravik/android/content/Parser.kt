/*
 * Builds a Jackson ObjectMapper per Parser that accepts a single value where an array is expected,
 * applies each registered mix-in pair (target class first) and installs
 * ParserDeserializerModifier. Pairs are read only in the constructor, so addAnnotation must run
 * before the Parser is built.
 */
package com.alravik.android.content

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.module.SimpleModule

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class Parser internal constructor() {
        val mapper: ObjectMapper = ObjectMapper()

        init {
            mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true)
            val sm = SimpleModule()
            //Add mixin annotations in here...
            for (ann in annotations)
                sm.setMixInAnnotation(ann[0], ann[1])
            sm.setDeserializerModifier(ParserDeserializerModifier())
            mapper.registerModule(sm)
        }

        companion object {
            private val annotations = ArrayList<Array<Class<*>>>()
            /**
             * Runs submitted tasks one at a time, in submission order.
             */
            val parserExecutor: ExecutorService = Executors.newSingleThreadExecutor()

            var feedVersion = DEFAULT_FEED_VERSION

            @JvmStatic
            fun addAnnotation(type: Class<*>, annotation: Class<*>) {
                annotations.add(arrayOf(type, annotation))
            }

            @JvmStatic
            val objectMapper: ObjectMapper
                get() = com.alravik.android.content.objectMapper
        }
    }
