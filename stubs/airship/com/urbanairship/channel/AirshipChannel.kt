// Stand-in for the Airship SDK (com.urbanairship.android), which no registry here serves: it holds
// the channel's tags and the push flag in memory (no server).
package com.urbanairship.channel

class AirshipChannel {
    private val tagSet = LinkedHashSet<String>()

    /** A copy: changes reach the channel through setTags or editTags. */
    @Synchronized
    fun getTags(): MutableSet<String> = LinkedHashSet(tagSet)

    @Synchronized
    fun setTags(tags: Set<String>) {
        tagSet.clear()
        tagSet.addAll(tags)
    }

    fun editTags() = TagEditor()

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
        }
    }
}
