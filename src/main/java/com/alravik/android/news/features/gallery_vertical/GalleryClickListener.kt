package com.alravik.android.news.features.gallery_vertical

import android.view.View
import com.alravik.android.content.news.articles.entities.Image

/** What a gallery's screen does with a tapped slide (e.g. show it full screen). */
interface GalleryClickListener {
    /**
     * view is the tapped slide's view; galleryTitle may be null.
     */
    fun onImageClicked(view: View, image: Image, galleryTitle: String?)
}
