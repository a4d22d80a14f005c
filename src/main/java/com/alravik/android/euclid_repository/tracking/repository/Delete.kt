/*
 * Single-method contract for removing an item, shared by both command interfaces.
 */
package com.alravik.android.euclid_repository.tracking.repository

interface Delete<T> {
    fun delete(item: T)
}
