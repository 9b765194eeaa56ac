// Part of the stand-in server (see StubServer): the news feed routes. Posts (text, up to four
// images under the multipart part name "multiple_image", or a YouTube link in the text) come
// newest first, paged by start and limit, with the caller's is_liked and the like and comment
// counts; comments come newest first too, so a new one shows at the top of the first page that
// CommentActivity reloads after adding it. A member deletes only his own posts and comments.
package knatree.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import knatree.server.Backend.Call;
import knatree.server.Store.Comment;
import knatree.server.Store.Like;
import knatree.server.Store.Member;
import knatree.server.Store.Post;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Feed {
    private static final int MAX_IMAGES = 4;

    private final Store store;

    Feed(Store store) {
        this.store = store;
    }

    /** post_list: every member's posts. */
    JsonObject postList(Call call) throws ApiError {
        Member viewer = store.sessionMember(call.string("session_id"));
        List<Post> posts = new ArrayList<>(store.posts.values());
        return postPage(posts, viewer, call);
    }

    /** social_profile: the posts of member_id. */
    JsonObject socialProfile(Call call) throws ApiError {
        Member viewer = store.sessionMember(call.string("session_id"));
        List<Post> posts = new ArrayList<>();
        for (Post post : store.posts.values()) {
            if (post.memberId == call.integer("member_id")) {
                posts.add(post);
            }
        }
        return postPage(posts, viewer, call);
    }

    private JsonObject postPage(List<Post> posts, Member viewer, Call call) {
        Collections.reverse(posts);
        List<JsonElement> page = new ArrayList<>();
        for (Post post : page(posts, call)) {
            page.add(post(post, viewer));
        }
        JsonObject reply = Json.reply("1", "Posts");
        reply.addProperty("total-items", posts.size());
        reply.add("data", Json.array(page));
        return reply;
    }

    /** The items from start, at most limit of them (all when limit is 0). */
    private static <T> List<T> page(List<T> items, Call call) {
        int start = Math.max(0, call.integer("start"));
        int limit = call.integer("limit");
        int end = limit <= 0 ? items.size() : Math.min(items.size(), start + limit);
        return start >= end ? new ArrayList<>() : new ArrayList<>(items.subList(start, end));
    }

    /** A post as PostData and PersonalPostData read it. */
    private JsonObject post(Post post, Member viewer) {
        Member author = store.member(post.memberId);
        List<JsonElement> images = new ArrayList<>();
        for (String path : post.images) {
            images.add(Json.object("image", store.uploadUrl(path)));
        }
        boolean liked = false;
        for (Like like : post.likes) {
            liked |= like.memberId == viewer.id;
        }
        return Json.object(
                "post_id", post.id,
                "post_member_id", post.memberId,
                "post_added_by", author.name(),
                "post_added_on", Store.time(post.addedOn),
                "post_description", post.description,
                "profile_image", store.imageUrl(author),
                "images", Json.array(images),
                "likes", post.likes.size(),
                "comments", post.comments.size(),
                "is_liked", liked ? 1 : 0);
    }

    /**
     * add_post: multipart user_id, session_id, post_description and up to four "multiple_image"
     * files; a "Post" push goes to every other member's devices.
     */
    JsonObject addPost(Call call) throws ApiError {
        Member author = store.sessionMember(call.string("session_id"));
        List<Http.Part> images = new ArrayList<>();
        Map<String, Http.Part> sorted = new TreeMap<>(call.files);
        for (Map.Entry<String, Http.Part> entry : sorted.entrySet()) {
            if (entry.getKey().equals("multiple_image") || entry.getKey().startsWith("multiple_image[")) {
                images.add(entry.getValue());
            }
        }
        String description = call.text("post_description");
        if (description.isEmpty() && images.isEmpty()) {
            throw ApiError.badRequest("Write something or add a photo");
        }
        if (images.size() > MAX_IMAGES) {
            throw ApiError.badRequest("A post takes at most " + MAX_IMAGES + " images");
        }
        Post post = store.newPost(author.id, description);
        for (Http.Part image : images) {
            String name = store.upload("post_images", "post-" + post.id + Family.extension(image.fileName), image.contentType, image.data);
            post.images.add("post_images/" + name);
        }
        for (int memberId : new ArrayList<>(store.deviceTokens.keySet())) {
            if (memberId != author.id) {
                store.push(memberId, "Post", "New post", author.name() + " added a new post", author.id);
            }
        }
        JsonObject reply = Json.reply(1, "Post added successfully");
        reply.add("data", Json.object("post_id", post.id));
        return reply;
    }

    private Post postOf(int postId) throws ApiError {
        Post post = store.posts.get(postId);
        if (post == null) {
            throw ApiError.notFound("No such post");
        }
        return post;
    }

    /** addlike: flag "1" likes, "0" unlikes; data[0] has pl_like_status and the new count. */
    JsonObject like(Call call) throws ApiError {
        Member member = store.sessionMember(call.string("session_id"));
        Post post = postOf(call.integer("post_id"));
        Like own = null;
        for (Like like : post.likes) {
            if (like.memberId == member.id) {
                own = like;
            }
        }
        boolean liking = call.text("flag").equals("1");
        if (liking && own == null) {
            own = store.newLike(member.id);
            post.likes.add(own);
        } else if (!liking && own != null) {
            post.likes.remove(own);
        }
        List<JsonElement> data = new ArrayList<>();
        data.add(Json.object(
                "pl_id", own == null ? 0 : own.id,
                "pl_post_id", String.valueOf(post.id),
                "pl_added_by", member.id,
                "pl_added_on", own == null ? "" : Store.time(own.addedOn),
                "pl_like_status", liking ? 1 : 0,
                "likes", post.likes.size()));
        JsonObject reply = Json.reply("1", liking ? "Liked" : "Unliked");
        reply.add("data", Json.array(data));
        return reply;
    }

    /** like_list: who liked the post, newest first. */
    JsonObject likeList(Call call) throws ApiError {
        store.sessionMember(call.string("session_id"));
        Post post = postOf(call.integer("post_id"));
        List<Like> likes = new ArrayList<>(post.likes);
        Collections.reverse(likes);
        List<JsonElement> data = new ArrayList<>();
        for (Like like : page(likes, call)) {
            Member member = store.member(like.memberId);
            data.add(Json.object(
                    "like_id", like.id,
                    "post_id", post.id,
                    "like_member_id", member.id,
                    "like_added_by", member.name(),
                    "like_added_on", Store.time(like.addedOn),
                    "profile_image", store.imageUrl(member)));
        }
        JsonObject reply = Json.reply("1", "Likes");
        reply.addProperty("total-items", likes.size());
        reply.add("data", Json.array(data));
        return reply;
    }

    /** add_comment: the comment text under "comment". */
    JsonObject addComment(Call call) throws ApiError {
        Member member = store.sessionMember(call.string("session_id"));
        Post post = postOf(call.integer("post_id"));
        String text = call.text("comment");
        if (text.isEmpty()) {
            throw ApiError.badRequest("Write a comment");
        }
        Comment comment = store.newComment(member.id, text);
        post.comments.add(comment);
        JsonObject reply = Json.reply("1", "Comment added");
        reply.add("data", Json.array(new ArrayList<>()));
        return reply;
    }

    /** comment_list: the post's comments, newest first. */
    JsonObject commentList(Call call) throws ApiError {
        store.sessionMember(call.string("session_id"));
        Post post = postOf(call.integer("post_id"));
        List<Comment> comments = new ArrayList<>(post.comments);
        Collections.reverse(comments);
        List<JsonElement> data = new ArrayList<>();
        for (Comment comment : page(comments, call)) {
            Member member = store.member(comment.memberId);
            data.add(Json.object(
                    "comment_id", comment.id,
                    "post_id", post.id,
                    "comment_member_id", member.id,
                    "comment_added_by", member.name(),
                    "comment_added_on", Store.time(comment.addedOn),
                    "comment_description", comment.text,
                    "profile_image", store.imageUrl(member)));
        }
        JsonObject reply = Json.reply(1, "Comments");
        reply.addProperty("total-items", comments.size());
        reply.add("data", Json.array(data));
        return reply;
    }

    /** delete_comment: one's own comment only. */
    JsonObject deleteComment(Call call) throws ApiError {
        Member member = store.sessionMember(call.string("session_id"));
        Post post = postOf(call.integer("post_id"));
        Comment found = null;
        for (Comment comment : post.comments) {
            if (comment.id == call.integer("comment_id")) {
                found = comment;
            }
        }
        if (found == null) {
            throw ApiError.notFound("No such comment");
        }
        if (found.memberId != member.id) {
            throw ApiError.forbidden("You can delete only your own comments");
        }
        post.comments.remove(found);
        return Json.reply("1", "Comment deleted");
    }

    /** delete_post: one's own post only. */
    JsonObject deletePost(Call call) throws ApiError {
        Member member = store.sessionMember(call.string("session_id"));
        Post post = postOf(call.integer("post_id"));
        if (post.memberId != member.id) {
            throw ApiError.forbidden("You can delete only your own posts");
        }
        store.posts.remove(post.id);
        for (String path : post.images) {
            store.uploads.remove(path);
        }
        return Json.reply("1", "Post deleted");
    }
}
