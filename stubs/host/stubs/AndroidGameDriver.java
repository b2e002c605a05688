package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Host set-up, not part of the game: runs a libGDX AndroidApplication's own game loop under Robolectric, on the test (main) thread:
 *  GL is a stub, everything else (files/assets, input, audio, Android calls) is the real Android backend. */
public final class AndroidGameDriver<A extends AndroidApplication> {
    public final A activity;
    public final AndroidGraphics graphics;

    private AndroidGameDriver(A activity) {
        this.activity = activity;
        this.graphics = (AndroidGraphics) activity.getGraphics();
    }

    public static <A extends AndroidApplication> AndroidGameDriver<A> start(Class<A> cls, int width, int height) {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // Gdx.audio.newMusic
        A a = Robolectric.buildActivity(cls).setup().get();   // onCreate -> initialize(game, config)
        Gdx.gl = Gdx.gl20 = GlStub.gl20();
        AndroidGameDriver<A> d = new AndroidGameDriver<>(a);
        d.graphics.onSurfaceChanged(GlStub.gl10(), width, height);  // -> create(), resize(w, h)
        return d;
    }

    /** One frame: 16 ms of Robolectric time (Gdx.graphics.getDeltaTime() == 0.016), main-looper tasks, then render(). */
    public void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        graphics.onDrawFrame(GlStub.gl10());
    }

    public void frames(int n) { for (int i = 0; i < n; i++) frame(); }

    /** A finger tap at screen pixel (x, y) (y down), through the view -> AndroidInput -> InputProcessor on the next frame. */
    public void tap(float x, float y) {
        View v = graphics.getView();
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        frame();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        frame();
    }
}
