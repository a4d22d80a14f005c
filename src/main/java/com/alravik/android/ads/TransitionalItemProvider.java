package com.alravik.android.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a swiped gallery with its transitional ads between them: the first ad after
 * {@code firstAdAfter} slides, then one after every {@code frequency} slides. Slides shown before
 * this list ({@code slidesBefore}) count too. No ads with a frequency of 0 or when ads are not
 * supported (an ad-free reader, or a gallery without ads).
 */
public class TransitionalItemProvider<T> {

    private final List<T> items = new ArrayList<>();
    /**
     * Parallel to items: one flag per page.
     */
    private final List<Boolean> isAd = new ArrayList<>();

    public TransitionalItemProvider(List<T> slides, int slidesBefore, int firstAdAfter, int frequency, boolean adsSupported) {
        int shown = slidesBefore;
        for (T slide : slides) {
            items.add(slide);
            isAd.add(false);
            shown++;
            // Only slides count: firstAdAfter 3 and frequency 2 put ads after slides 3, 5 and 7,
            // counting slidesBefore.
            if (adsSupported && frequency > 0 && shown >= firstAdAfter && (shown - firstAdAfter) % frequency == 0) {
                // Null holds the ad's place, so positions stay aligned with isAd.
                items.add(null);
                isAd.add(true);
            }
        }
    }

    public int getCount() {
        return items.size();
    }

    /** The slide at the position; null where an ad goes. */
    public T getItem(int position) {
        return items.get(position);
    }

    public boolean isAd(int position) {
        return isAd.get(position);
    }
}
