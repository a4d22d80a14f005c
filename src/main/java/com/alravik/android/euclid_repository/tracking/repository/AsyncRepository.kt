/*
 * Joins the async query and async command contracts into one repository type.
 */
package com.alravik.android.euclid_repository.tracking.repository

interface AsyncRepository<T, ID, S, E>: QueryAsync<T, ID>, CommandAsync<T, S, E> {}
