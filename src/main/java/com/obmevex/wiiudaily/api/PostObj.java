/*
 * Gson model of one post from the site plugin, which ClientSynchronous passes to the post parsers
 * for storage. Fields without SerializedName take the JSON key of the same name. image_gallery
 * holds galleries as lists of GalleryObj, and terms holds the post's GroupObj entries.
 */
package com.obmevex.wiiudaily.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class PostObj {

	public List<List<GalleryObj>> image_gallery;
	public List<GroupObj> terms;
	public String permalink;
	public String thumbnail_large;



	@SerializedName("ID")
	public String id;
	@SerializedName("post_title")
	public String postTitle;
	@SerializedName("post_name")
	public String urlName;
	@SerializedName("post_date_gmt")
    public String publishedDate;
	@SerializedName("post_date_gmt_unix")
	public String publishedDateUnix;
	@SerializedName("post_modified_gmt")
	public String modifiedDate;
	@SerializedName("post_excerpt")
    public String excerpt;
	@SerializedName("post_thumb")
	public String thumbnail;
	@SerializedName("post_author")
	public String author_id;
	@SerializedName("user_avatar")
	public String author_avatar;
    @SerializedName("post_content")
    public String contentBody;
    @SerializedName("dsq_post_id")
    public String disqus_id;
    @SerializedName("comment_status")
    public String comment_status;
	/**
	 * isRead, isFavorite and isFeatured are ints read from JSON keys of the same names.
	 */
	public int isRead;
	public int isFavorite;
	public int isFeatured;
    @SerializedName("comment_count")
    public int commentCount;
	public String guid;
	@SerializedName("display_name")
	public String displayName;
}
