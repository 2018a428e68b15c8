/*
 * Listens to the rotation-vector and pressure sensors and keeps the latest compass heading and
 * barometric altitude for callers to read. Which sensors get a listener depends on the two enabled
 * flags at the moment register runs, so they must be set first. Changing them later has no effect
 * until unregister and register are called again.
 */
package app.location.monitor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import app.location.core.LocationListener;

public class OrientationSensor implements SensorEventListener, LocationListener {
    public static OrientationSensor instance;
    public SensorManager sensorManager;
    public boolean registered;
    /**
     * Starts at Double.MIN_VALUE, the smallest positive double, until the first pressure reading
     * replaces it.
     */
    public double altitude;
    public boolean rotationEnabled;
    public boolean altitudeEnabled;
    /**
     * Heading in whole degrees after wrapping negatives into 0 up to 360 and flooring.
     */
    public float azimuth;
    public float[] rotationValues;
    public float[] pressureValues;

    public OrientationSensor() {
        this.altitude = Double.MIN_VALUE;
        this.altitudeEnabled = false;
        this.registered = false;
    }

    public static OrientationSensor getInstance() {
        if(instance == null) {
            instance = new OrientationSensor();
        }

        return instance;
    }

    public void setAltitudeEnabled(boolean enabled) {
        this.altitudeEnabled = enabled;
    }

    public boolean isAltitudeEnabled() {
        return this.altitudeEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return this.rotationEnabled;
    }

    public synchronized void register() {
        if(this.registered) {
            return;
        }

        if(this.sensorManager == null) {
            // Fetched lazily; unregister sets it back to null, so each register looks it up again.
            this.sensorManager = (SensorManager)com.baidu.location.f.d().getSystemService("sensor");
        }

        if(this.sensorManager != null) {
            Sensor rotationVector = this.sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            if(rotationVector != null && this.rotationEnabled) {
                this.sensorManager.registerListener(this, rotationVector, SensorManager.SENSOR_DELAY_NORMAL);
            }

            Sensor pressure = this.sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
            if(pressure != null && this.altitudeEnabled) {
                this.sensorManager.registerListener(this, pressure, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }

        // Set even when no manager or neither sensor was found, so register then does nothing
        // until unregister runs.
        this.registered = true;
    }

    public synchronized void unregister() {
        if(!this.registered) {
            return;
        }

        if(this.sensorManager != null) {
            this.sensorManager.unregisterListener(this);
            this.sensorManager = null;
        }

        this.registered = false;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch(event.sensor.getType()) {
            case Sensor.TYPE_PRESSURE:
                this.pressureValues = event.values.clone();
                // Uses standard sea-level pressure as the reference, so the result shifts with
                // weather: 1013.25 hPa gives 0 m, and about 900 hPa gives roughly 990 m.
                this.altitude = (double)SensorManager.getAltitude(1013.25F, this.pressureValues[0]);
                break;
            case Sensor.TYPE_ROTATION_VECTOR:
                this.rotationValues = event.values.clone();
                if(this.rotationValues != null) {
                    float[] R = new float[9];
                    SensorManager.getRotationMatrixFromVector(R, this.rotationValues);
                    float[] orientation = new float[3];
                    SensorManager.getOrientation(R, orientation);
                    // Example: orientation[0] of -π/2 gives -90 degrees, wrapped to 270; 45.7
                    // degrees floors to 45.
                    this.azimuth = (float)Math.toDegrees((double)orientation[0]);
                    this.azimuth = this.azimuth >= 0.0F ? this.azimuth : 360.0F + this.azimuth;
                    this.azimuth = (float)Math.floor((double)this.azimuth);
                }
        }

    }

    public double getAltitude() {
        return this.altitude;
    }

    /** A direction is known once the rotation vector has reported. */
    public boolean isReady() {
        return this.rotationValues != null;
    }

    public float getAzimuth() {
        return this.azimuth;
    }
}
