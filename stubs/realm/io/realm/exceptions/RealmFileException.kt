// Stand-in for Realm Java's io.realm.exceptions.RealmFileException (see io/realm/Realm.kt).
package io.realm.exceptions

/**
 * Carries no Kind, unlike Realm's.
 */
class RealmFileException(message: String) : RuntimeException(message)
