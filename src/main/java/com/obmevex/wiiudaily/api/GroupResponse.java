/*
 * Gson envelope for a term list, with the count as a string.
 */
package com.obmevex.wiiudaily.api;

import java.util.List;

public class GroupResponse {

    public String method;
    public boolean success;
    public Value value;

    public static class Value {

        public String total;
        public List<GroupObj> items;
    }
}
