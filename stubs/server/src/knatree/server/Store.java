// Part of the stand-in server (see StubServer): the backend's data, kept in memory. The seed file
// (class-path resource /seed.json) gives the parishes with their wards, the name suffixes, the
// support contact and the app store's current version; everything else is made through the
// routes. Callers hold the store's lock (see Backend) while they read or change it.
package knatree.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    /** The date the app reads as unknown (a living member's date of death, an unknown birth date). */
    static final String UNKNOWN_DATE = "9999-01-01";
    /**
     * Member ids start here, above the seed's parish and ward ids: the chat screens list members,
     * parishes and wards together and leave out the row whose id equals the signed-in member's.
     */
    static final int FIRST_MEMBER_ID = 1001;

    /** Member.login: no account, an account, an account waiting for its claim to be approved. */
    static final int NO_ACCOUNT = 0;
    static final int ACCOUNT = 1;
    static final int AWAITING_APPROVAL = 2;

    /** Request.type: a claim of an existing member by a new account, a relation between members. */
    static final int LOGIN_REQUEST = 1;
    static final int RELATION_REQUEST = 2;

    /** Request.status: pending, accepted, rejected, cancelled by its sender. */
    static final int PENDING = 1;
    static final int ACCEPTED = 2;
    static final int REJECTED = 3;
    static final int CANCELLED = 4;

    static final class Parish {
        int id;
        String name;
        String place;
        String address;
        final List<Ward> wards = new ArrayList<>();
    }

    static final class Ward {
        int id;
        int parishId;
        String name;
    }

    static final class Suffix {
        int id;
        String name;
    }

    static final class Member {
        int id;
        String firstName = "";
        String lastName = "";
        String nickName = "";
        String familyName = "";
        int parishId;
        int suffixId;
        /** 1 male, 2 female. */
        int gender;
        String dob = UNKNOWN_DATE;
        String dod = UNKNOWN_DATE;
        /** 1 living, 2 dead. */
        int livingStatus = 1;
        /** 0 unknown, 1 married, 2 unmarried. */
        int married;
        int fatherId;
        int motherId;
        final Set<Integer> spouseIds = new LinkedHashSet<>();
        /** Who added the record; a member who signed up himself added himself. */
        int addedBy;
        long addedOn;
        /** The file name of the photo under uploads/user_profile_images/, or "". */
        String image = "";
        int familyHeadId;

        // The account, when the member has one.
        int login = NO_ACCOUNT;
        String email = "";
        String password = "";
        String phone = "";
        boolean verified;
        String otp = "";

        String name() {
            return (firstName + " " + lastName).trim();
        }

        boolean hasAccount() {
            return login != NO_ACCOUNT;
        }
    }

    static final class Session {
        final String id;
        final int memberId;

        Session(String id, int memberId) {
            this.id = id;
            this.memberId = memberId;
        }
    }

    /** A request for approval: a claim of an existing member, or a relation between members. */
    static final class Request {
        int id;
        int type;
        int status = PENDING;
        /** The sender, and the member who decides. */
        int fromId;
        int toId;
        /** The member the request is about: the claimed member, or the member to be related. */
        int memberId;
        /** The relation code the app shows (1 husband ... 6 sibling, else "family member"). */
        int relation;
        /** What accepting a relation request links. */
        Kin.Plan plan;
        /** The sign-up a claim came with (SignUpRequest's keys). */
        JsonObject claim;
        long requestedOn;
    }

    static final class Post {
        int id;
        int memberId;
        String description;
        /** Paths under uploads/. */
        final List<String> images = new ArrayList<>();
        long addedOn;
        final List<Like> likes = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static final class Like {
        int id;
        int memberId;
        long addedOn;
    }

    static final class Comment {
        int id;
        int memberId;
        String text;
        long addedOn;
    }

    static final class Upload {
        final String contentType;
        final byte[] data;

        Upload(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();

    final Map<Integer, Parish> parishes = new LinkedHashMap<>();
    final Map<Integer, Ward> wards = new LinkedHashMap<>();
    final Map<Integer, Suffix> suffixes = new LinkedHashMap<>();
    final Map<Integer, Member> members = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    /** The device tokens each member's devices registered, in the order they came. */
    final Map<Integer, Set<String>> deviceTokens = new HashMap<>();
    final List<Request> requests = new ArrayList<>();
    final Map<Integer, Post> posts = new LinkedHashMap<>();
    /** Uploaded files by their path under uploads/. */
    final Map<String, Upload> uploads = new HashMap<>();
    final List<Mail> mails = new ArrayList<>();
    final List<JsonObject> sessionTracks = new ArrayList<>();

    String supportEmail;
    String supportPhone;
    String storePackage;
    String storeVersion;

    private int nextMemberId = FIRST_MEMBER_ID;
    private int nextRequestId = 1;
    private int nextPostId = 1;
    private int nextCommentId = 1;
    private int nextLikeId = 1;
    private int nextUploadId = 1;

    Store(StubServer server) {
        this.server = server;
        loadSeed();
    }

    private void loadSeed() {
        JsonObject seed;
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json is not on the class path");
            }
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json cannot be read", e);
        }
        for (JsonElement element : seed.getAsJsonArray("parishes")) {
            JsonObject given = element.getAsJsonObject();
            Parish parish = new Parish();
            parish.id = Json.integer(given, "id");
            parish.name = Json.text(given, "name");
            parish.place = Json.text(given, "place");
            parish.address = Json.text(given, "address");
            for (JsonElement wardElement : given.getAsJsonArray("wards")) {
                JsonObject givenWard = wardElement.getAsJsonObject();
                Ward ward = new Ward();
                ward.id = Json.integer(givenWard, "id");
                ward.parishId = parish.id;
                ward.name = Json.text(givenWard, "name");
                parish.wards.add(ward);
                wards.put(ward.id, ward);
            }
            parishes.put(parish.id, parish);
        }
        for (JsonElement element : seed.getAsJsonArray("suffixes")) {
            JsonObject given = element.getAsJsonObject();
            Suffix suffix = new Suffix();
            suffix.id = Json.integer(given, "id");
            suffix.name = Json.text(given, "name");
            suffixes.put(suffix.id, suffix);
        }
        JsonObject support = seed.getAsJsonObject("support");
        supportEmail = Json.text(support, "email");
        supportPhone = Json.text(support, "phone");
        JsonObject store = seed.getAsJsonObject("store");
        storePackage = Json.text(store, "package");
        storeVersion = Json.text(store, "version");
    }

    // Ids and records

    Member newMember(int addedBy) {
        Member member = new Member();
        member.id = nextMemberId++;
        member.addedBy = addedBy == 0 ? member.id : addedBy;
        member.addedOn = System.currentTimeMillis();
        members.put(member.id, member);
        return member;
    }

    Request newRequest(int type, int fromId, int toId, int memberId) {
        Request request = new Request();
        request.id = nextRequestId++;
        request.type = type;
        request.fromId = fromId;
        request.toId = toId;
        request.memberId = memberId;
        request.requestedOn = System.currentTimeMillis();
        requests.add(request);
        return request;
    }

    Post newPost(int memberId, String description) {
        Post post = new Post();
        post.id = nextPostId++;
        post.memberId = memberId;
        post.description = description;
        post.addedOn = System.currentTimeMillis();
        posts.put(post.id, post);
        return post;
    }

    Comment newComment(int memberId, String text) {
        Comment comment = new Comment();
        comment.id = nextCommentId++;
        comment.memberId = memberId;
        comment.text = text;
        comment.addedOn = System.currentTimeMillis();
        return comment;
    }

    Like newLike(int memberId) {
        Like like = new Like();
        like.id = nextLikeId++;
        like.memberId = memberId;
        like.addedOn = System.currentTimeMillis();
        return like;
    }

    /** Keeps an uploaded file under uploads/FOLDER/ with a new name made from the hint; returns the name. */
    String upload(String folder, String nameHint, String contentType, byte[] data) {
        String hint = nameHint == null ? "" : nameHint.replaceAll("[^A-Za-z0-9.-]", "-");
        int dot = hint.lastIndexOf('.');
        String base = dot > 0 ? hint.substring(0, dot) : hint;
        String extension = dot > 0 ? hint.substring(dot) : ".jpg";
        String name = (base.isEmpty() ? "file" : base) + "_" + nextUploadId++ + extension;
        uploads.put(folder + "/" + name, new Upload(contentType == null ? guessType(name) : contentType, data));
        return name;
    }

    private static String guessType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".pdf")) {
            return "application/pdf";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    /** The full address of a file under uploads/. */
    String uploadUrl(String path) {
        return server.url() + "uploads/" + path;
    }

    /** The full address of the member's photo, or "" when he has none. */
    String imageUrl(Member member) {
        return member == null || member.image.isEmpty() ? "" : uploadUrl("user_profile_images/" + member.image);
    }

    // Look-ups

    Member member(int id) {
        return members.get(id);
    }

    Member memberByEmail(String email) {
        for (Member member : members.values()) {
            if (!member.email.isEmpty() && member.email.equalsIgnoreCase(email.trim())) {
                return member;
            }
        }
        return null;
    }

    Request request(int id) {
        for (Request request : requests) {
            if (request.id == id) {
                return request;
            }
        }
        return null;
    }

    String parishName(int parishId) {
        Parish parish = parishes.get(parishId);
        return parish == null ? "" : parish.name;
    }

    String parishPlace(int parishId) {
        Parish parish = parishes.get(parishId);
        return parish == null ? "" : parish.place;
    }

    String suffixName(int suffixId) {
        Suffix suffix = suffixes.get(suffixId);
        return suffix == null ? "" : suffix.name;
    }

    // Sessions and devices

    Session newSession(int memberId) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder id = new StringBuilder();
        for (byte b : bytes) {
            id.append(String.format("%02x", b));
        }
        Session session = new Session(id.toString(), memberId);
        sessions.put(session.id, session);
        return session;
    }

    /** The member of a live session; refused with 403 otherwise. */
    Member sessionMember(String sessionId) throws ApiError {
        Session session = sessionId == null ? null : sessions.get(sessionId.trim());
        Member member = session == null ? null : members.get(session.memberId);
        if (member == null) {
            throw ApiError.forbidden("Your session has expired. Please log in again.");
        }
        return member;
    }

    void endSessions(int memberId) {
        sessions.values().removeIf(session -> session.memberId == memberId);
    }

    Set<String> tokensOf(int memberId) {
        return deviceTokens.computeIfAbsent(memberId, id -> new LinkedHashSet<>());
    }

    /** Sends a data push, as MyFirebaseMessagingService reads it, to each device of the member. */
    void push(int memberId, String type, String title, String message, int senderId) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("type", type);
        data.put("title", title);
        data.put("message", message);
        data.put("body", message);
        data.put("sender_id", String.valueOf(senderId));
        data.put("time", time(System.currentTimeMillis()));
        for (String token : new ArrayList<>(tokensOf(memberId))) {
            server.fcm.send(token, data);
        }
    }

    void mail(String to, String subject, String body) {
        mails.add(new Mail(to, subject, body));
    }

    // Values

    /** A random code of the given number of digits. */
    String digits(int count) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < count; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    /** A random password of letters and digits. */
    String password() {
        String chars = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append(chars.charAt(random.nextInt(chars.length())));
        }
        return password.toString();
    }

    /** A timestamp as the app reads it: yyyy-MM-dd HH:mm:ss in the default time zone. */
    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** A date as given when it reads as yyyy-MM-dd, else null. */
    static String date(String given) {
        if (given == null || !given.trim().matches("\\d{4}-\\d{2}-\\d{2}")) {
            return null;
        }
        return given.trim();
    }
}
