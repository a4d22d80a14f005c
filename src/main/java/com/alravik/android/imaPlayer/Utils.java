package com.alravik.android.imaPlayer;

import com.alravik.android.content.news.articles.entities.Rendition;
import com.alravik.android.content.news.articles.entities.Video;

import java.util.List;

/** The video player's helpers. */
public final class Utils {

    /**
     * This class is not instantiable; its helpers are static only.
     */
    private Utils() {
    }

    /**
     * The URL the video plays from: its best rendition (RenditionSelector), or its own URL when it
     * has no renditions.
     */
    public static String extractVideoUrl(Video video) {
        List<Rendition> renditions = video.getRenditions();
        // A null or empty list falls back to the video's stream URL.
        if (renditions == null || renditions.isEmpty()) {
            return video.getStreamUrl();
        }
        // The 360 flag goes to the selector, which picks among the renditions.
        return RenditionSelectorKt.pickRenditionOnBitrate(renditions, video.is360()).getUrl();
    }
}
