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
        // A cross-border shop: tax counts above 10.00, two cross-border units may not pass 300.00.
        bizInfo.addProperty("higo_mark", 1);
        JsonObject higo = new JsonObject();
        higo.addProperty("order_amount_limit", 30000);
        higo.addProperty("cart_limit_msg", "海淘商品超过限额");
        higo.addProperty("tax_free_amount", 1000);
        bizInfo.add("higo_info", higo);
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
