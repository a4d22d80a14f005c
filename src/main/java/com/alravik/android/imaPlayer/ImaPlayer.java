/*
 * Wraps an ExoPlayer with an IMA ads loader so that a video plays after a pre-roll ad, with its
 * own play/pause, mute, share, caption and fullscreen controls and analytics reporting. The
 * constructor may first request a DTB video bid and append its encoded values to the ad tag. It
 * then calls prepare, which builds the track selector, ads loader and data source factories, and
 * the caller's A9RequestCallback reports that this is done. init must follow that callback: it
 * creates the player, binds the control views, wraps the content in an AdsMediaSource (clipped for
 * previews) and starts playback. Player and IMA callbacks then drive ComScore, Parsely and the
 * injected analytics service through shared flags such as contentStarted, contentReady and
 * donePlaying, and release frees the player and the ads loader.
 */
package com.alravik.android.imaPlayer;

import android.animation.Animator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.comscore.streaming.StreamingAnalytics;
import com.alravik.android.ads.AdUtility;
import com.alravik.android.ads.ComScoreSidecarKt;
import com.alravik.android.ads.ConsentService;
import com.alravik.android.analytics.ComScoreTracker;
import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.content.news.articles.entities.Video;
import com.alravik.android.content.news.articles.entities.VideoPlaylist;
import com.alravik.android.features.SubscriptionFeature;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.FragmentAlertDialog;
import com.alravik.android.utils.ParselyUtility;
import com.alravik.android.utils.StringTags;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import dagger.hilt.EntryPoint;
import dagger.hilt.EntryPoints;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A facade for configuring and running an IMA player instance with a layer for configuring pre-rolls.
 */
public class
// TODO: rename to something indicative of the fact that you can use this for livestream and regular VOD with
     // preroll having full UI interaction (vs. only in livestream like imaLivePlayer)
