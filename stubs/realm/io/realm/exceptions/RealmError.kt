// Stand-in for Realm Java's io.realm.exceptions.RealmError (see io/realm/Realm.kt).
package io.realm.exceptions

class RealmError(message: String) : Error(message)
