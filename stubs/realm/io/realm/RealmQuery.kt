// Stand-in for Realm Java's io.realm.RealmQuery and RealmResults (see Realm.kt): the conditions the
// app uses, matched against the stored objects' fields when the query is run.
package io.realm

import java.lang.reflect.Field

class RealmQuery<E : RealmObject> internal constructor(private val clazz: Class<E>, private val source: () -> List<E>) {
    private val conditions = ArrayList<(E) -> Boolean>()
    private val distinctFields = ArrayList<String>()

    fun equalTo(fieldName: String, value: Any?) = apply { conditions.add { same(read(it, fieldName), value) } }

    fun notEqualTo(fieldName: String, value: Any?) = apply { conditions.add { !same(read(it, fieldName), value) } }

    /** Values from [from] to [to], both included. */
    fun between(fieldName: String, from: Number, to: Number) = apply {
        conditions.add { obj -> (read(obj, fieldName) as? Number)?.toDouble()?.let { it >= from.toDouble() && it <= to.toDouble() } ?: false }
    }

    /** Keeps the first object of each value of [fieldName]. */
    fun distinct(fieldName: String) = apply { distinctFields.add(fieldName) }

    fun findAll(): RealmResults<E> {
        var found = source().filter { obj -> conditions.all { it(obj) } }
        for (name in distinctFields) found = found.distinctBy { read(it, name) }
        return RealmResults(clazz, found)
    }

    fun findFirst(): E? = findAll().firstOrNull()

    /**
     * Gives the first match at once, or null when there is none. Realm instead gives back an
     * object that loads later and is never null.
     */
    fun findFirstAsync(): E? = findFirst()

    fun count(): Long = findAll().size.toLong()

    /**
     * Always gives a Double here, unlike Realm, which gives a Long for integer fields.
     */
    fun sum(fieldName: String): Number = findAll().sumOf { (read(it, fieldName) as Number).toDouble() }

    private fun same(a: Any?, b: Any?): Boolean =
        if (a is Number && b is Number) a.toDouble() == b.toDouble() else a == b

    private fun read(obj: Any, fieldName: String): Any? = field(obj.javaClass, fieldName).get(obj)

    private fun field(type: Class<*>, name: String): Field {
        var c: Class<*>? = type
        while (c != null) {
            c.declaredFields.firstOrNull { it.name == name }?.let { it.isAccessible = true; return it }
            c = c.superclass
        }
        throw IllegalArgumentException("Invalid query: field '$name' does not exist in class '${type.simpleName}'.")
    }
}

class RealmResults<E : RealmObject> internal constructor(private val clazz: Class<E>, private val items: List<E>) : AbstractList<E>() {
    override val size: Int get() = items.size

    override fun get(index: Int): E = items[index]

    fun where(): RealmQuery<E> = RealmQuery(clazz) { items }
}
