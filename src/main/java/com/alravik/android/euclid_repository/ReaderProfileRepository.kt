package com.alravik.android.euclid_repository

/** The reader profile in the app's preferences repository. */
class ReaderProfileRepository(private val preferences: IPreferencesRepository) : IReaderProfileRepository
