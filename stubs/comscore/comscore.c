/*
 * Stand-in for comScore's native library (libcomScore of com.comscore:android-analytics), which is
 * built for Android only and does not load on a desktop JVM. Built with the machine's gcc by
 * stubs/build.sh. It has the native entry points that the app's streaming tag reaches (the SDK's
 * set-up and logging, the streaming tag, its configuration and metadata), and each does nothing:
 * handles are 0, strings and objects null, so the SDK's Java side runs and measures nothing.
 * The names are the SDK's native methods as JNI binds them.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_comscore_util_log_Logger_setLogLevelNative(JNIEnv *env, jobject self) { }
JNIEXPORT jint JNICALL Java_com_comscore_util_log_Logger_getLogLevelNative(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT void JNICALL Java_com_comscore_util_setup_Setup_configureNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedAdvertisementMetadata_destroyCppInstanceNative(JNIEnv *env, jobject self) { }
JNIEXPORT jlong JNICALL Java_com_comscore_streaming_StackedAdvertisementMetadata_newCppInstanceBuilderNative(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jlong JNICALL Java_com_comscore_streaming_StackedAdvertisementMetadata_buildNative(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedAdvertisementMetadata_destroyCppInstanceBuilderNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedAdvertisementMetadata_customLabelsNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedAdvertisementMetadata_feeNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedAdvertisementMetadata_uniqueIdNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedAdvertisementMetadata_titleNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedAdvertisementMetadata_serverCampaignIdNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedAdvertisementMetadata_placementIdNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedAdvertisementMetadata_siteIdNative(JNIEnv *env, jobject self) { }
JNIEXPORT jlong JNICALL Java_com_comscore_streaming_StreamingConfiguration_copyNative(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingConfiguration_destroyCppInstanceNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingConfiguration_setLabelNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingConfiguration_removeLabelNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingConfiguration_removeAllLabelsNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingConfiguration_addLabelsNative(JNIEnv *env, jobject self) { }
JNIEXPORT jlong JNICALL Java_com_comscore_streaming_StreamingConfiguration_newCppInstanceBuilderNative(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingConfiguration_destroyCppInstanceBuilderNative(JNIEnv *env, jobject self) { }
JNIEXPORT jlong JNICALL Java_com_comscore_streaming_StreamingConfiguration_buildNative(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingConfiguration_includedPublishersNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingConfiguration_pauseOnBufferingNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingConfiguration_pauseOnBufferingIntervalNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingConfiguration_keepAliveIntervalNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingConfiguration_keepAliveMeasurementNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingConfiguration_heartbeatIntervalsNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingConfiguration_heartbeatMeasurementNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingConfiguration_labelsNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingConfiguration_playbackIntervalMergeToleranceNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingConfiguration_customStartMinimumPlaybackNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingConfiguration_autoResumeStateOnAssetChangeNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingPublisherConfiguration_setLabelNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingPublisherConfiguration_removeLabelNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingPublisherConfiguration_addLabelsNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingPublisherConfiguration_removeAllLabelsNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_AdvertisementMetadata_destroyCppInstanceNative(JNIEnv *env, jobject self) { }
JNIEXPORT jlong JNICALL Java_com_comscore_streaming_AdvertisementMetadata_newCppInstanceBuilderNative(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jlong JNICALL Java_com_comscore_streaming_AdvertisementMetadata_buildNative(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT void JNICALL Java_com_comscore_streaming_AdvertisementMetadata_destroyCppInstanceBuilderNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_AdvertisementMetadata_setStackNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_AdvertisementMetadata_customLabelsNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_AdvertisementMetadata_relatedContentMetadataNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_AdvertisementMetadata_mediaTypeNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_AdvertisementMetadata_classifyAsAudioStreamNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_AdvertisementMetadata_videoDimensionsNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_AdvertisementMetadata_lengthNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_AdvertisementMetadata_feeNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_AdvertisementMetadata_clipUrlNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_AdvertisementMetadata_breakNumberNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_AdvertisementMetadata_totalBreaksNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_AdvertisementMetadata_numberInBreakNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_AdvertisementMetadata_totalInBreakNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_AdvertisementMetadata_uniqueIdNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_AdvertisementMetadata_titleNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_AdvertisementMetadata_serverNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_AdvertisementMetadata_callToActionUrlNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_AdvertisementMetadata_serverCampaignIdNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_AdvertisementMetadata_placementIdNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_AdvertisementMetadata_siteIdNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_AdvertisementMetadata_deliveryTypeNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_AdvertisementMetadata_ownerNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_destroyCppInstanceNative(JNIEnv *env, jobject self) { }
JNIEXPORT jlong JNICALL Java_com_comscore_streaming_ContentMetadata_newCppInstanceBuilderNative(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jlong JNICALL Java_com_comscore_streaming_ContentMetadata_buildNative(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_destroyCppInstanceBuilderNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_setStackNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_customLabelsNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_mediaTypeNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_classifyAsAudioStreamNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_classifyAsCompleteEpisodeNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_carryTvAdvertisementLoadNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_uniqueIdNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_lengthNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_totalSegmentsNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_publisherNameNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_programTitleNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_episodeTitleNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_episodeSeasonNumberNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_episodeNumberNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_genreNameNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_genreIdNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_dateOfProductionNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_timeOfProductionNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_dateOfDigitalAiringNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_timeOfDigitalAiringNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_dateOfTvAiringNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_timeOfTvAiringNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_stationTitleNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_stationCodeNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_programIdNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_episodeIdNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_networkAffiliateNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_feeNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_clipUrlNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_playlistTitleNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_feedTypeNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_videoDimensionsNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_dictionaryClassificationC3Native(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_dictionaryClassificationC4Native(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_dictionaryClassificationC6Native(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_deliveryModeNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_deliverySubscriptionTypeNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_deliveryCompositionNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_deliveryAdvertisementCapabilityNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_distributionModelNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_ContentMetadata_mediaFormatNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_destroyCppInstanceNative(JNIEnv *env, jobject self) { }
JNIEXPORT jlong JNICALL Java_com_comscore_streaming_StackedContentMetadata_newCppInstanceBuilderNative(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jlong JNICALL Java_com_comscore_streaming_StackedContentMetadata_buildNative(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_destroyCppInstanceBuilderNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_customLabelsNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_uniqueIdNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_publisherNameNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_programTitleNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_episodeTitleNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_episodeSeasonNumberNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_episodeNumberNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_genreNameNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_genreIdNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_dateOfProductionNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_timeOfProductionNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_dateOfDigitalAiringNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_timeOfDigitalAiringNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_dateOfTvAiringNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_timeOfTvAiringNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_stationTitleNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_stationCodeNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_programIdNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_episodeIdNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_networkAffiliateNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_feeNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_playlistTitleNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_dictionaryClassificationC3Native(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_dictionaryClassificationC4Native(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_dictionaryClassificationC6Native(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_deliveryModeNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_deliverySubscriptionTypeNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_deliveryCompositionNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_deliveryAdvertisementCapabilityNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_distributionModelNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StackedContentMetadata_mediaFormatNative(JNIEnv *env, jobject self) { }
JNIEXPORT jlong JNICALL Java_com_comscore_streaming_StreamingAnalytics_newCppInstanceNative(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingAnalytics_destroyCppInstanceNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingAnalytics_createPlaybackSessionNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingAnalytics_startFromPositionNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingAnalytics_notifyPlayNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingAnalytics_notifyPauseNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingAnalytics_notifyEndNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingAnalytics_notifyBufferStartNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingAnalytics_notifyBufferStopNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingAnalytics_notifySeekStartNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingAnalytics_notifyChangePlaybackRateNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingAnalytics_setDvrWindowLengthNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingAnalytics_startFromDvrWindowOffsetNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingAnalytics_setMetadataNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingAnalytics_setMediaPlayerNameNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingAnalytics_setMediaPlayerVersionNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingAnalytics_setImplementationIdNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingAnalytics_setProjectIdNative(JNIEnv *env, jobject self) { }
JNIEXPORT jobject JNICALL Java_com_comscore_streaming_StreamingAnalytics_getPlaybackSessionIdNative(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingAnalytics_startFromSegmentNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingAnalytics_loopPlaybackSessionNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingAnalytics_addListenerNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingAnalytics_removeListenerNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingExtendedAnalytics_notifyLoadNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingExtendedAnalytics_notifyEngageNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingExtendedAnalytics_notifySkipAdNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingExtendedAnalytics_notifyCallToActionNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingExtendedAnalytics_notifyErrorNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingExtendedAnalytics_notifyTransferPlaybackNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingExtendedAnalytics_notifyDrmFailNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingExtendedAnalytics_notifyDrmApproveNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingExtendedAnalytics_notifyDrmDenyNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingExtendedAnalytics_notifyChangeBitrateNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingExtendedAnalytics_notifyChangeWindowStateNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingExtendedAnalytics_notifyChangeAudioTrackNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingExtendedAnalytics_notifyChangeVideoTrackNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingExtendedAnalytics_notifyChangeSubtitleTrackNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingExtendedAnalytics_notifyCustomEventNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingExtendedAnalytics_notifyChangeVolumeNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingExtendedAnalytics_notifyChangeCdnNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingExtendedAnalytics_setPlaybackSessionExpectedLengthNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingExtendedAnalytics_setPlaybackSessionExpectedNumberOfItemsNative(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_comscore_streaming_StreamingExtendedAnalytics_setLoadTimeOffsetNative(JNIEnv *env, jobject self) { }
