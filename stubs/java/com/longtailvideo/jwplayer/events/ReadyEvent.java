/*
 * Stand-in for the JW Player Android SDK, which no package registry here serves: only the members
 * this app calls. It renders nothing; see JWPlayerView for what it reports.
 */
package com.longtailvideo.jwplayer.events;

public class ReadyEvent {
}
