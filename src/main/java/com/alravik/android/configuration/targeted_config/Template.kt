package com.alravik.android.configuration.targeted_config

/** The templates of the targeting config's views. */
class Template {
    /** A view the targeting config places in a front: its type and its properties as the config gives them. */
    class ConfigurableView(val type: String, val properties: Map<String, Any?>)
}
