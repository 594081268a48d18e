/*
 * Holds the address of a profile's avatar image.
 */
package com.galvera.Galvera.model;

public class Profile {
	public String avatarUrl;
}
