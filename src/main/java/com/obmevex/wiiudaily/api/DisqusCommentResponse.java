/*
 * Gson model of a Disqus comment list answer: a status code, the comments and a cursor object.
 */
package com.obmevex.wiiudaily.api;

import com.obmevex.wiiudaily.api.disquscomment.Cursor;

import java.util.List;

@SuppressWarnings("unused")
public class DisqusCommentResponse {

	public Number code;
	public List<CommentObj> response;
	public Cursor cursor;
}
