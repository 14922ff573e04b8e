/*
 * Stand-in for the shop backend's session endpoint (see ShopServer): each refresh opens a new
 * session and sends the shop's biz info with it.
 */
package com.lorbefen.stub;

import com.google.gson.JsonObject;

import java.util.Map;

public class SessionApi implements ShopServer.Api {

    private int sessions;

    /** The shop's settings handed out with every session; a test may change them. */
    public final JsonObject bizInfo = new JsonObject();

    @Override
    public void install(ShopServer server) {
        bizInfo.addProperty("higo_mark", 0);
        server.register("/session/refresh", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) {
                JsonObject session = new JsonObject();
                session.addProperty("session_token", "session-" + (++sessions));
                session.add("biz_info", bizInfo.deepCopy());
                return session;
            }
        });
    }
}
