/*
 * Keys for a video's thumbnail map; only one size exists.
 */
package com.galvera.Galvera.model;

public enum ThumbnailSize {
	MEDIUM
}
