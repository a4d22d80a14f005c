/*
 * Session repository contract on Realm, with Long ids and Realm transaction callbacks. It combines
 * the async and synchronous repository interfaces and adds two connection helpers that run caller
 * code against the repository.
 */
package com.alravik.android.euclid_repository.tracking.repository

import com.alravik.android.euclid_repository.tracking.models.Session

import io.realm.Realm

interface SessionRepository: AsyncRepository<Session,
                                             Long,
                                             Realm.Transaction.OnSuccess,
                                             Realm.Transaction.OnError>, Synchronus<Session, Long> {
    fun withConnection(predicate: (SessionRepository) -> Unit)
    /**
     * The predicate gets the repository, success and error callbacks, and a Realm that may be
     * null. The optional callbacks default to null.
     */
    fun withConnectionAsync(predicate: (SessionRepository,
                                        Realm.Transaction.OnSuccess,
                                        Realm.Transaction.OnError,
                                        Realm?) -> Unit,
                            onSuccess: Realm.Transaction.OnSuccess? = null,
                            onError: Realm.Transaction.OnError? = null)
}
