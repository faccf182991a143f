/*
 * A map view that draws a translucent circle of radiusMeters around the map center on top of the
 * map. The radius is written by the seek bar listener and read back when the location is saved;
 * touch and trackball input pass straight to the map.
 */
package com.gallevio.android.audioprofile.events.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.maps.MapView;
import com.google.android.maps.Projection;

/**
 *  A MapView that responds to events and user input.
 */
public class SparkMapView extends MapView {
    /**
     * Parent map host.
     */
    MapHost host;
    /**
     * Current radius of waypoint display.
     */
    private int radiusMeters = 1000;

    public SparkMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SparkMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every action, listed or not, goes to the map's own handling.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return super.onTrackballEvent(event);
    }

    public final void setRadius(int newRadius) {
        radiusMeters = newRadius;
    }

    public final int getRadius() {
        return radiusMeters;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The map draws first so the circle lies on top of it.
        super.dispatchDraw(canvas);

        Projection projection = this.getProjection();
        // The paint keeps the default fill style, so the circle is filled black at alpha 70 of
        // 255.
        Paint radiusPaint = new Paint();
        radiusPaint.setAntiAlias(true);
        radiusPaint.setColor(Color.BLACK);
        radiusPaint.setAlpha(70);
        radiusPaint.setStrokeWidth(2);

        Point pMe = new Point();
        projection.toPixels(getMapCenter(), pMe);

        // metersToEquatorPixels gives the pixel length of the radius at the equator for the
        // current zoom.
        float radius = projection.metersToEquatorPixels(radiusMeters);
        canvas.drawCircle(pMe.x, pMe.y, radius, radiusPaint);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }
}
