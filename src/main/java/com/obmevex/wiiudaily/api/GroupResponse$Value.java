package com.obmevex.wiiudaily.api;

import java.util.List;

public class GroupResponse$Value {

    public String total;
    public List<GroupObj> items;
    final GroupResponse response;

    public GroupResponse$Value(GroupResponse response) {
        this.response = response;
    }
}
