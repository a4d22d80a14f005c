package com.alravik.android.configuration.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** The lowest Android version and app version code a front module needs; 0 for none. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FrontModuleRequirements(val minSdk: Int = 0, val minAppVersionCode: Int = 0)
