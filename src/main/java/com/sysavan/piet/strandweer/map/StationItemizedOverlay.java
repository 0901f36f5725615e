/*
 * Keeps the stations to show and lets ItemizedOverlay turn them into overlay items through size
 * and createItem each time populate runs. draw paints the markers first, then each item's snippet
 * on top of them. onTap maps a tapped index back to the station at that index. The stations
 * vector, the items and the tap index share one order, so every change to the vector is followed
 * by populate.
 */
package com.sysavan.piet.strandweer.map;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.activities.StationDetailsActivity;
import com.sysavan.piet.strandweer.beans.MergedStation;
import com.sysavan.piet.strandweer.beans.Station;
import com.sysavan.piet.strandweer.utils.Util;

import java.util.Vector;

/**
 * Draws a temperature marker for each station or cluster. A tap on a cluster zooms in on its
 * stations; a tap on a single station opens its details.
 */
public class StationItemizedOverlay extends ItemizedOverlay<OverlayItem> {

    /**
     * Item i of the overlay is built from element i, so this order is what onTap indexes.
     */
    private final Vector<Station> stations = new Vector<Station>();
    private final RestrictedMapView mapView;
    private final MapActivity mapActivity;
    private final String temperatureSymbol;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StationItemizedOverlay(RestrictedMapView mapView, Drawable defaultMarker, MapActivity mapActivity) {
        super(defaultMarker);
        this.mapView = mapView;
        this.mapActivity = mapActivity;
        temperatureSymbol = Util.getTemperatureSymbol(mapActivity);

        // The marker is centred on its point, with the size ClusterUtils uses for collisions.
        final int width = mapActivity.getResources().getDimensionPixelSize(R.dimen.cityMapOverlayWidth);
        final int height = mapActivity.getResources().getDimensionPixelSize(R.dimen.cityMapOverlayHeight);
        // Splitting the odd pixel this way keeps the full size: a width of 41 gives bounds from
        // -20 to 21.
        defaultMarker.setBounds(-width / 2, -height / 2, width - width / 2, height - height / 2);

        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // For a marker height of 60 pixels the text is 20 pixels high.
        textPaint.setTextSize(height / 3f);
        // ItemizedOverlay needs populate before it draws or takes taps; at this point it reads
        // size 0.
        populate();
    }

    /**
     * The item of a station: its name as title and its formatted temperature as snippet.
     */
    @Override
    protected OverlayItem createItem(int i) {
        final Station station = stations.get(i);
        return new OverlayItem(station.getGeoPoint(), station.getName(), station.getFormattedTemperature() + temperatureSymbol);
    }

    @Override
    public int size() {
        return stations.size();
    }

    public void clearItems() {
        stations.clear();
        populate();
    }

    /**
     * Copies the stations, since the caller reuses its vector.
     */
    public void addItems(Vector<Station> items) {
        // Appends to the stations already held, so replacing the markers takes clearItems first.
        stations.addAll(items);
        populate();
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // Markers get no shadow; the second, non-shadow pass draws everything.
        if (shadow) {
            return;
        }
        super.draw(canvas, mapView, false);
        final Point point = new Point();
        for (int i = 0; i < size(); i++) {
            final OverlayItem item = getItem(i);
            mapView.getProjection().toPixels(item.getPoint(), point);
            // Lowering the baseline by a third of the text size puts the text roughly centred on
            // the point, which is also the marker's centre.
            canvas.drawText(item.getSnippet(), point.x, point.y + textPaint.getTextSize() / 3, textPaint);
        }
    }

    @Override
    protected boolean onTap(int index) {
        final Station station = stations.get(index);
        if (station instanceof MergedStation && ((MergedStation) station).getHistory().size() > 1) {
            ((MergedStation) station).zoomToSpan(mapView, mapView.getController());
            return true;
        }
        // A MergedStation holding a single station opens that one station's details, as a plain
        // Station does.
        final Station single = station instanceof MergedStation ? ((MergedStation) station).getHistory().get(0) : station;
        final Intent intent = new Intent(mapActivity, StationDetailsActivity.class);
        intent.putExtra("EXTRA_STATION", single);
        mapActivity.startActivity(intent);
        return true;
    }
}
