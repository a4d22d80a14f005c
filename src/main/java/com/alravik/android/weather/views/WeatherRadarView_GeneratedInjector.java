package com.alravik.android.weather.views;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;
import javax.annotation.processing.Generated;

@OriginatingElement(
    topLevelClass = WeatherRadarView.class
)
@GeneratedEntryPoint
@InstallIn(ViewComponent.class)
@Generated("dagger.hilt.android.processor.internal.androidentrypoint.InjectorEntryPointGenerator")
public interface WeatherRadarView_GeneratedInjector {
  void injectWeatherRadarView(WeatherRadarView weatherRadarView);
}
