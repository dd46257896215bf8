package com.jalroza.rawanyol.map;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reads the device heading (clockwise degrees from north, 0-360) from the rotation vector sensor and
 * hands it to the map screen when it has turned by at least MIN_CHANGE degrees.
 */
public class MyOrientationListener implements SensorEventListener {
    private static final float MIN_CHANGE = 2f;
    private final BDMapInterface mMap;
    private final SensorManager mSensorManager;
    private final float[] mRotation = new float[9];
    private final float[] mOrientation = new float[3];
    private float mLastDirection = Float.NaN;

    public MyOrientationListener(BDMapInterface map) {
        mMap = map;
        mSensorManager = (SensorManager) map.getAppContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        Sensor sensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(mRotation, event.values);
        SensorManager.getOrientation(mRotation, mOrientation);
        float direction = ((float) Math.toDegrees(mOrientation[0]) + 360f) % 360f;
        if (Float.isNaN(mLastDirection) || Math.abs(direction - mLastDirection) >= MIN_CHANGE) {
            mLastDirection = direction;
            mMap.setMyDirection(direction);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
