package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.branobex.physicsapp.generator.MainGenerator;
import com.branobex.pro.physicsapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The 3D scene of the generator: model loading, one frame through GL10, the camera orbit, Matrix4. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    private SceneView view;

    @Before
    public void setUp() {
        SceneView.instance = null;
        MainGenerator activity = Robolectric.buildActivity(MainGenerator.class).setup().get();
        view = ((GLViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_experiment)).glView;
    }

    @Test
    public void placeholderModelsLoadScaledAndTurnedToYDown() {
        Object3D magnet = view.loadModel("magnet.3ds", 9);
        Object3D anker = view.loadModel("anker.3ds", 9);
        // Boxes of 8 corners and 12 triangles; the bar shares 4 corners with the poles, so the
        // magnet keeps 20 positions, and the 8 box corners follow them from dirtyStart on.
        assertEquals(36, magnet.mesh.faceCount);
        assertEquals(20, magnet.mesh.dirtyStart);
        assertEquals(12, anker.mesh.faceCount);
        assertEquals(8, anker.mesh.dirtyStart);
        // 3DS z (up) from -2 to 1.2 becomes y (down) from -10.8 to 18 at scale 9.
        assertArrayEquals(new float[]{-25.2f, 25.2f, -10.8f, 18f, -5.4f, 5.4f}, magnet.mesh.getBounds(), 1e-3f);
        assertEquals(0, view.loadModel("missing.3ds", 9).mesh.faceCount);
    }

    @Test
    public void frameDrawsBothObjectsAndCullsWhatIsBehindTheCamera() {
        RecordingGl rec = new RecordingGl();
        SceneView.SceneRenderer renderer = view.new SceneRenderer();
        renderer.onSurfaceChanged(rec.gl, 480, 320);
        renderer.onDrawFrame(rec.gl);

        List<String> draws = rec.named("glDrawArrays");
        assertEquals(2, draws.size());
        assertEquals(true, draws.contains("glDrawArrays 4 0 108") && draws.contains("glDrawArrays 4 0 36"));
        assertEquals(2, rec.named("glTexImage2D").size());
        assertEquals(1, rec.named("glFrustumf").size());
        assertEquals(1, view.engine.frameCount);

        // Turned half round, the camera at z = -50 sees nothing.
        view.world.viewport.rotation.rotate(Vector3.UP, (float) Math.PI);
        rec.calls.clear();
        renderer.onDrawFrame(rec.gl);
        assertEquals(0, rec.named("glDrawArrays").size());
    }

    @Test
    public void horizontalSwipeOrbitsTheCameraAtItsDistance() {
        RecordingGl rec = new RecordingGl();
        SceneView.SceneRenderer renderer = view.new SceneRenderer();
        renderer.onSurfaceChanged(rec.gl, 480, 320);
        Viewport camera = view.world.viewport;

        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 100, 0));
        renderer.onDrawFrame(rec.gl);

        assertEquals(0, view.dragX, 0);
        // Each frame with a drag turns the camera by 0.2 rad about the screen's vertical axis.
        assertEquals(-50 * Math.cos(0.2), camera.offsetZ, 1e-3);
        assertEquals(50, Math.sqrt(camera.offsetX * camera.offsetX + camera.offsetY * camera.offsetY
                + camera.offsetZ * camera.offsetZ), 1e-3);
    }

    @Test
    public void matrixRules() {
        // rotate about UP turns the same way as Object3D.rotateY.
        Object3D obj = new Object3D(0);
        obj.rotateY(0.3f);
        Matrix4 m = new Matrix4();
        m.rotate(Vector3.UP, 0.3f);
        for (int i = 0; i < 4; i++) {
            assertArrayEquals(obj.localMatrix.m[i], m.m[i], 1e-6f);
        }
        // Row vectors: the origin moved by (1,0,0), then turned 90° about y, lands at (0,0,-1).
        Matrix4 a = new Matrix4();
        a.translate(1, 0, 0);
        Matrix4 b = new Matrix4();
        b.rotate(Vector3.UP, (float) (Math.PI / 2));
        a.multiply(b);
        assertArrayEquals(new float[]{0, 0, -1, 1}, a.row3, 1e-6f);
        // A scaled, turned and moved matrix times its inverse is the identity.
        a.scale(2);
        Matrix4 inverse = new Matrix4();
        a.invertTo(inverse);
        a.multiply(inverse);
        for (int i = 0; i < 4; i++) {
            assertArrayEquals(new Matrix4().m[i], a.m[i], 1e-6f);
        }
    }

    @Test
    public void aSecondViewWhileTheFirstExistsRunsItsOwnFrames() {
        view.new SceneRenderer().onSurfaceChanged(new RecordingGl().gl, 480, 800);
        MainGenerator second = Robolectric.buildActivity(MainGenerator.class).setup().get();
        SceneView copy = ((GLViewFragment) second.getSupportFragmentManager().findFragmentById(R.id.fragment_experiment)).glView;
        ((VelocityControlFragment) second.getSupportFragmentManager().findFragmentById(R.id.fragment_control)).velocitySeekBar.setProgress(65);
        // The copy keeps the scene but shows its own readout, with its own slider's ω.
        assertSame(view.anchor, copy.anchor);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(copy.infoView.getText().toString().startsWith("ω: 0.5π rad/s"));
    }

    @Test
    public void vertexKeysHoldEachIndexAsOneOrTwoChars() {
        // Shifted by 1000; from 65536 on, the low 16 bits and then the bits above them.
        StringBuilder key = new StringBuilder();
        TextBuilderUtils tb = new TextBuilderUtils();
        tb.appendOffsetChar(key, 65);
        tb.appendOffsetChar(key, 64536);
        tb.appendOffsetChar(key, 70000);
        assertEquals("\u0429\u0000\u0001" + (char) (71000 - 65536) + "\u0001", key.toString());
    }
}
