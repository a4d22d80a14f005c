/*
 * Synchronous write contract; update takes named field values, not an entity.
 */
package com.alravik.android.euclid_repository.tracking.repository

interface Command<T>: Delete<T> {
    fun save(item: T)
    fun update(item: Map<String, Any>)
}
