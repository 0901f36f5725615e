/*
 * Builds one station out of a non-empty group of stations and keeps the group as its history. Its
 * own fields come from the first station, or from averages when the group has more than one.
 * zoomToSpan fits a map to the whole group and centres it on the group's middle.
 */
package com.sysavan.piet.strandweer.beans;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;

import java.util.Vector;

import roboguice.util.Ln;

/**
 * A station made of several stations; when there is more than one, its
 * location and temperature are the averages of the merged stations.
 * 
 */
public final class MergedStation extends Station {

    private final Vector<Station> history;

    public MergedStation(Vector<Station> pHistory) {
        // The vector must not be empty; get(0) on an empty Vector throws.
        super(pHistory.get(0));
        
		// average stations
		if (pHistory.size() > 1) {
			double meanTemp = 0;
			double lat = 0;
			double lng = 0;

			for (Station station : pHistory) {
				meanTemp += station.getTemperature();
				lat += station.getLocation().getLat();
				lng += station.getLocation().getLng();
			}

			// A synthetic station with id -1 and empty strings. Temperature, latitude and
			// longitude are arithmetic means; temperatures 20 and 24 give 22, and latitudes 52.0
			// and 52.2 give 52.1. getTemperature has already turned readings below -30 into 0
			// before averaging. The inner StationLocation uses this object as its enclosing
			// instance.
			final Station newStation = new Station(-1, "", new Station.StationLocation("", lat/pHistory.size(), lng/pHistory.size()), "", meanTemp
					/ pHistory.size(), "", "", null, "", "", null, null);
			
			// Overwrites every inherited field, including the temperature, which is written back
			// as a string.
			this.setStation(newStation);

		}

        // A separate vector, so later changes to the caller's vector do not change the history;
        // the Station objects themselves are shared.
        history = new Vector<Station>();
        history.addAll(pHistory);
    }
    
    @Override
	public String toString() {

        // Lists only the history entries, not the averaged fields.
        final StringBuilder builder = new StringBuilder();
        builder.append(" MergedStation: ");
        
        builder.append(" History: ");
        for (Station station : history) {
            builder.append(station.toString());
            builder.append(" || ");
        }
        return builder.toString();
    }

    /**
     * Returns the internal vector itself, not a copy.
     */
    public Vector<Station> getHistory() {
        return history;
    }

    /**
     * Sets zoom level for the given stations in the given mapview
     * @param mapView
     * @param mapController
     */
	public void zoomToSpan(MapView mapView, MapController mapController) {
		int minLat = Integer.MAX_VALUE;
		int maxLat = Integer.MIN_VALUE;
		int minLon = Integer.MAX_VALUE;
		int maxLon = Integer.MIN_VALUE;

		final int oldZoomLevel = mapView.getZoomLevel();

		// Find box that contains markers
		for (final Station item : history) {
			final int lat = item.getGeoPoint().getLatitudeE6();
			final int lon = item.getGeoPoint().getLongitudeE6();

			maxLat = Math.max(lat, maxLat);
			minLat = Math.min(lat, minLat);
			maxLon = Math.max(lon, maxLon);
			minLon = Math.min(lon, minLon);
		}

		// Enlarge box by a factor
		final double fitFactor = 1.5;

		// Spans are in microdegrees enlarged by 1.5. Latitudes from 52,000,000 to 52,100,000 give
		// 150,000; a single station gives a span of 0.
		mapController.zoomToSpan((int) (Math.abs(maxLat - minLat) * fitFactor), (int) (Math.abs(maxLon - minLon) * fitFactor));

		mapController.animateTo(new GeoPoint((maxLat + minLat) / 2, (maxLon + minLon) / 2));

		final int newZoomLevel = mapView.getZoomLevel();
		Ln.d("Old zoom level [%d], New zoom level [%d]", oldZoomLevel, newZoomLevel);

		// When zoomToSpan leaves the level unchanged, one zoomIn step is forced.
		if (newZoomLevel == oldZoomLevel) {
			Ln.w("Same zoom level after zoomToSpan -> force a zoomIn()");
			mapController.zoomIn();
		}



	}

}
