/*
 * Stand-in for the shop backend's app endpoints (see ShopServer): the update check, which answers the
 * latest release published here, and the photo upload, which keeps each photo and serves it back at
 * the URL it answers; the settings' pages (feedback.html, and about.html naming the app and its version).
 */
package com.lorbefen.stub;

import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;

public class AppApi implements ShopServer.Api {

    /** The latest release {version_code, version_name, description, url}; none until one is published. */
    public final JsonObject release = new JsonObject();
    private int photos;

    /** A plain HTML page with the title and body. */
    static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    @Override
    public void install(final ShopServer server) {
        server.registerOpen("/update", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) {
                JsonObject data = new JsonObject();
                data.add("android", release.deepCopy());
                return data;
            }
        });
        server.registerPage("/feedback.html", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) {
                return page("意见反馈", "<p>欢迎提出您的意见和建议</p>");
            }
        });
        server.registerPage("/about.html", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) {
                return page("关于", "<p>商城</p><p>版本 1.0</p>");
            }
        });
        server.register("/upload/image", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                byte[] image;
                try {
                    image = Base64.getDecoder().decode(ShopServer.need(params, "image"));
                } catch (IllegalArgumentException e) {
                    throw new ShopServer.Failure(ShopServer.BAD_PARAM, "图片格式错误");
                }
                String name = "photo_" + (++photos) + ".jpg";
                server.putFile(name, image);
                JsonObject data = new JsonObject();
                data.addProperty("url", server.fileUrl(name));
                return data;
            }
        });
    }
}
