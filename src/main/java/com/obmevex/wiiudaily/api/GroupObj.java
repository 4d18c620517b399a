/*
 * Gson model of a term attached to a post, holding its id, its name and a deletion flag kept as a
 * string.
 */
package com.obmevex.wiiudaily.api;

import com.google.gson.annotations.SerializedName;

public class GroupObj {

    @SerializedName("item_deleted")
    public String groupDeleted;
    @SerializedName("term_id")
    public int groupId;
    @SerializedName("name")
    public String groupName;
}
