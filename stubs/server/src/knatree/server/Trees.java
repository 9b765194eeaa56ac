// Part of the stand-in server (see StubServer): the family replies, in the shapes the tree screens
// read (see B-tree 1.1). node_data is a pedigree: the member with his spouse (the wife_* fields),
// his parents, their parents and theirs. personal_node_data is the member's parents and their
// children (the member among them), each with spouses and their children. member_details is one
// member with his parents as one couple (father member_*, mother wife_*) with his siblings, and his
// spouses with their children, as the logged-in member sees them: links he requested or must
// decide appear with their request (member_request_status_id 1, member_request_send "1" for the
// sender, "0" for the one who decides).
package knatree.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import knatree.server.Kin.Link;
import knatree.server.Store.Member;
import knatree.server.Store.Request;

import java.util.ArrayList;
import java.util.List;

final class Trees {
    static final String WAITING = "Waiting for approval";

    private final Store store;

    Trees(Store store) {
        this.store = store;
    }

    // node_data

    JsonObject pedigree(Member member) {
        Kin kin = new Kin(store, null);
        List<Link> spouses = kin.spouses(member);
        Member wife = spouses.isEmpty() ? null : spouses.get(0).member;
        JsonObject data = new JsonObject();
        for (String prefix : new String[]{"member_", "wife_"}) {
            Member person = prefix.equals("member_") ? member : wife;
            data.addProperty(prefix + "id", person == null ? "" : String.valueOf(person.id));
            data.addProperty(prefix + "name", person == null ? "" : person.name());
            data.addProperty(prefix + "nick_name", person == null ? "" : person.nickName);
            data.addProperty(prefix + "family_name", person == null ? "" : person.familyName);
            data.addProperty(prefix + "parish_name", person == null ? "" : store.parishName(person.parishId));
            data.addProperty(prefix + "gender", person == null ? "" : String.valueOf(person.gender));
            data.addProperty(prefix + "dod", person == null ? "" : person.dod);
            data.addProperty(prefix + "dob", person == null ? "" : person.dob);
            data.addProperty(prefix + "image", store.imageUrl(person));
        }
        data.add("parents", Json.array(ancestors(kin, member, 1)));
        List<JsonElement> requests = new ArrayList<>();
        for (Request request : store.requests) {
            if (request.status == Store.PENDING && (request.fromId == member.id || request.toId == member.id)) {
                Member subject = store.member(request.memberId);
                requests.add(Json.object("requested_id", subject.id, "requested_member", subject.name()));
            }
        }
        data.add("requests", Json.array(requests));
        return data;
    }

    /** Father (gender 1) and mother (gender 2) of the child; level 1 and 2 carry their own parents. */
    private List<JsonElement> ancestors(Kin kin, Member child, int level) {
        List<JsonElement> ancestors = new ArrayList<>();
        Link[] parents = {kin.father(child), kin.mother(child)};
        for (int i = 0; i < parents.length; i++) {
            if (parents[i] == null) {
                continue;
            }
            Member parent = parents[i].member;
            JsonObject entry = Json.object(
                    "member_id", String.valueOf(parent.id),
                    "member_name", parent.name(),
                    "member_nick_name", parent.nickName,
                    "member_family_name", parent.familyName,
                    "member_gender", i + 1,
                    "member_image", store.imageUrl(parent));
            if (level == 1) {
                entry.add("grandparents", Json.array(ancestors(kin, parent, 2)));
            } else if (level == 2) {
                entry.add("great_grandparents", Json.array(ancestors(kin, parent, 3)));
            }
            ancestors.add(entry);
        }
        return ancestors;
    }

    // personal_node_data

    JsonObject personal(Member member) {
        Kin kin = new Kin(store, null);
        List<JsonElement> parents = new ArrayList<>();
        for (Link parent : new Link[]{kin.father(member), kin.mother(member)}) {
            if (parent != null) {
                parents.add(brief(parent.member));
            }
        }
        List<JsonElement> siblings = new ArrayList<>();
        for (Link sibling : kin.siblings(member, true)) {
            List<JsonElement> spouses = new ArrayList<>();
            for (Link spouse : kin.spouses(sibling.member)) {
                List<JsonElement> children = new ArrayList<>();
                for (Link child : kin.children(sibling.member, spouse.member)) {
                    children.add(brief(child.member));
                }
                JsonObject entry = brief(spouse.member);
                entry.add("childrens", Json.array(children));
                spouses.add(entry);
            }
            JsonObject entry = brief(sibling.member);
            entry.add("sibling_spouse", Json.array(spouses));
            siblings.add(entry);
        }
        return Json.object("parents", Json.array(parents), "siblings", Json.array(siblings));
    }

    private JsonObject brief(Member member) {
        return Json.object(
                "member_id", String.valueOf(member.id),
                "member_name", member.name(),
                "member_nick_name", member.nickName,
                "member_family_name", member.familyName,
                "member_gender", String.valueOf(member.gender),
                "member_image", store.imageUrl(member));
    }

