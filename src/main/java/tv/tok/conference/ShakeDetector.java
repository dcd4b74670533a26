/*
 * Counts shakes from the accelerometer and reports the running count to one listener kept in
 * static state. start registers for sensor updates only when a default accelerometer exists and
 * detection is not already running; stop unregisters and drops the listener. A shake is a reading
 * above twice gravity, accepted at most once per 400 ms, and the count restarts after more than 2
 * seconds without one.
 */
package tv.tok.conference;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.annotation.NonNull;

class ShakeDetector
{
    public static interface ShakeListener
    {
        void onShake( int count );
    }

    private static ShakeListener listener;
    private static SensorManager sensorManager;
    private static long lastShakeTime;
    private static int shakeCount;
    private static final SensorEventListener sensorListener = new ShakeEventListener();
    private static boolean running = false;

    /**
     * A second start while running keeps the first listener. With no accelerometer, running stays
     * false but the listener is still stored.
     */
    public static void start( @NonNull Context context, @NonNull ShakeListener listener )
    {
        if ( !running )
        {
            ShakeDetector.listener = listener;
            sensorManager = (SensorManager) context.getSystemService( Context.SENSOR_SERVICE );
            Sensor accelerometer = sensorManager.getDefaultSensor( Sensor.TYPE_ACCELEROMETER );
            if ( accelerometer != null )
            {
                sensorManager.registerListener( sensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI );
                running = true;
            }
        }
    }

    public static void stop()
    {
        if ( running )
        {
            sensorManager.unregisterListener( sensorListener );
            running = false;
        }
        // Cleared even when not running, which also drops a listener stored by a start that found
        // no sensor.
        listener = null;
    }

    private static class ShakeEventListener implements SensorEventListener
    {
        @Override
        public void onSensorChanged( SensorEvent event )
        {
            if ( listener != null )
            {
                float gX = event.values[ 0 ];
                float gY = event.values[ 1 ];
                float gZ = event.values[ 2 ];

                // gForce will be close to 1 when there is no movement.
                float gForce =
                        (float) Math.sqrt( ( gX / SensorManager.GRAVITY_EARTH ) *
                                ( gX / SensorManager.GRAVITY_EARTH ) + ( gY / SensorManager.GRAVITY_EARTH ) *
                                ( gY / SensorManager.GRAVITY_EARTH ) + ( gZ / SensorManager.GRAVITY_EARTH ) *
                                ( gZ / SensorManager.GRAVITY_EARTH ) );

                // Example: at rest, (0, 0, 9.81) gives about 1; a jolt of (20, 10, 9.81) gives
                // about 2.5 and counts as a shake.
                if ( gForce > 2 )
                {
                    long currentTime = System.currentTimeMillis();
                    // ignore shakes too close to each other (400ms)
                    if ( lastShakeTime + 400 > currentTime )
                    {
                        return;
                    }

                    // reset the shake count after 2 seconds of no shakes
                    if ( lastShakeTime + 2000 < currentTime )
                    {
                        shakeCount = 0;
                    }

                    // Example: shakes at 0 ms and 500 ms give counts 1 and 2. One at 300 ms is
                    // ignored and does not move lastShakeTime. One at 3000 ms comes 2500 ms after
                    // the last, so the count restarts at 1. The very first shake also resets,
                    // since lastShakeTime starts at 0.
                    lastShakeTime = currentTime;
                    shakeCount++;

                    listener.onShake( shakeCount );
                }
            }
        }

        @Override
        public void onAccuracyChanged( Sensor sensor, int accuracy )
        {
        }
    }
}
