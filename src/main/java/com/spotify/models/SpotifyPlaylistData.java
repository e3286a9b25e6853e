package com.spotify.models;

import java.util.ArrayList;

/**
 * Represents the data of a Spotify playlist
 */
public class SpotifyPlaylistData {


    /**
     * Static factory creating a special object representing the starred playlist
     * @return the starred playlist data
     */
    static public SpotifyPlaylistData createStarred()
    {
        // The starred playlist is marked as owned by the user with zero tracks, and its creator
        // and URI hold the "NULL" text placeholder.
        return new SpotifyPlaylistData(true, "Starred playlist", "NULL", true, 0, "NULL");
    }

    public boolean is_starred;      // Is this the starred playlist ?
    public String playlist_title;   // Playlist title as it appears to the user
    public String created_by;       // Who created this playlist

    // How big is the playlist
    public int track_number;

    public boolean owned_by_user;   // Is this user owner of this playlist
    public String spotifyUri;       // URI of this playlist in Spotify

    /**
     * Every constructor creates an empty list, so tracks is never null; track_number is set
     * separately and need not match its size.
     */
    public ArrayList<SpotifyTrackData> tracks;  // List of tracks in this playlist

    /**
     * Default constructor : fills the fields with placeholder values
     */
    public SpotifyPlaylistData()
    {
        this.tracks = new ArrayList<SpotifyTrackData>();
        this.is_starred = false;
        // Placeholders are the literal string "NULL", not null references, so compare them with
        // equals.
        this.playlist_title = "NULL";
        this.created_by = "NULL";
        this.track_number = 0;
        this.owned_by_user = false;
        this.spotifyUri = "NULL";
    }

    /**
     * Constructor from all detailed data
     */
    public SpotifyPlaylistData(  boolean is_starred,
                                 String playlist_title,
                                 String created_by,
                                 boolean owned_by_user,
                                 int track_number,
                                 String spotifyUri)
    {
        // Parameters take owned_by_user before track_number, unlike the field order.
        this.tracks                 = new ArrayList<SpotifyTrackData>();
        this.is_starred             = is_starred;
        this.playlist_title         = playlist_title;
        this.created_by             = created_by;
        this.track_number           = track_number;
        this.owned_by_user          = owned_by_user;
        this.spotifyUri             = spotifyUri;
    }
}
