/*
 * A support-library loader that downloads playlists, stores new ones in the local database and
 * delivers the stored playlists to the UI. Each start forces a fresh request in up-until-today
 * mode. loadInBackground fetches and parses the response and records a user-facing error string on
 * any failure. deliverResult ignores the parsed list and rereads the database, so the UI sees the
 * stored set, capped at seven, while getErrorMessage tells it whether the last load failed. Unlike
 * the download task, parsing here only adds playlists not already stored and never deletes any.
 */
package com.wellefen.app.Services;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.wellefen.app.Managers.SMPManager;
import com.wellefen.app.Models.SMPPlaylistData;
import com.wellefen.app.R;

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

public final class PlaylistLoader extends AsyncTaskLoader<List<SMPPlaylistData>> {
    private List<SMPPlaylistData> mPlaylists;

    public long lastRequestDate;
    public boolean isRequestingUpUntilToday = true;
    
    private String mErrorMessage;
    
    public PlaylistLoader(Context context) {
        super(context);
    }
    
    /**
     * Never delivers a cached result first: every start resets to the up-until-today request and
     * forces a new background load.
     */
    @Override protected void onStartLoading() {
    	Log.i("WELLEFEN","REQUESTING");
    	this.isRequestingUpUntilToday = true;
        // uptimeMillis counts from device boot, not wall-clock time, so it is only good for
        // measuring intervals within the same boot.
        this.lastRequestDate = SystemClock.uptimeMillis();
        forceLoad();
    }
    
    @Override protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }
    
    /**
     * Cancels any running load and drops the last delivered list.
     */
    @Override protected void onReset() {
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();

    	this.mPlaylists = null;
    }

	@Override
	public List<SMPPlaylistData> loadInBackground() {
		 List<SMPPlaylistData> playlists = new ArrayList<SMPPlaylistData>();
		 // Each load reports only its own failure.
		 this.mErrorMessage = null;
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
	                responseString = responseString.substring(responseString.indexOf("{"));
	                playlists = parseJSON(new JSONObject(responseString));
	            } else {
	                response.getEntity().getContent().close();
	                // Non-200 statuses, exceptions and malformed URLs all report the same
	                // request_timeout string.
	                this.mErrorMessage = this.getContext().getResources().getString(R.string.request_timeout);
	            }
	        } catch (Exception  e) {
	        	e.printStackTrace();
	        	this.mErrorMessage = this.getContext().getResources().getString(R.string.request_timeout);
	        }
	        // One client per request: its connections are closed once it is done.
	        client.getConnectionManager().shutdown();
	    } catch (MalformedURLException e) {
	    	e.printStackTrace();
	    	this.mErrorMessage = this.getContext().getResources().getString(R.string.request_timeout);
	    }
	    // On failure this is an empty list, but deliverResult still delivers the stored playlists.
	    return playlists;
	}

    // Delivers at most the last 7 stored playlists
    @Override public void deliverResult(List<SMPPlaylistData> data) {
    	// The data argument is not used. getAll has no orderBy, so "last" follows the order the
    	// database returns. With 10 rows, subList(3, 10) delivers the rows at indices 3 to 9 as a
    	// view of mPlaylists.
    	this.mPlaylists = SMPPlaylistData.getAll();
    	if (this.mPlaylists.size() > 7) {
    		super.deliverResult(this.mPlaylists.subList(this.mPlaylists.size() - 7, this.mPlaylists.size()));
    	} else {
    		super.deliverResult(this.mPlaylists);
    	}
    }
    
    public String getErrorMessage() {
    	return mErrorMessage;
    }
        
    /**
     * Counts midnight boundaries by stepping the start forward one day at a time. For example,
     * 23:00 on one day to 01:00 two days later gives 2, and a start on or after the end's day
     * gives 0. The loop runs once per day, so longer spans take more steps.
     */
    private long daysBetween(Date startDate, Date endDate) {
        Calendar sDate = getDatePart(startDate);
        Calendar eDate = getDatePart(endDate);

        long daysBetween = 0;
        while (sDate.before(eDate)) {
            sDate.add(Calendar.DAY_OF_MONTH, 1);
            daysBetween++;
        }
        return daysBetween;
    }
    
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
    		
    		// Unlike the download task, the transaction is opened even for an empty array. A
    		// JSONException from any entry rolls back every row created from this response.
    		ActiveAndroid.beginTransaction();
			try {
	    		for (int i = playlistEntries.length() - 1; i >= 0; i--) {
	    			JSONObject entry = (JSONObject) playlistEntries.get(i);
	    			
	    			// Entries whose playlist is already stored are skipped, so the returned list
	    			// holds only newly created rows, in reverse response order.
	    			if (SMPPlaylistData.alreadyInDatabase(entry) == null) {
		    			SMPPlaylistData pl = new SMPPlaylistData(entry);
	    				playlists.add(pl);
	    			}
	    		}

    			ActiveAndroid.setTransactionSuccessful();
			} finally {
			    ActiveAndroid.endTransaction();
			}

    	} else if (data.has("playlist_of_the_day")) {
    		// Adds the single playlist without clearing stored ones, and outside any transaction.
    		SMPPlaylistData pl = new SMPPlaylistData(data.getJSONObject("playlist_of_the_day"));
    		if (pl != null)
    			playlists.add(pl);
    	}
    	
    	return playlists;
    }
}
