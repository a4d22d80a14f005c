/*
 * Synchronous repository that combines the query and command contracts.
 */
package com.alravik.android.euclid_repository.tracking.repository

interface Synchronus<T, ID>: Query<T, ID>, Command<T> {}
