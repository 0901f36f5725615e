// Stand-in for the Google Maps add-on's ItemizedOverlay (the Maps v1 add-on library is only on
// devices that ship it): an overlay of markers supplied by the subclass through createItem/size,
// drawn with one default marker and hit-tested against that marker's bounds.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An overlay that shows a list of {@link OverlayItem}s. Subclasses supply the items through
 * {@link #createItem(int)} and {@link #size()} and call {@link #populate()} after each change.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    private final Drawable defaultMarker;
    /** The items from the last populate(); replaced as a whole, never changed in place. */
    private volatile List<Item> items = Collections.emptyList();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /**
     * Creates every item through createItem(0 .. size() - 1) and keeps them for drawing and
     * hit-testing.
     */
    protected final void populate() {
        int count = size();
        List<Item> created = new ArrayList<Item>(count);
        for (int i = 0; i < count; i++) {
            created.add(createItem(i));
        }
        items = created;
    }

    /**
     * Returns the populated item at the given position.
     */
    public final Item getItem(int position) {
        return items.get(position);
    }

    /**
     * Called when the item at the given index was tapped; returns true when handled.
     */
    protected boolean onTap(int index) {
        return false;
    }

    /**
     * Hit-tests the tap against each populated item's marker bounds (the default marker's bounds
     * moved to the item's pixel position), topmost (last) item first, and hands the first hit to
     * {@link #onTap(int)}.
     */
    @Override
    public boolean onTap(GeoPoint p, MapView mapView) {
        Projection projection = mapView.getProjection();
        Point tap = projection.toPixels(p, null);
        List<Item> current = items;
        Point itemPoint = new Point();
        Rect hitRect = new Rect();
        for (int i = current.size() - 1; i >= 0; i--) {
            projection.toPixels(current.get(i).getPoint(), itemPoint);
            hitRect.set(defaultMarker.getBounds());
            hitRect.offset(itemPoint.x, itemPoint.y);
            if (hitRect.contains(tap.x, tap.y)) {
                return onTap(i);
            }
        }
        return false;
    }

    /**
     * Draws the default marker at each populated item's pixel position; nothing in the shadow
     * pass.
     */
    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow) {
            return;
        }
        Projection projection = mapView.getProjection();
        Point point = new Point();
        for (Item item : items) {
            projection.toPixels(item.getPoint(), point);
            canvas.save();
            canvas.translate(point.x, point.y);
            defaultMarker.draw(canvas);
            canvas.restore();
        }
    }
}
