/*
 * Applies the API's group list to the group table in one pass. Groups flagged "1" in groupDeleted
 * are deleted by id, and every other group is inserted with its id and name.
 */
package com.obmevex.wiiudaily.api.content;

import android.content.ContentValues;
import android.content.Context;

import com.obmevex.wiiudaily.api.GroupObj;
import com.obmevex.wiiudaily.provider.ObmevexContract;

import java.util.List;

/**
 * Stores the site's groups for the navigation drawer; a group marked deleted is removed.
 */
public class GroupParser {

    public void parseGroupsToDB(Context context, List<GroupObj> groups) {
        for (GroupObj group : groups) {
            // Only the exact string "1" deletes; null or any other value leads to an insert.
            if ("1".equals(group.groupDeleted)) {
                context.getContentResolver().delete(ObmevexContract.Group.CONTENT_URI, "group_id = ?",
                        new String[] { String.valueOf(group.groupId) });
            } else {
                ContentValues values = new ContentValues();
                values.put("group_id", group.groupId);
                values.put("group_name", group.groupName);
                // Every group that is not deleted is inserted on each call; whether a repeated
                // group_id replaces the old row is up to the content provider.
                context.getContentResolver().insert(ObmevexContract.Group.CONTENT_URI, values);
            }
        }
    }
}
