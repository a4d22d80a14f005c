package com.alravik.android.common.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.alravik.android.common.R
import com.alravik.android.content.news.articles.entities.Image
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target

/**
 * An ImageView that loads its picture from a URL with Glide, cropped to fill the view, showing a
 * plain placeholder until the picture arrives.
 */
open class GlideImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * When above 0, a copy of the picture at this fraction of the view's size is loaded first and
     * shown until the full one arrives (e.g. 0.7 for video thumbnails).
     */
    var degradation: Float = 0f

    /** Loads the picture at this URL; a null or empty URL shows the placeholder only. */
    open fun setImageUrl(url: String?) {
        loadUrl(url, false)
    }

    /**
     * Loads the image's picture. [fullResolution] loads it at its own size rather than the view's
     * (gallery slides); [crop] names the crop ("4_3", "1_1") the picture is shown in.
     */
    @JvmOverloads
    open fun setImage(image: Image?, fullResolution: Boolean = false, crop: String? = null) {
        // The crop goes first, so a subclass's new shape is in place before Glide sizes the
        // request.
        if (crop != null) applyCrop(crop)
        loadUrl(image?.url, fullResolution)
    }

    /** The crop names the shape the picture is shown in; a plain image view keeps its own shape. */
    protected open fun applyCrop(crop: String) {}

    /**
     * degradation is read on each load, so it must be set before the URL or image.
     */
    private fun loadUrl(url: String?, fullResolution: Boolean) {
        val glide = Glide.with(this)
        if (url.isNullOrEmpty()) {
            // Clearing cancels any load still pending, so an earlier URL's picture cannot replace
            // the placeholder later.
            glide.clear(this)
            setImageResource(R.drawable.glide_image_placeholder)
            return
        }
        // centerCrop fills the view and cuts off whatever overflows it.
        var request = glide.load(url).placeholder(R.drawable.glide_image_placeholder).centerCrop()
        // The picture is loaded at its source size, not scaled to the view.
        if (fullResolution) request = request.override(Target.SIZE_ORIGINAL)
        // With 0.7, a copy at 70% of the target size shows first.
        if (degradation > 0f) request = request.thumbnail(degradation)
        request.into(this)
    }
}
