package com.gallevio.android.audioprofile.events.ui;

/**
 * Zoom into the current location when the map dialog first shows
 * and we know where we are.
 */
final class ZoomToFixRunnable implements Runnable {
    /**
     * Parent dialog.
     */
    private LocationDialog dialog;

    /**
     * Construct a new runnable.
     * @param locationDialog Current location dialog.
     */
    ZoomToFixRunnable(final LocationDialog locationDialog) {
        this.dialog = locationDialog;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        // Zoom in to current location
        dialog.mapView.getController().setZoom(18);
        // The zoom level 18 matches the one used for an existing location in onResume.
        dialog.mapView.getController().animateTo(this.dialog.myLocationOverlay.getMyLocation());
        // Location updates stop after the first fix, so the map no longer follows the device.
        this.dialog.myLocationOverlay.disableMyLocation();
    }
}
