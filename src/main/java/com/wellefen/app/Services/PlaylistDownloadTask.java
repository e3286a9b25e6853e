/*
 * Fetches playlists from the server on a background thread, syncs them into the local database,
 * and hands the resulting list to a listener on the UI thread. doInBackground builds the request
 * URL, downloads the body and passes the parsed JSON to parseJSON. parseJSON either reconciles a
 * whole list of playlists with the stored rows or replaces everything with a single playlist.
 * Failures are printed and leave an empty list, so the listener gets a list rather than an
 * exception.
 */
package com.wellefen.app.Services;

import android.os.AsyncTask;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.wellefen.app.Managers.SMPManager;
import com.wellefen.app.Models.SMPPlaylistData;
import com.wellefen.app.Models.SMPTrackData;

import java.io.ByteArrayOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistDownloadTask extends AsyncTask <Void, Void, List<SMPPlaylistData>> {
    OnTaskCompleted listener = null;
    private List<SMPPlaylistData> mPlaylists;

    public long lastRequestDate;
    /**
     * Selects the request: true asks for all playlists up to today's date, false asks only for the
     * new playlist of the day.
     */
    public boolean isRequestingUpUntilToday = true;
	public PlaylistDownloadTask(OnTaskCompleted listener) {
        this.listener = listener;
    }
	
	@Override
	protected List<SMPPlaylistData> doInBackground(Void... voids) {
		 List<SMPPlaylistData> playlists = new ArrayList<SMPPlaylistData>();
	     try {
	        URL                 url;
	        url = createRequestUrl();
	        HttpClient client = new DefaultHttpClient();  
	        try {
	            HttpResponse response = client.execute(new HttpGet(url.toString()));
	            StatusLine  status = response.getStatusLine();
	            int         code = status.getStatusCode();
	            if (code == HttpStatus.SC_OK) {
	                ByteArrayOutputStream out = new ByteArrayOutputStream();
	                response.getEntity().writeTo(out);
	                out.close();
	                String responseString = out.toString(); 
	                // Drops anything before the first '{' so the parser starts at the object. A
	                // body with no '{' makes substring throw, and the catch below turns that into
	                // an empty result.
	                responseString = responseString.substring(responseString.indexOf("{"));
	                playlists = parseJSON(new JSONObject(responseString));
	            } else {
	                // Closing the content stream releases the connection when the body is not
	                // read; the result stays an empty list.
	                response.getEntity().getContent().close();
	            }
	        } catch (Exception  e) {
	        	e.printStackTrace();
	        }
	        // One client per request: its connections are closed once it is done.
	        client.getConnectionManager().shutdown();
	    } catch (MalformedURLException e) {
	    	e.printStackTrace();
	    }
	    return playlists;
	}
	
    @Override
    protected void onPostExecute(List<SMPPlaylistData> res) {
        // Runs on the UI thread after doInBackground; without a listener the result is dropped.
        if(this.listener != null)
            this.listener.onTaskCompleted(res);
    }
    
    /**
     * Truncates a date to midnight in the default time zone by zeroing the hour, minute, second
     * and millisecond.
     */
    private Calendar getDatePart(Date date){
        Calendar cal = Calendar.getInstance();       // get calendar instance
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);            // set hour to midnight
        cal.set(Calendar.MINUTE, 0);                 // set minute in hour
        cal.set(Calendar.SECOND, 0);                 // set second in minute
        cal.set(Calendar.MILLISECOND, 0);            // set millisecond in second

        return cal;                                  // return the date part
    }
    
    private URL createRequestUrl() throws MalformedURLException {
    	URL url = null;
    	if (this.isRequestingUpUntilToday) {
    		// Locale.ENGLISH keeps the formatted date in ASCII digits whatever the device locale
    		// is.
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    		String date = sdf.format(new Date());
    		HashMap<String, String> options = new HashMap<String, String>();
    		options.put("date", date);
    		url = new URL(SMPManager.getPlaylistsUpUntilToday(options));
    	} else {
    		url = new URL(SMPManager.getNewPlaylistOfTheDay());
    	}
    	return url;
    }
    
    private List <SMPPlaylistData> parseJSON(JSONObject data) throws JSONException, ParseException {
    	List <SMPPlaylistData> playlists = new ArrayList<SMPPlaylistData>();
    	
    	if (data.has("playlists_of_the_day")) {
    		JSONArray playlistEntries = data.getJSONArray("playlists_of_the_day");
    		
    		if (playlistEntries.length() > 0) {
    			ActiveAndroid.beginTransaction();
    			try {
    				// Walks the entries from last to first, so the returned list is reversed: a
    				// response of [A, B, C] yields [C, B, A]. A stored playlist is reused;
    				// otherwise a new one is built, which also saves it.
    				for (int i = playlistEntries.length() - 1; i >= 0; i--) {
    					JSONObject entry = (JSONObject) playlistEntries.get(i);
    					
    					SMPPlaylistData pl = SMPPlaylistData.alreadyInDatabase(entry);
    					if (pl == null) {
    						pl = new SMPPlaylistData(entry);
    					} 
    					
    					// indexOf compares with equals(Object), not with the SMPPlaylistData
    					// overload.
    					if (pl != null && playlists.indexOf(pl) == -1) {
    						playlists.add(pl);
    					}
    				}
    				
    				// Remove stored playlists that are no longer in the response
    				List <SMPPlaylistData> dbPls = SMPPlaylistData.getAll();
    				boolean foundPlInResponse;
    				// Iterates backwards so that remove(i) never shifts an element still to be
    				// visited. Rows are matched by database id, so reused and newly saved
    				// playlists both count as present.
    				for (int i = dbPls.size() - 1; i >= 0; i--) {
    					foundPlInResponse = false;
    					SMPPlaylistData dbPl = dbPls.get(i);
    					
    					for (int j = 0; j < playlists.size(); j++) {
    						SMPPlaylistData addedPl = playlists.get(j);						
    						if (dbPl.getId().equals(addedPl.getId())) {
    							foundPlInResponse = true;
    							break;
    						}
    					}
    					if (foundPlInResponse == false) {
    						dbPl.delete();
    						dbPls.remove(i);
    					}
    				}

    				// Any exception before this line, such as an entry without a playlist object,
    				// leaves the transaction unmarked. endTransaction then rolls back every insert
    				// and delete made for this response.
    				ActiveAndroid.setTransactionSuccessful();
    			} finally {
    				ActiveAndroid.endTransaction();
    			}
    		}
    	} else if (data.has("playlist_of_the_day")) {
    		// Cleared before the new playlist is stored, so that it stays in the database.
    		new Delete().from(SMPPlaylistData.class).execute();
    		// These deletes run outside any transaction, so a failure while building the new
    		// playlist leaves both tables empty.
    		new Delete().from(SMPTrackData.class).execute();
    		SMPPlaylistData pl = new SMPPlaylistData(data.getJSONObject("playlist_of_the_day"));
    		if (pl != null) {
    			playlists.add(pl);
    		}
    	}
    	
    	// An empty array, or a response with neither key, falls back to every stored playlist.
    	if (playlists.size() == 0) {
    		playlists = SMPPlaylistData.getAll();
    	}
    	
    	return playlists;
    }
	
	public interface OnTaskCompleted {
        void onTaskCompleted(List<SMPPlaylistData> playlists);
    }
}
