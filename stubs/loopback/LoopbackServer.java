// Replacement for the two servers the app talks to, which can't be had here: the playlists service
// and the Spotify Web API. One HTTP server on a loopback port answers both from a data folder:
//   playlists.json  the service's entries (id, date "yyyy-MM-dd HH:mm:ss", ..., playlist {...})
//   spotify.json    {"tracks": {"<Spotify playlist id>": [{"name", "uri", "duration_ms",
//                   "artists": [{"name"}]}]}, "followed": ["<playlist uri>", ...]}
// and serves the folder's other files (artwork) as they are. "{base}" in the data stands for the
// server's own address. start() points the app's settings at it.
package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each request rereads playlists.json or spotify.json, so edits to the folder show at the next
 * request. The followed list is read from spotify.json once, at construction, then changed only in
 * memory by PUT and DELETE on a followers path and never written back. handle routes by path
 * prefix: /api/ to the playlists service, /v1/ to the Web API after a Bearer check, and anything
 * else to a file that must lie inside the folder. The system picks the port, and start sets both
 * settings only once the server runs.
 */
public final class LoopbackServer implements HttpHandler {
    private static final Pattern TRACKS = Pattern.compile("/v1/users/([^/]+)/playlists/([^/]+)/tracks");
    private static final Pattern FOLLOWERS = Pattern.compile("/v1/users/([^/]+)/playlists/([^/]+)/followers");

    private final HttpServer mServer;
    private final File mFolder;
    private final String mUrl;
    private final List<String> mFollowed = new ArrayList<String>();

    private LoopbackServer(File folder) throws IOException {
        mFolder = folder;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this);
        mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
        try {
            JSONArray followed = readSpotify().optJSONArray("followed");
            for (int i = 0; followed != null && i < followed.length(); i++) {
                mFollowed.add(followed.getString(i));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * Serves the folder and points the playlists service and Web API settings at this server.
     */
    public static LoopbackServer start(File folder) throws IOException {
        LoopbackServer server = new LoopbackServer(folder);
        server.mServer.start();
        System.setProperty("wellefen.service.url", server.mUrl + "/api");
        System.setProperty("spotify.webapi.url", server.mUrl + "/v1");
        return server;
    }

    public String getUrl() {
        return mUrl;
    }

    public void stop() {
        mServer.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        try {
            if (path.startsWith("/api/")) {
                answerService(exchange, path, query);
            } else if (path.startsWith("/v1/")) {
                String authorization = exchange.getRequestHeaders().getFirst("Authorization");
                // Any Bearer token passes, where the real Web API answers 401 to an invalid or
                // expired one as well.
                if (authorization == null || !authorization.startsWith("Bearer ")) {
                    send(exchange, 401, "{\"error\":{\"status\":401,\"message\":\"No token provided\"}}");
                } else {
                    answerWebApi(exchange, path, query);
                }
            } else {
                File file = new File(mFolder, path);
                if (file.isFile() && file.getCanonicalPath().startsWith(mFolder.getCanonicalPath())) {
                    send(exchange, 200, Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "");
                }
            }
        } catch (JSONException e) {
            send(exchange, 500, e.getMessage());
        }
    }

    /**
     * playlists_of_the_day?date=D lists the entries dated D or earlier, newest first;
     * playlist_of_the_day gives the newest entry.
     */
    private void answerService(HttpExchange exchange, String path, Map<String, String> query)
            throws IOException, JSONException {
        List<JSONObject> entries = new ArrayList<JSONObject>();
        JSONArray all = new JSONArray(read("playlists.json"));
        for (int i = 0; i < all.length(); i++) {
            entries.add(all.getJSONObject(i));
        }
        Collections.sort(entries, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.optString("date").compareTo(a.optString("date"));
            }
        });
        if (path.equals("/api/playlists_of_the_day") && query.containsKey("date")) {
            JSONArray listed = new JSONArray();
            for (JSONObject entry : entries) {
                if (entry.optString("date").substring(0, 10).compareTo(query.get("date")) <= 0) {
                    listed.put(entry);
                }
            }
            send(exchange, 200, new JSONObject().put("playlists_of_the_day", listed).toString());
        } else if (path.equals("/api/playlist_of_the_day") && !entries.isEmpty()) {
            send(exchange, 200, new JSONObject().put("playlist_of_the_day", entries.get(0)).toString());
        } else {
            send(exchange, 404, "");
        }
    }

    private void answerWebApi(HttpExchange exchange, String path, Map<String, String> query)
            throws IOException, JSONException {
        String method = exchange.getRequestMethod();
        Matcher tracks = TRACKS.matcher(path);
        Matcher followers = FOLLOWERS.matcher(path);
        if (method.equals("GET") && tracks.matches()) {
            JSONArray items = new JSONArray();
            JSONObject byPlaylist = readSpotify().optJSONObject("tracks");
            JSONArray all = byPlaylist == null ? null : byPlaylist.optJSONArray(tracks.group(2));
            if (all == null) {
                send(exchange, 404, "{\"error\":{\"status\":404,\"message\":\"Not found\"}}");
                return;
            }
            for (int i = 0; i < all.length(); i++) {
                items.put(new JSONObject().put("track", all.get(i)));
            }
            sendPage(exchange, items, query);
        } else if (method.equals("GET") && path.equals("/v1/me/playlists")) {
            JSONArray items = new JSONArray();
            synchronized (mFollowed) {
                for (String uri : mFollowed) {
                    items.put(new JSONObject().put("uri", uri));
                }
            }
            sendPage(exchange, items, query);
        } else if (followers.matches() && (method.equals("PUT") || method.equals("DELETE"))) {
            String uri = "spotify:user:" + followers.group(1) + ":playlist:" + followers.group(2);
            synchronized (mFollowed) {
                mFollowed.remove(uri);
                if (method.equals("PUT")) {
                    mFollowed.add(uri);
                }
            }
            send(exchange, 200, "");
        } else {
            send(exchange, 404, "{\"error\":{\"status\":404,\"message\":\"Not found\"}}");
        }
    }

    /**
     * The items from offset, at most limit of them (20 by default), and the total.
     */
    private void sendPage(HttpExchange exchange, JSONArray items, Map<String, String> query)
            throws IOException, JSONException {
        int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 20;
        JSONArray page = new JSONArray();
        for (int i = offset; i < items.length() && i < offset + limit; i++) {
            page.put(items.get(i));
        }
        // The page holds only items and total, without the href, limit, offset, next and previous
        // the real Web API returns.
        send(exchange, 200, new JSONObject().put("items", page).put("total", items.length()).toString());
    }

    private JSONObject readSpotify() throws IOException, JSONException {
        return new File(mFolder, "spotify.json").isFile() ? new JSONObject(read("spotify.json")) : new JSONObject();
    }

    private String read(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(mFolder, name).toPath()), StandardCharsets.UTF_8);
        return text.replace("{base}", mUrl);
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