ImaPlayer {

    /**
     * Called from tellAnalyticsContentIsPlaying the first time content, not an ad, is reported as
     * playing after each setupView; nothing fires while no listener is set.
     */
    public interface VideoStartListener {
        void onVideoStarted();
    }

    /**
     * Run when playback ends, when an ad error leaves no video to fall back to, when a player
     * error happens with an empty content URL, and from the error dialog's positive button.
     */
    public interface CompleteCallback {
        void onComplete();
    }

    /**
     * Signals that prepare has run, after the bid request succeeds or fails, or on a later loop
     * pass when no bid is requested; init relies on what prepare builds, so it should wait for
     * this.
     */
    public interface A9RequestCallback {
        void onComplete();
    }

    private final String TAG = ImaPlayer.class.getCanonicalName();
    private static final String ON_PLAY = "onPlay()";
    private static final String ON_RESUME = "onResume()";
    private static final int DEFAULT_TIMEOUT_MS = 2000; //how long the player controls stay visible by default
    private static final int FADE_OUT_DURATION_MS = 400;
    /**
     * The message code that show posts with a delay and that MessageHandler turns into a call to
     * hide.
     */
    private static final int FADE_OUT = 1;

    /**
     * The preview clip length in milliseconds; init multiplies it by 1000 because
     * ClippingMediaSource takes microseconds, so 5000 clips to 5 seconds. setPreviewTime only has
     * an effect when it is called before init.
     */
    private int PREVIEW_DURATION_MS = 5000;

    // region member variables

    private String adUrl;
    private FrameLayout playbackControlRootView;
    private ViewGroup view;
    private ImageButton pausePlayButton;
    private ImageButton muteButton;
    private ImageButton closedCaptionsButton;
    private ImageView enlargeButton;

    private ImaAdsLoader adsLoader;
    private DataSource.Factory mediaDataSourceFactory;
    private DataSource.Factory manifestDataSourceFactory;

    private SimpleExoPlayer player;
    private Video video;
    private VideoPlaylist playlist;
    private Activity activity;
    private DefaultTrackSelector trackSelector;
    private PlayerView playerView;

    /**
     * This class never assigns it; init seeks to it when it is positive, and getCurrentPosition
     * returns it once release has cleared the player.
     */
    public long currentPosition = 0;

    /**
     * Needs a player from init; there is no null check here.
     */
    public void seekTo(final long position) {
        player.seekTo(position);
    }

    private CompleteCallback completeCallback;
    public String adName = "";
    /**
     * The play state the user last asked for, which togglePlayPause inverts; because it starts
     * true, the first tap on the button pauses.
     */
    private boolean shouldBePlaying = true;
    /**
     * Set once the player reaches READY with a non-empty content URL; the ad onEnded callback uses
     * it to restart content analytics after an ad.
     */
    private boolean contentReady = false;
    private boolean isVidMuted = false;
    /**
     * Guards hide against starting a second fade while one is in progress.
     */
    private boolean isFadingOut;

    // An ExoPlayer is given a MediaSource to play.
    private MediaSource mediaSource;
    /**
     * Created in a field initializer, so it posts to the looper of the thread that constructs the
     * player; it carries the delayed FADE_OUT messages.
     */
    private Handler handler = new MessageHandler();
    private VideoStartListener videoStartListener;

    /**
     * The ComScore metadata for content, built in prepare; adMetaData is replaced with each LOADED
     * ad event and used when ad playback is reported.
     */
    private HashMap<String, String> contentMetaData = new HashMap<>();
    private HashMap<String, String> adMetaData = new HashMap<>();
    /**
     * Reset in setupView and set by the first content-playing report, so the start listener and
     * adjustTrackVideoView run once per init.
     */
    private boolean contentStarted;
    private boolean isPreview = false;
    private View tapForSound;
    private boolean isDisplayingMuteButton = false;
    private boolean isReplay;
    /**
     * A public status label that is passed to every analytics call; this class never changes it.
     */
    public String playerStatus = "click to play";
    /**
     * Stops STATE_ENDED from running the completion work twice; it is cleared by init and reset.
     */
    private boolean donePlaying;
    /**
     * Written as "width x height", first from the constructor size and later from decoded frames;
     * 640 and 360 give "640 x 360".
     */
    public String videoSize;
    private String videoType;
    private String frontPosition;
    private String website;
    /**
     * Makes videoPlay fire only on the first READY state after each init.
     */
    private boolean videoPlayEventSent = false;
    private boolean closedCaptionsEnabled = true; // for default captions state
    /**
     * Set after the first track change outside an ad, so caption availability is checked once per
     * init.
     */
    private boolean ccCheck = false;
    private final IAnalyticsService analyticsService;
    /**
     * One ComScore session object that all the play and stop helpers share for the life of this
     * player.
     */
    private StreamingAnalytics comscoreStreamingTag;
    private final String comscoreC3;
    private final boolean isUsat;
    private final String appName;
    /**
     * The URL that is actually played; the constructor may replace it with the HLS variant, and
     * onPlayerError switches back to the plain video URL.
     */
    private String contentUrl;


    public Activity getActivity() {
        return activity;
    }

    /**
     * Returns 0 while an ad plays, so a caller that saves the position never stores an ad offset
     * as a content position.
     */
    public long getCurrentPosition() {
        if (null != player && player.isPlayingAd()) {
            return 0;
        }
        return player == null ? currentPosition : player.getCurrentPosition();
    }

    /**
     * Seeks to the start only when true; this needs a player from init.
     */
    public void setIsReplay(boolean isReplay) {
        this.isReplay = isReplay;
        if (this.isReplay) {
            player.seekTo(0);
        }
    }

    public boolean isReplay() {
        return this.isReplay;
    }

    /**
     * Stored for setupView, which hides tapForSound, makes the overlay unclickable and clears the
     * flag, so the setting applies to the next init only.
     */
    public void setDisplayingMuteButton(boolean isDisplayingMuteButton, View tapForSound) {
        this.isDisplayingMuteButton = isDisplayingMuteButton;
        this.tapForSound = tapForSound;
    }

    public void setPreviewTime(int duration) {
        this.PREVIEW_DURATION_MS = duration;
    }

    /**
     * A show timeout of 0 and disabled hide-on-touch keep the controller with the preview control
     * on screen until hidePreviewControl runs.
     */
    public void showPreviewControl(View.OnClickListener listener) {
        playerView.findViewById(R.id.main_controls).setVisibility(View.GONE);
        playerView.findViewById(R.id.preview_control).setVisibility(View.VISIBLE);
        playerView.findViewById(R.id.preview_control).setOnClickListener(listener);
        playerView.setControllerShowTimeoutMs(0);
        playerView.setControllerHideOnTouch(false);
        playerView.showController();
    }

    /**
     * Puts back the main controls with the default 2000 ms auto-hide and hide-on-touch.
     */
    public void hidePreviewControl() {
        playerView.findViewById(R.id.main_controls).setVisibility(View.VISIBLE);
        playerView.findViewById(R.id.preview_control).setVisibility(View.GONE);
        playerView.setControllerShowTimeoutMs(DEFAULT_TIMEOUT_MS);
        playerView.setControllerHideOnTouch(true);
    }

    /**
     * The volume is 0 or 1; the icon shows the action the next tap takes, so it shows unmute while
     * muted. isVidMuted also decides whether onTracksChanged toggles captions.
     */
    public void mute() {
        if (player != null)
            player.setVolume(0);
        isVidMuted = true;
        if (muteButton != null) {
            muteButton.setImageResource(R.drawable.unmute);
        }
    }

    public void unmute() {
        if (player != null)
            player.setVolume(1);
        isVidMuted = false;
        if (muteButton != null) {
            muteButton.setImageResource(R.drawable.mute);
        }
    }

    /**
     * enlargeButton is found in setupView, so this needs init to have run.
     */
    public void setFullscreen(View.OnClickListener listener) {
        enlargeButton.setVisibility(View.VISIBLE);
        enlargeButton.setOnClickListener(listener);
    }

    /**
     * Only acts during an ad; it reports ad playback through setPlayPause.
     */
    public void resumeAd() {
        if (player != null && player.isPlayingAd()) {
            setPlayPause(true);
        }
    }

    /**
     * Taken from the video metadata, not the player, so it stays the same during ads.
     */
    public long getDuration() {
        return video.getLengthInMs();
    }

    public void stop() {
        if (null != player) {
            player.stop();
        }
    }

    public void setPlaylist(VideoPlaylist playlist) {
        this.playlist = playlist;
    }

    /**
     * videoSize gets the requested size, e.g. 640 and 360 give "640 x 360". The content URL
     * defaults to the plain video URL and is replaced by the HLS URL when one is present. Every
     * branch ends in prepare followed by dtbCallback.onComplete.
     */
    public ImaPlayer(Activity context, String adUrl, Video video, String videoType, int width, int height, A9RequestCallback dtbCallback,
                     String frontPosition, String dtbSlot, boolean isUsat, String comscoreC3, String appName, String website) {
        analyticsService = getAnalyticsService(context.getApplication());
        this.isUsat = isUsat;
        this.comscoreC3 = comscoreC3;
        this.appName = appName;
        videoSize = width + " x " + height;
        this.video = video;
        if (null != video) {
            contentUrl = Utils.extractVideoUrl(video);
        } else {
            contentUrl = "";
        }
        this.comscoreStreamingTag = new StreamingAnalytics();

        // The HLS URL gets a subtitles query with the video id, e.g. an id of 42 adds
        // "?subtitles=42".
        if (null != video && null != video.getHlsUrl() && !video.getHlsUrl().isEmpty()) {
            contentUrl = video.getHlsUrl() + "?subtitles=" + video.getId();
        }

        Log.d(TAG, "ImaPlayer: " + contentUrl);

        Context app = context.getApplicationContext();

        activity = context;
        this.videoType = videoType;
        this.frontPosition = frontPosition;
        this.website = website;
        // Some video placements will not request A9 prebid.
        if (null != dtbSlot && !dtbSlot.isEmpty() && !adUrl.equals("")) {
            // This branch runs only for a non-empty dtbSlot and a non-empty adUrl; adUrl must not
            // be null, because equals is called on it.
            DTBAdRequest adLoader = new DTBAdRequest();
            JSONObject extras = new JSONObject();
            String privacyString = ConsentService.getPrivacyString(app);
            try {
                // The privacy string goes into the bid request's pub settings; if the put throws,
                // the message is printed and the request goes ahead without it.
                extras.put("us_privacy", privacyString);
            }  catch (JSONException e) {
                System.out.println(e.getMessage());
            }

            // Create and set up the DTBAdSize.
            DTBAdSize dtbAdSize = new DTBAdSize.DTBVideo(width, height, dtbSlot);
            dtbAdSize.setPubSettings(extras);

            // Add DTBAdSize to the DTBAdRequest
            adLoader.setSizes(dtbAdSize);

            //sets up ad data in the response callback
            adLoader.loadAd(new DTBAdCallback() {
                @Override
                public void onFailure(AdError adError) {
                    // Initialize the ad. If prebid fails, we load an ad without prebid.
                    prepare(context.getApplicationContext(), adUrl, appName );
                    // prepare has already run with the unchanged adUrl, so the caller may init
                    // next.
                    dtbCallback.onComplete();
                }

                @Override
                public void onSuccess(DTBAdResponse dtbAdResponse) {
                    // A piece whose encoding throws stays an empty string and drops out of the
                    // appended ad tag.
                    String slotId = "";
                    String bidId  = "";
                    String host   = "";

                    try {
                        // Each key and value is URL-encoded as a whole, so "&amzn_vid=abc" becomes
                        // "%26amzn_vid%3Dabc" before it is appended to adUrl.
                        slotId = URLEncoder.encode("&amznslots=" + dtbAdResponse.getDefaultPricePoints(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    try {
                        bidId = URLEncoder.encode("&amzn_vid=" + dtbAdResponse.getBidId(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    try {
                        host = URLEncoder.encode("&amzn_h=" + dtbAdResponse.getHost(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // Append the response data to the adTagUrl.
                    String vastUrl = adUrl + slotId + bidId + host;

                    // Initialize the ad tag.
                    prepare(app, vastUrl, appName);

                    // As in onFailure, the caller is told only after prepare has built the ads
                    // loader with the extended tag.
                    dtbCallback.onComplete();
                }
            });
        } else {
            // Initialize the ad tag without A9 prebid.
            prepare(context.getApplicationContext(), adUrl, appName );
            // Posting defers the callback until the constructor has returned, so the caller can
            // hold the new instance when onComplete runs.
            new Handler().post(dtbCallback::onComplete);
        }
    }

    public ImaPlayer(Activity context, String adUrl, Video video, String videoType, int width, int height, A9RequestCallback dtbCallback,
            String frontPosition, String dtbSlot, boolean isUsat, String comscoreC3, String appName) {
        // Passes a null website, so getAppHostUrl leaves share URLs unchanged.
        this(context, adUrl, video, videoType, width, height, dtbCallback, frontPosition, dtbSlot, isUsat, comscoreC3, appName, null);
    }

    /**
     * Builds everything that init needs: the track selector, the ads loader with its listeners,
     * and the manifest and media data source factories. It is called from the constructor paths
     * and again from onPlayerError before init rebuilds the player.
     */
    private void prepare(Context context, String adUrl, String appName) {
        //load the prefferred language
        trackSelector = new DefaultTrackSelector(context);
        this.adUrl = adUrl;

        // English is preferred for text tracks, so captions start in English when a text renderer
        // exists; enableClosedCaptions sets the same value again.
        DefaultTrackSelector.ParametersBuilder paramsBuilder = trackSelector.buildUponParameters().setPreferredTextLanguage("en");
        trackSelector.setParameters(paramsBuilder);

        contentMetaData = ComScoreTracker.getComScoreContentHashmap(activity.getApplicationContext(), video, isUsat, comscoreC3, appName);

        ImaAdsLoader.Builder builder = new ImaAdsLoader.Builder(context);
        // The ads loader waits up to 10 seconds for an ad to preload.
        builder.setAdPreloadTimeoutMs(10000);
        builder.setAdEventListener(adEvent -> {
            switch (adEvent.getType()) {
                // Keeps the ad title for analytics and builds the ComScore ad metadata from the
                // ad's duration.
                case LOADED:
                    if (null != adEvent.getAd()) {
                        adName = adEvent.getAd().getTitle();

                        adMetaData = AdUtility.getComScoreAdHashmap(adEvent.getAd().getDuration());
                    }
                    break;
                case STARTED:
                    if (null != analyticsService)
                        analyticsService.videoAdStart(context, video, playerStatus, adName, videoType, videoSize );
                    break;
                case SKIPPED:
                    if (null != analyticsService)
                        analyticsService.videoAdSkip(context, video, playerStatus, adName, videoType, videoSize);
                    break;
                // An error message in the ad data plays the content without the ad wrapper; with
                // no video, completeCallback must already be set.
                case LOG:
                    Map<String, String> adData = adEvent.getAdData();
                    if (adData.containsKey("errorMessage")) {
                        // without a video there is nothing to fall back to
                        if (video == null) {
                            completeCallback.onComplete();
                        }
                        else if (player != null){ // fall back to playing the content without the ad
                            player.prepare(buildMediaSource(Uri.parse(contentUrl)));
                            player.setPlayWhenReady(true);
                        }
                    }
                    break;
                default:
                    break;

            }
        });

        // Only onEnded acts: it closes the ad analytics and, once content has been ready, reports
        // content playing again.
        builder.setVideoAdPlayerCallback(new VideoAdPlayer.VideoAdPlayerCallback() {
            @Override
            public void onAdProgress(AdMediaInfo adMediaInfo, VideoProgressUpdate videoProgressUpdate) {

            }

            @Override
            public void onBuffering(AdMediaInfo adMediaInfo) {

            }

            @Override
            public void onEnded(AdMediaInfo adMediaInfo) {
                // Runs before the content report, so ComScore is stopped for the ad before content
                // playback is reported.
                tellAnalyticsAdOrContentIsStopped();
                if (contentReady)
                    tellAnalyticsContentIsPlaying(ON_PLAY);
            }

            @Override
            public void onError(AdMediaInfo adMediaInfo) {

            }

            @Override
            public void onLoaded(AdMediaInfo adMediaInfo) {

            }

            @Override
            public void onPause(AdMediaInfo adMediaInfo) {

            }

            @Override
            public void onPlay(AdMediaInfo adMediaInfo) {

            }

            @Override
            public void onResume(AdMediaInfo adMediaInfo) {

            }

            @Override
            public void onVolumeChanged(AdMediaInfo adMediaInfo, int i) {

            }

            @Override
            public void onContentComplete() {

            }
        });

        adsLoader = builder.build();

        // Both factories use a user agent built from appName; only the media factory carries a
        // bandwidth meter, which adaptive streams use to pick bitrates.
        manifestDataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, appName));
        mediaDataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, appName), //customize media data source
                new DefaultBandwidthMeter.Builder(context).build());
    }

    /**
     * Finds the control views inside the play-button wrapper and wires their click handlers; it
     * runs from init, after view has been set.
     */
    private void setupView(Context context) {
        pausePlayButton = (ImageButton) view.findViewById(R.id.pause);
        muteButton = (ImageButton) view.findViewById(R.id.volume);
        ImageButton shareButton = (ImageButton) view.findViewById(R.id.share);
        playbackControlRootView = (FrameLayout) view.findViewById(R.id.play_button_wrapper);
        enlargeButton = (ImageView) view.findViewById(R.id.enlarge);
        closedCaptionsButton = (ImageButton) view.findViewById(R.id.closed_captions);

        // togglePlayPause flips shouldBePlaying, not the player's actual state.
        pausePlayButton.setOnClickListener(v -> togglePlayPause());

        contentStarted = false;
        // Hides the tap-for-sound hint once and makes the overlay pass touches through again.
        if (isDisplayingMuteButton) {
            tapForSound.setVisibility(View.GONE);
            playerView.getOverlayFrameLayout().setClickable(false);
            isDisplayingMuteButton = false;
        }
        // Pauses first, then opens a plain-text share chooser whose subject is the short headline;
        // taps do nothing when video is null.
        shareButton.setOnClickListener(v -> {
            if (video != null) {
                setPlayPause(false);

                ShareCompat.IntentBuilder.from(activity)
                        .setType("text/plain")
                        .setChooserTitle(video.getShortHeadline())
                        .setText(getEmailBody())
                        .startChooser();

                if (null != analyticsService)
                    analyticsService.trackGenericEvent("share|article|com.google.android.talk|video", context);
            }
        });

        muteButton.setOnClickListener(v -> {
            if (isVidMuted) {
                unmute();
            } else {
                mute();
            }
        });

        // closedCaptionsEnabled holds the state before the tap: true disables captions and shows
        // the off icon, then the flag flips.
        closedCaptionsButton.setOnClickListener(v -> {
            if (closedCaptionsEnabled) {
                /* Disable Captions */
                closedCaptionsButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cc_off));
                disableClosedCaptions();
            } else {
                /* Enable Captions */
                closedCaptionsButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cc_on));
                enableClosedCaptions();
            }
            closedCaptionsEnabled = !closedCaptionsEnabled;
        });
    }

    /**
     * Builds the shared text from getHeader, the optional short description and a URL, with blank
     * lines between the parts.
     */
    private String getEmailBody() {
        String body;
        String shortDescription = video.getShortDescription();
        // The canonical URL is used only when it contains one particular host name; otherwise the
        // article URL goes through getAppHostUrl.
        String appUrl = video.getCanonicalUrl() != null && video.getCanonicalUrl().contains("sports.publisher.example") ? video.getCanonicalUrl() : getAppHostUrl(video.getUrl());
        if (shortDescription != null && !shortDescription.isEmpty()) {
            // For publication "P", headline "H", description "D" and URL "U" this gives "Check out
            // this video from P: H", a blank line, "D", a blank line, then "U".
            body = String.format("Check out this %1$s from %2$s%n%n%3$s%n%n%4$s", "video", getHeader(), shortDescription, appUrl);
        } else {
            body = String.format("Check out this %1$s from %2$s%n%n%3$s", "video", getHeader(), appUrl);
        }
        return body;
    }

    /**
     * Formats "publication: headline", e.g. "P: H".
     */
    private String getHeader() {
        return String.format("%1$s: %2$s", video.getPublicationName(), video.getShortHeadline());
    }

    /**
     * PREFER tries extension renderers before the platform decoders, while ON uses them only when
     * no platform decoder fits; init always passes false.
     */
    public RenderersFactory buildRenderersFactory(Context context, boolean preferExtensionRenderer) {
        @DefaultRenderersFactory.ExtensionRendererMode int extensionRendererMode =
                preferExtensionRenderer
                        ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON;
        return new DefaultRenderersFactory(context).setExtensionRendererMode(extensionRendererMode);
    }

    /**
     * Needs prepare to have run for trackSelector, adsLoader and the data source factories. It
     * builds a new player each call, binds the controls, wraps the content in the ad source and
     * prepares playback, seeking to currentPosition when it is positive.
     */
    public void init(
            Context context,
            PlayerView playerView,
            Video video,
            boolean isPreview,
            boolean playImmediately) {

        this.player = new SimpleExoPlayer.Builder(
                context,
                buildRenderersFactory(context, false))
                .setTrackSelector(trackSelector).build();

        this.isPreview = isPreview;
        this.playerView = playerView;
        videoPlayEventSent = false;
        view = (ViewGroup) playerView.findViewById(R.id.play_button_wrapper);
        this.video = video;
        setupView(context);

        // Previews loop the clipped content; normal playback scales to fit and plays once.
        if (isPreview) {
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
        } else {
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            player.setRepeatMode(Player.REPEAT_MODE_OFF);
        }

        // An empty URL parses to a type-other URI, so buildMediaSource returns a progressive
        // source for it.
        if(contentUrl == null) {
            contentUrl = "";
        }

        donePlaying = false;

        MediaSource contentMediaSource = buildMediaSource(Uri.parse(contentUrl));
        if (isPreview) {
            // Clips from 0 to PREVIEW_DURATION_MS × 1000 microseconds, so 5000 ms gives 5,000,000
            // µs.
            contentMediaSource = new ClippingMediaSource(contentMediaSource, 0, PREVIEW_DURATION_MS * 1000);
        }

        // The ad overlay is the player view's ad group; the ad media factory is chosen from the ad
        // tag URL's type.
        if (adsLoader != null) {
            // ads are rendered into the player view's ad overlay
            AdViewProvider adViewProvider = new AdViewProvider() {
                @Override
                public ViewGroup getAdViewGroup() {
                    return playerView.getAdViewGroup();
                }
            };

            DataSpec adTagDataSpec = new DataSpec(Uri.parse(adUrl));
            mediaSource = new AdsMediaSource(
                    contentMediaSource, adTagDataSpec, "adsID", buildMediaSourceFactory(Uri.parse(adUrl)), adsLoader, adViewProvider);

            // The IMA loader has to know the player before prepare is called on it.
            adsLoader.setPlayer(player);
        } else {
            mediaSource = contentMediaSource;
        }

        playerView.setPlayer(player);

        // The caption button stays hidden until onTracksChanged finds a text renderer.
        closedCaptionsButton.setVisibility(View.GONE);
        ccCheck = false;

        player.addListener(new PlayerEventListener());
        // Only seek, track and video size callbacks act; the others are empty.
        player.addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onPlaybackParametersChanged(EventTime eventTime, PlaybackParameters playbackParameters) {

            }

            @Override
            public void onTimelineChanged(EventTime eventTime, int i) {

            }

            @Override
            public void onPositionDiscontinuity(EventTime eventTime, int i) {

            }

            @Override
            public void onPositionDiscontinuity(EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                AnalyticsListener.super.onPositionDiscontinuity(eventTime, oldPosition, newPosition, reason);
            }

            @Override
            public void onSeekStarted(EventTime eventTime) {
                // Each seek is reported with the current ad name and size.
                if (null != analyticsService)
                    analyticsService.videoSeek(context, video, playerStatus, adName, videoType, videoSize);
            }

            @Override
            public void onSeekProcessed(EventTime eventTime) {

            }

            @Override
            public void onShuffleModeChanged(EventTime eventTime, boolean b) {

            }

            @Override
            public void onLoadingChanged(EventTime eventTime, boolean b) {

            }

            @Override
            public void onPlayerStateChanged(EventTime eventTime, boolean b, int i) {

            }

            @Override
            public void onRepeatModeChanged(EventTime eventTime, int i) {

            }

            @Override
            public void onDroppedVideoFrames(EventTime eventTime, int i, long l) {

            }

            @Override
            public void onAudioUnderrun(EventTime eventTime, int i, long l, long l1) {

            }

            @Override
            public void onBandwidthEstimate(EventTime eventTime, int i, long l, long l1) {

            }


            @Override
            public void onTracksChanged(EventTime eventTime, TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {
                // TODO: delete this if there aren't any obvious side effects related to only checking if (!player.isPlayingAd())
                if (trackSelector.getCurrentMappedTrackInfo() != null && !ccCheck && !player.isPlayingAd()) {
                    boolean ccAvailable = false;

                    MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
                    for (int i = 0; i < info.getRendererCount(); i++) {
                        int rendType = info.getRendererType(i);
                        if (rendType == C.TRACK_TYPE_TEXT) {
                            // With closedCaptionsEnabled true, the simulated tap turns captions
                            // off and shows the off icon; while muted the tap is skipped and the
                            // English text track chosen in prepare stays on.
                            if (!isVidMuted)
                                closedCaptionsButton.callOnClick();
                            closedCaptionsButton.setVisibility(View.VISIBLE);
                            ccAvailable = true;
                            break;
                        }
                    }
                    // With no text renderer the button stays hidden.
                    if (!ccAvailable)
                        closedCaptionsButton.setVisibility(View.GONE);

                    //ccCheck should be true now
                    ccCheck = true;
                }
            }


            @Override
            public void onVideoSizeChanged(EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                // Replaces the constructor value with the decoded frame size for later analytics
                // calls.
                videoSize = width + " x " + height;
            }

            @Override
            public void onMetadata(EventTime eventTime, Metadata metadata) {

            }

            @Override
            public void onDecoderEnabled(EventTime eventTime, int i, DecoderCounters decoderCounters) {

            }

            @Override
            public void onDecoderInitialized(EventTime eventTime, int i, String s, long l) {

            }

            @Override
            public void onDecoderInputFormatChanged(EventTime eventTime, int i, Format format) {

            }

            @Override
            public void onDecoderDisabled(EventTime eventTime, int i, DecoderCounters decoderCounters) {

            }

            @Override
            public void onDrmSessionManagerError(EventTime eventTime, Exception e) {

            }

            @Override
            public void onDrmKeysLoaded(EventTime eventTime) {

            }

            @Override
            public void onDrmKeysRestored(EventTime eventTime) {

            }

            @Override
            public void onDrmKeysRemoved(EventTime eventTime) {

            }
        });


        // Seeks after prepare so a saved position resumes; playImmediately decides whether
        // playback starts at once.
        player.prepare(mediaSource);
        if (currentPosition > 0) {
            player.seekTo(currentPosition);
        }
        player.setPlayWhenReady(playImmediately);
    }

    /**
     * Disables each text renderer, building from the parameters already set, so with several text
     * renderers the changes add up.
     */
    private void disableClosedCaptions() {
        if (trackSelector.getCurrentMappedTrackInfo() != null) {
            DefaultTrackSelector.ParametersBuilder paramsBuilder;

            MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
            for (int i = 0; i < info.getRendererCount(); i++) {
                int rendType = info.getRendererType(i);
                if (rendType == C.TRACK_TYPE_TEXT) {
                    // Overrides are cleared first, so no manual track choice remains set while the
                    // renderer is disabled.
                    paramsBuilder = (trackSelector.buildUponParameters().clearSelectionOverrides().setRendererDisabled(i, true));
                    trackSelector.setParameters(paramsBuilder.build());
                }
            }
        }
    }


    /**
     * Re-enables each text renderer and keeps English as the preferred text language.
     */
    private void enableClosedCaptions() {
        if (trackSelector.getCurrentMappedTrackInfo() != null) {
            DefaultTrackSelector.ParametersBuilder paramsBuilder;

            MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
            for (int i = 0; i < info.getRendererCount(); i++) {
                int rendType = info.getRendererType(i);
                if (rendType == C.TRACK_TYPE_TEXT) {
                    //load the prefferred language
                    paramsBuilder = trackSelector.buildUponParameters().setPreferredTextLanguage("en").setRendererDisabled(i, false);
                    trackSelector.setParameters(paramsBuilder.build());
                }
            }
        }

    }

    /**
     * Checks the ad-free subscription feature; this class never calls it.
     */
    public boolean isAdFree(Context context) {
        return SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.getId());
    }

    /**
     * ComScore can throw UnsatisfiedLinkError, which is caught and sent to the analytics debug log
     * instead of crashing.
     */
    private void tellAnalyticsAdIsPlaying() {
        try {
            //Comscore has an UnsatisfiedLinkError, catching a possible crash
            ComScoreSidecarKt.playVideoAdvertisement(comscoreStreamingTag, adMetaData, 211);
        } catch (UnsatisfiedLinkError e) {
            if (null != analyticsService)
                analyticsService.debug(getActivity(), "comscore UnsatisfiedLinkError: \n" + e.getLocalizedMessage());
        }
    }

    /**
     * Always reports content to ComScore; the start listener runs once per setupView, and Parsely
     * only hears about it for the ON_PLAY trigger, not for resume.
     */
    private void tellAnalyticsContentIsPlaying(String trigger) {
        try {
            //Comscore has an UnsatisfiedLinkError, catching a possible crash
            ComScoreSidecarKt.playVideoContentPart(comscoreStreamingTag, contentMetaData, 111);
        } catch (UnsatisfiedLinkError e) {
            if (null != analyticsService)
                analyticsService.debug(getActivity(), "comscore UnsatisfiedLinkError: \n" + e.getLocalizedMessage());
        }
        // When no listener is set, contentStarted stays false and adjustTrackVideoView is not
        // called.
        if (null != videoStartListener && !contentStarted) {
            videoStartListener.onVideoStarted();
            contentStarted = true;
            if (null != analyticsService)
                analyticsService.adjustTrackVideoView(getActivity());
        }
        if (trigger.equals(ON_PLAY)) {
            ParselyUtility.INSTANCE.onVideoPlaying(this.video);
        }
    }

    /**
     * Parsely hears a pause only during content. ComScore is stopped when there is no player,
     * during an ad, or once playback is done.
     */
    private void tellAnalyticsAdOrContentIsStopped() {
        if (null != player && !player.isPlayingAd()) {
            // Call Pause only when in Content
            ParselyUtility.INSTANCE.onVideoPause();
        }
        if (null == player || player.isPlayingAd() || donePlaying) {
            if (null != comscoreStreamingTag) {
                ComScoreSidecarKt.stop(comscoreStreamingTag);
            }
        }
    }

    /**
     * The icon shows the current state: pause while playing, play while paused.
     */
    private void updatePlayPauseButton(boolean isPlaying) {
        if (isPlaying) {
            pausePlayButton.setImageResource(R.drawable.pause);
        } else {
            pausePlayButton.setImageResource(R.drawable.play);
        }
    }

    private void togglePlayPause() {
        setPlayPause(!shouldBePlaying);
    }

    /**
     * Records the requested state, changes playWhenReady, reports ad or content analytics and
     * updates the icon. Content is reported only for a non-empty URL, and the pause analytics
     * event is skipped when the position equals the duration.
     */
    public void setPlayPause(boolean isPlaying) {
        if (null == player) return;
        shouldBePlaying = isPlaying;
        boolean isPlayingAd = player.isPlayingAd();

        if (isPlaying) {
            player.setPlayWhenReady(true);

            if (isPlayingAd) {
                tellAnalyticsAdIsPlaying();
            } else if (!contentUrl.equals("")) {
                tellAnalyticsContentIsPlaying(ON_RESUME);
            }

            if (null != analyticsService)
                analyticsService.videoResume(activity, video, playerStatus, adName, videoType, videoSize);
        } else {
            player.setPlayWhenReady(false);
            tellAnalyticsAdOrContentIsStopped();
            if (player.getDuration() != player.getCurrentPosition() && null != analyticsService)
                analyticsService.videoPause(activity, video, playerStatus, adName, videoType, videoSize);
        }
        updatePlayPauseButton(isPlaying);
    }

    /**
     * A root that is missing or not visible is shown for 2000 ms; a visible one is hidden.
     */
    public void toggleControlVisibility() {
        if (null != playbackControlRootView && playbackControlRootView.getVisibility() == View.VISIBLE) {
            hide();
        } else {
            show(DEFAULT_TIMEOUT_MS);
        }
    }

    /**
     * show the player widget
     *
     * @param timeout how long to wait before hiding it (in ms)
     */
    public void show(int timeout) {
        // Cancels any running fade and restores full alpha, because the fade leaves the root at 0.
        if (null != playbackControlRootView) {
            playbackControlRootView.animate().cancel();
            playbackControlRootView.setAlpha(1f);
            playbackControlRootView.setVisibility(View.VISIBLE);
        }

        // Earlier fade messages are removed, so each show restarts the timer; a timeout of 0 or
        // less keeps the controls up until hide is called.
        Message msg = handler.obtainMessage(FADE_OUT);
        handler.removeMessages(FADE_OUT);
        if (timeout > 0) {
            handler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * set a callback for when the user finishes watching
     */
    public void setCompleteCallback(CompleteCallback callback) {
        completeCallback = callback;
    }

    public void setVideoStartListener(VideoStartListener listener) {
        videoStartListener = listener;
    }

    /**
     * Allows STATE_ENDED to run its completion work again.
     */
    public void reset() {
        donePlaying = false;
    }

    //region--------exo player implementation-----//

    public void release() {
        // Clearing player makes getCurrentPosition fall back to currentPosition, and the null
        // checks elsewhere skip player calls.
        if (null != player) {
            player.release();
            player = null;
        }
        // The loader is detached and released; a later init needs prepare first to build a fresh
        // loader, as onPlayerError does.
        if (null != adsLoader) {
            adsLoader.setPlayer(null);
            adsLoader.release();
        }
        tapForSound = null;
    }

    /**
     * determine the type of media given to play, from there returns the matching media source
     *
     * @param uri the media to play
     * @return the media source packaging the media for exoplayer
     */
    private MediaSource buildMediaSource(Uri uri) {
        // Util.inferContentType reads the URI path, e.g. ".m3u8" gives HLS and ".mpd" gives DASH,
        // and anything unrecognised is treated as progressive. Types without a case throw
        // IllegalStateException.
        int type = Util.inferContentType(uri);
        MediaItem mediaItem = new MediaItem.Builder().setUri(uri).build();

        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory), manifestDataSourceFactory)
                        .createMediaSource(mediaItem);

            case C.TYPE_SS:
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory), manifestDataSourceFactory)
                        .createMediaSource(mediaItem);

            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(mediaItem);

            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(mediaItem);

            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * Matches buildMediaSource but returns the factory, which AdsMediaSource uses to build the ad
     * media sources.
     */
    private MediaSourceFactory buildMediaSourceFactory(Uri uri) {
        int type = Util.inferContentType(uri);

        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory), manifestDataSourceFactory);

            case C.TYPE_SS:
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory), manifestDataSourceFactory);

            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory);

            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory);

            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }


    /**
     * Hide the controller now.
     */
    public void hide() {
        // Returns while a fade is marked as running.
        if (isFadingOut) {
            return;
        }

        // Only a visible root is hidden, so an invisible root leaves the system UI flags
        // unchanged.
        if (playbackControlRootView.getVisibility() == View.VISIBLE) {
            isFadingOut = true;
            playbackControlRootView.animate()
                                .alpha(0f)
                                .setDuration(FADE_OUT_DURATION_MS)
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        isFadingOut = false;
                                        playbackControlRootView.setVisibility(View.INVISIBLE);
                                        // The navigation and fullscreen flags put the window into
                                        // fullscreen while the controls are gone.
                                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });
            // The fade started above is not waited for: the controls are hidden and isFadingOut
            // cleared at once, so the alpha animation and its end listener only repeat this work.
            // Alpha stays at 0 after the fade, so show() restores full alpha when it makes the
            // root visible again.
            isFadingOut = false;
            playbackControlRootView.setVisibility(View.INVISIBLE);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * FADE_OUT is the only message it handles; anything else is ignored.
     */
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FADE_OUT:
                    hide();
                    break;
            }
        }
    }

    /**
     * Integer percent, rounded down: a position of 30,000 ms in a 120,000 ms video gives 30000 ×
     * 100 / 120000 = "25". With no video, a zero length or no player, it returns "0".
     */
    public String getCompletionPercent() {
        if (null != video && video.getLengthInMs() != 0 && null != player) {
            return String.valueOf(player.getCurrentPosition() * 100 / video.getLengthInMs());
        }

        return "0";
    }


    /**
     * Handles player state changes and errors for the whole session.
     */
    private class PlayerEventListener implements Player.Listener {
        @Override
        public void onPlayerStateChanged(boolean isPlaying, int state) {

            switch (state) {
                case Player.STATE_BUFFERING:
                    break;
                case Player.STATE_IDLE:
                    break;
                case Player.STATE_READY:
                    // READY reports either the ad or playing content to the analytics helpers.
                    if (player != null) {
                        if (player.isPlayingAd()) {
                            tellAnalyticsAdIsPlaying();
                        } else if (!contentUrl.equals("") && isPlaying) {
                            tellAnalyticsContentIsPlaying(ON_PLAY);
                        }
                    }
                    // The first READY after init sends the play event once.
                    if (!videoPlayEventSent) {
                        if (null != analyticsService)
                            analyticsService.videoPlay(activity, video, playerStatus, adName, videoType, videoSize);
                        videoPlayEventSent = true;
                    }
                    // contentReady is only set when there is content to return to after an ad.
                    if (!contentUrl.equals(""))
                        contentReady = true;
                    break;
                case Player.STATE_ENDED:
                    // completeCallback must be set before playback ends; donePlaying blocks
                    // repeats until reset or init.
                    if (!donePlaying) {
                        completeCallback.onComplete();

                        String percent = getCompletionPercent();
                        if (null != analyticsService)
                            analyticsService.videoComplete(activity, video, playerStatus, adName, videoType, videoSize, percent);

                        tellAnalyticsAdOrContentIsStopped();
                        donePlaying = true;
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException exception) {
            // When the failing URL differs from the plain video URL, for example the HLS variant,
            // the player is rebuilt with the plain URL and an empty ad tag and starts at once. A
            // second failure then matches the plain URL and goes to the branches below.
            if (video != null && !contentUrl.equalsIgnoreCase(Utils.extractVideoUrl(video))) { //fall back to the plain video url
                release();
                contentUrl = Utils.extractVideoUrl(video);
                prepare(activity, "", appName);
                init(activity, playerView, video, isPreview, true);
            } else if (contentUrl.isEmpty())
                completeCallback.onComplete();
            else
                displayErrorDialog();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }
    }

    /**
     * The positive button runs completeCallback and the negative one goes back.
     */
    private void displayErrorDialog() {
        FragmentAlertDialog errorDialog = FragmentAlertDialog.newInstance(false,
                 activity.getResources().getString(R.string.error_message_video_playback_error),
                 true, "Retry",
                 true, "Go Back",
                 new FragmentAlertDialog.OnButtonClickListener() {
                     @Override
                     public void onPositiveClicked(Activity activity) {
                         completeCallback.onComplete();
                     }

                     @Override
                     public void onNegativeClicked(Activity activity) {
                         activity.onBackPressed();
                     }
        });

        try {
            // show throws IllegalStateException when the activity is in the background, and that
            // case is ignored.
            errorDialog.show(activity.getFragmentManager(), StringTags.DIALOG_FRAGMENT);
        } catch (IllegalStateException e) {
            /*
            Unable to call dialog.show on an activity in the background. This
            state is okay, and we can ignore it.
            */
        }
    }

    /**
     * When a website is set and differs from the host, String.replace changes every occurrence of
     * the host text in the URL, e.g. host "h1" and website "w" turn each "h1" into "w".
     */
    public String getAppHostUrl(String url) {
        android.net.Uri uri = android.net.Uri.parse(url);
        String decodedInUrl = uri.getHost();
        if(null != website && !decodedInUrl.equalsIgnoreCase(website)) { //if we have a preferred website, we calculate off that preference
            url = url.replace(decodedInUrl, website);
        }
        return url;
    }

    /**
     * A Hilt entry point that lets this class, which Hilt does not construct, get the analytics
     * service from the singleton component.
     */
    @EntryPoint
    @InstallIn(SingletonComponent.class)
    interface ImaPlayerEntryPoint {
        IAnalyticsService provideAnalyticsService();
    }

    /**
     * Called from the constructor with the activity's Application.
     */
    private static IAnalyticsService getAnalyticsService(Application application) {
        ImaPlayerEntryPoint entryPoint = EntryPoints.get(application, ImaPlayerEntryPoint.class);
        return entryPoint.provideAnalyticsService();
    }
}
//endregion--------exo player implementation-----//
