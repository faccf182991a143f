// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves:
// converts map points and distances to screen pixels.
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {
    Point toPixels(GeoPoint in, Point out);

    float metersToEquatorPixels(float meters);
}
