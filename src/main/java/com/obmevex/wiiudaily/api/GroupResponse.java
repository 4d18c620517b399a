package com.obmevex.wiiudaily.api;

public class GroupResponse {

    public String method;
    public boolean success;
    public GroupResponse$Value value;

}
