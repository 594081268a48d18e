/*
 * Player states; a component is shown only when its state matches.
 */
package com.galvera.Galvera.view.videoplayer;

public enum PlayerState {
	PLAYING, COMPLETED
}
