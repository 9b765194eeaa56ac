/*
 * Pairs the acting member and session with the member being linked, the member it is linked to,
 * the relationship, the parent ids and a request flag, all written by Gson under fixed keys.
 */
package com.rensatra.knatree.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of SETMEMBERRELATION: links an existing member as a relative, as AddMemberRequest does
 * for a new one.
 */
public class SetMemberRelationRequest {

    @SerializedName("user_id")
    @Expose
    private int userId;

    @SerializedName("session_id")
    @Expose
    private String sessionId;

    /**
     * The existing member being linked.
     */
    @SerializedName("member_id")
    @Expose
    private String memberId;

    /**
     * The member the relative is added to.
     */
    @SerializedName("added_to_id")
    @Expose
    private String addedToId;

    /**
     * The relationship, member and parent ids travel as text, while user_id and request_relation
     * are ints, so callers convert these ids to strings before setting them.
     */
    @SerializedName("relationship_id")
    @Expose
    private String relationshipId;

    /**
     * A parent id left null is dropped from the JSON under Gson's defaults, so a body can name one
     * parent, both or none.
     */
    @SerializedName("mother_id")
    @Expose
    private String mother_id;

    @SerializedName("father_id")
    @Expose
    private String father_id;

    /**
     * An int, so without setRequestRelation the body still sends 0.
     */
    @SerializedName("request_relation")
    @Expose
    private int requestRelation;

    public SetMemberRelationRequest() {
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setAddedToId(String addedToId) {
        this.addedToId = addedToId;
    }

    public void setRelationshipId(String relationshipId) {
        this.relationshipId = relationshipId;
    }

    public void setMother_id(String mother_id) {
        this.mother_id = mother_id;
    }

    public void setFather_id(String father_id) {
        this.father_id = father_id;
    }

    public void setRequestRelation(int requestRelation) {
        this.requestRelation = requestRelation;
    }
}
