/*
 * Sets WeatherRadarView's one @Inject field, storeData, from a Dagger provider. injectMembers
 * takes a value from the provider on each call and writes it through the static setter. The setter
 * can reach the package-private field because it is in the same package.
 */
package com.alravik.android.weather.views;

import com.alravik.android.configuration.IStoreData;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class WeatherRadarView_MembersInjector implements MembersInjector<WeatherRadarView> {
  private final Provider<IStoreData> storeDataProvider;

  public WeatherRadarView_MembersInjector(Provider<IStoreData> storeDataProvider) {
    this.storeDataProvider = storeDataProvider;
  }

  public static MembersInjector<WeatherRadarView> create(Provider<IStoreData> storeDataProvider) {
    return new WeatherRadarView_MembersInjector(storeDataProvider);
  }

  @Override
  public void injectMembers(WeatherRadarView instance) {
    injectStoreData(instance, storeDataProvider.get());
  }

  public static void injectStoreData(WeatherRadarView instance, IStoreData storeData) {
    instance.storeData = storeData;
  }
}
