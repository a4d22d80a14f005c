/*
 * Async write contract; results arrive through caller-chosen success and error callback types.
 */
package com.alravik.android.euclid_repository.tracking.repository

import io.realm.Realm

interface CommandAsync<T, S, E>: Delete<T> {
    fun saveAsync(item: T, onSuccess: S, onError: E, realm: Realm?)
    fun updateAsync(item: Map<String, Any>, onSuccess: S, onError: E, realm: Realm?)
}
