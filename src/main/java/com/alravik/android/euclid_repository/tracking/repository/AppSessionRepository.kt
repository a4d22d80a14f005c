/*
 * Implements the session repository on Realm's default instance. withConnectionAsync opens one
 * instance and passes it to the caller's lambda together with success and error callbacks, and
 * those callbacks close it once the async transaction reports back. The synchronous save, update
 * and delete each open and close their own instance. A new session's id is always the current row
 * count plus one.
 */
package com.alravik.android.euclid_repository.tracking.repository

import android.util.Log

import com.alravik.android.euclid_repository.tracking.models.Session

import io.realm.Realm
import io.realm.RealmObject
import io.realm.exceptions.RealmError
import io.realm.exceptions.RealmFileException

open class AppSessionRepository: SessionRepository {
    /**
     * Runs the predicate right away on this repository without opening any Realm.
     */
    override fun withConnection(predicate: (SessionRepository) -> Unit) {
        predicate(this)
    }

    override fun withConnectionAsync(
            predicate: (SessionRepository, Realm.Transaction.OnSuccess,
                        Realm.Transaction.OnError, Realm?) -> Unit,
            onSuccessOverride: Realm.Transaction.OnSuccess?,
            onErrorOverride: Realm.Transaction.OnError?) {
        // An IllegalStateException, RealmError or RealmFileException thrown while opening or
        // inside the predicate is dropped, so the caller sees nothing.
        try {
            var instance: Realm? = Realm.getDefaultInstance()
            predicate(this,
                onSuccessOverride?.run {
                    Realm.Transaction.OnSuccess {
                        this.onSuccess()
                        instance?.close()
                    }
                } ?: Realm.Transaction.OnSuccess {
                    instance?.close()
                },
                onErrorOverride?.run {
                    Realm.Transaction.OnError {
                       this.onError(it)
                        instance?.close()
                    }
                } ?: Realm.Transaction.OnError {
                    instance?.close()
                },
                instance)
        } catch(e:IllegalStateException) {
        } catch (e: RealmError) {
        } catch (e: RealmFileException) {
        }
    }

    /**
     * A null Realm gives an empty list; otherwise every Session row is copied into a plain List.
     */
    override fun getAll(realm: Realm?): List<Session> = realm?.run {
                this.where(Session::class.java).findAll().toList() ?: listOf()
            } ?: listOf()

    override fun getById(id: Long, realm: Realm): Session? {
        return realm?.let {
            it.where(Session::class.java).equalTo("id", id).findFirst()
        }
    }

    override fun save(item: Session) {
        var instance: Realm? = null
        try {
            instance = Realm.getDefaultInstance()
            // Worked example: with 3 sessions stored, the new row gets id 4.
            var id = getAll(instance).count().toLong() + 1
            instance?.executeTransaction {
                it.insert(Session().apply {
                    this.start = item.start
                    this.end = item.end
                    this.id = id
                })
            }
        } catch(e: IllegalStateException) {
            // fail silently
        }
        finally {
            instance?.close()
        }
    }

    override fun update(item: Map<String, Any>) {
        var instance: Realm? = null
        try {
            instance = Realm.getDefaultInstance()
            instance?.executeTransaction {
                // The map needs Long values under "id", "start" and "end", or the cast throws, and
                // that exception is not caught. If no row has that id, nothing changes.
                var session = it.where(Session::class.java).equalTo("id", item.get("id") as Long).findFirst()
                session?.run {
                    this.end = item.get("end") as Long
                    this.start = item.get("start") as Long
                }
            }
        } catch(e: IllegalStateException) {
            // fail silently
        }
        finally {
            instance?.close()
        }
    }

    override fun getByIdAsync(id: Long, realm: Realm) =
            realm?.let{
                // Returns a Realm result that loads in the background and may not be loaded yet
                // when returned.
                it.where(Session::class.java).equalTo("id", id).findFirstAsync()
            }

    override fun getAllAsync(realm: Realm) = realm?.run {
            this?.where(Session::class.java)?.findAll()?.toList() ?: listOf()
        } ?: listOf()

    override fun saveAsync(session: Session, onSuccess: Realm.Transaction.OnSuccess,
                           onError: Realm.Transaction.OnError, realm: Realm?) {
        // The id is counted on the calling thread before the transaction is queued, using the
        // Realm that was passed in.
        var id = getAll(realm).count().toLong() + 1
        realm?.executeTransactionAsync(
            Realm.Transaction{
                it.insert(Session().apply {
                    this.start = session.start
                    this.end = session.end
                    this.id = id
                    Log.d("Session", "new session # ${id}")
                })
            }, onSuccess, onError)
    }

    override fun updateAsync(item: Map<String, Any>,
                             onSuccess: Realm.Transaction.OnSuccess,
                             onError: Realm.Transaction.OnError,
                             realm: Realm?) {
        // With a null Realm no transaction is queued and neither callback runs.
        realm?.executeTransactionAsync(
            Realm.Transaction{
                var session = it.where(Session::class.java).equalTo("id", item.get("id") as Long).findFirst()
                session?.run {
                    this.end = item.get("end") as Long
                    this.start = item.get("start") as Long
                }
            }, onSuccess, onError
        )
    }

    override fun delete(item: Session) {
        var instance: Realm? = null
        try {
            instance = Realm.getDefaultInstance()
            // Does nothing if no stored row has the item's id.
            getById(item.id, instance)?.let { session ->
                instance?.executeTransaction {
                    RealmObject.deleteFromRealm(session)
                }
            }
        } catch (e: IllegalStateException) {
            // fail silently
        } finally {
            instance?.close()
        }
    }
}
