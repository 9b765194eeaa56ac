package com.rensatra.knatree.graphview;

/**
 * One box of the tree view. A node carries up to two people: the first set of fields (name,
 * nickname, family, added_to_id, member_id, image) and a second, "m", set for a spouse. The data
 * value is the node's label ("Node 1", ...); it is handed to the adapter's onBindViewHolder.
 *
 * Nodes are compared by identity, so the same Node object passed to {@link Graph#addEdge} twice
 * is one node of the graph.
 */
public class Node {

    private final Object data;
    private final String name;
    private final String nickname;
    private final String family;
    private final String addedToId;
    private final String memberId;
    private final String image;
    private final String mName;
    private final String mNickname;
    private final String mFamily;
    private final String mAddedToId;
    private final String mMemberId;
    private final String mImage;

    public Node(String data, String name, String nickname, String family, String addedToId,
                String memberId, String image, String mName, String mNickname, String mFamily,
                String mAddedToId, String mMemberId, String mImage) {
        this.data = data;
        this.name = orEmpty(name);
        this.nickname = orEmpty(nickname);
        this.family = orEmpty(family);
        this.addedToId = orEmpty(addedToId);
        this.memberId = orEmpty(memberId);
        this.image = orEmpty(image);
        this.mName = orEmpty(mName);
        this.mNickname = orEmpty(mNickname);
        this.mFamily = orEmpty(mFamily);
        this.mAddedToId = orEmpty(mAddedToId);
        this.mMemberId = orEmpty(mMemberId);
        this.mImage = orEmpty(mImage);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public Object getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFamily() {
        return family;
    }

    public String getAdded_to_id() {
        return addedToId;
    }

    public String getMember_id() {
        return memberId;
    }

    public String getImage() {
        return image;
    }

    public String getMname() {
        return mName;
    }

    public String getMnickname() {
        return mNickname;
    }

    public String getMfamily() {
        return mFamily;
    }

    public String getMadded_to_id() {
        return mAddedToId;
    }

    public String getMmember_id() {
        return mMemberId;
    }

    public String getMimage() {
        return mImage;
    }

    @Override
    public String toString() {
        return String.valueOf(data);
    }
}
