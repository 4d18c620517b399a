/*
 * Disqus vote answer envelope; sendCommentVote treats code 0 as success.
 */
package com.obmevex.wiiudaily.api;

public class DisqusVoteResponse {

    public Number code;
    public DisqusVoteObj response;
}
