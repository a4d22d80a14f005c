package com.alravik.android.news.features.manage_publications;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;
import javax.annotation.processing.Generated;

@OriginatingElement(
    topLevelClass = PublicationsView.class
)
@GeneratedEntryPoint
@InstallIn(ViewComponent.class)
@Generated("dagger.hilt.android.processor.internal.androidentrypoint.InjectorEntryPointGenerator")
public interface PublicationsView_GeneratedInjector {
  void injectPublicationsView(PublicationsView publicationsView);
}
