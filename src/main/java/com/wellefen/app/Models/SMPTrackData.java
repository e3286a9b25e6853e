/*
 * Maps one track to a row in the Track table, linked to its playlist through a playlist column
 * declared with cascade delete. Building from JSON fills the fields and saves at once. The
 * playlist link is not set there, so the row is stored with no playlist until a caller assigns one
 * and saves again. getByPlaylist reads a playlist's tracks ordered by row id.
 */
package com.wellefen.app.Models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "Track")
@JsonIgnoreProperties(ignoreUnknown = true)
public class SMPTrackData extends Model implements Serializable {

	private static final long serialVersionUID = 5571807033486296966L;
	
	@Column(name = "title")      public String title;
	@Column(name = "artist")     public String artist;
	@Column(name = "trackId")    public String trackId;
	@Column(name = "length")     public int    length;
	@Column(name = "imageUrl")   public String imageUrl;
	@Column(name = "spotifyUri") public String spotifyUri;
	@Column(name = "smpUri")     public String smpUri;
	
	@Column(name = "isPlayable") public boolean isPlayable = true;

	@Column(name = "playlist", onDelete = Column.ForeignKeyAction.CASCADE)
	public SMPPlaylistData playlist;
	
	public SMPTrackData() {
		
	}
	
    /**
     * Always inserts a row, since initWithJSON ends with save().
     */
    public SMPTrackData(JSONObject data) throws JSONException {
		initWithJSON(data);
	}
    
	/**
	 * Returns the tracks ordered by id. Returns null if a NullPointerException occurs, such as
	 * when playlist is null.
	 */
	public static List <SMPTrackData> getByPlaylist(SMPPlaylistData playlist) {
		List <SMPTrackData> result = null;
		
		try {
			result = new Select()
				.from(SMPTrackData.class)
				.where("playlist = ?", playlist.getId())
				.orderBy("id")
				.execute();
		} catch (NullPointerException e) {
			
		}
		
		return result;
	}
    
	protected void initWithJSON(JSONObject data) {
		this.title       = data.optString("name");
		this.trackId     = data.optString("id");
		this.smpUri      = data.optString("uri");
		this.spotifyUri  = data.optString("spotify_uri");
		this.length      = data.optInt("length");
		
		JSONObject albumObj = data.optJSONObject("album");
		if (albumObj != null) {
			this.imageUrl = albumObj.optString("image_l");
		}
		
		// The default stays only when neither the track nor its album has an artist object. An
		// artist object without a name gives an empty string instead.
		this.artist = "Unknown artist";

		// Fall back to the album's artist when the track has none
		JSONObject artistObj = null;
		if ((artistObj = data.optJSONObject("artist")) == null) {
			if (albumObj != null) {
				if ((artistObj = albumObj.optJSONObject("artist")) != null)
					this.artist  = artistObj.optString("name");
			}
		} else {
			this.artist  = artistObj.optString("name");
		}
		
		this.save();
	}
}
