/*
 * Stand-in for the servers the app talks to, which cannot be had here: the app auth service
 * (auth.php), the site's plugin API (api.php under the plugin path), the Disqus API and its OAuth
 * pages, Vimeo's video info and the images that posts name. One in-process HTTPS server on
 * 127.0.0.1, with the self-signed certificate for 127.0.0.1 in replacement.p12 beside this file
 * (password "replacement"), which the JVM that runs the app is told to trust; its posts, groups, users and registered client come from site-data.json beside this
 * file, comments, votes, sign-ins and tokens live in memory. Sign-in pages are plain forms (a
 * sign-in service is not rebuilt). Run alone: see the README.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.obmevex.wiiudaily.util.HashUtils;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ReplacementServer {
    public static final String PLUGIN_PATH = "/wp-content/plugins/feedplugin/";
    public static final int PAGE_SIZE = 3;

    private final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private final HttpsServer http;
    private final String site;
    private final Map<String, Object> data;
    private final List<Map<String, Object>> posts;
    private final List<Map<String, Object>> comments;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, String> wpSessions = new HashMap<>();
    private final Map<String, Integer> votes = new HashMap<>();
    private int nextId = 1000;

    @SuppressWarnings("unchecked")
    private ReplacementServer(int port) throws IOException {
        http = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(tls()));
        site = "127.0.0.1:" + http.getAddress().getPort();
        String json;
        try (InputStream in = ReplacementServer.class.getResourceAsStream("site-data.json")) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{site}", site);
        }
        data = gson.fromJson(json, new TypeToken<Map<String, Object>>() { }.getType());
        posts = (List<Map<String, Object>>) data.get("posts");
        comments = (List<Map<String, Object>>) data.get("comments");
        http.createContext("/", this::handle);
    }

    private static SSLContext tls() throws IOException {
        char[] password = "replacement".toCharArray();
        try (InputStream in = ReplacementServer.class.getResourceAsStream("replacement.p12")) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Starts a server on the port (0 picks a free one). */
    public static ReplacementServer start(int port) throws IOException {
        ReplacementServer server = new ReplacementServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** host:port, as the app stores it in obmevex_site_url. */
    public String site() {
        return site;
    }

    /** The default preferences that point the app at this server. */
    public Map<String, String> preferences() {
        Map<String, String> prefs = new LinkedHashMap<>();
        prefs.put("obmevex_site_url", site);
        prefs.put("obmevex_plugin_path", PLUGIN_PATH);
        prefs.put("auth_service_url", "https://" + site + "/auth");
        prefs.put("disqus_api_url", "https://" + site + "/disqus/api/3.0");
        prefs.put("disqus_posts_url", "https://" + site + "/disqus/api/3.0/posts");
        prefs.put("disqus_oauth_url", "https://" + site + "/disqus/api/oauth/2.0");
        prefs.put("vimeo_api_url", "https://" + site + "/vimeo/api/v2/video");
        return prefs;
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Replacement server on https://" + server.site());
        server.preferences().forEach((key, value) -> System.out.println("  " + key + " = " + value));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = params(exchange);
            if (path.equals("/auth/auth.php")) {
                auth(exchange, params);
            } else if (path.equals(PLUGIN_PATH + "api.php")) {
                synchronized (this) {
                    site(exchange, params);
                }
            } else if (path.equals(PLUGIN_PATH + "oauth_redirect")) {
                send(exchange, 200, "text/html", "<html><body>Signed in.</body></html>".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/disqus/api/oauth/2.0/")) {
                synchronized (this) {
                    oauth(exchange, path.substring("/disqus/api/oauth/2.0/".length()), params);
                }
            } else if (path.startsWith("/disqus/api/3.0/")) {
                synchronized (this) {
                    disqus(exchange, path.substring("/disqus/api/3.0/".length()), params);
                }
            } else if (path.startsWith("/vimeo/api/v2/video/") && path.endsWith(".json")) {
                vimeo(exchange, path.substring(20, path.length() - 5));
            } else if (path.startsWith("/images/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", image(path.substring(8)));
            } else {
                json(exchange, 404, map("success", false, "error", "Not found: " + path));
            }
        } catch (RuntimeException e) {
            json(exchange, 400, map("success", false, "error", String.valueOf(e.getMessage())));
        }
    }

    // App auth: the registered client with the MD5 of its key and secret gets the app's config.
    private void auth(HttpExchange exchange, Map<String, String> params) throws IOException {
        Map<String, Object> client = client(params.get("key"), params.get("auth"));
        if (client == null) {
            json(exchange, 200, map("success", false, "value", null));
            return;
        }
        json(exchange, 200, map("success", true, "value", map("appid", client.get("appid"),
                "member_level", client.get("member_level"), "in_house_ads", new ArrayList<>(),
                "in_house_ad_frequency", "0", "plugin_path", PLUGIN_PATH, "siteurl", site)));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> client(String key, String auth) {
        for (Map<String, Object> client : (List<Map<String, Object>>) data.get("clients")) {
            String hash = HashUtils.md5Gen(client.get("key") + "" + client.get("secret"));
            if ((key == null || key.equals(client.get("key"))) && hash.equals(auth)) {
                return client;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void site(HttpExchange exchange, Map<String, String> params) throws IOException {
        String method = params.getOrDefault("method", "");
        Map<String, Object> reply = map("method", method, "success", true);
        switch (method) {
            case "get_api_settings":
                reply.put("success", client(null, params.get("auth")) != null);
                reply.put("value", (boolean) reply.get("success") ? data.get("settings") : null);
                break;
            case "get_group_items": {
                List<Object> groups = (List<Object>) data.get("groups");
                int limit = Integer.parseInt(params.getOrDefault("limit", "100"));
                groups = groups.subList(0, Math.min(limit, groups.size()));
                reply.put("value", map("total", String.valueOf(groups.size()), "items", groups));
                break;
            }
            case "get_posts": {
                int gid = Integer.parseInt(params.getOrDefault("gid", "0"));
                int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> post : newestFirst()) {
                    if (gid == 0 || ((Number) post.get("group")).intValue() == gid) {
                        found.add(post);
                    }
                }
                List<Object> page = new ArrayList<>();
                for (int i = offset; i < Math.min(offset + PAGE_SIZE, found.size()); i++) {
                    page.add(post(found.get(i)));
                }
                reply.put("value", map("total", String.valueOf(found.size()), "posts", page));
                break;
            }
            case "search": {
                String term = params.getOrDefault("search_term", "").toLowerCase(Locale.ROOT);
                List<Object> found = new ArrayList<>();
                for (Map<String, Object> post : newestFirst()) {
                    if (!term.isEmpty() && (post.get("post_title") + " " + post.get("post_content"))
                            .toLowerCase(Locale.ROOT).contains(term)) {
                        found.add(post(post));
                    }
                }
                reply.put("success", !found.isEmpty());
                reply.put("value", found.isEmpty() ? null : map("total", String.valueOf(found.size()), "posts", found));
                break;
            }
            case "get_post": {
                Map<String, Object> post = find(posts, "ID", params.get("post_id"));
                reply.put("success", post != null);
                reply.put("value", post == null ? null : post(post));
                break;
            }
            case "get_post_id": {
                String url = params.getOrDefault("url", "");
                Object id = null;
                for (Map<String, Object> post : posts) {
                    if (url.replaceAll("/$", "").endsWith("/" + post.get("post_name"))) {
                        id = post.get("ID");
                    }
                }
                reply.put("success", id != null);
                reply.put("value", id);
                break;
            }
            case "get_comments": {
                Map<String, Object> post = find(posts, "ID", params.get("post_id"));
                if (post == null) {
                    reply.put("success", false);
                    json(exchange, 404, reply);
                    return;
                }
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> comment : commentsOf(post)) {
                    list.add(wpComment(comment));
                }
                reply.put("value", map("comments", list));
                break;
            }
            case "get_user": {
                Map<String, Object> user = basicUser(exchange.getRequestHeaders().getFirst("Authorization"));
                reply.put("success", user != null);
                if (user != null) {
                    String session = UUID.randomUUID().toString();
                    wpSessions.put(session, (String) user.get("username"));
                    exchange.getResponseHeaders().add("Set-Cookie", "wordpress_logged_in=" + session + "; Path=/");
                    reply.put("value", map("user_id", user.get("user_id"), "display_name", user.get("display_name")));
                }
                break;
            }
            case "new_comment": {
                Map<String, Object> post = find(posts, "ID", params.get("post_id"));
                Map<String, Object> user = find(users(), "username", wpSessions.get(cookie(exchange, "wordpress_logged_in")));
                String author = user != null ? (String) user.get("display_name") : params.get("author");
                String message = params.get("comment");
                if (post == null || author == null || author.isEmpty() || message == null || message.trim().isEmpty()
                        || (user == null && (params.get("email") == null || !params.get("email").contains("@")))) {
                    reply.put("success", false);
                    break;
                }
                reply.put("value", wpComment(addComment(post, params.get("parent"), author,
                        user == null ? null : (String) user.get("username"), message)));
                break;
            }
            default:
                reply.put("success", false);
                json(exchange, 404, reply);
                return;
        }
        json(exchange, 200, reply);
    }

    private void oauth(HttpExchange exchange, String call, Map<String, String> params) throws IOException {
        Map<String, String> settings = settings();
        if (call.startsWith("authorize")) {
            String redirect = params.get("redirect_uri");
            if (!settings.get("disqus_app_api_key").equals(params.get("client_id")) || redirect == null) {
                send(exchange, 400, "text/html", "<html><body>Unknown application.</body></html>".getBytes(StandardCharsets.UTF_8));
            } else if (find(users(), "username", params.get("username")) != null) {
                String code = UUID.randomUUID().toString();
                codes.put(code, params.get("username"));
                exchange.getResponseHeaders().add("Location", redirect + "?code=" + code);
                send(exchange, 302, "text/html", new byte[0]);
            } else {
                String page = "<html><body><h1>Sign in</h1><form method='get' action='/disqus/api/oauth/2.0/authorize/'>"
                        + "<input type='hidden' name='client_id' value='" + params.get("client_id") + "'/>"
                        + "<input type='hidden' name='redirect_uri' value='" + redirect + "'/>"
                        + "<input name='username' value='reader'/><input type='submit' value='Sign in'/></form></body></html>";
                send(exchange, 200, "text/html", page.getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        String user = null;
        if (settings.get("disqus_app_api_key").equals(params.get("client_id"))
                && settings.get("disqus_app_api_secret").equals(params.get("client_secret"))) {
            if ("authorization_code".equals(params.get("grant_type"))) {
                user = codes.remove(String.valueOf(params.get("code")));
            } else if ("refresh_token".equals(params.get("grant_type"))) {
                user = refreshTokens.remove(String.valueOf(params.get("refresh_token")));
            }
        }
        if (user == null) {
            json(exchange, 400, map("error", "invalid_grant"));
            return;
        }
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        // Codes and tokens live in memory and never expire, whatever expires_in says, so they last
        // until the server stops. Real Disqus access tokens stop working once their lifetime runs
        // out.
        accessTokens.put(access, user);
        refreshTokens.put(refresh, user);
        Map<String, Object> account = find(users(), "username", user);
        json(exchange, 200, map("access_token", access, "refresh_token", refresh, "token_type", "Bearer",
                "expires_in", 2592000, "username", user, "user_id", account.get("user_id")));
    }

    private void disqus(HttpExchange exchange, String call, Map<String, String> params) throws IOException {
        if (!settings().get("disqus_app_api_key").equals(params.get("api_key"))) {
            json(exchange, 400, map("code", 5, "response", "Invalid API key"));
            return;
        }
        String token = params.get("access_token");
        String user = token == null ? null : accessTokens.get(token);
        if (token != null && user == null) {
            json(exchange, 400, map("code", 12, "response", "Access token is not valid"));
            return;
        }
        if (call.equals("threads/listPosts.json")) {
            Map<String, Object> post = thread(params.get("thread"));
            if (post == null) {
                json(exchange, 400, map("code", 2, "response", "Invalid argument, 'thread'"));
                return;
            }
            List<Map<String, Object>> list = commentsOf(post);
            if ("desc".equals(params.get("order"))) {
                list.sort(Comparator.comparing((Map<String, Object> c) -> (String) c.get("date")).reversed());
            }
            int start = Integer.parseInt(params.getOrDefault("cursor", "0").replaceAll("\\D", "0"));
            int limit = Integer.parseInt(params.getOrDefault("limit", "25"));
            int end = Math.min(start + limit, list.size());
            List<Object> page = new ArrayList<>();
            for (int i = Math.min(start, end); i < end; i++) {
                page.add(disqusComment(list.get(i), user));
            }
            json(exchange, 200, map("code", 0, "response", page, "cursor", map("hasNext", end < list.size(),
                    "hasPrev", start > 0, "more", end < list.size(), "next", end < list.size() ? String.valueOf(end) : null,
                    "prev", start > 0 ? String.valueOf(Math.max(0, start - limit)) : null, "total", String.valueOf(list.size()))));
            return;
        }
        if (user == null) {
            json(exchange, 400, map("code", 4, "response", "You must be authenticated to perform this action"));
            return;
        }
        if (call.equals("posts/vote.json")) {
            Map<String, Object> comment = find(comments, "id", params.get("post"));
            int vote = Integer.parseInt(params.getOrDefault("vote", "0"));
            if (comment == null || vote < -1 || vote > 1) {
                json(exchange, 400, map("code", 2, "response", "Invalid argument"));
                return;
            }
            String key = user + "/" + comment.get("id");
            int before = votes.getOrDefault(key, 0);
            int likesDelta = (vote == 1 ? 1 : 0) - (before == 1 ? 1 : 0);
            int dislikesDelta = (vote == -1 ? 1 : 0) - (before == -1 ? 1 : 0);
            comment.put("likes", count(comment, "likes") + likesDelta);
            comment.put("dislikes", count(comment, "dislikes") + dislikesDelta);
            votes.put(key, vote);
            json(exchange, 200, map("code", 0, "response", map("post", disqusComment(comment, user), "vote", vote,
                    "delta", vote - before, "likesDelta", likesDelta, "dislikesDelta", dislikesDelta)));
        } else if (call.equals("posts/create.json")) {
            Map<String, Object> post = thread(params.get("thread"));
            String message = params.get("message");
            if (post == null || message == null || message.trim().isEmpty()) {
                json(exchange, 400, map("code", 2, "response", "Invalid argument"));
                return;
            }
            Map<String, Object> account = find(users(), "username", user);
            json(exchange, 200, map("code", 0, "response", disqusComment(addComment(post, params.get("parent"),
                    (String) account.get("display_name"), user, message), user)));
        } else {
            json(exchange, 404, map("code", 1, "response", "Endpoint not found"));
        }
    }

    @SuppressWarnings("unchecked")
    private void vimeo(HttpExchange exchange, String id) throws IOException {
        Map<String, Object> video = find((List<Map<String, Object>>) data.get("vimeo"), "id", id);
        if (video == null) {
            json(exchange, 404, map("error", id + " not found."));
        } else {
            List<Object> list = new ArrayList<>();
            list.add(video);
            json(exchange, 200, list);
        }
    }

    // A small solid placeholder whose colour follows the image's name.
    private static byte[] image(String name) throws IOException {
        // Every image is a 64×48 solid fill whose hue comes from the low byte of the name's hash
        // code, unlike the real site, which serves the picture stored under that name.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // The post as the app reads it, with the derived fields filled in.
    private Map<String, Object> post(Map<String, Object> source) {
        Map<String, Object> post = new LinkedHashMap<>(source);
        String date = (String) source.get("post_date_gmt");
        post.put("post_date_gmt_unix", String.valueOf(parseDate(date) / 1000));
        post.put("post_modified_gmt", date);
        post.put("permalink", "https://" + site + "/2026/12/" + source.get("post_name") + "/");
        post.put("guid", "https://" + site + "/?p=" + source.get("ID"));
        post.put("post_thumb", "https://" + site + "/images/post-" + source.get("ID") + ".png");
        post.put("thumbnail_large", post.get("post_thumb"));
        post.put("user_avatar", "https://" + site + "/images/avatar-" + source.get("post_author") + ".png");
        post.put("comment_count", commentsOf(source).size());
        post.put("terms", List.of(find(groups(), "term_id", source.get("group"))));
        return post;
    }

    private List<Map<String, Object>> newestFirst() {
        List<Map<String, Object>> sorted = new ArrayList<>(posts);
        sorted.sort(Comparator.comparing((Map<String, Object> p) -> (String) p.get("post_date_gmt")).reversed());
        return sorted;
    }

    private List<Map<String, Object>> commentsOf(Map<String, Object> post) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> comment : comments) {
            if (post.get("ID").equals(comment.get("post"))) {
                list.add(comment);
            }
        }
        return list;
    }

    private Map<String, Object> addComment(Map<String, Object> post, String parent, String author,
            String username, String message) {
        Map<String, Object> comment = map("post", post.get("ID"), "id", String.valueOf(nextId++),
                "parent", parent == null || parent.isEmpty() ? 0 : Long.parseLong(parent), "author", author,
                "username", username, "message", message, "date", utcFormat().format(new java.util.Date()));
        comments.add(comment);
        return comment;
    }

    private Map<String, Object> wpComment(Map<String, Object> c) {
        return map("comment_ID", c.get("id"), "parent_id", ((Number) c.get("parent")).longValue(),
                "comment_content", c.get("message"), "comment_author", c.get("author"),
                "comment_author_username", c.get("username"), "comment_date", c.get("date"),
                "user_avatar", "https://" + site + "/images/avatar-" + String.valueOf(c.get("author")).replace(" ", "_") + ".png",
                "comment_author_url", "", "user_id", "0");
    }

    private Map<String, Object> disqusComment(Map<String, Object> c, String user) {
        return map("id", c.get("id"), "parent", ((Number) c.get("parent")).longValue(), "message", c.get("message"),
                "createdAt", String.valueOf(c.get("date")).replace(" ", "T"), "thread", thread(c),
                "likes", count(c, "likes"), "dislikes", count(c, "dislikes"),
                "points", count(c, "likes") - count(c, "dislikes"), "isApproved", true,
                "userScore", user == null ? 0 : votes.getOrDefault(user + "/" + c.get("id"), 0),
                "author", map("name", c.get("author"), "username", c.get("username"), "id", c.get("author"),
                        "avatar", map("permalink", "https://" + site + "/images/avatar-" + String.valueOf(c.get("author")).replace(" ", "_") + ".png")));
    }

    private Object thread(Map<String, Object> comment) {
        return find(posts, "ID", comment.get("post")).get("dsq_post_id");
    }

    // A Disqus thread by its id, or by "ident:<post id>" / "link:<permalink>".
    private Map<String, Object> thread(String thread) {
        if (thread == null) {
            return null;
        }
        for (Map<String, Object> post : posts) {
            if (thread.equals(post.get("dsq_post_id")) || thread.equals("ident:" + post.get("ID"))
                    || thread.equals("link:" + post(post).get("permalink"))) {
                return post;
            }
        }
        return null;
    }

    private Map<String, Object> basicUser(String header) {
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        String[] pair;
        try {
            pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
        } catch (IllegalArgumentException e) {
            return null;
        }
        Map<String, Object> user = find(users(), "username", pair[0]);
        return user != null && pair.length == 2 && pair[1].equals(user.get("password")) ? user : null;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> users() {
        return (List<Map<String, Object>>) data.get("users");
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> groups() {
        return (List<Map<String, Object>>) data.get("groups");
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> settings() {
        return (Map<String, String>) data.get("settings");
    }

    private static int count(Map<String, Object> comment, String key) {
        Object value = comment.get(key);
        return value == null ? 0 : ((Number) value).intValue();
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
        for (Map<String, Object> item : list) {
            Object field = item.get(key);
            if (value != null && field != null && String.valueOf(field).equals(String.valueOf(value))) {
                return item;
            }
        }
        return null;
    }

    // Dates as the site writes them: "yyyy-MM-dd HH:mm:ss" in UTC.
    private static SimpleDateFormat utcFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static long parseDate(String date) {
        try {
            return utcFormat().parse(date).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static String cookie(HttpExchange exchange, String name) {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String part : header.split(";\\s*")) {
                if (part.startsWith(name + "=")) {
                    return part.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    // Query and form fields together.
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String source : new String[] { exchange.getRequestURI().getRawQuery(), body }) {
            if (source == null || source.isEmpty()) {
                continue;
            }
            for (String pair : source.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private void json(HttpExchange exchange, int status, Object body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
