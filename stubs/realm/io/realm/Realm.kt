// Stand-in for Realm Java (io.realm, realm-android-library), whose native library does not load on a
// desktop JVM: only the members the app calls. Each configuration's objects are held in memory, one
// store per Realm file (the context's files folder and the configuration's name); transactions, their
// async form (run on a background thread, answered on the caller's Looper) and queries work on them.
package io.realm

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.Closeable
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.locks.ReentrantLock

class Realm private constructor(val configuration: RealmConfiguration) : Closeable {
    private val store = RealmStore.of(configuration)
    private var inTransaction = false
    var isClosed = false
        private set

    fun interface Transaction {
        fun execute(realm: Realm)

        fun interface OnSuccess {
            fun onSuccess()
        }

        fun interface OnError {
            fun onError(error: Throwable)
        }
    }

    fun <E : RealmObject> where(clazz: Class<E>): RealmQuery<E> {
        checkOpen()
        return RealmQuery(clazz) { store.objectsOf(clazz) }
    }

    /** Adds [obj] to the Realm; only inside a write transaction. */
    fun insert(obj: RealmObject) {
        checkInTransaction()
        store.add(obj)
    }

    /** Adds [obj] to the Realm and answers the managed object; only inside a write transaction. */
    fun <E : RealmObject> copyToRealm(obj: E): E {
        // Realm answers a managed copy and leaves obj unmanaged; here obj itself is stored and
        // answered.
        insert(obj)
        return obj
    }

    /** Runs [transaction] as one write; on an error the objects it added or removed are put back. */
    fun executeTransaction(transaction: Transaction) {
        checkOpen()
        store.writeLock.lock()
        val before = store.snapshot()
        inTransaction = true
        try {
            transaction.execute(this)
        } catch (e: Throwable) {
            // Only which objects are stored is put back; field changes made inside the transaction
            // stay, whereas Realm cancels them all.
            store.restore(before)
            throw e
        } finally {
            inTransaction = false
            store.writeLock.unlock()
        }
    }

    /** Runs [transaction] on a background thread; the callbacks come on this thread's Looper. */
    fun executeTransactionAsync(transaction: Transaction, onSuccess: Transaction.OnSuccess?, onError: Transaction.OnError?) {
        checkOpen()
        val looper = Looper.myLooper()
            ?: throw IllegalStateException("Asynchronous transactions need a thread with a Looper")
        val handler = Handler(looper)
        writer.execute {
            val realm = Realm(configuration)
            try {
                realm.executeTransaction(transaction)
                handler.post { onSuccess?.onSuccess() }
            } catch (e: Throwable) {
                handler.post { onError?.onError(e) }
            } finally {
                realm.close()
            }
        }
    }

    internal fun checkInTransaction() {
        checkOpen()
        check(inTransaction || store.writeLock.isHeldByCurrentThread) { "Cannot modify managed objects outside of a write transaction." }
    }

    private fun checkOpen() = check(!isClosed) { "This Realm instance has already been closed." }

    override fun close() {
        isClosed = true
    }

    companion object {
        private var filesDir: File? = null
        private var defaultConfiguration: RealmConfiguration? = null
        private val writer = Executors.newSingleThreadExecutor { Thread(it, "realm-async").apply { isDaemon = true } }

        /** Sets the Realm files' folder and the default configuration ("default.realm"). */
        @JvmStatic
        fun init(context: Context) {
            filesDir = context.applicationContext.filesDir
            defaultConfiguration = RealmConfiguration.Builder().build()
        }

        @JvmStatic
        fun setDefaultConfiguration(configuration: RealmConfiguration) {
            defaultConfiguration = configuration
        }

        @JvmStatic
        fun getDefaultInstance(): Realm = getInstance(
            defaultConfiguration ?: throw IllegalStateException("Call `Realm.init(Context)` before calling this method."))

        @JvmStatic
        fun getInstance(configuration: RealmConfiguration): Realm = Realm(configuration)

        internal fun pathOf(name: String): String =
            File(filesDir ?: throw IllegalStateException("Call `Realm.init(Context)` before calling this method."), name).path
    }
}

class RealmConfiguration private constructor(val path: String) {
    class Builder {
        private var name = "default.realm"

        fun name(name: String) = apply { this.name = name }

        fun build() = RealmConfiguration(Realm.pathOf(name))
    }
}

/** The objects of one Realm file. */
internal class RealmStore {
    val writeLock = ReentrantLock()
    private val objects = ArrayList<RealmObject>()

    @Synchronized
    fun add(obj: RealmObject) {
        obj.store = this
        objects.add(obj)
    }

    @Synchronized
    fun remove(obj: RealmObject) {
        objects.remove(obj)
        obj.store = null
    }

    @Synchronized
    fun <E : RealmObject> objectsOf(clazz: Class<E>): List<E> = objects.filter { clazz.isInstance(it) }.map { clazz.cast(it) }

    @Synchronized
    fun snapshot(): List<RealmObject> = ArrayList(objects)

    @Synchronized
    fun restore(snapshot: List<RealmObject>) {
        objects.clear()
        snapshot.forEach { add(it) }
    }

    companion object {
        private val stores = HashMap<String, RealmStore>()

        @Synchronized
        fun of(configuration: RealmConfiguration): RealmStore = stores.getOrPut(configuration.path) { RealmStore() }
    }
}
