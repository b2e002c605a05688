package stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric shadow (host set-up, not a device): lets libGDX's AndroidApplication.initialize() pass under Robolectric: skip the EGL probe
 *  (javax.microedition.khronos.egl.EGLContext -> EGLImpl is loaded outside the sandbox, its natives are missing).
 *  Set for every test in robolectric.properties. */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
