package com.alravik.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.alravik.android.configuration.entities.AdConfiguration;
import com.alravik.android.configuration.entities.CriteoConfig;
import com.alravik.android.news.R;
import com.alravik.android.news.features.configuration.ApiEnvironmentManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One Ad Manager slot: {@link #getAd()} gives its container (id adViewContainer, the ad view its
 * first child) and requests the ad once. The ad unit is the config's network code (production or
 * test) and the device's ad unit prefix, then the bucket's product and the slot's cst; the sizes are
 * the config's for the position on this device; the targeting is the AdParams' with the position.
 * An Amazon (A9) bid is asked first when the position has an A9 slot and Amazon is registered; the
 * ad is requested with or without it once it answers or the config's Amazon timeout has passed.
 * An ad-free reader, or a position without sizes, gets no request: the listener hears that no ad
 * came.
 */
public class DfpAdRetriever {
    private static final String TAG = DfpAdRetriever.class.getSimpleName();

    private final Context context;
    private final AdConfiguration adConfiguration;
    private final String adPosition;
    private final String cst;
    private final AdParams adParams;
    private final AdUtility.AdRequestListener requestListener;
    private final AdUtility.AdInteractionListener interactionListener;
    private final String logString;
    private final CriteoConfig criteoConfig;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private List<String> categoryExclusions;
    private ViewGroup container;
    private AdManagerAdView adView;
    private boolean cancelled;
    private boolean requested;

    public DfpAdRetriever(Context context, AdConfiguration adConfiguration, String adPosition, String cst,
                          AdParams adParams, AdUtility.AdRequestListener requestListener,
                          AdUtility.AdInteractionListener interactionListener, String logString,
                          CriteoConfig criteoConfig) {
        this.context = context;
        this.adConfiguration = adConfiguration;
        this.adPosition = adPosition;
        this.cst = cst;
        this.adParams = adParams;
        this.requestListener = requestListener;
        this.interactionListener = interactionListener;
        this.logString = logString;
        this.criteoConfig = criteoConfig;
    }

    /** Categories (content API exclusions) the ad may not belong to; set before getAd(). */
    public void setCategoryExclusions(List<String> categoryExclusions) {
        this.categoryExclusions = categoryExclusions;
    }

