/*
 * Synchronous reads, where a nullable Realm may be passed to getAll.
 */
package com.alravik.android.euclid_repository.tracking.repository

import io.realm.Realm

interface Query<T, ID> {
    fun getAll(realm: Realm?): List<T>
    fun getById(id: ID, realm: Realm): T?
}