    // member_details

    JsonObject details(Member member, Member viewer) {
        Kin kin = new Kin(store, viewer);
        JsonObject data = Json.object(
                "member_id", String.valueOf(member.id),
                "member_first_name", member.firstName,
                "member_last_name", member.lastName,
                "member_nick_name", member.nickName,
                "member_family_name", member.familyName,
                "member_parish_id", member.parishId,
                "member_suffix_id", member.suffixId,
                "member_parish_name", store.parishName(member.parishId),
                "member_suffix_name", store.suffixName(member.suffixId),
                "member_parish_place", store.parishPlace(member.parishId),
                "member_gender", String.valueOf(member.gender),
                "member_dob", member.dob,
                "member_dod", member.dod,
                "member_living_status", String.valueOf(member.livingStatus),
                "member_login", member.login,
                "member_added_by", member.addedBy,
                "member_image", store.imageUrl(member),
                "family_head_name", member.familyHeadId == 0 ? "" : store.member(member.familyHeadId).name(),
                "member_married", member.married);
        requestFields(data, "member_", ownRequest(member, viewer), viewer);

        JsonObject couple = new JsonObject();
        Link father = kin.father(member);
        Link mother = kin.mother(member);
        relative(couple, "member_", "member_", father == null ? null : father.member, father == null ? null : father.request, viewer);
        relative(couple, "wife_", "wife_member_", mother == null ? null : mother.member, mother == null ? null : mother.request, viewer);
        List<JsonElement> siblings = new ArrayList<>();
        for (Link sibling : kin.siblings(member, false)) {
            siblings.add(relative(sibling, viewer));
        }
        couple.add("siblings", Json.array(siblings));
        List<JsonElement> parents = new ArrayList<>();
        parents.add(couple);
        data.add("parents", Json.array(parents));

        List<JsonElement> spouses = new ArrayList<>();
        for (Link spouse : kin.spouses(member)) {
            JsonObject entry = relative(spouse, viewer);
            List<JsonElement> children = new ArrayList<>();
            for (Link child : kin.children(member, spouse.member)) {
                children.add(relative(child, viewer));
            }
            entry.add("childrens", Json.array(children));
            spouses.add(entry);
        }
        data.add("spouse", Json.array(spouses));
        return data;
    }

    /** A pending request about the member himself that the viewer sent or must decide; none on the viewer's own record. */
    private Request ownRequest(Member member, Member viewer) {
        for (Request request : store.requests) {
            if (request.status == Store.PENDING && request.memberId == member.id && member.id != viewer.id
                    && (request.fromId == viewer.id || request.toId == viewer.id)) {
                return request;
            }
        }
        return null;
    }

    private JsonObject relative(Link link, Member viewer) {
        JsonObject entry = new JsonObject();
        relative(entry, "member_", "member_", link.member, link.request, viewer);
        return entry;
    }

    /**
     * A relative's fields under the prefix (member_ or wife_); the added-by and login keys use
     * accountPrefix (wife_member_ for the mother). An empty slot has "" and 0.
     */
    private void relative(JsonObject entry, String prefix, String accountPrefix, Member member, Request request, Member viewer) {
        boolean none = member == null;
        entry.addProperty(prefix + "id", none ? "" : String.valueOf(member.id));
        entry.addProperty(prefix + "name", none ? "" : member.name());
        entry.addProperty(prefix + "nick_name", none ? "" : member.nickName);
        entry.addProperty(accountPrefix + "added_by", none ? 0 : member.addedBy);
        entry.addProperty(prefix + "family_name", none ? "" : member.familyName);
        entry.addProperty(prefix + "parish_name", none ? "" : store.parishName(member.parishId));
        entry.addProperty(prefix + "suffix_id", none ? "" : String.valueOf(member.suffixId));
        entry.addProperty(prefix + "gender", none ? "" : String.valueOf(member.gender));
        entry.addProperty(prefix + "dob", none ? "" : member.dob);
        entry.addProperty(prefix + "dod", none ? "" : member.dod);
        entry.addProperty(prefix + "living_status", none ? "" : String.valueOf(member.livingStatus));
        entry.addProperty(prefix + "image", store.imageUrl(member));
        entry.addProperty(accountPrefix + "login", none ? 0 : member.login);
        requestFields(entry, prefix, request, viewer);
    }

    private static void requestFields(JsonObject entry, String prefix, Request request, Member viewer) {
        boolean pending = request != null;
        entry.addProperty(prefix + "request_status", pending ? WAITING : "");
        entry.addProperty(prefix + "request_status_id", pending ? 1 : 0);
        entry.addProperty(prefix + "request_id", pending ? String.valueOf(request.id) : "");
        entry.addProperty(prefix + "request_send", pending ? (request.fromId == viewer.id ? "1" : "0") : "");
        entry.addProperty(prefix + "request_type", pending ? String.valueOf(request.type) : "");
    }
}
