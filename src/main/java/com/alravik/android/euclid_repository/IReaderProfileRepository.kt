package com.alravik.android.euclid_repository

/** What the app knows of the reader's reading, kept in the app's preferences. */
interface IReaderProfileRepository
