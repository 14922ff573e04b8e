/*
 * Stand-in for the shop's backend API server, which can't be had here. It runs in-process on
 * 127.0.0.1 (port: system property stub.port, default 8090; 0 = any free port), takes what the
 * library sends (GET query or POST form, with app_key and api_sign), checks the signature the way
 * ApiUtils makes it, and answers in the envelope the library parses: {code, msg, data}, code
 * "10000" on success. The endpoints live in this package's classes that implement ShopServer.Api;
 * each is found and installed when the server is made, and keeps its own state in memory.
 */
package com.lorbefen.stub;

import com.brilelia.lib.utils.ApiUtils;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class ShopServer {

    public static final String SUCCESS = "10000";
    public static final String BAD_SIGN = "20001";
    public static final String BAD_PARAM = "40001";
    public static final String NOT_FOUND = "40004";

    /** A group of endpoints with their state; install registers its paths. */
    public interface Api {
        void install(ShopServer server);
    }

    /** One endpoint: the request's params in, the reply's data out (or a Failure). */
    public interface Handler {
        Object handle(Map<String, String> params) throws Failure;
    }

    public static class Failure extends Exception {
        final String code;

        public Failure(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final String appKey;
    private final String appPwd;
    private final Gson gson = new Gson();
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    /** Paths the app asks for without the library's params (a page such as the home page). */
    private final Set<String> open = new HashSet<String>();
    private final Map<String, Handler> pages = new HashMap<String, Handler>();
    private final Map<Class<?>, Api> apis = new LinkedHashMap<Class<?>, Api>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private HttpServer server;

    public ShopServer(String appKey, String appPwd) {
        this.appKey = appKey;
        this.appPwd = appPwd;
        installApis();
    }

    public void register(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** A web page the app's web view shows: the handler's reply is the page's HTML. */
    public void registerPage(String path, Handler handler) {
        pages.put(path, handler);
    }

    public void registerOpen(String path, Handler handler) {
        register(path, handler);
        open.add(path);
    }

    @SuppressWarnings("unchecked")
    public <T extends Api> T api(Class<T> type) {
        return (T) apis.get(type);
    }

    /** Serves bytes at fileUrl(name). */
    public synchronized void putFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    public String fileUrl(String name) {
        return baseUrl() + "/files/" + name;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.port", 8090)), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The param's value, or a failure naming it when it is missing or empty. */
    public static String need(Map<String, String> params, String key) throws Failure {
        String value = params.get(key);
        if (value == null || value.isEmpty()) {
            throw new Failure(BAD_PARAM, "缺少参数" + key);
        }
        return value;
    }

    private void installApis() {
        String pkg = ShopServer.class.getPackage().getName();
        ClassLoader loader = ShopServer.class.getClassLoader();
        try {
            for (URL dir : Collections.list(loader.getResources(pkg.replace('.', '/')))) {
                String[] names = new File(dir.toURI()).list();
                Arrays.sort(names);
                for (String name : names) {
                    if (name.endsWith(".class") && !name.contains("$")) {
                        Class<?> type = Class.forName(pkg + "." + name.substring(0, name.length() - 6), true, loader);
                        if (Api.class.isAssignableFrom(type) && !type.isInterface()) {
                            apis.put(type, (Api) type.newInstance());
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (Api api : apis.values()) {
            api.install(this);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        synchronized (this) {
            Handler handler = handlers.get(path);
            if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                body = files.get(path.substring(7));
                type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
            } else if (pages.containsKey(path)) {
                type = "text/html; charset=utf-8";
                try {
                    body = String.valueOf(pages.get(path).handle(parse(exchange.getRequestURI().getRawQuery()))).getBytes("UTF-8");
                } catch (Failure failure) {
                    status = 404;
                    body = failure.getMessage().getBytes("UTF-8");
                }
            } else if (handler == null) {
                status = 404;
                body = "no such endpoint".getBytes("UTF-8");
                type = "text/plain";
            } else {
                Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                if ("POST".equals(exchange.getRequestMethod())) {
                    params.putAll(parse(new String(readAll(exchange.getRequestBody()), "UTF-8")));
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                try {
                    if (!open.contains(path) && (!appKey.equals(params.get("app_key")) || !ApiUtils.sign(params, appPwd).equals(params.get("api_sign")))) {
                        throw new Failure(BAD_SIGN, "签名错误");
                    }
                    Object data = handler.handle(params);
                    reply.put("code", SUCCESS);
                    reply.put("msg", "成功");
                    reply.put("data", data);
                } catch (Failure failure) {
                    reply.put("code", failure.code);
                    reply.put("msg", failure.getMessage());
                } catch (RuntimeException e) {
                    status = 500;
                }
                body = gson.toJson(reply).getBytes("UTF-8");
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> parse(String text) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<String, String>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                params.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
