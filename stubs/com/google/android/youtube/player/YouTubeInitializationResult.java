/*
 * Stand-in for the YouTube Android Player API's initialization results (the player API is not
 * served here).
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING
}
