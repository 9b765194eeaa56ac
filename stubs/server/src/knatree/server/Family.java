// Part of the stand-in server (see StubServer): the member and family-tree routes. Members added
// by someone have no account and member_added_by = the adder. add_member relates the new member at
// once (see Kin.plan); set_member_relation relates an existing member only when the other side
// accepts: the member himself if he has an account, else the member who added him. A request is
// answered through accept_reject (accept "1" -> status 2, reject "2" -> status 3, cancel "3" by
// the sender), which also answers the "Login" requests of sign-ups that claim a member.
//
// A member may change the family of himself and of members without an account; he may edit and
// set the photo of himself and of the members he added.
package knatree.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import knatree.server.Backend.Call;
import knatree.server.Store.Member;
import knatree.server.Store.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class Family {
    private final Store store;
    private final Trees trees;

    Family(Store store) {
        this.store = store;
        this.trees = new Trees(store);
    }

    // Trees

    /** node_data: the pedigree of user_id. */
    JsonObject nodeData(Call call) throws ApiError {
        store.sessionMember(call.string("session_id"));
        JsonObject reply = Json.reply("1", "Family tree");
        reply.add("data", trees.pedigree(viewed(call)));
        return reply;
    }

    /** personal_node_data: the parents and siblings of user_id. */
    JsonObject personalNodeData(Call call) throws ApiError {
        store.sessionMember(call.string("session_id"));
        JsonObject reply = Json.reply("1", "Family tree");
        reply.add("data", trees.personal(viewed(call)));
        return reply;
    }

    /** member_details: user_id as the logged-in member sees him. */
    JsonObject memberDetails(Call call) throws ApiError {
        Member viewer = store.sessionMember(call.string("session_id"));
        JsonObject reply = Json.reply("1", "Member details");
        reply.add("data", trees.details(viewed(call), viewer));
        return reply;
    }

    private Member viewed(Call call) throws ApiError {
        Member member = store.member(call.integer("user_id"));
        if (member == null) {
            throw ApiError.notFound("No such member");
        }
        return member;
    }

    // Adding and relating

    /** add_member: a new member without an account, related at once. */
    JsonObject addMember(Call call) throws ApiError {
        Member actor = activeMember(call);
        String relationship = call.text("relationship_id");
        int addedTo = call.integer("added_to_id");
        int father = call.integer("father_id");
        int mother = call.integer("mother_id");
        checkMayRelate(actor, relationship, addedTo, father, mother);
        if (call.text("first_name").isEmpty()) {
            throw ApiError.badRequest("Enter the first name");
        }
        if (!store.parishes.containsKey(call.integer("member_parish_id"))) {
            throw ApiError.badRequest("Choose a parish");
        }
        Member member = store.newMember(actor.id);
        try {
            Kin.Plan plan = Kin.plan(store, relationship, member.id, addedTo, father, mother);
            Kin.check(store, plan);
            member.firstName = call.text("first_name");
            member.lastName = call.text("last_name");
            member.nickName = call.text("member_nickname");
            member.familyName = call.text("member_family_name");
            member.parishId = call.integer("member_parish_id");
            member.suffixId = store.suffixes.containsKey(call.integer("member_suffix_id")) ? call.integer("member_suffix_id") : 0;
            member.gender = call.integer("member_gender");
            member.livingStatus = call.integer("member_living_status") == 2 ? 2 : 1;
            member.married = call.integer("member_married");
            String dob = Store.date(call.string("member_dob"));
            member.dob = dob == null ? Store.UNKNOWN_DATE : dob;
            String dod = Store.date(call.string("member_dod"));
            member.dod = dod == null || member.livingStatus == 1 ? Store.UNKNOWN_DATE : dod;
            Kin.apply(store, plan);
        } catch (ApiError e) {
            store.members.remove(member.id);
            throw e;
        }
        JsonObject reply = Json.reply("1", "Member added successfully");
        reply.add("data", Json.object("member_id", member.id));
        return reply;
    }

    /** set_member_relation: asks the other side to accept member_id as a relative. */
    JsonObject setMemberRelation(Call call) throws ApiError {
        Member actor = activeMember(call);
        Member member = store.member(call.integer("member_id"));
        if (member == null) {
            throw ApiError.notFound("No such member");
        }
        String relationship = call.text("relationship_id");
        int addedTo = call.integer("added_to_id");
        checkMayRelate(actor, relationship, addedTo, call.integer("father_id"), call.integer("mother_id"));
        Kin.Plan plan = Kin.plan(store, relationship, member.id, addedTo, call.integer("father_id"), call.integer("mother_id"));
        Kin.check(store, plan);
        for (Request request : store.requests) {
            if (request.status == Store.PENDING && request.type == Store.RELATION_REQUEST
                    && request.fromId == actor.id && request.memberId == member.id) {
                throw ApiError.badRequest("A request for " + member.name() + " is already waiting");
            }
        }
        int approver = member.hasAccount() ? member.id : member.addedBy;
        Request request = store.newRequest(Store.RELATION_REQUEST, actor.id, approver, member.id);
        request.relation = call.integer("request_relation");
        request.plan = plan;
        if (approver == actor.id) {
            Kin.apply(store, plan);
            request.status = Store.ACCEPTED;
            return Json.reply("1", "Relation added");
        }
        store.push(approver, "Request", "Family request",
                actor.name() + " sent you a family request about " + member.name(), actor.id);
        return Json.reply("1", "Request sent");
    }

    /** The session's member, unless his claim of a member still waits for approval. */
    private Member activeMember(Call call) throws ApiError {
        Member actor = store.sessionMember(call.string("session_id"));
        if (actor.login == Store.AWAITING_APPROVAL) {
            throw ApiError.forbidden("Waiting for approval");
        }
        return actor;
    }

    /** A relation is made to added_to_id, or for a child without it, to the given parents. */
    private void checkMayRelate(Member actor, String relationship, int addedTo, int father, int mother) throws ApiError {
        List<Member> anchors = new ArrayList<>();
        if (store.member(addedTo) != null) {
            anchors.add(store.member(addedTo));
        } else if ("4".equals(relationship)) {
            for (int parent : new int[]{father, mother}) {
                if (store.member(parent) != null) {
                    anchors.add(store.member(parent));
                }
            }
        }
        for (Member anchor : anchors) {
            if (anchor != actor && anchor.hasAccount()) {
                throw ApiError.forbidden(anchor.name() + " keeps his own family");
            }
        }
    }

    /** accept_reject: accept "1", reject "2", or cancel "3" a pending request. */
    JsonObject acceptReject(Call call) throws ApiError {
        Request request = store.request(call.integer("request_id"));
        if (request == null) {
            throw ApiError.notFound("No such request");
        }
        if (request.status != Store.PENDING) {
            throw ApiError.badRequest("This request is no longer pending");
        }
        Member claimed = store.member(request.memberId);
        switch (call.text("accept_status")) {
            case "1":
                if (request.type == Store.LOGIN_REQUEST) {
                    Accounts.fill(store, claimed, request.claim);
                    claimed.login = Store.ACCOUNT;
                    claimed.addedBy = claimed.id;
                } else {
                    Kin.check(store, request.plan);
                    Kin.apply(store, request.plan);
                }
                request.status = Store.ACCEPTED;
                store.push(request.fromId, "Accept", "Request accepted",
                        store.member(request.toId).name() + " accepted your request", request.toId);
                break;
            case "2":
                request.status = Store.REJECTED;
                dropClaim(request, claimed);
                break;
            case "3":
                request.status = Store.CANCELLED;
                dropClaim(request, claimed);
                break;
            default:
                throw ApiError.badRequest("Unknown accept_status");
        }
        List<JsonElement> data = new ArrayList<>();
        data.add(Json.object("id", request.id, "status", request.status, "remarks", remarks(request),
                "request_type", request.type, "member_email", "", "member_phone", ""));
        JsonObject reply = Json.reply("1", remarks(request));
        reply.add("data", Json.array(data));
        return reply;
    }

    /** A claim that is not approved leaves the member without an account, as he was. */
    private void dropClaim(Request request, Member claimed) {
        if (request.type != Store.LOGIN_REQUEST) {
            return;
        }
        claimed.login = Store.NO_ACCOUNT;
        claimed.email = "";
        claimed.password = "";
        claimed.phone = "";
        claimed.otp = "";
        claimed.verified = false;
        store.endSessions(claimed.id);
        store.deviceTokens.remove(claimed.id);
    }

    private static String remarks(Request request) {
        switch (request.status) {
            case Store.ACCEPTED:
                return "Request accepted";
            case Store.REJECTED:
                return "Request rejected";
            case Store.CANCELLED:
                return "Request cancelled";
            default:
                return Trees.WAITING;
        }
    }

    /** notification_list: the requests the member sent or must decide, newest first. */
    JsonObject notificationList(Call call) throws ApiError {
        Member actor = store.sessionMember(call.string("session_id"));
        List<JsonElement> rows = new ArrayList<>();
        for (int i = store.requests.size() - 1; i >= 0; i--) {
            Request request = store.requests.get(i);
            if (request.status == Store.CANCELLED || (request.fromId != actor.id && request.toId != actor.id)) {
                continue;
            }
            boolean sent = request.fromId == actor.id;
            Member other = store.member(sent ? request.toId : request.fromId);
            Member subject = store.member(request.memberId);
            String firstName = other.firstName;
            String lastName = other.lastName;
            if (request.type == Store.LOGIN_REQUEST && !sent) {
                firstName = Json.text(request.claim, "first_name");
                lastName = Json.text(request.claim, "last_name");
            }
            rows.add(Json.object(
                    "id", request.id,
                    "request_type", request.type,
                    "member_first_name", firstName,
                    "member_last_name", lastName,
                    "member_id", other.id,
                    "request_send", sent ? 1 : 0,
                    "member_email", other.email,
                    "member_phone", other.phone,
                    "status", request.status,
                    "remarks", remarks(request),
                    "requested_on", Store.time(request.requestedOn),
                    "member_profile_image", store.imageUrl(other),
                    "req_first_name", subject.firstName,
                    "req_last_name", subject.lastName,
                    "requested_id", subject.id,
                    "to_id", request.toId,
                    "request_title", request.type == Store.LOGIN_REQUEST ? "Login request" : "Family request",
                    "req_relation", request.relation,
                    "req_profile_image", store.imageUrl(subject)));
        }
        JsonObject reply = Json.reply("1", "Notifications");
        reply.addProperty("total-items", rows.size());
        reply.add("data", Json.array(rows));
        return reply;
    }

    // Editing

    /** update_member: absent or 0 fields, and empty dates, leave the value unchanged. */
    JsonObject updateMember(Call call) throws ApiError {
        Member actor = activeMember(call);
        Member member = store.member(call.integer("member_id"));
        if (member == null) {
            throw ApiError.notFound("No such member");
        }
        if (member != actor && member.addedBy != actor.id) {
            throw ApiError.forbidden("You can edit only yourself and the members you added");
        }
        if (!call.text("first_name").isEmpty()) {
            member.firstName = call.text("first_name");
        }
        if (call.string("last_name") != null) {
            member.lastName = call.text("last_name");
        }
        if (call.string("member_nickname") != null) {
            member.nickName = call.text("member_nickname");
        }
        if (call.string("member_family_name") != null) {
            member.familyName = call.text("member_family_name");
        }
        if (store.parishes.containsKey(call.integer("member_parish_id"))) {
            member.parishId = call.integer("member_parish_id");
        }
        if (store.suffixes.containsKey(call.integer("member_suffix_id"))) {
            member.suffixId = call.integer("member_suffix_id");
        }
        if (call.integer("member_gender") > 0) {
            member.gender = call.integer("member_gender");
        }
        if (call.integer("member_married") > 0) {
            member.married = call.integer("member_married");
        }
        String dob = Store.date(call.string("member_dob"));
        if (dob != null) {
            member.dob = dob;
        }
        if (call.integer("member_living_status") > 0) {
            member.livingStatus = call.integer("member_living_status") == 2 ? 2 : 1;
        }
        String dod = Store.date(call.string("member_dod"));
        if (member.livingStatus == 1) {
            member.dod = Store.UNKNOWN_DATE;
        } else if (dod != null) {
            member.dod = dod;
        }
        return Json.reply("1", "Member updated successfully");
    }

    /** uploadprofileimage: the member's photo (multipart image, user_id, session_id, member_id). */
    JsonObject uploadProfileImage(Call call) throws ApiError {
        Member actor = store.sessionMember(call.string("session_id"));
        Member member = store.member(call.integer("member_id"));
        if (member == null) {
            throw ApiError.notFound("No such member");
        }
        if (member != actor && member.addedBy != actor.id) {
            throw ApiError.forbidden("You can set the photo only of yourself and the members you added");
        }
        Http.Part image = call.files.get("image");
        if (image == null || image.data.length == 0) {
            throw ApiError.badRequest("No image");
        }
        member.image = store.upload("user_profile_images", "member-" + member.id + extension(image.fileName), image.contentType, image.data);
        JsonObject reply = Json.reply("1", "Profile image updated");
        reply.add("data", Json.object("member_image", store.imageUrl(member)));
        return reply;
    }

    static String extension(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? ".jpg" : fileName.substring(dot);
    }

    // Family head

    /**
     * family_head_list: the candidates for the logged-in member's family head, one per slot:
     * member1 himself, member2 his (first) spouse, member3 his father, member4 his mother, member5
     * his father's father; an empty slot is [].
     */
    JsonObject familyHeadList(Call call) throws ApiError {
        Member actor = store.sessionMember(call.string("session_id"));
        List<Member> candidates = headCandidates(actor);
        JsonObject slots = new JsonObject();
        for (int i = 0; i < candidates.size(); i++) {
            List<JsonElement> slot = new ArrayList<>();
            Member candidate = candidates.get(i);
            if (candidate != null) {
                slot.add(Json.object(
                        "member_name", candidate.name(),
                        "member_id", String.valueOf(candidate.id),
                        "member_image", store.imageUrl(candidate),
                        "family_head", actor.familyHeadId == candidate.id ? 1 : 0));
            }
            slots.add("member" + (i + 1), Json.array(slot));
        }
        JsonObject reply = Json.reply("1", "Family head candidates");
        reply.add("data", slots);
        return reply;
    }

    private List<Member> headCandidates(Member member) {
        Kin kin = new Kin(store, null);
        List<Kin.Link> spouses = kin.spouses(member);
        Member father = store.member(member.fatherId);
        List<Member> candidates = new ArrayList<>();
        candidates.add(member);
        candidates.add(spouses.isEmpty() ? null : spouses.get(0).member);
        candidates.add(father);
        candidates.add(store.member(member.motherId));
        candidates.add(father == null ? null : store.member(father.fatherId));
        return candidates;
    }

    /** update_family_head: one of the candidates becomes the logged-in member's family head. */
    JsonObject updateFamilyHead(Call call) throws ApiError {
        Member actor = store.sessionMember(call.string("session_id"));
        Member head = store.member(call.integer("member_id"));
        if (head == null || !headCandidates(actor).contains(head)) {
            throw ApiError.badRequest("Choose one of the listed members");
        }
        actor.familyHeadId = head.id;
        return Json.reply("1", head.name() + " is now your family head");
    }

    // Searches

    /** find_member: members (not the caller) whose names contain the keyword, of the gender if given. */
    JsonObject findMember(Call call) throws ApiError {
        Member actor = store.sessionMember(call.string("session_id"));
        String keyword = call.text("keyword").toLowerCase(Locale.ROOT);
        int gender = call.integer("gender");
        List<JsonElement> found = new ArrayList<>();
        for (Member member : store.members.values()) {
            if (member == actor || keyword.isEmpty() || (gender > 0 && member.gender != gender)) {
                continue;
            }
            if (contains(member.name(), keyword) || contains(member.nickName, keyword)) {
                found.add(view(member));
            }
        }
        return list("Members found", found);
    }

    /** random_search: members matching every given key of name, family_name and parish_id. */
    JsonObject randomSearch(Call call) {
        List<String[]> keys = keys(call);
        List<JsonElement> found = new ArrayList<>();
        boolean anyKey = false;
        for (String[] key : keys) {
            anyKey |= !key[1].isEmpty() && (key[0].equals("name") || key[0].equals("family_name") || key[0].equals("parish_id"));
        }
        for (Member member : store.members.values()) {
            if (!anyKey) {
                break;
            }
            boolean matches = true;
            for (String[] key : keys) {
                String value = key[1].toLowerCase(Locale.ROOT);
                if (value.isEmpty()) {
                    continue;
                }
                switch (key[0]) {
                    case "name":
                        matches &= contains(member.name(), value) || contains(member.nickName, value);
                        break;
                    case "family_name":
                        matches &= contains(member.familyName, value);
                        break;
                    case "parish_id":
                        matches &= String.valueOf(member.parishId).equals(value);
                        break;
                    default:
                        break;
                }
            }
            if (matches) {
                found.add(view(member));
            }
        }
        return list("Members found", found);
    }

    /**
     * search_on_registration: members without an account in the sign-up's parish with the same
     * first name and the same last name or family name (letter case aside).
     */
    JsonObject searchOnRegistration(Call call) {
        String parish = "";
        String firstName = "";
        String lastName = "";
        String familyName = "";
        for (String[] key : keys(call)) {
            switch (key[0]) {
                case "parish_id":
                    parish = key[1];
                    break;
                case "first_name":
                    firstName = key[1];
                    break;
                case "last_name":
                    lastName = key[1];
                    break;
                case "family_name":
                    familyName = key[1];
                    break;
                default:
                    break;
            }
        }
        List<JsonElement> found = new ArrayList<>();
        for (Member member : store.members.values()) {
            if (member.hasAccount() || !String.valueOf(member.parishId).equals(parish)
                    || firstName.isEmpty() || !member.firstName.equalsIgnoreCase(firstName)) {
                continue;
            }
            boolean sameLast = !lastName.isEmpty() && member.lastName.equalsIgnoreCase(lastName);
            boolean sameFamily = !familyName.isEmpty() && member.familyName.equalsIgnoreCase(familyName);
            if (sameLast || sameFamily) {
                found.add(view(member));
            }
        }
        return list("Suggestions", found);
    }

    /** The key_set's {find, data} pairs, trimmed. */
    private static List<String[]> keys(Call call) {
        List<String[]> keys = new ArrayList<>();
        JsonElement keySet = call.body.get("key_set");
        if (keySet != null && keySet.isJsonArray()) {
            for (JsonElement element : keySet.getAsJsonArray()) {
                if (element.isJsonObject()) {
                    keys.add(new String[]{Json.text(element.getAsJsonObject(), "find"), Json.text(element.getAsJsonObject(), "data")});
                }
            }
        }
        return keys;
    }

    private static boolean contains(String text, String lowerCaseValue) {
        return text.toLowerCase(Locale.ROOT).contains(lowerCaseValue);
    }

    /** A member as the search lists read him (MemberDetailsView). */
    private JsonObject view(Member member) {
        return Json.object(
                "member_id", member.id,
                "member_first_name", member.firstName,
                "member_last_name", member.lastName,
                "member_profile_image", store.imageUrl(member),
                "member_family_name", member.familyName,
                "member_parish_name", store.parishName(member.parishId),
                "member_login", member.login);
    }

    private static JsonObject list(String message, List<JsonElement> items) {
        JsonObject reply = Json.reply("1", message);
        reply.addProperty("total-items", items.size());
        reply.add("data", Json.array(items));
        return reply;
    }
}
