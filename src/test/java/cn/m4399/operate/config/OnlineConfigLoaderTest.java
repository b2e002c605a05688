package cn.m4399.operate.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    @Test
    public void configIsFetchedAppliedAndCached() throws Exception {
        new OnlineConfigLoader(app).fetchConfig(false, listener);
        Wait.until(() -> loaded != null);
        assertEquals("10001", loaded.getString("client_id"));
        GameInfo game = DeviceProfile.getInstance().getGameInfo();
        assertTrue(game.isAutoUpgradeEnabled());
        assertEquals(loaded.getString("game_store_url"), game.getGameBoxUrl());
        assertEquals(loaded.toString(),
                new ConfigStore(app, "ope_sdk", "online_config").getProperty("online_config", null));
    }

    void fail(OnlineConfigLoader loader, boolean preload) {
        loaded = null;
        failed = false;
        new ConfigResponseHandler(loader, preload).onFailure(0, new Header[0], new RuntimeException("offline"),
                (JSONObject) null);
    }

    @Test
    public void onFailureTheCacheIsDeliveredUnlessPreloading() throws Exception {
        OnlineConfigLoader loader = new OnlineConfigLoader(app);
        loader.fetchConfig(false, listener);
        fail(loader, false);
        assertTrue(failed);
        new ConfigStore(app, "ope_sdk", "online_config").setProperty("online_config", "{\"client_id\":\"7\"}");
        fail(loader, false);
        assertEquals("7", loaded.getString("client_id"));
        fail(loader, true);
        assertNull(loaded);
        assertTrue(failed);
    }
}
