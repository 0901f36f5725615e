/*
 * Fetches the beach list from a REST endpoint on a background thread, turns the JSON into Beach
 * objects with Gson, and saves the raw response in the private "HISTORY" preferences, but only
 * when parsing gives a result. The listener first gets progress step 0 from the worker thread.
 * Then, on the UI thread, it gets either the list or a failure, followed by a final progress
 * report at the last step. A static helper picks the station nearest to the device's last known
 * location.
 */
package com.sysavan.piet.strandweer.asynctasks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;

import com.sysavan.gemorolib.constants.LocationConst;
import com.sysavan.gemorolib.sync.remote.rest.RestClient;
import com.sysavan.gemorolib.utils.PlatformSpecificImplementationFactory;
import com.sysavan.gemorolib.utils.base.ILastLocationFinder;
import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.beans.Beach;
import com.sysavan.piet.strandweer.beans.Station;
import com.sysavan.piet.strandweer.utils.URLHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import roboguice.util.Ln;

public class GetStationsListAsyncTask extends AsyncTask<Void, Void, ArrayList<Beach>> {
    /**
     * Total step count used in every progress report: the first report is 0 of 3 and the last is 3
     * of 3.
     */
    private int maxProgressSteps = 3;
    private final Gson gson = new Gson();
    private final GetStationDetailsListener getStationDetailsListener;
    private final Activity activity;
    /**
     * Opened in the constructor; it holds the raw JSON of the last list that parsed, under the key
     * "HISTORY_STATIONS".
     */
    private SharedPreferences historyPreferences;
    
    public GetStationsListAsyncTask(Activity activity, GetStationDetailsListener getStationDetailsListener){
    	
    	this.getStationDetailsListener = getStationDetailsListener;
    	this.activity = activity;
    	this.historyPreferences = activity.getSharedPreferences(
        		"HISTORY", Context.MODE_PRIVATE);
    }
 
	
    @Override 
    protected ArrayList<Beach> doInBackground(final Void... params) {
    	// Runs on the worker thread, so the listener's progress method must cope with being called
    	// off the UI thread.
    	getStationDetailsListener.onStationDetailsProgress(0, maxProgressSteps, R.string.loadingStationsListText);
    	
    	
    	final String urlRequest = URLHelper.getStationsListUrl();
    	final RestClient restClient = new RestClient(urlRequest);
    	
    	try {
			restClient.execute(RestClient.RequestMethod.GET);
			
    	String responseStr = restClient.getResponse();
    	
		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds Beach
		// objects and not maps.
		final Type collectionType = new TypeToken<List<Beach>>(){}.getType();
		ArrayList<Beach> beaches = null;
		try {
			beaches = gson.fromJson(responseStr, collectionType);
		}
		catch (final Exception e) {
			// A parse error is logged and swallowed, which leaves beaches null and leads
			// onPostExecute to the failure callback.
			Ln.e(e);
		}
		// Only a parsed list is cached, so a bad or empty response never overwrites a previously
		// stored list.
		if (beaches != null) {
			// Store the successfully retrieved stations list locally
			SharedPreferences.Editor editor = historyPreferences.edit();
			editor.putString("HISTORY_STATIONS", responseStr);
			// commit writes synchronously, which is acceptable here because this runs off the UI
			// thread.
			editor.commit();
		}
		
		
		return beaches;
			
		} catch (UnsupportedEncodingException e) {
			Ln.e(e);	
		}
		
		// Reached only after the encoding exception above.
		return null;
		
    }
 
    @Override
    protected void onPostExecute(final ArrayList<Beach> beaches) {
		// A null result covers both a failed request and an unparseable response.
		if (beaches != null) {
			getStationDetailsListener.onStationDetailsSuccess(beaches);
		}
		else {
			getStationDetailsListener.onStationDetailsFailed();
		}
		// Sent after either callback, so progress always ends at the last step.
		getStationDetailsListener.onStationDetailsProgress(maxProgressSteps, maxProgressSteps, R.string.loadingStartingAppText);
		super.onPostExecute(beaches);
    }
    
    /**
     * Linear scan for the smallest straight-line distance to the last known fix. An empty list
     * gives null. Because the test is strictly greater-than, the first of several equal stations
     * wins: for distances 500, 300 and 300 the second station is returned.
     */
    public static Station getStationCloser(Context ctx, List<Station> listStations){
    	
    	ILastLocationFinder lastLocationFinder = PlatformSpecificImplementationFactory.getLastLocationFinder(ctx);
		
		final Location lastKnownLocation = lastLocationFinder.getLastBestLocation(LocationConst.ACTIVE_MIN_DISTANCE, System.currentTimeMillis()+LocationConst.ACTIVE_MIN_TIME);
		
		float distance =  Float.MAX_VALUE;
		Station closerStation = null;
		// Location.distanceBetween writes the distance in metres into element 0.
		float results[] = new float[1];
		
		for(Station station: listStations) {
			
			Location.distanceBetween(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(),
				station.getLocation().getLat(), station.getLocation().getLng(),
				results);
			
			if(distance > results[0]){
				distance = results[0];
				closerStation = station;
			}
		}

		
		return closerStation;
    }
    
    
    
    /**
     * Callbacks for the loading task; progress arrives from both the worker thread and the UI
     * thread.
     */
    public interface GetStationDetailsListener{
    	/**
    	 * Reports loading progress.
    	 * 
    	 * @param currentStep current step
    	 * @param totalSteps total number of steps
    	 * @param idMessageToShow id of message to show
    	 */
    	void onStationDetailsProgress(int currentStep, int totalSteps, int idMessageToShow);
    	void onStationDetailsSuccess(ArrayList<Beach> beaches);
    	void onStationDetailsFailed();
    }
    
}
