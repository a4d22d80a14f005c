// Stand-in for the Airship SDK (com.urbanairship.android), which no registry here serves: in-app
// messages (a type and its display content) and their manager. The messages' schedules come from a
// server these machines lack: a run or a test hands a message to display(), whose listeners hear
// that it was shown and, when it is closed, that it finished.
package com.urbanairship.iam

class TextInfo(val text: String?)

interface DisplayContent

class InAppMessage(val type: String, private val displayContent: DisplayContent) {
    @Suppress("UNCHECKED_CAST")
    fun <T : DisplayContent> getDisplayContent(): T? = displayContent as T?
}

class ResolutionInfo(val type: String)

interface InAppMessageListener {
    fun onMessageDisplayed(scheduleId: String, message: InAppMessage)
    fun onMessageFinished(scheduleId: String, message: InAppMessage, resolutionInfo: ResolutionInfo)
}

class InAppMessageManager {
    private val listeners = mutableListOf<InAppMessageListener>()

    fun addListener(listener: InAppMessageListener) {
        listeners.add(listener)
    }

    /** Shows [message]; the returned call closes it with [resolution]'s type (e.g. "user_dismissed"). */
    fun display(scheduleId: String, message: InAppMessage): (String) -> Unit {
        listeners.toList().forEach { it.onMessageDisplayed(scheduleId, message) }
        return { resolution -> listeners.toList().forEach { it.onMessageFinished(scheduleId, message, ResolutionInfo(resolution)) } }
    }
}
