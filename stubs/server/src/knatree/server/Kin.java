// Part of the stand-in server (see StubServer): how members are related. A Plan is what a relation
// links (see B-tree 1.0: relationship_id 1 father of added_to_id, 2 mother, 3 spouse, 4 child of
// father_id and mother_id); add_member applies it at once, set_member_relation keeps it in a
// request until the other side accepts. A Kin is the family as one viewer sees it: the recorded
// relations, plus the pending ones that the viewer sent or must decide, each marked with its
// request. Children follow from their father and mother; spouses are recorded couples and the
// other parents of one's children.
package knatree.server;

import knatree.server.Store.Member;
import knatree.server.Store.Request;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Kin {
    /** What a relation links: {child, father}, {child, mother} and {member, member} pairs. */
    static final class Plan {
        final List<int[]> fathers = new ArrayList<>();
        final List<int[]> mothers = new ArrayList<>();
        final List<int[]> couples = new ArrayList<>();
    }

    /** A relative as the viewer sees him; request is set while the link is only requested. */
    static final class Link {
        final Member member;
        final Request request;

        Link(Member member, Request request) {
            this.member = member;
            this.request = request;
        }
    }

    /**
     * What relating member (new or existing) to the others links. addedTo, father and mother are
     * ids, 0 when not given; a child given neither parent becomes a sibling of addedTo.
     */
    static Plan plan(Store store, String relationship, int member, int addedTo, int father, int mother) throws ApiError {
        Plan plan = new Plan();
        Member target = store.member(addedTo);
        switch (relationship == null ? "" : relationship.trim()) {
            case "1":
                require(target, "The member to add a father to");
                plan.fathers.add(new int[]{addedTo, member});
                if (mother > 0) {
                    plan.couples.add(new int[]{member, mother});
                }
                break;
            case "2":
                require(target, "The member to add a mother to");
                plan.mothers.add(new int[]{addedTo, member});
                if (father > 0) {
                    plan.couples.add(new int[]{father, member});
                }
                break;
            case "3":
                require(target, "The member to add a spouse to");
                plan.couples.add(new int[]{addedTo, member});
                break;
            case "4":
                if (father <= 0 && mother <= 0 && target != null) {
                    father = target.fatherId;
                    mother = target.motherId;
                }
                if (father <= 0 && mother <= 0) {
                    throw ApiError.badRequest("Add a parent first");
                }
                if (father > 0) {
                    plan.fathers.add(new int[]{member, father});
                }
                if (mother > 0) {
                    plan.mothers.add(new int[]{member, mother});
                }
                break;
            default:
                throw ApiError.badRequest("Unknown relationship");
        }
        return plan;
    }

    private static void require(Member member, String what) throws ApiError {
        if (member == null) {
            throw ApiError.notFound(what + " does not exist");
        }
    }

    /** Refuses a plan that conflicts with the recorded relations or adds nothing to them. */
    static void check(Store store, Plan plan) throws ApiError {
        boolean adds = false;
        for (int[] pair : plan.fathers) {
            adds |= checkParent(store, pair, true);
        }
        for (int[] pair : plan.mothers) {
            adds |= checkParent(store, pair, false);
        }
        for (int[] pair : plan.couples) {
            Member one = store.member(pair[0]);
            Member other = store.member(pair[1]);
            if (one == null || other == null) {
                throw ApiError.notFound("The spouse does not exist");
            }
            if (one == other) {
                throw ApiError.badRequest("A member cannot be his own spouse");
            }
            adds |= !one.spouseIds.contains(other.id);
        }
        if (!adds) {
            throw ApiError.badRequest("These members are already related");
        }
    }

    private static boolean checkParent(Store store, int[] pair, boolean father) throws ApiError {
        Member child = store.member(pair[0]);
        Member parent = store.member(pair[1]);
        if (child == null || parent == null) {
            throw ApiError.notFound("The member does not exist");
        }
        if (child == parent) {
            throw ApiError.badRequest("A member cannot be his own parent");
        }
        int recorded = father ? child.fatherId : child.motherId;
        if (recorded == parent.id) {
            return false;
        }
        if (recorded != 0) {
            throw ApiError.badRequest(child.name() + " already has a " + (father ? "father" : "mother"));
        }
        return true;
    }

    /** Records the plan's links; couples are married. */
    static void apply(Store store, Plan plan) {
        for (int[] pair : plan.fathers) {
            store.member(pair[0]).fatherId = pair[1];
        }
        for (int[] pair : plan.mothers) {
            store.member(pair[0]).motherId = pair[1];
        }
        for (int[] pair : plan.couples) {
            Member one = store.member(pair[0]);
            Member other = store.member(pair[1]);
            one.spouseIds.add(other.id);
            other.spouseIds.add(one.id);
            one.married = 1;
            other.married = 1;
        }
    }

    private final Store store;
    /** Requested parents and couples, by the member they concern. */
    private final Map<Integer, Link> pendingFathers = new HashMap<>();
    private final Map<Integer, Link> pendingMothers = new HashMap<>();
    private final Map<Integer, Map<Integer, Request>> pendingCouples = new HashMap<>();

    /** The family as the viewer sees it; with no viewer, the recorded relations only. */
    Kin(Store store, Member viewer) {
        this.store = store;
        if (viewer == null) {
            return;
        }
        for (Request request : store.requests) {
            if (request.type != Store.RELATION_REQUEST || request.status != Store.PENDING
                    || (request.fromId != viewer.id && request.toId != viewer.id)) {
                continue;
            }
            for (int[] pair : request.plan.fathers) {
                notePendingParent(pendingFathers, pair, request);
            }
            for (int[] pair : request.plan.mothers) {
                notePendingParent(pendingMothers, pair, request);
            }
            for (int[] pair : request.plan.couples) {
                pendingCouples.computeIfAbsent(pair[0], id -> new LinkedHashMap<>()).putIfAbsent(pair[1], request);
                pendingCouples.computeIfAbsent(pair[1], id -> new LinkedHashMap<>()).putIfAbsent(pair[0], request);
            }
        }
    }

    private void notePendingParent(Map<Integer, Link> pending, int[] pair, Request request) {
        Member parent = store.member(pair[1]);
        if (parent != null && !pending.containsKey(pair[0])) {
            pending.put(pair[0], new Link(parent, request));
        }
    }

    Link father(Member child) {
        return parent(child.fatherId, pendingFathers.get(child.id));
    }

    Link mother(Member child) {
        return parent(child.motherId, pendingMothers.get(child.id));
    }

    private Link parent(int recorded, Link pending) {
        if (recorded != 0) {
            return new Link(store.member(recorded), null);
        }
        return pending;
    }

    /** The member's children, oldest first; with another parent given, only theirs together. */
    List<Link> children(Member parent, Member otherParent) {
        List<Link> children = new ArrayList<>();
        for (Member child : store.members.values()) {
            Link father = father(child);
            Link mother = mother(child);
            Link own = is(father, parent) ? father : is(mother, parent) ? mother : null;
            if (own == null) {
                continue;
            }
            Link other = own == father ? mother : father;
            if (otherParent != null && !is(other, otherParent)) {
                continue;
            }
            Request request = own.request;
            if (request == null && otherParent != null) {
                request = other.request;
            }
            children.add(new Link(child, request));
        }
        children.sort(BY_AGE);
        return children;
    }

    /** The member's spouses: recorded couples, the other parents of his children, requested couples. */
    List<Link> spouses(Member member) {
        Map<Integer, Request> found = new LinkedHashMap<>();
        for (int id : member.spouseIds) {
            found.put(id, null);
        }
        for (Link child : children(member, null)) {
            Link father = father(child.member);
            Link mother = mother(child.member);
            Link own = is(father, member) ? father : mother;
            Link other = own == father ? mother : father;
            if (other == null) {
                continue;
            }
            Request request = own.request != null ? own.request : other.request;
            if (request == null) {
                found.put(other.member.id, null);
            } else if (!found.containsKey(other.member.id)) {
                found.put(other.member.id, request);
            }
        }
        for (Map.Entry<Integer, Request> entry : pendingCouples.getOrDefault(member.id, new HashMap<>()).entrySet()) {
            if (!found.containsKey(entry.getKey())) {
                found.put(entry.getKey(), entry.getValue());
            }
        }
        List<Link> spouses = new ArrayList<>();
        for (Map.Entry<Integer, Request> entry : found.entrySet()) {
            spouses.add(new Link(store.member(entry.getKey()), entry.getValue()));
        }
        return spouses;
    }

    /** Those who share a father or a mother with the member, oldest first; with the member himself when asked. */
    List<Link> siblings(Member member, boolean withHimself) {
        Map<Integer, Link> found = new LinkedHashMap<>();
        for (Link parent : new Link[]{father(member), mother(member)}) {
            if (parent == null) {
                continue;
            }
            for (Link child : children(parent.member, null)) {
                if (child.member != member || withHimself) {
                    found.putIfAbsent(child.member.id, child);
                }
            }
        }
        if (withHimself) {
            found.putIfAbsent(member.id, new Link(member, null));
        }
        List<Link> siblings = new ArrayList<>(found.values());
        siblings.sort(BY_AGE);
        return siblings;
    }

    private static boolean is(Link link, Member member) {
        return link != null && link.member == member;
    }

    /** Oldest first: by date of birth (unknown last), then by id. */
    private static final Comparator<Link> BY_AGE = Comparator
            .comparing((Link link) -> link.member.dob)
            .thenComparingInt(link -> link.member.id);
}
