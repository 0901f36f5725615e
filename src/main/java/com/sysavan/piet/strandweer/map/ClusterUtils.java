/*
 * Collision test and merge helpers for map clustering. Two screen points collide when both their
 * horizontal and vertical distances are below the overlay marker's pixel width and height. A group
 * of collided stations is wrapped as one MergedStation.
 */
package com.sysavan.piet.strandweer.map;

import android.content.Context;
import android.graphics.Point;

import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.beans.MergedStation;
import com.sysavan.piet.strandweer.beans.Station;

import java.util.Vector;

public final class ClusterUtils {

    private final double minDy;
    private final double minDx;

    public ClusterUtils(final Context context) {
        minDy = context.getResources().getDimensionPixelSize(R.dimen.cityMapOverlayHeight);
        minDx = context.getResources().getDimensionPixelSize(R.dimen.cityMapOverlayWidth);
    }

    public static Station mergeGeoPoints(final Vector<Station> collided) {
        return createMergedGeoPoint(collided);
    }

    public static Station createMergedGeoPoint(final Vector<Station> mergedGeoPoint) {
        return new MergedStation(mergedGeoPoint);
    }

    public Boolean checkCollision(final Point firstCityPoint, final Point secondCityPoint) {
        final double dx = Math.abs(firstCityPoint.x - secondCityPoint.x);
        final double dy = Math.abs(firstCityPoint.y - secondCityPoint.y);

        // The comparison is strict: with a width of 40 pixels, dx 39 collides and dx 40 does not.
        return dx < minDx && dy < minDy;
    }
}
