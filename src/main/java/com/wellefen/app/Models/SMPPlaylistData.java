/*
 * Maps one playlist to an ActiveAndroid row in the Playlist table. The row is filled from a JSON
 * entry: its nested "playlist" object holds the playlist fields, and its top level holds per-entry
 * fields such as the order id and date. Building from JSON saves the row as a side effect, so
 * constructing is also inserting. Static helpers look rows up by the JSON playlist id, so callers
 * can reuse a stored row instead of building a second one. Tracks are separate rows pointing back
 * here; getTracks reads them and getTracksLoaded caches them, while other helpers derive an image
 * URL and split the Spotify URI.
 */
package com.wellefen.app.Models;

import android.text.Html;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "Playlist")
@JsonIgnoreProperties(ignoreUnknown = true)
public class SMPPlaylistData extends Model implements Serializable {
	
	private static final long serialVersionUID = 4630788177952712699L;
	
	@Column(name = "playlistId") public String playlistId;
	@Column(name = "smpUri")     public String smpUri;
	@Column(name = "spotifyUri") public String spotifyUri;
	@Column(name = "title")      public String title;
	@Column(name = "imageLarge") public String imageLarge;
	@Column(name = "imageMedium")public String imageMedium;
	@Column(name = "duration")   public String duration;
	@Column(name = "descrptionFeatured") public String descriptionFeatured;
	@Column(name = "description")public String description;
	@Column(name = "trackCount") public int trackCount;
	@Column(name = "playlistDate")public Date playlistDate;
	@Column(name = "playlistCreated")public Date playlistCreated;
	@Column(name = "durationFormatted")public String durationFormatted;
	@Column(name = "playCount")  public int playCount;
	@Column(name = "genreId")    public String genreId;
	@Column(name = "genreImage") public String genreImage;
	@Column(name = "orderId")    public String orderId;
	
	@Column(name = "loadFinished") public boolean loadFinished = false;
	
	public int loaded_tracks;
	
	public SMPTrackData   mStartTrackInfo;
	public List <SMPTrackData> mLoadedTracks = null;
	
	/**
	 * Caches the first track query on this instance. Later calls return the same list even if
	 * tracks are added or removed in the database afterwards, until mLoadedTracks is set back to
	 * null.
	 */
	public List <SMPTrackData> getTracksLoaded() {
	   
		if (mLoadedTracks == null)
			mLoadedTracks = this.getTracks();
		
		return mLoadedTracks;
	}

	public List <SMPTrackData> getTracks() {
		// Selects the Track rows whose playlist column refers to this row.
		return getMany(SMPTrackData.class, "playlist");
	}
	
	/**
	 * Returns the first row whose playlistId matches, or null when none does. A
	 * NullPointerException thrown during the query is also turned into null.
	 */
	public static SMPPlaylistData get(String playlistId) {
		SMPPlaylistData playlist = null;
		
		try {
			playlist = new Select()
				.from(SMPPlaylistData.class)
				.where("playlistId = ?", playlistId)
				.executeSingle();
		} catch (NullPointerException e) {
			playlist = null;
		}

		return playlist;
	}
	
	/**
	 * Looks under the entry's nested "playlist" object for an id and returns the stored row with
	 * that id. Returns null when the entry has no "playlist" key, its object has no "id", or no
	 * row matches. A "playlist" value that is not an object makes getJSONObject throw.
	 */
	public static SMPPlaylistData alreadyInDatabase(JSONObject data) throws JSONException {
		if (data.has("playlist")) {
			JSONObject playlistObj = null;
			String     playlistId  = null;
			
			playlistObj = data.getJSONObject("playlist");
			if (playlistObj.has("id") == false)
				return null;
			
			playlistId = playlistObj.optString("id");
			return SMPPlaylistData.get(playlistId);
		}
		
		return null;
	}
	
	/**
	 * True only when entry.playlist.tracks is a non-empty array. Absent keys give false, while a
	 * non-object playlist or a non-array tracks value throws JSONException.
	 */
	public static boolean hasTracks(JSONObject data) throws JSONException {
		JSONArray tracks;
		JSONObject playlistObj = null;
		
		if (data.has("playlist")) {
			playlistObj = data.getJSONObject("playlist");
			if (playlistObj.has("tracks")) {
				tracks = playlistObj.getJSONArray("tracks");
				if (tracks.length() > 0)
					return true;
			}
		}
		
		return false;
	}
	
	public static List <SMPPlaylistData> getAll() {
		return new Select()
			.from(SMPPlaylistData.class)
			.execute();
	}

    public SMPPlaylistData() {

    }

    /**
     * A null object leaves every field at its default and, unlike the JSON path, saves nothing.
     */
    public SMPPlaylistData(JSONObject data) throws JSONException, ParseException {
    	if (data != null)
    		initWithJSON(data);
    }
	
