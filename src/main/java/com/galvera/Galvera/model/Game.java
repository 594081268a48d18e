/*
 * Game linked to a video; appId is used as its Android package name.
 */
package com.galvera.Galvera.model;

public class Game {
	public String appId;
	public Profile profile;
}
