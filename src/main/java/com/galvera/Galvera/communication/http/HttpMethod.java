/*
 * Methods ApiClient tells apart; only POST changes the connection.
 */
package com.galvera.Galvera.communication.http;

public enum HttpMethod {
	GET, POST
}