    /** The slot's container; the first call makes the request. */
    public View getAd() {
        // Later calls return the same container and never request again.
        if (container != null) {
            return container;
        }
        container = new FrameLayout(context);
        container.setId(R.id.adViewContainer);

        AdConfiguration.PositionSizes positionSizes = AdUtility.getPositionSizes(context, adConfiguration, adPosition);
        if (AdUtility.isAdFree(context) || positionSizes == null) {
            Log.d(TAG, logString + ": no ad request for " + adPosition);
            // Posted, so the listener hears of the missing ad only after getAd has returned the
            // container.
            handler.post(this::onNoAd);
            return container;
        }

        adView = new AdManagerAdView(context);
        adView.setAdUnitId(getAdUnitId());
        List<AdSize> sizes = new ArrayList<>();
        for (AdConfiguration.Dimension dimension : positionSizes.getSizes()) {
            sizes.add(new AdSize(dimension.getWidth(), dimension.getHeight()));
        }
        adView.setAdSizes(sizes.toArray(new AdSize[0]));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // After cancelAdRequest the listener hears nothing of a loaded ad.
                if (!cancelled && requestListener != null) {
                    requestListener.onAdRetrieved(adPosition);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, logString + ": no ad for " + adPosition + ", error " + errorCode);
                // A cancelled slot reports no failure either.
                if (!cancelled) {
                    onNoAd();
                }
            }
        });
        container.addView(adView);

        AdManagerAdRequest.Builder request = new AdManagerAdRequest.Builder();
        for (Map.Entry<String, String> entry : adParams.getTargeting().entrySet()) {
            request.addCustomTargeting(entry.getKey(), entry.getValue());
        }
        // The position value comes from the config's size entry, not from adPosition.
        request.addCustomTargeting("pos", positionSizes.getDfpPosition());
        // A null or empty URL leaves the request without a content URL.
        if (adParams.getContentUrl() != null && !adParams.getContentUrl().isEmpty()) {
            request.setContentUrl(adParams.getContentUrl());
        }
        if (categoryExclusions != null) {
            for (String category : categoryExclusions) {
                // Null entries are skipped; a null list means no exclusions.
                if (category != null) {
                    request.addCategoryExclusion(category);
                }
            }
        }

        String a9Slot = positionSizes.getA9SlotUuid();
        // Without an A9 slot or a registered Amazon SDK, the ad is requested at once, without a
        // bid.
        if (a9Slot != null && !a9Slot.isEmpty() && AdRegistration.isInitialized()) {
            requestWithAmazonBid(request, a9Slot, positionSizes.getA9Size());
        } else {
            load(request);
        }
        return container;
    }

    private void requestWithAmazonBid(AdManagerAdRequest.Builder request, String a9Slot, String a9Size) {
        // a9Size must be "WxH": "320x50" gives width 320 and height 50.
        String[] size = a9Size.split("x");
        DTBAdRequest bidRequest = new DTBAdRequest();
        bidRequest.setSizes(new DTBAdSize(Integer.parseInt(size[0]), Integer.parseInt(size[1]), a9Slot));
        // without an answer within the config's timeout the ad is requested without a bid
        Runnable timeout = () -> load(request);
        // The timeout and the bid answer can both call load; the requested flag lets only the
        // first through.
        handler.postDelayed(timeout, adConfiguration.getAmazonTimeoutInMillis());
        bidRequest.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(AdError adError) {
                // Removing the timeout only matters if it has not run yet; if it has, the load
                // below does nothing.
                handler.removeCallbacks(timeout);
                load(request);
            }

            @Override
            public void onSuccess(DTBAdResponse response) {
                handler.removeCallbacks(timeout);
                // These keys reach the ad server only if the timeout has not already loaded the
                // ad.
                request.addCustomTargeting("amznslots", response.getDefaultPricePoints());
                request.addCustomTargeting("amzn_b", response.getBidId());
                request.addCustomTargeting("amzn_h", response.getHost());
                load(request);
            }
        });
    }

    private void load(AdManagerAdRequest.Builder request) {
        // Also keeps a late bid answer from loading into a view that cancelAdRequest destroyed.
        if (cancelled || requested) {
            return;
        }
        // Set before loadAd, so no second path reaches it.
        requested = true;
        adView.loadAd(request.build());
    }

    private void onNoAd() {
        if (requestListener != null) {
            requestListener.onAdNotRetrieved(adPosition);
        }
        if (interactionListener != null) {
            interactionListener.onAdFailed();
        }
    }

    /** "/network/prefix[/product][/cst]": the production network unless the app runs on a test API. */
    String getAdUnitId() {
        // Uses the same isTablet resource as the bucket lookup, so the prefix and the product
        // match.
        boolean tablet = context.getResources().getBoolean(R.bool.isTablet);
        String network = ApiEnvironmentManager.isProduction(context)
                ? adConfiguration.getProdNetworkCode() : adConfiguration.getTestNetworkCode();
        // For example, network "1234", prefix "news", product "home" and cst "sports" give
        // "/1234/news/home/sports"; an empty product or cst is left out.
        StringBuilder adUnit = new StringBuilder("/").append(network).append('/')
                .append(tablet ? adConfiguration.getAdUnitPrefixTablet() : adConfiguration.getAdUnitPrefix());
        AdConfiguration.DeviceBucket bucket = AdUtility.getDeviceBucket(context, adConfiguration);
        if (bucket != null && bucket.getAdUnitProduct() != null && !bucket.getAdUnitProduct().isEmpty()) {
            adUnit.append('/').append(bucket.getAdUnitProduct());
        }
        if (cst != null && !cst.isEmpty()) {
            adUnit.append('/').append(cst);
        }
        return adUnit.toString();
    }

    /** The slot's ad view, or null when no ad was requested. */
    public AdManagerAdView getAdView() {
        return adView;
    }

    public void pause() {
        // Null when no ad was requested (ad-free reader or no sizes), so there is nothing to
        // pause.
        if (adView != null) {
            adView.pause();
        }
    }

    public void resume() {
        if (adView != null) {
            adView.resume();
        }
    }

    /** Drops the request: no listener hears of it any more. */
    public void cancelAdRequest() {
        // Set first, so load and the ad listener stop acting before the view is destroyed.
        cancelled = true;
        if (adView != null) {
            adView.destroy();
        }
    }
}
