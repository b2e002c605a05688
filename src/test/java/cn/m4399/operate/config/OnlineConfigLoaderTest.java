/*
 * Robolectric tests of OnlineConfigLoader. Before each test, setUp starts StandIn and initialises
 * OperateCenterConfig. Each fetch reports through one listener, which only records the delivered
 * JSON or the failure; the test then idles the main looper with Wait.until until one of the two
 * arrives, and asserts afterwards. The first test checks that a successful fetch is applied to the
 * DeviceProfile's GameInfo and cached in ConfigStore. The second points standin.data at an empty
 * directory and checks when the cached config is delivered in place of the failure.
 */
package cn.m4399.operate.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.Wait;
import cn.m4399.operate.model.GameInfo;
import cn.m4399.recharge.util.ConfigStore;
import stubs.StandIn;

@RunWith(RobolectricTestRunner.class)
public class OnlineConfigLoaderTest {
    Application app;
    JSONObject loaded;
    boolean failed;
    /**
     * The callbacks only store what arrived, so assertions run on the test thread after Wait.until
     * returns; fetch resets both fields before each call.
     */
    final OnlineConfigLoader.ConfigListener listener = new OnlineConfigLoader.ConfigListener() {
        @Override
        public void onConfigLoaded(JSONObject json) {
            loaded = json;
        }

        @Override
        public void onConfigFailed() {
            failed = true;
        }
    };

    @Before
    public void setUp() {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
        OperateCenterConfig.init(app, "test-key", false);
    }

    @After
    public void tearDown() {
        // The second test points this property at a temporary directory; clearing it keeps that
        // empty directory from reaching later tests.
        System.clearProperty("standin.data");
    }

    @Test
    public void configIsFetchedAppliedAndCached() throws Exception {
        new OnlineConfigLoader(app).fetchConfig(false, listener);
        Wait.until(() -> loaded != null);
        assertEquals("10001", loaded.getString("client_id"));
        assertTrue(StandIn.requests().stream().anyMatch(r -> r.startsWith("POST https://api.example/openapi/game-config.html")));
        // The fetch has effects beyond the callback: the GameInfo gets auto-upgrade on and a game
        // box URL equal to the same JSON's game_store_url.
        GameInfo game = DeviceProfile.getInstance().getGameInfo();
        assertTrue(game.isAutoUpgradeEnabled());
        assertEquals(loaded.getString("game_store_url"), game.getGameBoxUrl());
        // The whole loaded JSON text is cached under "online_config" in the "ope_sdk" store, which
        // the second test seeds directly.
        assertEquals(loaded.toString(),
                new ConfigStore(app, "ope_sdk", "online_config").getProperty("online_config", null));
    }

    void fetch(OnlineConfigLoader loader, boolean preload) {
        // Without this reset, the previous fetch's result would satisfy the wait condition at once
        // and the assertions would read stale state.
        loaded = null;
        failed = false;
        loader.fetchConfig(preload, listener);
        Wait.until(() -> loaded != null || failed);
    }

    @Test
    public void onFailureTheCacheIsDeliveredUnlessPreloading() throws Exception {
        // the stand-in has no game-config.json to answer from: the request fails
        System.setProperty("standin.data", Files.createTempDirectory("standin").toString());
        OnlineConfigLoader loader = new OnlineConfigLoader(app);
        fetch(loader, false);
        assertTrue(failed);
        // Order matters: with nothing cached the first fetch fails; once this cache is seeded, a
        // normal fetch delivers {"client_id":"7"} through onConfigLoaded, while a preload fetch
        // with the same cache still reports failure.
        new ConfigStore(app, "ope_sdk", "online_config").setProperty("online_config", "{\"client_id\":\"7\"}");
        fetch(loader, false);
        assertEquals("7", loaded.getString("client_id"));
        fetch(loader, true);
        assertTrue(failed);
    }
}
