// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry here serves.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigInfo internal constructor(val lastFetchStatus: Int)
