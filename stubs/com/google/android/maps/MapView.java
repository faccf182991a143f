// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves.
// It shows no tiles: it keeps a centre point and a zoom level, projects points with the usual
// Web Mercator maths (256 px world at zoom 0), and pans the centre when the user drags it.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private static final double EQUATOR_METERS = 40075016.686;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private GeoPoint center = new GeoPoint(0, 0);
    private int zoomLevel = 1;
    private float lastX;
    private float lastY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public void setBuiltInZoomControls(boolean on) {
        // This stand-in has no zoom buttons.
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public Projection getProjection() {
        return new Projection() {
            @Override
            public Point toPixels(GeoPoint in, Point out) {
                Point result = out != null ? out : new Point();
                result.x = (int) Math.round(worldX(in) - worldX(center) + getWidth() / 2.0);
                result.y = (int) Math.round(worldY(in) - worldY(center) + getHeight() / 2.0);
                return result;
            }

            @Override
            public float metersToEquatorPixels(float meters) {
                return (float) (meters * worldSize() / EQUATOR_METERS);
            }
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            double x = worldX(center) - (event.getX() - lastX);
            double y = worldY(center) - (event.getY() - lastY);
            double lon = (x / worldSize() - 0.5) * 360.0;
            double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * y / worldSize()))));
            setMapCenter(new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lon * 1E6)));
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    int setZoomLevel(int level) {
        zoomLevel = Math.max(1, Math.min(21, level));
        invalidate();
        return zoomLevel;
    }

    void setMapCenter(GeoPoint point) {
        center = point;
        invalidate();
    }

    private double worldSize() {
        return 256.0 * (1L << zoomLevel);
    }

    private double worldX(GeoPoint point) {
        return (point.getLongitudeE6() / 1E6 / 360.0 + 0.5) * worldSize();
    }

    private double worldY(GeoPoint point) {
        double lat = Math.toRadians(Math.max(-85.0, Math.min(85.0, point.getLatitudeE6() / 1E6)));
        return (0.5 - Math.log(Math.tan(Math.PI / 4 + lat / 2)) / (2 * Math.PI)) * worldSize();
    }
}
