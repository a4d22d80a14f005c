/*
 * Shows a single content item as a vertical RecyclerView list whose adapter is built from an
 * AssetLandingPageViewModel. The item may be an article, gallery, video, playlist, image or
 * push-alert text. Each setter fills the headline and followable topic held by
 * FollowTopicContentView, then installs a fresh adapter. setContent and setVideoPlaylist first
 * check whether assets are populated; if not, they hide the list, fetch, and call themselves again
 * from the fetch listener with areAssetsPopulated true. Related content and the click listener are
 * read when an adapter is created, so they must be set before the setter that should use them. The
 * lifecycle callbacks forward to whichever adapter is installed.
 */
package com.alravik.android.news.features.base.asset_landing;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.configuration.entities.FireflyConfig;
import com.alravik.android.content.news.articles.ContentApiKt;
import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.AssetGallery;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.content.news.articles.entities.Video;
import com.alravik.android.content.news.articles.entities.VideoPlaylist;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.utils.MinimalLifecycleListener;
import com.alravik.android.news.features.base.utils.TopicsUtilsKt;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.base.view.FollowTopicContentView;
import com.alravik.android.news.features.base.view.PaywallBlockerModal;
import com.alravik.android.news.features.base.view.PaywallView;
import com.alravik.android.news.features.configuration.ApiEnvironmentManager;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;

import java.util.Calendar;
import java.util.List;

public class AssetLandingPage extends FollowTopicContentView implements MinimalLifecycleListener {

  /**
   * Kept so that adapters created by later setContent calls receive it as well.
   */
  private PaywallView.InteractionHandler paywallInteractionListener;

  public interface AssetLandingPageClickListener {
    void onLandingPageImageClicked(Image image);

    void onLandingPageVideoClicked(Video video);

    void onLandingPageVideoPlaylistClicked(VideoPlaylist videoPlaylist);

    void onLandingPagePromoClicked(Article promo);

    void onLandingPageAugmentedRealityClicked(Content content);

    void onLandingPageGalleryClicked(AssetGallery gallery, @Nullable String adPosition);
  }

  public static final String AD_POSITION_TOP = "article_banner_top";

  /**
   * Null until addRelatedArticles is called; it is handed to each view model when that model is
   * built.
   */
  private List<Content> relatedContent;
  private RecyclerView recyclerView;
  /**
   * Captured by each adapter when it is created; changing it later does not reach the adapter
   * already shown.
   */
  private AssetLandingPageClickListener assetLandingPageClickListener;
  /**
   * Only setContent stores its adapter here; adapters installed by the other setters are not kept
   * in this field.
   */
  private AssetLandingPageAdapter adapter;

  public AssetLandingPage(final Context context) {
    super(context);
    init();
  }

