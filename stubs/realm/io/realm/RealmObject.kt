// Stand-in for Realm Java's io.realm.RealmObject (see Realm.kt): the base of stored model classes.
package io.realm

abstract class RealmObject {
    @Transient
    internal var store: RealmStore? = null

    companion object {
        /** Removes [obj] from its Realm; only inside a write transaction. */
        @JvmStatic
        fun deleteFromRealm(obj: RealmObject) {
            val store = obj.store ?: throw IllegalStateException("Object is not managed by a Realm.")
            check(store.writeLock.isHeldByCurrentThread) { "Cannot modify managed objects outside of a write transaction." }
            store.remove(obj)
        }
    }
}
