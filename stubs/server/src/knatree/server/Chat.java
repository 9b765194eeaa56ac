// Part of the stand-in server (see StubServer): what the backend does for the chat screens. It
// lists the members with an account (chat_contacts, for a live session), keeps chat files
// (chat_file_upload: multipart "file", user_id, session_id; served at uploads/chat_images/NAME),
// and writes the Realtime Database nodes the chat screens read from its own data, every value a
// string:
//   members_live/member_ID: {id, first_name, last_name, type "1", user_image (the photo's file
//     name under uploads/user_profile_images/, or ""), parish_id} for each member with an account;
//   members_live/parish_ID: the parish as type "2" (first_name its name, last_name its place);
//   members_live/ward_ID: the ward as type "3" (first_name its name), parish_id its parish's;
//   parish/parish_ID: {id, parish_name, parish_place, parish_address, parish_image "", type "2"};
//   wards_development/ward_ID: {id, ward_name}.
package knatree.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import knatree.server.Backend.Call;
import knatree.server.Store.Member;

import java.util.ArrayList;
import java.util.List;

final class Chat {
    private final Store store;
    private final StubServer server;

    Chat(Store store, StubServer server) {
        this.store = store;
        this.server = server;
    }

    /** A member shows in the chat lists once his account is verified. */
    private static boolean chats(Member member) {
        return member.hasAccount() && member.verified;
    }

    /** chat_contacts, for a live session: the members with an account, paged by start and limit, without sessions. */
    JsonObject contacts(Call call) throws ApiError {
        store.sessionMember(call.string("session_id"));
        List<JsonElement> users = new ArrayList<>();
        for (Member member : store.members.values()) {
            if (chats(member)) {
                users.add(Accounts.user(store, member, ""));
            }
        }
        int start = Math.max(0, call.integer("start"));
        int limit = call.integer("limit");
        int end = limit <= 0 ? users.size() : Math.min(users.size(), start + limit);
        JsonObject reply = Json.reply("1", "Contacts");
        reply.addProperty("total-items", users.size());
        reply.add("data", Json.array(start >= end ? new ArrayList<>() : users.subList(start, end)));
        return reply;
    }

    /** chat_file_upload: keeps the file; data.file_name names it under uploads/chat_images/. */
    JsonObject uploadFile(Call call) throws ApiError {
        store.sessionMember(call.string("session_id"));
        Http.Part file = call.files.get("file");
        if (file == null || file.data.length == 0) {
            throw ApiError.badRequest("No file");
        }
        String name = store.upload("chat_images", file.fileName, file.contentType, file.data);
        JsonObject reply = Json.reply("1", "File uploaded");
        reply.add("data", Json.object("file_name", name));
        return reply;
    }

    /** Writes members_live, parish and wards_development where they differ from the data. */
    void publish() {
        JsonObject members = new JsonObject();
        JsonObject parishes = new JsonObject();
        JsonObject wards = new JsonObject();
        for (Member member : store.members.values()) {
            if (chats(member)) {
                members.add("member_" + member.id, Json.object(
                        "id", String.valueOf(member.id),
                        "first_name", member.firstName,
                        "last_name", member.lastName,
                        "type", "1",
                        "user_image", member.image,
                        "parish_id", String.valueOf(member.parishId)));
            }
        }
        for (Store.Parish parish : store.parishes.values()) {
            String id = String.valueOf(parish.id);
            members.add("parish_" + id, Json.object("id", id, "first_name", parish.name, "last_name", parish.place,
                    "type", "2", "user_image", "", "parish_id", id));
            parishes.add("parish_" + id, Json.object("id", id, "parish_name", parish.name, "parish_place", parish.place,
                    "parish_address", parish.address, "parish_image", "", "type", "2"));
            for (Store.Ward ward : parish.wards) {
                String wardId = String.valueOf(ward.id);
                members.add("ward_" + wardId, Json.object("id", wardId, "first_name", ward.name, "last_name", "",
                        "type", "3", "user_image", "", "parish_id", id));
                wards.add("ward_" + wardId, Json.object("id", wardId, "ward_name", ward.name));
            }
        }
        write("members_live", members);
        write("parish", parishes);
        write("wards_development", wards);
    }

    private void write(String path, JsonObject value) {
        if (!value.equals(server.database.get(path))) {
            server.database.set(path, value);
        }
    }
}
