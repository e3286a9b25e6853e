/*
 * Builds request URLs for the playlists service and makes no request itself. The base address
 * comes from a system property at each call and falls back to the fixed default, so a test can
 * point it elsewhere without a rebuild. The list endpoint gets URL-encoded query options appended,
 * while the single-playlist endpoint is returned bare.
 */
package com.wellefen.app.Managers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Request URLs of the playlists service. Its address is the setting "wellefen.service.url", read
 * on every call.
 */
public class SMPManager {
    private static final String DEFAULT_SERVICE_URL = "http://www.publisher.example/api";

    private static String getServiceUrl() {
        return System.getProperty("wellefen.service.url", DEFAULT_SERVICE_URL);
    }

    /**
     * Each option becomes a query parameter, e.g. date=2026-12-17.
     */
    public static String getPlaylistsUpUntilToday(HashMap<String, String> options) {
        StringBuilder url = new StringBuilder(getServiceUrl()).append("/playlists_of_the_day");
        // The first option is joined with '?' and each later one with '&'. An empty map leaves the
        // bare path, and the parameters come in HashMap iteration order, which is unspecified.
        String separator = "?";
        try {
            for (Map.Entry<String, String> option : options.entrySet()) {
                url.append(separator).append(URLEncoder.encode(option.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(option.getValue(), "UTF-8"));
                separator = "&";
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return url.toString();
    }

    public static String getNewPlaylistOfTheDay() {
        return getServiceUrl() + "/playlist_of_the_day";
    }
}
