// Stand-in for the Google Maps add-on's MapView (the device's map renderer is not available
// here): a plain view that keeps a zoom level and centre, projects map points linearly to pixels
// (no Mercator, no tiles), draws a sea-blue background with its overlays on top, pans on drags,
// passes taps to its overlays and can show built-in zoom controls.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ZoomControls;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A map view. The scale is linear: 256 * 2^zoom pixels per 360 degrees, the same on both axes,
 * with the map centre at the view's centre. When the view has no size yet, the display size is
 * used instead.
 */
public class MapView extends ViewGroup {

    static final int MIN_ZOOM = 1;
    static final int MAX_ZOOM = 21;
    private static final int BACKGROUND_COLOR = 0xFFAADAFF;

    private final MapController controller = new MapController(this);
    /** Thread-safe: the UI thread changes it while other threads may read it. */
    private final List<Overlay> overlays = new CopyOnWriteArrayList<Overlay>();
    private final Projection projection = new LinearProjection();
    private final int touchSlop;
    private volatile int zoomLevel = MIN_ZOOM;
    private volatile GeoPoint mapCenter = new GeoPoint(0, 0);
    private ZoomControls zoomControls;

    /** Touch tracking: where the finger went down and the map centre at that moment. */
    private boolean tracking;
    private boolean dragging;
    private float downX;
    private float downY;
    private GeoPoint dragStartCenter;

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public MapController getController() {
        return controller;
    }

    /**
     * Shows (true) or removes (false) zoom controls at the bottom centre whose buttons zoom in
     * and out through the controller.
     */
    public void setBuiltInZoomControls(boolean on) {
        if (on && zoomControls == null) {
            zoomControls = new ZoomControls(getContext());
            zoomControls.setOnZoomInClickListener(v -> controller.zoomIn());
            zoomControls.setOnZoomOutClickListener(v -> controller.zoomOut());
            addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        } else if (!on && zoomControls != null) {
            removeView(zoomControls);
            zoomControls = null;
        }
    }

    /**
     * The overlays, drawn first to last; taps go from last to first. Always the same list.
     */
    public List<Overlay> getOverlays() {
        return overlays;
    }

    public Projection getProjection() {
        return projection;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public GeoPoint getMapCenter() {
        return mapCenter;
    }

    /**
     * Visible latitude span in microdegrees (view height divided by the scale).
     */
    public int getLatitudeSpan() {
        return spanE6(mapHeight(), zoomLevel);
    }

    /**
     * Visible longitude span in microdegrees (view width divided by the scale).
     */
    public int getLongitudeSpan() {
        return spanE6(mapWidth(), zoomLevel);
    }

    /**
     * On the device the map runs computeScroll while it scrolls and zooms; this stand-in calls
     * it after every change of zoom level or centre (from the controller, the zoom controls or a
     * drag), so subclasses can watch for changes here.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    /** Sets the zoom level (clamped to 1..21); used by MapController. */
    void setZoomLevel(int zoom) {
        int clamped = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        if (clamped != zoomLevel) {
            zoomLevel = clamped;
            onMapChanged();
        }
    }

    /** Sets the map centre; used by MapController. */
    void setMapCenter(GeoPoint center) {
        if (!center.equals(mapCenter)) {
            mapCenter = center;
            onMapChanged();
        }
    }

    private void onMapChanged() {
        computeScroll();
        invalidate();
    }

    /** Pixels per microdegree at the given zoom level. */
    static double scale(int zoom) {
        return 256.0 * (1 << zoom) / 360e6;
    }

    /** The number of microdegrees that the given number of pixels covers at the zoom level. */
    int spanE6(int pixels, int zoom) {
        return (int) Math.round(pixels / scale(zoom));
    }

    /** The view width, or the display width while the view has no size. */
    int mapWidth() {
        int width = getWidth();
        return width > 0 ? width : displayMetrics().widthPixels;
    }

    /** The view height, or the display height while the view has no size. */
    int mapHeight() {
        int height = getHeight();
        return height > 0 ? height : displayMetrics().heightPixels;
    }

    private DisplayMetrics displayMetrics() {
        return getResources().getDisplayMetrics();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Places the zoom controls, the only possible child, at the bottom centre.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (zoomControls != null) {
            int width = zoomControls.getMeasuredWidth();
            int height = zoomControls.getMeasuredHeight();
            int left = (r - l - width) / 2;
            int top = b - t - height;
            zoomControls.layout(left, top, left + width, top + height);
        }
    }

    /**
     * Fills the background and then draws every overlay (over a snapshot of the list).
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND_COLOR);
        for (Overlay overlay : overlays.toArray(new Overlay[0])) {
            overlay.draw(canvas, this, false);
        }
    }

    /**
     * Offers the event to the overlays first (last to first). Otherwise a drag beyond the touch
     * slop pans the map so it follows the finger, and a down/up without a drag is a tap that
     * goes to the overlays' onTap, last to first, until one handles it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Overlay[] snapshot = overlays.toArray(new Overlay[0]);
        for (int i = snapshot.length - 1; i >= 0; i--) {
            if (snapshot[i].onTouchEvent(event, this)) {
                return true;
            }
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                dragging = false;
                downX = x;
                downY = y;
                dragStartCenter = mapCenter;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    dragTo(x, y);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    dragTo(x, y);
                    tracking = false;
                    if (!dragging) {
                        GeoPoint tapPoint = projection.fromPixels((int) x, (int) y);
                        for (int i = snapshot.length - 1; i >= 0; i--) {
                            if (snapshot[i].onTap(tapPoint, this)) {
                                break;
                            }
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Starts a drag once the finger moved beyond the touch slop; while dragging, moves the centre
     * so the map point under the finger at the down event stays under the finger.
     */
    private void dragTo(float x, float y) {
        float dx = x - downX;
        float dy = y - downY;
        if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
            dragging = true;
        }
        if (dragging) {
            double s = scale(zoomLevel);
            setMapCenter(new GeoPoint(
                    (int) Math.round(dragStartCenter.getLatitudeE6() + dy / s),
                    (int) Math.round(dragStartCenter.getLongitudeE6() - dx / s)));
        }
    }

    /**
     * Linear projection for the current centre and zoom level; see the class comment.
     */
    private class LinearProjection implements Projection {

        @Override
        public Point toPixels(GeoPoint in, Point out) {
            Point result = out != null ? out : new Point();
            GeoPoint center = mapCenter;
            double s = scale(zoomLevel);
            result.x = mapWidth() / 2 + (int) Math.round((in.getLongitudeE6() - (long) center.getLongitudeE6()) * s);
            result.y = mapHeight() / 2 - (int) Math.round((in.getLatitudeE6() - (long) center.getLatitudeE6()) * s);
            return result;
        }

        @Override
        public GeoPoint fromPixels(int x, int y) {
            GeoPoint center = mapCenter;
            double s = scale(zoomLevel);
            return new GeoPoint(
                    center.getLatitudeE6() - (int) Math.round((y - mapHeight() / 2) / s),
                    center.getLongitudeE6() + (int) Math.round((x - mapWidth() / 2) / s));
        }
    }
}
