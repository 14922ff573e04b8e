/*
 * Stand-in for the shop backend's address book (see ShopServer): each user's addresses are kept in memory as
 * the app sends them (the "consignee" JSON), with server-given uids and one default address.
 */
package com.lorbefen.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConsigneeApi implements ShopServer.Api {

    /** Each user's address book, by the user's mobile. */
    private final Map<String, Map<String, JsonObject>> books = new HashMap<String, Map<String, JsonObject>>();
    private ShopServer server;
    private int added;

    @Override
    public void install(ShopServer server) {
        this.server = server;
        server.register("/consignee/list", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) {
                Map<String, JsonObject> consignees = book(params);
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
                Map<String, JsonObject> consignees = book(params);
                JsonObject consignee = read(params);
                String uid = "c" + (++added);
                consignee.addProperty("consignee_uid", uid);
                consignees.put(uid, consignee);
                if (consignees.size() == 1 || isDefault(consignee)) {
                    setDefault(consignees, uid);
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
                Map<String, JsonObject> consignees = book(params);
                JsonObject consignee = read(params);
                String uid = consignee.has("consignee_uid") ? consignee.get("consignee_uid").getAsString() : null;
                boolean wasDefault = isDefault(find(consignees, uid));
                consignees.put(uid, consignee);
                if (wasDefault || isDefault(consignee)) {
                    setDefault(consignees, uid);
                }
                return null;
            }
        };
        server.register("/consignee/update", update);
        server.register("/consignee/update_by_ll", update);
        server.register("/consignee/delete", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                Map<String, JsonObject> consignees = book(params);
                JsonArray uids = JsonParser.parseString(ShopServer.need(params, "consignee_uid_list")).getAsJsonArray();
                for (JsonElement uid : uids) {
                    find(consignees, uid.getAsString());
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
                Map<String, JsonObject> consignees = book(params);
                String uid = params.get("consignee_uid");
                find(consignees, uid);
                setDefault(consignees, uid);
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

    private static JsonObject find(Map<String, JsonObject> consignees, String uid) throws ShopServer.Failure {
        JsonObject consignee = uid == null ? null : consignees.get(uid);
        if (consignee == null) {
            throw new ShopServer.Failure(ShopServer.NOT_FOUND, "收货地址不存在");
        }
        return consignee;
    }

    private synchronized Map<String, JsonObject> book(Map<String, String> params) {
        String user = server.api(UserApi.class).userOrNull(params);
        if (!books.containsKey(user)) {
            books.put(user, new LinkedHashMap<String, JsonObject>());
        }
        return books.get(user);
    }

    private static boolean isDefault(JsonObject consignee) {
        return consignee.has("is_default") && consignee.get("is_default").getAsBoolean();
    }

    private static void setDefault(Map<String, JsonObject> consignees, String uid) {
        for (Map.Entry<String, JsonObject> entry : consignees.entrySet()) {
            entry.getValue().addProperty("is_default", entry.getKey().equals(uid));
        }
    }
}
