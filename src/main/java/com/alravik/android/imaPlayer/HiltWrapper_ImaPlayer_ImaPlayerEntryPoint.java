package com.alravik.android.imaPlayer;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;
import javax.annotation.processing.Generated;

@OriginatingElement(
    topLevelClass = ImaPlayer.class
)
@InstallIn(SingletonComponent.class)
@GeneratedEntryPoint
@Generated("dagger.hilt.processor.internal.aggregateddeps.PkgPrivateEntryPointGenerator")
public interface HiltWrapper_ImaPlayer_ImaPlayerEntryPoint extends ImaPlayer.ImaPlayerEntryPoint {
}
