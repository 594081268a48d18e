/*
 * Plain data for one video: ids, stream, thumbnails and its game.
 */
package com.galvera.Galvera.model;

import java.util.Map;

public class Video {
	public int id;
	public int userId;
	public String streamUrl;
	public String thumbnailBaseUrl;
	public Map<ThumbnailSize, String> thumbnails;
	public Game game;
}
