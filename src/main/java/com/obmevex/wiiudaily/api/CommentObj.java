/*
 * Models one comment from either Disqus or WordPress: Gson fills the Disqus-named fields or the
 * annotated wp fields, depending on the JSON, and the accessors choose which set to use. isWP() is
 * true once wpId is set or setWP(true) is called, and every setter consults it, so a WordPress
 * comment built in code needs setWP(true) before the other setters. The accessors let
 * CommentParser read id, parent, message, author and date without knowing the source.
 */
package com.obmevex.wiiudaily.api;

import com.obmevex.wiiudaily.api.disquscomment.Author;
import com.obmevex.wiiudaily.api.disquscomment.Avatar;
import com.obmevex.wiiudaily.api.disquscomment.Media;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment model class to represent a comment object.
 */
@SuppressWarnings("unused")
public class CommentObj {

    /**
     * Disqus fields; the author's id, name, username, url, reputation and avatar live in the
     * nested Author object.
     */
    String id;
    long parent;
    String message;

    String createdAt;
    public List<Media> media = new ArrayList<>();
    Author author = new Author();

    /**
     * Vote counters and flags from the Disqus answer; sendCommentVote reads likes and dislikes
     * from here.
     */
    public int userScore;
    public String postId;

    public String thread;
    public int likes;
    public int dislikes;
    public int points;
    public int numReports;
    public boolean isApproved;
    public boolean isHighlighted;
    public boolean isFlagged;
    public boolean isDeleted;
    public boolean isSpam;
    public boolean isEdited;

    /**
     * WordPress fields, mapped by Gson from the plugin's JSON keys.
     */
    @SerializedName("comment_ID")
    public String wpId;
    @SerializedName("parent_id")
    public long wpParentId;
    @SerializedName("comment_content")
    public String wpMessage;
    @SerializedName("user_id")
    public String wpAuthorId;
    @SerializedName("comment_author_url")
    public String wpAuthorUrl;
    @SerializedName("user_avatar")
    public String wpAuthorAvatar;
    @SerializedName("comment_author")
    public String wpAuthorName;
    @SerializedName("comment_author_username")
    public String wpAuthorUsername;
    @SerializedName("comment_date")
    public String wpCreatedAt;
    /**
     * Marks a WordPress comment that has no wpId yet.
     */
    boolean isWP;

    /**
     * Replies below this comment, empty by default.
     */
    public List<CommentObj> children = new ArrayList<>();

    /**
     * Creates the avatar so that the Disqus avatar accessors have an object to read and write on a
     * new instance.
     */
    public CommentObj() {
        author.avatar = new Avatar();
    }

    public void setWP(boolean isWP) {
        this.isWP = isWP;

    }

    /**
     * wpId alone is enough: a comment parsed from WordPress JSON with comment_ID "42" reports true
     * without setWP being called.
     */
    public boolean isWP() {
        return wpId != null || isWP;
    }

    /**
     * Order matters: on a new object, setId("7") fills id while isWP() is false, and a later
     * setWP(true) makes getId read wpId, which is still null.
     */
    public String getId() {
        return isWP() ? wpId : id;
    }

    public void setId(String id) {
        if (isWP()) {
            this.wpId = id;
        }else {
            this.id = id;
        }
    }

    public void setParent(long parent) {
        if (isWP()) {
            this.wpParentId = parent;
        }else {
            this.parent = parent;
        }
    }

    public long getParent() {
        return isWP() ? wpParentId : parent;
    }

    public void setMessage(String message) {
        if (isWP()) {
            this.wpMessage = message;
        }else {
            this.message = message;
        }
    }

    public String getMessage() {
        return isWP() ? wpMessage : message;
    }

    public void setAuthorId(String id) {
        if (isWP()) {
            this.wpAuthorId = id;
        }else {
            this.author.id = id;
        }
    }

    public String getAuthorId() {
        return isWP() ? wpAuthorId : author.id;
    }

    public void setAuthorName(String name) {
        if (isWP()) {
            this.wpAuthorName = name;
        }else {
            this.author.name = name;
        }
    }

    public String getAuthorName() {
        return isWP() ? wpAuthorName : author.name;
    }

    public void setAuthorUsername(String username) {
        if (isWP()) {
            this.wpAuthorUsername = username;
        }else {
            this.author.username = username;
        }
    }

    public String getAuthorUsername() {
        return isWP() ? wpAuthorUsername : author.username;
    }


    public void setAuthorUrl(String wpAuthorUrl) {
        if (isWP()) {
            this.wpAuthorUrl = wpAuthorUrl;
        }else {
            this.author.url = wpAuthorUrl;
        }
    }

    public String getAuthorUrl() {
        return isWP() ? wpAuthorUrl : author.url;
    }

    public void setAuthorAvatar(String avatar) {
        if (isWP()) {
            this.wpAuthorAvatar = avatar;
        }else {
            this.author.avatar.permalink = avatar;
        }
    }

    public String getAuthorAvatar() {
        return isWP() ? wpAuthorAvatar : author.avatar.permalink;
    }

    public void setAuthorRep(int rep) {
        if (!isWP()) {
            author.rep = rep;
        }
    }

    /**
     * WordPress comments have no reputation, so 0 is returned for them and setAuthorRep ignores
     * them.
     */
    public Number getAuthorRep() {
        return isWP() ? Integer.valueOf(0) : author.rep;
    }

    public void setCreatedAt(String createdAt) {
        if (isWP()) {
            this.wpCreatedAt = createdAt;
        }else {
            this.createdAt = createdAt;
        }
    }

    public String getCreatedAt() {
        return isWP() ? wpCreatedAt : createdAt;
    }

    /**
     * Equality is by getId, ignoring case, so the ids "Ab1" and "ab1" match.
     */
    @Override
    public boolean equals(Object obj) {
        CommentObj other = (CommentObj) obj;
        return other.getId().equalsIgnoreCase(getId());
    }
}
