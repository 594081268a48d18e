/*
 * Gets a reply body on the main thread, or null if the request failed.
 */
package com.galvera.Galvera.communication.http;

public interface ResponseHandler {
	boolean onResponse(String body);
}
