/*
 * Stand-in for the shop backend's address book (see ShopServer): addresses are kept in memory as
 * the app sends them (the "consignee" JSON), with server-given uids and one default address.
 */
package com.lorbefen.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConsigneeApi implements ShopServer.Api {

    private final Map<String, JsonObject> consignees = new LinkedHashMap<String, JsonObject>();
    private int added;

    @Override
    public void install(ShopServer server) {
        server.register("/consignee/list", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) {
                JsonArray list = new JsonArray();
                for (JsonObject consignee : consignees.values()) {
                    list.add(consignee);
                }
                JsonObject data = new JsonObject();
                data.add("consignee_list", list);
                return data;
            }
        });
        ShopServer.Handler add = new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                JsonObject consignee = read(params);
                String uid = "c" + (++added);
                consignee.addProperty("consignee_uid", uid);
                consignees.put(uid, consignee);
                if (consignees.size() == 1 || isDefault(consignee)) {
                    setDefault(uid);
                }
                JsonObject data = new JsonObject();
                data.addProperty("consignee_uid", uid);
                return data;
            }
        };
        server.register("/consignee/add", add);
        server.register("/consignee/add_with_ll", add);
        ShopServer.Handler update = new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                JsonObject consignee = read(params);
                String uid = consignee.has("consignee_uid") ? consignee.get("consignee_uid").getAsString() : null;
                boolean wasDefault = isDefault(find(uid));
                consignees.put(uid, consignee);
                if (wasDefault || isDefault(consignee)) {
                    setDefault(uid);
                }
                return null;
            }
        };
        server.register("/consignee/update", update);
        server.register("/consignee/update_by_ll", update);
        server.register("/consignee/delete", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                JsonArray uids = JsonParser.parseString(ShopServer.need(params, "consignee_uid_list")).getAsJsonArray();
                for (JsonElement uid : uids) {
                    find(uid.getAsString());
                }
                for (JsonElement uid : uids) {
                    consignees.remove(uid.getAsString());
                }
                return null;
            }
        });
        server.register("/consignee/set_default", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                String uid = params.get("consignee_uid");
                find(uid);
                setDefault(uid);
                return null;
            }
        });
    }

    private static JsonObject read(Map<String, String> params) throws ShopServer.Failure {
        JsonObject consignee = JsonParser.parseString(ShopServer.need(params, "consignee")).getAsJsonObject();
        for (String key : new String[]{"consignee", "mobile", "address"}) {
            if (!consignee.has(key) || consignee.get(key).getAsString().isEmpty()) {
                throw new ShopServer.Failure(ShopServer.BAD_PARAM, "请填写" + key);
            }
        }
        return consignee;
    }

    private JsonObject find(String uid) throws ShopServer.Failure {
        JsonObject consignee = uid == null ? null : consignees.get(uid);
        if (consignee == null) {
            throw new ShopServer.Failure(ShopServer.NOT_FOUND, "收货地址不存在");
        }
        return consignee;
    }

    private static boolean isDefault(JsonObject consignee) {
        return consignee.has("is_default") && consignee.get("is_default").getAsBoolean();
    }

    private void setDefault(String uid) {
        for (Map.Entry<String, JsonObject> entry : consignees.entrySet()) {
            entry.getValue().addProperty("is_default", entry.getKey().equals(uid));
        }
    }
}