  public AssetLandingPage(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public AssetLandingPage(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  /**
   * Runs from every constructor after the parent is built; the layout must be inflated before any
   * view lookup.
   */
  private void init() {
    setContentView(R.layout.native_article);
    recyclerView = findViewById(R.id.recycler_article);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    // paywallBlockerModal is a field from the parent class, assigned here from this layout.
    paywallBlockerModal = findViewById(R.id.paywall_blocker_modal);
  }

  public void setHeadline(String headline,
                          Calendar dateCreated,
                          Calendar dateModified,
                          Content content) {
    headlineView.setAssetInfo(headline, dateCreated, dateModified, content);
  }

  public void setPushAlertDescription(String description, @Nullable String tagLine) {
    // If an adapter is already shown, its view model is edited in place; otherwise the topic is
    // cleared and a description-only adapter is installed.
    AssetLandingPageAdapter adapter = (AssetLandingPageAdapter) recyclerView.getAdapter();

    if (adapter != null) {
      adapter.getViewModel().editDescription(description);
      if (tagLine != null)
        adapter.getViewModel().editTagline(tagLine);
      // Rebinds all rows so the edited description and tagline appear.
      recyclerView.getAdapter().notifyDataSetChanged();
    } else {
      setTopic(null, null, null);

      AssetLandingPageViewModel viewModel = new AssetLandingPageViewModel(description, tagLine);
      recyclerView.setAdapter(new AssetLandingPageAdapter(viewModel, assetLandingPageClickListener));
    }
  }

  public void setContent(Content content,
                         boolean useContentHeadline,
                         boolean isPaywallForceAppended,
                         String adPosition,
                         boolean areAssetsPopulated) {
    // The fetch happens only when both the caller's flag and the content's own flag are false. For
    // example, (false, true) renders at once, and (false, false) fetches.
    if (!areAssetsPopulated && !content.areAssetsPopulated()) {
      // Hides the list until the fetch listener renders again.
      recyclerView.setVisibility(INVISIBLE);
      // The listener re-enters with areAssetsPopulated true, so there is at most one fetch; it
      // passes null for adPosition, so the position given here is not used after a fetch.
      ContentApiKt.populateContent(ApiEnvironmentManager.isProduction(getContext()), content, content.getSiteCode(), ContentRetriever.CachePolicy.PREFER_FRESH, new AssetPopulateListener(content, useContentHeadline, isPaywallForceAppended));
      return;
    }

    if (useContentHeadline) {
      setHeadline(content.getHeadline(), content.getDateCreated(), content.getDateModified(), content);
    }

    setTopic(TopicsUtilsKt.getFollowableTopic(getContext(), content.getRelatedTopics()), content.getSiteCode(), null);

    FireflyConfig paywallConfig = ApplicationConfiguration.getAppConfig(getContext()).getFireFlyConfig();
    if (Utils.showPaywallBlockingModal(getContext(), content, paywallConfig, isPaywallForceAppended)) {
      // The modal is treated as locally blocked when local rules block the content or the content
      // is premium.
      boolean isLocallyBlocked = Utils.isLocalContentBlock(getContext(), content) || content.isPremiumContent();

      paywallBlockerModal.setVisibility(VISIBLE);
      paywallBlockerModal.setData(PaywallBlockerModal.ViewModel.Mapper.map(paywallConfig, isLocallyBlocked, content.isRegistrationRequired(), content.isMeteredContent(), getContext()));
    } else {
      paywallBlockerModal.setVisibility(GONE);
    }

    AssetLandingPageViewModel viewModel = new AssetLandingPageViewModel(getContext(), content, relatedContent);

    adapter = new AssetLandingPageAdapter(viewModel, assetLandingPageClickListener, adPosition);
    // Undoes the INVISIBLE set on the fetch path.
    recyclerView.setVisibility(VISIBLE);
    recyclerView.setAdapter(adapter);

    // Covers the case where setPaywallInteractionListener was called before this adapter existed.
    if (paywallInteractionListener != null) {
      adapter.setPaywallInteractionListener(paywallInteractionListener);
    }
  }

  /**
   * Uses the context argument instead of getContext(), does no asset fetch, and leaves the list's
   * visibility unchanged.
   */
  public void setAssetGallery(AssetGallery gallery, boolean useGalleryHeadline, Context context, String adPosition) {
    if (useGalleryHeadline) {
      setHeadline(gallery.getHeadline(), gallery.getDateCreated(), gallery.getDateModified(), gallery);
    }

    setTopic(TopicsUtilsKt.getFollowableTopic(context, gallery.getRelatedTopics()), gallery.getSiteCode(), null);

    AssetLandingPageViewModel viewModel = new AssetLandingPageViewModel(context, gallery, relatedContent);
    recyclerView.setAdapter(new AssetLandingPageAdapter(viewModel, assetLandingPageClickListener, adPosition));
  }

  /**
   * No asset fetch and no ad position; list visibility is left as it was.
   */
  public void setVideo(Video video, boolean useVideoHeadline, Context context) {
    if (useVideoHeadline) {
      setHeadline(video.getHeadline(), video.getDateCreated(), video.getDateModified(), video);
    }

    setTopic(TopicsUtilsKt.getFollowableTopic(context, video.getRelatedTopics()), video.getSiteCode(), null);

    AssetLandingPageViewModel viewModel = new AssetLandingPageViewModel(context, video, relatedContent);
    recyclerView.setAdapter(new AssetLandingPageAdapter(viewModel, assetLandingPageClickListener));
  }

  public void setVideoPlaylist(VideoPlaylist videoPlaylist,
                               boolean usePlaylistHeadline) {

    // Passing false lets the playlist's own populated flag decide whether to fetch.
    setVideoPlaylist(videoPlaylist, usePlaylistHeadline, false);
  }

  public void setVideoPlaylist(VideoPlaylist videoPlaylist,
                               boolean usePlaylistHeadline,
                               boolean areAssetsPopulated) {

    // Same rule as setContent: a fetch happens only when both flags are false.
    if (areAssetsPopulated || videoPlaylist.areAssetsPopulated()) {
      if (usePlaylistHeadline) {
        // Playlist headlines are shown without created or modified dates.
        setHeadline(videoPlaylist.getHeadline(), null, null, videoPlaylist);
      }

      setTopic(TopicsUtilsKt.getFollowableTopic(getContext(), videoPlaylist.getRelatedTopics()), videoPlaylist.getSiteCode(), null);

      AssetLandingPageViewModel viewModel = new AssetLandingPageViewModel(getContext(), videoPlaylist, relatedContent);
      recyclerView.setVisibility(VISIBLE);
      recyclerView.setAdapter(new AssetLandingPageAdapter(viewModel, assetLandingPageClickListener));
    } else {
      recyclerView.setVisibility(INVISIBLE);
      // The listener calls back with areAssetsPopulated true, so the fetch is not repeated.
      ContentApiKt.populateContent(ApiEnvironmentManager.isProduction(getContext()), videoPlaylist, videoPlaylist.getSiteCode(), ContentRetriever.CachePolicy.PREFER_FRESH, new VideoPlaylistPopulateListener(videoPlaylist, usePlaylistHeadline));
    }
  }

  /**
   * Also reaches the adapter stored by setContent, if any; adapters from the other setters never
   * receive the listener.
   */
  public void setPaywallInteractionListener(PaywallView.InteractionHandler listener) {
    this.paywallInteractionListener = listener;
    paywallBlockerModal.setInteractionHandler(listener);

    if (adapter != null) {
      adapter.setPaywallInteractionListener(listener);
    }
  }

  public void setAssetLandingPageClickListener(AssetLandingPageClickListener assetLandingPageClickListener) {
    this.assetLandingPageClickListener = assetLandingPageClickListener;
  }

  public void setImage(Image image, boolean useImageHeadline) {
    if (useImageHeadline) {
      // Image headlines pass no dates and no content object.
      setHeadline(image.getHeadline(), null, null, null);
    }
    setTopic(TopicsUtilsKt.getFollowableTopic(getContext(), image.getRelatedTopics()), image.getSiteCode(), null);

    AssetLandingPageViewModel viewModel = new AssetLandingPageViewModel(getContext(), image, relatedContent);
    recyclerView.setAdapter(new AssetLandingPageAdapter(viewModel, assetLandingPageClickListener));
  }

  @Override
  public void onPause() {
    // Forwards to whatever adapter is installed, whichever setter created it.
    if (recyclerView.getAdapter() != null)
      ((AssetLandingPageAdapter) recyclerView.getAdapter()).onPause();
  }

  @Override
  public void onResume() {
    if (recyclerView.getAdapter() != null)
      ((AssetLandingPageAdapter) recyclerView.getAdapter()).onResume();
  }

  @Override
  public void onDestroy() {
    if (recyclerView.getAdapter() != null)
      ((AssetLandingPageAdapter) recyclerView.getAdapter()).onDestroy();
  }

  /**
   * Stores the list by reference; only setters called afterwards include it.
   */
  public void addRelatedArticles(List<Content> relatedContent) {
    this.relatedContent = relatedContent;
  }

  /**
   * Re-runs setContent after a fetch, keeping the headline and paywall flags from the original
   * call.
   */
  private class AssetPopulateListener implements ContentRetrievalListener<Content> {
    private Content content;

    private boolean useContentHeadline;

    private boolean isPaywallForceAppended;

    AssetPopulateListener(Content content, boolean useContentHeadline, boolean isPaywallForceAppended) {
      this.content = content;
      this.useContentHeadline = useContentHeadline;
      this.isPaywallForceAppended = isPaywallForceAppended;
    }

    @Override
    public void onResponse(Content populatedContent) {
      setContent(content, useContentHeadline, isPaywallForceAppended, null, true);
    }

    @Override
    public void onError(Exception e) {
      setContent(content, useContentHeadline, isPaywallForceAppended, null, true);
      //If populate call fails, just re-set non populated content, without showing error state.
    }
  }

  /**
   * Re-runs setVideoPlaylist after a fetch with areAssetsPopulated true, so it renders whether the
   * fetch succeeds or fails.
   */
  private class VideoPlaylistPopulateListener implements ContentRetrievalListener<Content> {
    private VideoPlaylist videoPlaylist;

    private boolean usePlaylistHeadline;

    VideoPlaylistPopulateListener(VideoPlaylist videoPlaylist, boolean usePlaylistHeadline) {
      this.videoPlaylist = videoPlaylist;
      this.usePlaylistHeadline = usePlaylistHeadline;
    }

    @Override
    public void onResponse(Content populatedContent) {
      setVideoPlaylist(videoPlaylist, usePlaylistHeadline, true);
    }

    @Override
    public void onError(Exception e) {
      //If populate call fails, just re-set non populated content, without showing error state.
      setVideoPlaylist(videoPlaylist, usePlaylistHeadline, true);
    }
  }
}
