// Stand-in for the Airship SDK (com.urbanairship.android), which no registry here serves: the
// channel's id and tags, held in memory (no server); its listeners hear of its registration and
// of each change of its tags.
package com.urbanairship.channel

import java.util.UUID

class AirshipChannel {
    private val tagSet = LinkedHashSet<String>()
    private val listeners = mutableListOf<AirshipChannelListener>()

    /** Null until the channel has registered (after takeoff). */
    var id: String? = null
        private set

    /** A copy on reading: changes reach the channel by setting it or through editTags. */
    var tags: MutableSet<String>
        @Synchronized get() = LinkedHashSet(tagSet)
        set(value) {
            synchronized(this) {
                tagSet.clear()
                tagSet.addAll(value)
            }
            updated()
        }

    fun addChannelListener(listener: AirshipChannelListener) {
        listeners.add(listener)
    }

    fun editTags() = TagEditor()

    internal fun register() {
        val channelId = UUID.randomUUID().toString()
        id = channelId
        listeners.toList().forEach { it.onChannelCreated(channelId) }
    }

    private fun updated() {
        id?.let { channelId -> listeners.toList().forEach { it.onChannelUpdated(channelId) } }
    }

    /** Collects additions and removals; apply() writes them to the channel's tags. */
    inner class TagEditor {
        private val toAdd = LinkedHashSet<String>()
        private val toRemove = LinkedHashSet<String>()

        fun addTag(tag: String): TagEditor {
            toRemove.remove(tag)
            toAdd.add(tag)
            return this
        }

        fun removeTag(tag: String): TagEditor {
            toAdd.remove(tag)
            toRemove.add(tag)
            return this
        }

        fun apply() {
            synchronized(this@AirshipChannel) {
                tagSet.removeAll(toRemove)
                tagSet.addAll(toAdd)
            }
            updated()
        }
    }
}
