/*
 * Robolectric tests of the live wallpaper service's engine and GL renderer. Before each test a
 * service is set up, its engine is created, and the engine's onCreate is called by hand with the
 * engine's own surface holder. Settings are written into "autumnsettings" and take effect when
 * onVisibilityChanged(true) reads them. The renderer's surface and frame callbacks are then called
 * directly to step the animation. Private fields of GLSurfaceView, its GL thread and CloudSystem
 * are read through reflection by name, so renaming any of them breaks these tests.
 */
package com.PelbeTia.autumnleaves3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private PelbeTiaWallpaperService service;
    private PelbeTiaWallpaperService.WallpaperEngine engine;

    @Before
    public void createEngine() {
        service = Robolectric.setupService(PelbeTiaWallpaperService.class);
        engine = (PelbeTiaWallpaperService.WallpaperEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
    }

    private void save(String key, String value) {
        // commit() writes at once, so the engine sees the value when the next onVisibilityChanged
        // reads the file.
        service.getSharedPreferences("autumnsettings", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on the given class itself and not its
        // superclasses, so the caller must pass the class that declares the field.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private CloudSprite[] startRenderer() throws Exception {
        // The renderer is driven by hand with null GL arguments and a 480x800 surface; the test
        // relies on the renderer accepting those null arguments.
        engine.renderer.onSurfaceCreated(null, null);
        engine.renderer.onSurfaceChanged(null, 480, 800);
        return (CloudSprite[]) field(CloudSystem.class, engine.renderer.cloudSystem, "clouds");
    }

    @Test
    public void callsBeforeTheSurfaceAreReplayedInOrderOnceItExists() throws Exception {
        // The surface-changed call below comes before any surface is created, while no GL view
        // exists yet.
        assertNull(engine.surfaceView);
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 480, 800);
        engine.onSurfaceCreated(engine.getSurfaceHolder());

        GLSurfaceView view = engine.surfaceView;
        // The EGL version only sticks when it is set before the renderer.
        assertEquals(2, field(GLSurfaceView.class, view, "mEGLContextClientVersion"));
        assertEquals(engine.renderer, field(GLSurfaceView.class, view, "mRenderer"));
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, view.getRenderMode());
        // The view draws through the engine's holder, that is, onto the wallpaper surface itself.
        assertEquals(engine.getSurfaceHolder(), view.getHolder());
    }

    @Test
    public void aNewSurfaceReachesTheViewAndDestroyStopsTheGlThread() throws Exception {
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        Object glThread = field(GLSurfaceView.class, engine.surfaceView, "mGLThread");
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        // The same GL thread object is checked before and after, so a second onSurfaceCreated must
        // reach the existing view rather than build a new one.
        assertFalse((boolean) field(glThread.getClass(), glThread, "mHasSurface"));
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        assertTrue((boolean) field(glThread.getClass(), glThread, "mHasSurface"));

        engine.onDestroy();
        assertTrue((boolean) field(glThread.getClass(), glThread, "mShouldExit"));
    }

    @Test
    public void aMissingLeafMeshIsReportedAndNotUploadedOrDrawn() {
        LeafModel model = new LeafModel(service, "missing.obj");
        assertFalse(model.ready);
        // The test makes no assertion after this: initProgram and draw with an identity matrix and
        // a null argument must simply return without throwing for a model that is not ready.
        model.initProgram(0);
        float[] identity = new float[16];
        Matrix.setIdentityM(identity, 0);
        model.draw(identity, identity, 0, 0, 1, 0, 0, 1, null, 0, 0, 0);
    }

    @Test
    public void eachFrustumPlaneBoundsItsOwnSide() {
        ViewCamera camera = engine.renderer.camera;
        Matrix.setIdentityM(camera.viewMatrix, 0);
        // The view matrix is the identity and the projection has a 60 degree field of view, aspect
        // 1, near plane 1 and far plane 10; updateFrustumPlanes reads both matrices from the
        // renderer.
        Matrix.perspectiveM(engine.renderer.viewProjectionMatrix, 0, 60, 1, 1, 10);
        camera.updateFrustumPlanes(engine.renderer);

        // Each point lies outside exactly one plane, which gives the plane order +x, -x, -y, +y,
        // far, near. For example, at z = -5 the half-width is 5·tan 30° ≈ 2.9, so x = 10 is past
        // only the first plane.
        float[][] outside = {{10, 0, -5}, {-10, 0, -5}, {0, -10, -5}, {0, 10, -5}, {0, 0, -20}, {0, 0, -0.5f}};
        for (int plane = 0; plane < 6; plane++) {
            float[] p = camera.frustumPlanes[plane];
            // The centre point (0, 0, -5) must be on the positive side of every plane, so positive
            // means inside.
            assertTrue("plane " + plane, -5 * p[2] + p[3] > 0);
            for (int point = 0; point < 6; point++) {
                float[] q = outside[point];
                // This is the plane equation a·x + b·y + c·z + d; only its sign is checked, so the
                // planes need not be normalised.
                float distance = q[0] * p[0] + q[1] * p[1] + q[2] * p[2] + p[3];
                assertEquals("plane " + plane + ", point " + point, plane == point, distance < 0);
            }
        }
    }

    @Test
    public void savedSettingsReachTheRendererAndAFrameMovesTheLeavesByTheSpeed() throws Exception {
        save("petalscount_key", "3");
        save("particlespeed_key", "400");
        save("background_key", "4");
        save("fps_key", "15");
        engine.onVisibilityChanged(true);
        assertEquals(3, field(CloudSystem.class, engine.renderer.cloudSystem, "cloudCount"));
        // A saved speed of "400" gives a speed scale of 2.
        assertEquals(2f, engine.renderer.speedScale, 0);
        assertEquals(4, engine.renderer.background);

        CloudSprite[] leaves = startRenderer();
        float[] before = new float[leaves.length];
        for (int i = 0; i < leaves.length; i++) {
            before[i] = leaves[i].posZ;
        }
        engine.renderer.onDrawFrame(null);
        // This records the time when the first frame ended, for the frame-rate check below.
        long firstFrame = SystemClock.uptimeMillis();
        for (int i = 0; i < leaves.length; i++) {
            // fallRate 0.03 times the speed scale, for the three leaves shown; the others stay.
            assertEquals("leaf " + i, i < 3 ? before[i] - 0.06f : before[i], leaves[i].posZ, 1e-4f);
        }
        engine.renderer.onDrawFrame(null);
        // With fps_key 15 the second frame cannot finish until at least 1000 / 15 = 66 ms (integer
        // division) after the first.
        assertTrue(SystemClock.uptimeMillis() - firstFrame >= 1000 / 15);
    }

    @Test
    public void theLargestLeafCountDraws() throws Exception {
        save("petalscount_key", "10");
        engine.onVisibilityChanged(true);
        CloudSprite[] leaves = startRenderer();
        // Index 9 is the tenth leaf, so with a count of 10 the last leaf must move on the next
        // frame.
        float last = leaves[9].posZ;
        engine.renderer.onDrawFrame(null);
        assertNotEquals(last, leaves[9].posZ);
    }

    private void doubleTap() {
        // Each tap lasts 50 ms, and the second tap comes 150 ms after the first, at the same
        // point; the engine must count this as a double tap.
        long now = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        engine.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        engine.onTouchEvent(MotionEvent.obtain(now + 150, now + 150, MotionEvent.ACTION_DOWN, 100, 100, 0));
        engine.onTouchEvent(MotionEvent.obtain(now + 150, now + 200, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void doubleTapOpensTheStartScreenOnlyWhileVisible() {
        engine.onVisibilityChanged(false);
        doubleTap();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        engine.onVisibilityChanged(true);
        doubleTap();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), started.getComponent().getClassName());
        // An activity started from a service context needs FLAG_ACTIVITY_NEW_TASK, because there
        // is no activity task to join.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void gyroOnMovesTheCameraWithEventsAndOffRegistersNoListener() {
        SensorManager sensors = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        // The shadow sensor manager reports no sensors until one is added, so the engine needs
        // this gyroscope in order to register itself.
        shadowSensors.addSensor(gyroscope);

        save("gyro_key", "true");
        engine.onVisibilityChanged(true);
        assertTrue(shadowSensors.hasListener(engine));
        shadowSensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(gyroscope, new float[]{1f, 2f, 0f}).build());
        // For rates of 1 and 2 on the first two axes, the test fixes the camera eye at x 0.2 and y
        // -0.1.
        assertEquals(0.2f, engine.renderer.camera.eye.x, 1e-6f);
        assertEquals(-0.1f, engine.renderer.camera.eye.y, 1e-6f);

        save("gyro_key", "false");
        // Visibility changes re-read the settings each time, so turning the gyroscope setting off
        // and becoming visible again unregisters the listener.
        engine.onVisibilityChanged(true);
        assertFalse(shadowSensors.hasListener(engine));
    }
}