	/**
	 * getJSONObject throws when "playlist" is missing, so the top-level fields below are read only
	 * after the nested ones. The row is saved twice, and the second save carries the top-level
	 * values that overwrite description and, where given, the image URLs.
	 */
	protected void initWithJSON(JSONObject data) throws JSONException, ParseException {
		JSONObject playlistObj = null;
		
		if ((playlistObj = data.getJSONObject("playlist")) != null) {

			// optString returns an empty string for a missing key, so these checks pass and an
			// absent key stores an empty string rather than leaving the field null.
			if (playlistObj.optString("id") != null)
				this.playlistId = playlistObj.optString("id");
			
			if (playlistObj.optString("title") != null)
				this.title = Html.fromHtml(playlistObj.optString("title")).toString();
			
			// The length check makes an empty duration_formatted fall through to length_formatted,
			// which may itself be empty.
			if (playlistObj.optString("duration_formatted").length() > 0)
				this.durationFormatted = playlistObj.optString("duration_formatted");
			else if (playlistObj.optString("length_formatted") != null)
				this.durationFormatted = playlistObj.optString("length_formatted");
			
			if (playlistObj.optString("description") != null)
				this.description = playlistObj.optString("description");
			
			if (playlistObj.optString("uri") != null)
				this.smpUri = playlistObj.optString("uri");
			
			if (playlistObj.optString("playlist_uri") != null)
				this.spotifyUri = playlistObj.optString("playlist_uri");
			
			if (playlistObj.optString("image_l") != null)
				this.imageLarge = playlistObj.optString("image_l");
			
			if (playlistObj.optString("image_m") != null)
				this.imageMedium = playlistObj.optString("image_m");
			
			// optInt yields 0 when the key is missing or not numeric.
			this.trackCount    = playlistObj.optInt("total_tracks");
			this.playCount     = playlistObj.optInt("playcount");
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			// A created value that does not match yyyy-MM-dd HH:mm:ss is silently dropped and
			// playlistCreated stays unset, unlike the top-level date further down.
			if (playlistObj.optString("created").length() > 0) {
				try {
					this.playlistCreated = sdf.parse(playlistObj.optString("created"));
				} catch (Exception e) {
					
				}
			}
			
			this.save();
		}
		
		// orderId comes from the entry's own id, which is separate from the nested playlist id
		// stored in playlistId.
		if (data.optString("id") != null)
			this.orderId = data.optString("id");
		
    	if (data.optJSONArray("artists") != null && data.optJSONArray("artists").length() > 0) {
    		if (data.optJSONArray("artists").length() == 0)
    			this.title = data.optJSONArray("artists").optString(0);
    	}
    	
    	if (data.optString("description") != null)
    		this.description = data.optString("description");
    	
    	if (data.optString("description_featured") != null)
    		this.descriptionFeatured = data.optString("description_featured");
    	
    	// A missing or empty key keeps the playlist object's URL.
    	if (data.optString("image_l").length() > 0)
    		this.imageLarge    = data.optString("image_l");
    	if (data.optString("image_m").length() > 0)
    		this.imageMedium   = data.optString("image_m");
    	
    	// Same fallback as durationFormatted, but read from the entry's top level into the
    	// separate duration field.
    	this.duration      = data.optString("duration_formatted");
    	if (this.duration == null || this.duration.length() == 0)
    		this.duration      = data.optString("length_formatted");
    	
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    	// A missing date leaves playlistDate unset; a malformed one throws ParseException.
    	if (data.optString("date").length() > 0)
    		this.playlistDate  = sdf.parse(data.optString("date"));
    	
		this.save();
	}
	
	/**
	 * Copies the play count, which becomes 0 when absent. If a genre object is present, it also
	 * copies the genre's id and image, preferring image_s and falling back to image_m when image_s
	 * is empty. Nothing is saved here, so the caller must call save() to persist the change.
	 */
	public void updateData (JSONObject data) {
		this.playCount     = data.optInt("playcount");
    	
    	JSONObject genre = data.optJSONObject("genre");
    	if (genre != null) {
        	this.genreId = genre.optString("id");
        	this.genreImage = genre.optString("image_s");
        	if (this.genreImage == null || this.genreImage.length() == 0)
        		this.genreImage = genre.optString("image_m");
    	}
	}
	
    public String getImagePath() {
    	String url = null;
    	
        if (this.imageLarge != null)
			url = this.imageLarge;
        else
        	url = this.imageMedium;
    		
        if (url == null)
    		return null;
        
        if (url.startsWith("//"))
        	url = "http:" + url;
        
    	return url;
    }
    
    /**
     * An overload taking SMPPlaylistData, not an override of equals(Object), so collection methods
     * such as List.indexOf do not call it. Here two playlists match on playlistId alone.
     */
    public boolean equals(SMPPlaylistData o) {
    	if (o == null)
    		return false;
    	
    	if (this.playlistId.equals(o.playlistId))
    		return true;
    		
    	return false;
    }
    
    /**
     * Returns the text between the user prefix and ":playlist:", so "spotify:user:u1:playlist:xyz"
     * gives "u1". A URI with the user prefix but no ":playlist:" makes indexOf return -1, and
     * substring then throws.
     */
    public String getPlaylistUser () {
    	String spotifyUserPrefix = "spotify:user:";
    	String spotifyPlaylistPrefix = ":playlist:";

    	if (this.spotifyUri != null && this.spotifyUri.startsWith(spotifyUserPrefix)) {
    		return this.spotifyUri.substring(spotifyUserPrefix.length(), this.spotifyUri.indexOf(spotifyPlaylistPrefix));
    	}
    	
    	return null;
    }
    
    /**
     * Returns everything after the first ":playlist:", so "spotify:user:u1:playlist:xyz" gives
     * "xyz". URIs without the user prefix give null.
     */
    public String getPlaylistTrackId () {
    	String spotifyUserPrefix = "spotify:user:";
    	String spotifyPlaylistPrefix = ":playlist:";

    	if (this.spotifyUri != null && this.spotifyUri.startsWith(spotifyUserPrefix)) {
    		return this.spotifyUri.substring(this.spotifyUri.indexOf(spotifyPlaylistPrefix) + spotifyPlaylistPrefix.length());
    	}
    	
    	return null;
    }
}
