/*
 * Sends the user-profile service's HTTP requests through the app's shared Retrofit setup and
 * reports the results to ContentRetrievalListener callbacks. Several calls build a URL from a base
 * the caller passes in, get a Call from the lazily created GupService, and wrap it in a
 * CachingRetrofitRequest keyed by that URL; the request is submitted and returned so the caller
 * can cancel it. User data is instead fetched as raw bytes through ContentRetriever, and an
 * adapter listener turns those bytes into a GupUser that keeps its raw JSON. Logout uses HEAD
 * requests, and two event posts are sent without reporting their outcome.
 */
package com.alravik.android.alravik_user_platform;

import android.util.Log;

import com.alravik.android.content.CancelableRequest;
import com.alravik.android.content.gup.entities.GupBucketRequest;
import com.alravik.android.content.gup.entities.GupBucketResponse;
import com.alravik.android.content.gup.entities.GupUser;
import com.alravik.android.content.gup.impl.GupStatus;
import com.alravik.android.content.gup.impl.GupUserImpl;
import com.alravik.android.core_networking.CachingRetrofitRequest;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.core_networking.HeaderRetriever;
import com.alravik.android.core_networking.ResourceRequest;
import com.alravik.android.alravik_user_platform.model.AccountCreatedEvent;
import com.alravik.android.alravik_user_platform.model.SubscribedEvent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class GupContent {
    /**
     * Log tag used by requestUserDataRaw and by the two user-attribute methods.
     */
    public static final String TAG = GupContent.class.getName();
    /**
     * Cached service proxy; it stays null until getGupService first runs and is then reused by
     * every call in this class.
     */
    private static GupService gupService;
    /**
     * Suffix joined directly to the caller's base, so the base must end with a slash: "base/"
     * gives "base/user/attributes/".
     */
    private static final String USER_ATTRIBUTES = "user/attributes/";

    /**
     * Creates the proxy from ContentRetriever.getRetrofit on first use.
     * ApplicationCore.initializeContentRetrievers calls ContentRetriever.initRetrofit during
     * startup, before any of these methods would normally run.
     */
    private static GupService getGupService() {
        if (gupService == null) {
            Retrofit retrofit = ContentRetriever.getRetrofit();
            gupService = retrofit.create(GupService.class);
        }
        return gupService;
    }

    /**
     * gupUrl is used unchanged, both as the request URL and as the key given to the request
     * builder; the body is parsed as GupUser.
     */
    public static CancelableRequest gupUserAction(String gupUrl, ContentRetrievalListener<GupUser> listener) {
        Call<GupUser> call = getGupService().gupUserAction(gupUrl);
        return new CachingRetrofitRequest.BasicBuilder<>(gupUrl, GupUser.class, call)
            .withListener(listener)
            .build()
            .submit();
    }

    /**
     * The suffix starts with a slash, so gupUrl is expected without a trailing one: "base" gives
     * "base/user/purchase/google". The caller's headers go to the service call along with the
     * request body.
     */
    public static CancelableRequest updateSubscription(String gupUrl, Map<String,String> headers, Object purchaseValidationRequest, ContentRetrievalListener<GupStatus> listener) {
        String url = gupUrl + "/user/purchase/google";
        Call<GupStatus> call = getGupService().gupStatusUserAction(url, headers, purchaseValidationRequest);
        return new CachingRetrofitRequest.BasicBuilder<>(url, GupStatus.class, call)
            .withListener(listener)
            .build()
            .submit();
    }

    /**
     * Same flow as updateSubscription but with the validation path and an empty header map, so no
     * extra headers are sent.
     */
    public static CancelableRequest validateReceipt(String gupUrl, Object purchaseValidationRequest, ContentRetrievalListener<GupStatus> listener) {
        String url = gupUrl + "/user/purchase/validate/google";
        Call<GupStatus> call = getGupService().gupStatusUserAction(url, Collections.<String,String>emptyMap(), purchaseValidationRequest);
        return new CachingRetrofitRequest.BasicBuilder<>(url, GupStatus.class, call)
            .withListener(listener)
            .build()
            .submit();
    }

    /**
     * Parses into GupUserImpl and returns it as the GupUser interface; unlike the two-argument
     * overload, no raw JSON is attached.
     */
    public static GupUser deserializeGupUser(InputStream inputStream) {
        return (GupUser) new ResourceRequest<>().load(inputStream, GupUserImpl.class);
    }

    /**
     * The raw string is attached only when parsing yields a user; a null result is returned
     * unchanged so the caller can treat it as a parse failure.
     */
    public static GupUser deserializeGupUser(InputStream inputStream, String rawString) {
        GupUserImpl user = (GupUserImpl) new ResourceRequest<>().load(inputStream, GupUserImpl.class);
        if (user != null) {
            user.setRawJson(rawString);
        }
        return user;
    }

    /**
     * Sends a HEAD request, so only the response headers (name to list of values) reach the
     * listener; no body is read.
     */
    public static CancelableRequest gupLogout(String url, ContentRetrievalListener<Map<String, List<String>>> listener) {
        return HeaderRetriever.headRequest(url, listener);
    }

    public static CancelableRequest gupLogout(String url) {
        return gupLogout(url, null);
    }

    /**
     * Expects a base with a trailing slash, since the suffix has no leading one: "base/" gives
     * "base/user/logout/". No listener is attached.
     */
    public static CancelableRequest gupLogout2(String gupUrl) {
        return HeaderRetriever.headRequest(gupUrl + "user/logout/", null);
    }

    /**
     * The byte result is loaded with the UNCACHED policy and goes through GupUserDataListener,
     * which converts it into a GupUser before the caller's listener sees it.
     */
    public static void requestUserData(String url, ContentRetrievalListener<GupUser> listener) {
        GupUserDataListener gupUserDataListener = new GupUserDataListener(listener);
        ContentRetriever.loadRawResult(url, ContentRetriever.CachePolicy.UNCACHED, gupUserDataListener);
    }

    /**
     * Same fetch as requestUserData, but the listener gets the bytes as they are, with no parsing.
     */
    public static void requestUserDataRaw(String url, ContentRetrievalListener<byte[]> listener) {
        Log.d(TAG, url);
        ContentRetriever.loadRawResult(url, ContentRetriever.CachePolicy.UNCACHED, listener);
    }

    /**
     * Fire-and-forget: the call is enqueued asynchronously and both callbacks are empty, so
     * failures go unseen and nothing is returned to cancel. "base/" gives "base/event/native_sub".
     */
    public static void postSubscribeEvent(String gupUrl, String userId) {
        String url = gupUrl + "event/native_sub";
        SubscribedEvent event = new SubscribedEvent(userId);
        getGupService().subscribedEvent(url, event).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }

    /**
     * Same pattern as postSubscribeEvent, using the native_reg path and an AccountCreatedEvent
     * body.
     */
    public static void postAccountCreatedEvent(String gupUrl, String userId) {
        String url = gupUrl + "event/native_reg";
        AccountCreatedEvent event = new AccountCreatedEvent(userId);
        getGupService().accountCreatedEvent(url, event).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }

    /**
     * Adapts a byte-array listener to a GupUser listener. Every outcome, success or failure, is
     * forwarded to the wrapped listener, if there is one.
     */
    private static class GupUserDataListener implements ContentRetrievalListener<byte[]> {
        private ContentRetrievalListener<GupUser> listener;

        public GupUserDataListener(ContentRetrievalListener<GupUser> listener) {
            this.listener = listener;
        }

        @Override
        public void onResponse(byte[] response) {
            try {
                // The same bytes are decoded twice: once as a UTF-8 string to keep as raw JSON,
                // and once as a stream for the parser.
                String jsonString = new String(response, "UTF-8");
                InputStream inputStream = new ByteArrayInputStream(response);
                GupUser gupUser = deserializeGupUser(inputStream, jsonString);
                if (gupUser != null) {
                    if (listener != null) {
                        listener.onResponse(gupUser);
                    }
                } else {
                    // A failed parse reaches the listener through onError instead of as a null
                    // user.
                    onError(new Exception("parse failure"));
                }
            } catch (UnsupportedEncodingException e) {
                // Encoding failures take the same error path as parse failures.
                onError(e);
            }
        }

        @Override
        public void onError(Exception rootCause) {
            // With a null wrapped listener, both results and errors are dropped.
            if (listener != null) {
                listener.onError(rootCause);
            }
        }

    }

    /**
     * Posts the bucket request to the user-attributes path. The five ids travel as a single cookie
     * value built by userAttributesCookie, and the listener receives no body, only Void.
     */
    public static CancelableRequest updateGupBucket(
        String url,
        ContentRetrievalListener<Void> listener,
        GupBucketRequest request,
        String clientId,
        String lsid,
        String atyponId,
        String camEid,
        String anID) {
        String userAttributesUrl = url + USER_ATTRIBUTES;
        Log.d(TAG, "updateGupBucket: " + userAttributesUrl);

        Call<Void> requestCall = getGupService().gupBucketUpdate(userAttributesUrl, request, userAttributesCookie(clientId,lsid,atyponId,camEid,anID));
        return new CachingRetrofitRequest.BasicBuilder<>(userAttributesUrl, Void.class, requestCall)
            .withListener(listener)
            .build()
            .submit();
    }

    /**
     * Reads from the same user-attributes URL and sends the same cookie as updateGupBucket, and
     * parses the reply as GupBucketResponse.
     */
    public static CancelableRequest getUserTopicPreferences(
    String url,
    ContentRetrievalListener<GupBucketResponse> listener,
    String clientId,
        String lsid,
        String atyponId,
        String camEid,
        String anID) {
        String userAttributesUrl = url + USER_ATTRIBUTES;
        Log.d(TAG, "getUserTopicPreferences: " + userAttributesUrl + " " + lsid);

        Call<GupBucketResponse> requestCall = getGupService().getUserTopicPreferences(userAttributesUrl, userAttributesCookie(clientId,lsid,atyponId,camEid,anID));
        return new CachingRetrofitRequest.BasicBuilder<>(userAttributesUrl, GupBucketResponse.class, requestCall)
            .withListener(listener)
            .build()
            .submit();

    }

    /**
     * Ids "c", "l", "a", "e", "n" give "gup_clientid=c; gup_lsid=l; atyponid=a; cam_eid=e;
     * gup_anonid=n;". String.format prints a null argument as "null".
     */
    private static String userAttributesCookie(String clientId, String lsid, String atyponId, String camEid, String anID) {
        return
        String.format("gup_clientid=%s; gup_lsid=%s; atyponid=%s; cam_eid=%s; gup_anonid=%s;", clientId, lsid, atyponId, camEid, anID);
    }
}
