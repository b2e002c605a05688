/*
 * A ConfigListener that does nothing. OnlineConfigLoader uses it until a caller supplies its own,
 * so callbacks never reach a null listener.
 */
package cn.m4399.operate.config;

import org.json.JSONObject;

class EmptyConfigListener implements OnlineConfigLoader.ConfigListener {

    final OnlineConfigLoader owner;

    EmptyConfigListener(OnlineConfigLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onConfigLoaded(JSONObject json) {}

    @Override
    public void onConfigFailed() {}
}
