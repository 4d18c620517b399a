/*
 * Vote result: the comment with updated counts, plus the vote and its deltas.
 */
package com.obmevex.wiiudaily.api;

public class DisqusVoteObj {

    public CommentObj post = new CommentObj();
    public int likesDelta;
    public int dislikesDelta;
    public int vote;
    public int delta;
}
