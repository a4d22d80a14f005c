/*
 * Shows a location's radar frames one at a time, chosen with a slider. showRadar loads the frame
 * list into the shared images list and sets the slider's range to that list's indices. Both the
 * slider listener and the load's callback go through showFrame, which reads that list.
 */
package com.alravik.android.weather.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alravik.android.common.ui.view.GlideImageView;
import com.alravik.android.configuration.IStoreData;
import com.alravik.android.content.news.weather.entities.RadarImages;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever.CachePolicy;
import com.alravik.android.usat_content.UsatContent;
import com.alravik.android.weather.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The radar loop of a location: its newest frame first, the others picked with the slider.
 */
@AndroidEntryPoint
public class WeatherRadarView extends Hilt_WeatherRadarView {

    @Inject
    IStoreData storeData;

    private GlideImageView image;
    private TextView time;
    private SeekBar frames;
    /**
     * Indexed by the slider's progress; the slider's max is kept at size - 1.
     */
    private final List<RadarImages.Image> images = new ArrayList<>();

    public WeatherRadarView(Context context) {
        super(context);
        init(context);
    }

    public WeatherRadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.weather_radar_view, this, true);
        image = findViewById(R.id.weatherRadarImage);
        time = findViewById(R.id.weatherRadarTime);
        frames = findViewById(R.id.weatherRadarFrames);
        frames.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so progress set in code changes the frame too.
                showFrame(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /** Loads the radar frames listed at [radarUrl]. */
    public void showRadar(String radarUrl) {
        UsatContent.loadWeatherRadarImages(radarUrl, CachePolicy.PREFER_FRESH, new ContentRetrievalListener<RadarImages>() {
            @Override
            public void onResponse(RadarImages radarImages) {
                // The list is replaced on every answer. After an empty answer it stays empty and
                // the slider's range is left as it was, so moving the slider shows nothing new.
                images.clear();
                images.addAll(radarImages.getImages());
                if (images.isEmpty()) {
                    return;
                }
                frames.setMax(images.size() - 1);
                frames.setProgress(images.size() - 1);
                // setProgress notifies the listener only when the value changes, so the frame is
                // also shown directly. For example, 6 frames give max 5 and show images[5], the
                // last one listed.
                showFrame(images.size() - 1);
            }

            @Override
            public void onError(Exception error) {
            }
        });
    }

    private void showFrame(int index) {
        // Guards against progress from before any load, or from a slider range left by a longer
        // earlier list.
        if (index < 0 || index >= images.size()) {
            return;
        }
        RadarImages.Image frame = images.get(index);
        // The description is rebuilt from the app's name on each frame and is the same text for
        // every frame.
        image.setContentDescription(getContext().getString(R.string.weather_radar_description, storeData.getAppName(getContext())));
        image.setImageUrl(frame.getUrl());
        time.setText(frame.getTime());
    }
}
