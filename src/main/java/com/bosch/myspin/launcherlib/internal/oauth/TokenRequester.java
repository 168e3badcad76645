package com.bosch.myspin.launcherlib.internal.oauth;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import org.jetbrains.annotations.NotNull;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * A helper class for sending requests to the provider.
 */
public final class TokenRequester {

    /**
     * Sends a request to the provider.
     * @param tokenUrl the url to query.
     * @param accessToken the access token
     * @param callback a callback to handle the response and network failure
     */
    public static void send(@NotNull HttpUrl tokenUrl,
                            @NotNull String accessToken,
                            @NotNull Callback callback) {
        // The access token travels as the "token" query parameter, added to any existing query.
        HttpUrl endPointUrl = tokenUrl.newBuilder()
                .addQueryParameter("token", accessToken)
                .build();
		// A new client per call; the callback runs on an OkHttp worker thread, not the caller's.
		FirebasePerfOkHttpClient.enqueue(
				new OkHttpClient().newCall(new Request.Builder().url(endPointUrl).build()),
				callback);
    }
}
