/*
 * Activates when the phone lies flat, face down or face up as chosen by its Type. onStart
 * registers for magnetometer and accelerometer readings. Each reading is cached, the orientation
 * is recomputed from both, and a change in the match result is reported to the observer, except
 * for a deactivation that arrives within two seconds of the last state change. isActive runs the
 * same test on the cached readings, so it returns false until both sensors have delivered a value.
 */
package com.gallevio.android.audioprofile.events;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.gallevio.android.audioprofile.base.DrawableIds;
import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.spark.AppContext;

import java.util.Date;

public class OrientationEvent extends BaseSparkEvent implements SensorEventListener {

    private static final long serialVersionUID = 1L;

    public enum Type {
        FaceDown, FaceUp;
    }

    /**
     * Only the type is persisted. Sensor handles, cached readings and state are transient and
     * start empty after deserialization.
     */
    private Type mType = Type.FaceDown;
    private transient SensorManager mSensorManager;
    private transient boolean mState = false;
    private transient float[] mMags;
    private transient float[] mAccels;
    private transient Date mStateTime;

    @Override
    public final String getTitle() {
        return AppContext.getResources().getString(StringIds.orientationTitle);
    }

    public final boolean isActive() {
        return matchesOrientation();
    }

    @Override
    public final int getIconId() {
        return DrawableIds.orientationIcon;
    }

    public final void setType(final Type type) {
        mType = type;
    }

    public final Type getType() {
        return mType;
    }


    /**
     * Returns false until both sensors have reported, because the rotation matrix needs the
     * gravity and geomagnetic vectors together.
     */
    private boolean matchesOrientation() {
        boolean match = false;
        if (mMags != null && mAccels != null) {

            float[] r = new float[9];
            float[] v = new float[3];

            SensorManager.getRotationMatrix(r, null, mAccels, mMags);
            SensorManager.getOrientation(r, v);

            // getOrientation gives azimuth, pitch and roll in radians. Only pitch and roll are
            // tested, so compass heading is ignored.
            double pitch = Math.toDegrees(v[1]);
            final double roll = Math.toDegrees(v[2]);
            double targetRoll = 0;

            // A face-up roll is near 0 degrees and a face-down roll is near plus or minus 180,
            // which is why the absolute roll is compared below.
            if (mType == Type.FaceDown) {
                targetRoll = 180;
            } else if (mType == Type.FaceUp) {
                targetRoll = 0;
            }

            // Pitch must be within 5 degrees of 0 and the absolute roll within 5 degrees of the
            // target. For example, with FaceDown, a roll of -177 and a pitch of 2 give rollDeviation
            // = 3 and pitchDeviation = 2, which is a match.
            double pitchOffset = (Math.abs(pitch) - 0);
            double rollOffset = (Math.abs(roll) - targetRoll);

            double pitchDeviation = Math.abs(pitchOffset);
            double rollDeviation = Math.abs(rollOffset);

            match = (pitchDeviation < 5 && rollDeviation < 5);

        }

        return match;
    }


    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Fetched lazily because the field is transient and is null after deserialization.
     */
    private SensorManager getSensorManager() {
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) AppContext.getService(Context.SENSOR_SERVICE);
        }
        return mSensorManager;
    }

    @Override
    protected final boolean onStart() {
        SensorManager sensorManager = getSensorManager();

        Sensor mag = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        Sensor acc = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // The &= keeps success false if either registration fails. On failure both listeners are
        // removed, so no partial registration remains.
        boolean success = sensorManager.registerListener(this, mag, SensorManager.SENSOR_DELAY_NORMAL);
        success &= sensorManager.registerListener(this, acc, SensorManager.SENSOR_DELAY_NORMAL);

        if (!success) {
            sensorManager.unregisterListener(this);
            return false;
        }
        return true;
    }

    /**
     * Removes the listener from both sensors; the cached readings and mState are kept.
     */
    public final void onStop() {
        SensorManager sensorManager = getSensorManager();
        sensorManager.unregisterListener(this);
    }

    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_MAGNETIC_FIELD:
                // The values are cloned because the framework may reuse the event's array between
                // callbacks.
                mMags = event.values.clone();
                break;
            case Sensor.TYPE_ACCELEROMETER:
                mAccels = event.values.clone();
                break;
        }


        // Every reading from either sensor reruns the full orientation test.
        boolean currentState = matchesOrientation();

        // A lost match within 2000 ms of the last state change is ignored and mState is kept. For
        // example, after activation at t=0 a mismatch at t=1500 is dropped, while one at t=2100
        // deactivates. Activations are never delayed.
        if (mState != currentState) {

            /*
            * Set hysteresis of about 2 seconds
            * */

            if (!currentState && mStateTime != null && ((new Date()).getTime() - mStateTime.getTime()) < 2000) {
            }
            else {
                mState = currentState;
                mStateTime = new Date();

                if (mState) {
                    mEventObserver.onActivated();
                }
                else if (!mState) {
                    mEventObserver.onDeactivated();
                }
            }
        }
    }

    @Override
    public final boolean isSupported() {

        PackageManager pm = AppContext.getContext().getPackageManager();

        // Needs both the accelerometer and compass features, matching the two sensors that onStart
        // registers.
        return pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER) && pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
    }
}
