/*
 * Read contract named for async use; getAllAsync takes a non-null Realm.
 */
package com.alravik.android.euclid_repository.tracking.repository

import io.realm.Realm

interface QueryAsync<T, ID> {
    fun getAllAsync(realm: Realm): List<T>
    fun getByIdAsync(id: ID, realm: Realm): T?
}
