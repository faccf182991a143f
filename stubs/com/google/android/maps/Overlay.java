// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves:
// the base type of the layers a MapView holds. It draws nothing.
package com.google.android.maps;

public abstract class Overlay {
}
