// Stand-in for the Airship SDK (com.urbanairship.android), which no registry here serves: hears
// of the channel's registration and updates.
package com.urbanairship.channel

interface AirshipChannelListener {
    fun onChannelCreated(channelId: String)
    fun onChannelUpdated(channelId: String)
}
