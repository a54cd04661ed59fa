/*
 * Runs the live wallpaper: every engine owns its own SkyRenderer, queues the GL setup for it and
 * drives it from outside the GL thread. Each time the wallpaper becomes visible, the engine copies
 * the stored settings into the renderer and turns the gyroscope on or off to match. Becoming
 * hidden or being destroyed turns the gyroscope off. While it is registered, gyroscope readings
 * shift the renderer's camera eye within a fixed square.
 */
package com.PelbeTia.autumnleaves3d;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * The live wallpaper: each engine draws falling leaves through its own SkyRenderer.
 */
public class PelbeTiaWallpaperService extends GLWallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    class WallpaperEngine extends GLEngine implements SensorEventListener {
        /** How far one gyroscope reading (rad/s) moves the camera eye, and how far it may go. */
        static final float GYRO_SCALE = 0.1f, GYRO_RANGE = 2f;

        final PelbeTiaWallpaperService service = PelbeTiaWallpaperService.this;
        /**
         * Created with the engine, before any surface exists, so the constructor can hand it to
         * GLEngine and applySettings can write to it at any time.
         */
        final SkyRenderer renderer = new SkyRenderer(service);
        boolean visible;
        private GestureDetector gestureDetector;
        /**
         * True only while this engine is registered for gyroscope events; setGyro checks it so
         * repeated calls neither register twice nor unregister when nothing is registered.
         */
        private boolean gyroRegistered;

        WallpaperEngine() {
            // Queued by GLEngine until the surface exists, then replayed in this order.
            setEglContextVersion(2);
            setRendererInstance(renderer);
            setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
            gestureDetector = new GestureDetector(service, new DoubleTapListener(this));
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            gestureDetector.onTouchEvent(event);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            // Settings are reread on every show, so values saved from the settings screen take
            // effect the next time the wallpaper appears; hiding stops sensor events until it
            // shows again.
            if (visible) {
                applySettings();
            } else {
                setGyro(false);
            }
            super.onVisibilityChanged(visible);
        }

        @Override
        public void onDestroy() {
            setGyro(false);
            super.onDestroy();
        }

        /**
         * Reads "autumnsettings", where every value is stored as a string.
         */
        void applySettings() {
            SharedPreferences prefs = service.getSharedPreferences("autumnsettings", Context.MODE_PRIVATE);
            renderer.cloudSystem.setCloudCount(Integer.parseInt(prefs.getString("petalscount_key", "5")));
            // Stored speed 200 gives 1, the standard speed; 100 gives 0.5 and 400 gives 2. The
            // float divisor keeps the result from being truncated.
            renderer.speedScale = Integer.parseInt(prefs.getString("particlespeed_key", "200")) / 200f;
            renderer.background = Integer.parseInt(prefs.getString("background_key", "0"));
            renderer.framesPerSecond = Integer.parseInt(prefs.getString("fps_key", "30"));
            // Boolean.parseBoolean yields true only for "true" in any letter case, so any other
            // stored text leaves the gyroscope off.
            setGyro(Boolean.parseBoolean(prefs.getString("gyro_key", "false")));
        }

        private void setGyro(boolean on) {
            SensorManager sensorManager = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
            if (on && !gyroRegistered) {
                Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                // Stays false when the device has no gyroscope or registration fails, so a later
                // call tries again.
                gyroRegistered = gyroscope != null
                        && sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_GAME);
            } else if (!on && gyroRegistered) {
                sensorManager.unregisterListener(this);
                gyroRegistered = false;
            }
        }

        /**
         * Turning the device about its y axis moves the eye sideways, about its x axis up and down.
         */
        @Override
        public void onSensorChanged(SensorEvent event) {
            Vec4 eye = renderer.camera.eye;
            // values[1] is the turn rate about y in rad/s. Each event adds 0.1 of it, so 1 rad/s
            // moves eye.x by 0.1 per reading, and the clamp holds it in -2..2. The shift is per
            // event, so it grows with how often readings arrive.
            eye.x = Math.max(-GYRO_RANGE, Math.min(GYRO_RANGE, eye.x + event.values[1] * GYRO_SCALE));
            eye.y = Math.max(-GYRO_RANGE, Math.min(GYRO_RANGE, eye.y - event.values[0] * GYRO_SCALE));
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
