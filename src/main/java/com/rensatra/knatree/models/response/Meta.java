package com.rensatra.knatree.models.response;

/**
 * The "meta" object as CommentListRes and UploadPost declare it. Nothing reads from it, so it
 * keeps no fields; Gson skips whatever the object holds.
 */
public class Meta {

    public Meta() {
    }
}
