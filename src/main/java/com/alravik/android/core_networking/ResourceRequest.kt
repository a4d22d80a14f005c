package com.alravik.android.core_networking

import com.alravik.android.content.Parser
import java.io.IOException
import java.io.InputStream

/**
 * Reads one JSON entity from a stream; null when it does not parse.
 */
class ResourceRequest<T> {
    /**
     * Jackson's parse errors are IOExceptions, so bad JSON gives null too; the stream is always
     * closed.
     */
    fun load(inputStream: InputStream, type: Class<out T>): T? = try {
        inputStream.use { Parser.objectMapper.readValue(it, type) }
    } catch (e: IOException) {
        null
    }
}
