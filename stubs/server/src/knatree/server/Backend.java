// Part of the stand-in server (see StubServer): the PHP backend the app calls. Every route is a POST
// to index.php?r=api_2_7_/<name> (the r value trimmed, since some of the app's route constants end
// in a space) with a JSON body, or a multipart form for the uploads. Replies carry the envelope
// status, message, errors, total-items and meta.message, plus the route's data; a refused call
// gets its HTTP status (400, 401, 403, 404) and the envelope with status "0". Routes that send a
// session_id need a live session (else 403), and the session's member is the one acting.
//
// It also serves uploaded files under uploads/ and the store page that GetVersionCode reads
// (store/apps/details?id=<package>&hl=en). The routes live in Accounts, Family, Feed and Chat; the
// data in Store. One lock (the store's) is held for each call.
package knatree.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class Backend {
    private static final String ROUTE_PREFIX = "api_2_7_/";

    /** One call of a route: its JSON body (for a multipart form, the text parts) and its files. */
    static final class Call {
        final JsonObject body;
        final Map<String, Http.Part> files;

        Call(JsonObject body, Map<String, Http.Part> files) {
            this.body = body;
            this.files = files;
        }

        String text(String key) {
            return Json.text(body, key);
        }

        /** The value as given, null when absent. */
        String string(String key) {
            return Json.string(body, key);
        }

        int integer(String key) {
            return Json.integer(body, key);
        }
    }

    interface Route {
        JsonObject handle(Call call) throws ApiError;
    }

    private final Store store;
    private final Chat chat;
    private final Map<String, Route> routes = new HashMap<>();
    private volatile CountDownLatch storePageHeld;

    public Backend(StubServer server) {
        store = new Store(server);
        Accounts accounts = new Accounts(store);
        Family family = new Family(store);
        Feed feed = new Feed(store);
        chat = new Chat(store, server);

        routes.put("parish_suffix_relations", accounts::parishesAndSuffixes);
        routes.put("check_email_exist", accounts::checkEmail);
        routes.put("member_registration", accounts::register);
        routes.put("otp_validation", accounts::validateOtp);
        routes.put("resend_otp", accounts::resendOtp);
        routes.put("member_login", accounts::login);
        routes.put("forgot_password", accounts::forgotPassword);
        routes.put("login_reset_password", accounts::changePassword);
        routes.put("logout", accounts::logout);
        routes.put("addgcmusernew", accounts::addDeviceToken);
        routes.put("session_track", accounts::trackSession);
        routes.put("support_list", accounts::support);

        routes.put("node_data", family::nodeData);
        routes.put("personal_node_data", family::personalNodeData);
        routes.put("member_details", family::memberDetails);
        routes.put("add_member", family::addMember);
        routes.put("update_member", family::updateMember);
        routes.put("find_member", family::findMember);
        routes.put("set_member_relation", family::setMemberRelation);
        routes.put("accept_reject", family::acceptReject);
        routes.put("notification_list", family::notificationList);
        routes.put("family_head_list", family::familyHeadList);
        routes.put("update_family_head", family::updateFamilyHead);
        routes.put("random_search", family::randomSearch);
        routes.put("search_on_registration", family::searchOnRegistration);
        routes.put("uploadprofileimage", family::uploadProfileImage);

        routes.put("post_list", feed::postList);
        routes.put("social_profile", feed::socialProfile);
        routes.put("add_post", feed::addPost);
        routes.put("addlike", feed::like);
        routes.put("like_list", feed::likeList);
        routes.put("add_comment", feed::addComment);
        routes.put("comment_list", feed::commentList);
        routes.put("delete_comment", feed::deleteComment);
        routes.put("delete_post", feed::deletePost);

        routes.put("chat_contacts", chat::contacts);
        routes.put("chat_file_upload", chat::uploadFile);

        synchronized (store) {
            chat.publish();
        }
    }

    void mount(HttpServer http) {
        http.createContext("/index.php", this::handleRoute);
        http.createContext("/uploads/", this::handleUpload);
        http.createContext("/store/apps/details", this::handleStorePage);
    }

    // Test support

    /** The e-mails sent so far (sign-up codes, new passwords), in order. */
    public List<Mail> mails() {
        synchronized (store) {
            return Collections.unmodifiableList(new ArrayList<>(store.mails));
        }
    }

    /** The session_track reports received so far, as sent. */
    public List<JsonObject> sessionTracks() {
        synchronized (store) {
            List<JsonObject> tracks = new ArrayList<>();
            for (JsonObject track : store.sessionTracks) {
                tracks.add(track.deepCopy());
            }
            return tracks;
        }
    }

    /** The device tokens the member's devices registered (addgcmusernew) and not yet logged out. */
    public List<String> deviceTokens(int memberId) {
        synchronized (store) {
            return new ArrayList<>(store.tokensOf(memberId));
        }
    }

    /** Sets the version the store page shows; null takes the page off the store (404). */
    public void setStoreVersion(String version) {
        synchronized (store) {
            store.storeVersion = version;
        }
    }

    /** Holds the store page's answers until the latch opens (5 s at most), as a slow network would. */
    public void holdStorePage(CountDownLatch release) {
        storePageHeld = release;
    }

    // Serving

    private void handleRoute(HttpExchange exchange) throws IOException {
        String r = Http.query(exchange).get("r");
        String name = r == null ? "" : r.trim();
        if (name.startsWith(ROUTE_PREFIX)) {
            name = name.substring(ROUTE_PREFIX.length());
        }
        Route route = routes.get(name);
        if (route == null) {
            Http.json(exchange, 404, Json.error("Unknown route: " + name));
            return;
        }
        if (!exchange.getRequestMethod().equals("POST")) {
            Http.json(exchange, 405, Json.error("Use POST"));
            return;
        }
        Call call;
        try {
            call = read(exchange);
        } catch (JsonParseException | IllegalStateException | StringIndexOutOfBoundsException e) {
            Http.json(exchange, 400, Json.error("Unreadable request: " + e.getMessage()));
            return;
        }
        int status;
        JsonObject reply;
        synchronized (store) {
            try {
                reply = route.handle(call);
                status = 200;
                chat.publish();
            } catch (ApiError e) {
                reply = Json.error(e.getMessage());
                status = e.status;
            }
        }
        Http.json(exchange, status, reply);
    }

    private static Call read(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            JsonObject body = new JsonObject();
            Map<String, Http.Part> files = new HashMap<>();
            for (Map.Entry<String, Http.Part> entry : Http.multipart(exchange).entrySet()) {
                if (entry.getValue().fileName == null) {
                    body.add(entry.getKey(), new JsonPrimitive(entry.getValue().text()));
                } else {
                    files.put(entry.getKey(), entry.getValue());
                }
            }
            return new Call(body, files);
        }
        return new Call(Http.json(exchange), new HashMap<>());
    }

    private void handleUpload(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/uploads/".length());
        Store.Upload upload;
        synchronized (store) {
            upload = store.uploads.get(path);
        }
        if (upload == null || !exchange.getRequestMethod().equals("GET")) {
            Http.send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            Http.send(exchange, 200, upload.contentType, upload.data);
        }
    }

    /** The store's app page, with the current version where GetVersionCode looks for it. */
    private void handleStorePage(HttpExchange exchange) throws IOException {
        CountDownLatch held = storePageHeld;
        try {
            if (held != null) {
                held.await(5, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        String id = Http.query(exchange).get("id");
        String version;
        String packageName;
        synchronized (store) {
            version = store.storeVersion;
            packageName = store.storePackage;
        }
        if (!packageName.equals(id) || version == null) {
            Http.send(exchange, 404, "text/html; charset=utf-8", "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String page = "<html><head><title>Knatree - Apps</title></head><body>"
                + "<div class=\"hAyfc\"><div class=\"BgcNfc\">Current Version</div>"
                + "<span class=\"htlgb\">" + version + "</span></div>"
                + "</body></html>";
        Http.send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
