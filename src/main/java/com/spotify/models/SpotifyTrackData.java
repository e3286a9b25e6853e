package com.spotify.models;

/**
 * Represents the data of a track in a Spotify playlist; SpotifyPlaylistData lists them
 */
public class SpotifyTrackData {
}
