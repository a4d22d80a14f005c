package com.alravik.android.configuration.targeted_config

import android.view.View
import com.alravik.android.news.features.base.view.SlateView

/** The templates of the targeting config's views. */
class Template {
    /** A view the targeting config places in a front: its type and its properties as the config gives them. */
    class ConfigurableView(val type: String, val properties: Map<String, Any?>) {
        /** Shows the properties (title, text, button, link) in the front's slate view. */
        fun onBind(view: View) {
            (view as? SlateView)?.setContent(properties["title"]?.toString(), properties["text"]?.toString(),
                properties["button"]?.toString(), properties["link"]?.toString())
        }
    }
}
