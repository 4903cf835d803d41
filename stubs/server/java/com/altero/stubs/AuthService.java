// Stand-in for the publisher's sign-in and subscription service, served by the content stand-in
// (ContentServer) under /auth/. It checks a form against the accounts in a small data file
// (stubs/server/auth/accounts.json unless the system property auth.data says otherwise) and
// answers as PugpigAuthorisation expects. All answers are JSON marked no-store:
//   GET /auth/sign_in, /auth/voucher  form in header x-pugpig-auth-params (URL-encoded)
//       -> 200 {token, state, message, entitlements, userinfo, search_token} or 401 {message}
//   GET /auth/status  header Authorization: Bearer <token> -> 200 as above, or 401 for an unknown token
//   GET /auth/web_login?redirect_uri=..  a sign-in page; sending it redirects to redirect_uri
//       with ?token=.. or ?message=..
//   GET /auth/register  a page saying that registration is not offered here.
// Tokens live in memory for the life of the server.
package com.altero.stubs;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthService implements ContentServer.Route {

    public static final String DEFAULT_DATA = "stubs/server/auth/accounts.json";

    private final JSONObject accounts;
    private final Map<String, JSONObject> tokens = new ConcurrentHashMap<>();

    public AuthService(File data) throws IOException {
        try {
            accounts = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("Unreadable accounts file " + data, e);
        }
    }

    public AuthService() throws IOException {
        this(new File(System.getProperty("auth.data", DEFAULT_DATA)));
    }

    @Override
    public MockResponse serve(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        if (url == null || !url.encodedPath().startsWith("/auth/")) {
            return null;
        }
        String action = url.encodedPath().substring("/auth/".length());
        switch (action) {
            case "sign_in":
            case "voucher":
                return signIn(action, decode(request.getHeader("x-pugpig-auth-params")));
            case "status": {
                String authorization = request.getHeader("Authorization");
                JSONObject account = authorization != null && authorization.startsWith("Bearer ")
                        ? tokens.get(authorization.substring("Bearer ".length())) : null;
                return account != null ? json(200, answer(account, null)) : json(401, message("Unknown or expired sign-in"));
            }
            case "web_login":
                return webLogin(url);
            case "register":
                return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                        .setBody("<html><body><p>Registration is not offered by this service.</p></body></html>");
            default:
                return json(404, message("Unknown request " + action));
        }
    }

    private MockResponse signIn(String kind, Map<String, String> form) {
        JSONObject account = find(kind, form);
        if (account == null) {
            return json(401, message("voucher".equals(kind) ? "Unknown voucher code" : "Wrong email or password"));
        }
        String token = "token-" + UUID.randomUUID();
        tokens.put(token, account);
        return json(200, answer(account, token));
    }

    private MockResponse webLogin(HttpUrl url) {
        String redirect = url.queryParameter("redirect_uri");
        if (redirect == null || HttpUrl.parse(redirect) == null) {
            return json(400, message("redirect_uri is required"));
        }
        Map<String, String> form = new HashMap<>();
        for (String name : url.queryParameterNames()) {
            if (!"redirect_uri".equals(name)) {
                form.put(name, url.queryParameter(name));
            }
        }
        if (form.isEmpty()) {
            StringBuilder page = new StringBuilder("<html><body><form method=\"get\">")
                    .append("<input type=\"hidden\" name=\"redirect_uri\" value=\"").append(redirect.replace("\"", "&quot;")).append("\">");
            JSONArray users = accounts.optJSONArray("sign_in");
            JSONObject fields = users != null && users.length() > 0 ? users.optJSONObject(0).optJSONObject("credentials") : null;
            for (Iterator<String> names = fields != null ? fields.keys() : new JSONObject().keys(); names.hasNext(); ) {
                String name = names.next();
                page.append("<input name=\"").append(name).append("\" placeholder=\"").append(name).append("\">");
            }
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody(page.append("<button type=\"submit\">Sign in</button></form></body></html>").toString());
        }
        JSONObject account = find("sign_in", form);
        HttpUrl.Builder target = HttpUrl.parse(redirect).newBuilder();
        if (account != null) {
            String token = "token-" + UUID.randomUUID();
            tokens.put(token, account);
            target.addQueryParameter("token", token);
        } else {
            target.addQueryParameter("message", "Wrong email or password");
        }
        return new MockResponse().setResponseCode(302).setHeader("Location", target.build().toString());
    }

    /**
     * The account of the given kind whose credentials are exactly the form's fields.
     */
    private JSONObject find(String kind, Map<String, String> form) {
        JSONArray list = accounts.optJSONArray(kind);
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject account = list.optJSONObject(i);
            JSONObject credentials = account.optJSONObject("credentials");
            if (credentials == null || credentials.length() != form.size()) {
                continue;
            }
            boolean matches = true;
            for (Map.Entry<String, String> field : form.entrySet()) {
                matches &= field.getValue().equals(credentials.optString(field.getKey(), null));
            }
            if (matches) {
                return account;
            }
        }
        return null;
    }

    private static JSONObject answer(JSONObject account, String token) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("token", token);
            answer.put("state", account.optString("state", "inactive"));
            answer.put("message", account.optString("message"));
            answer.put("entitlements", account.optJSONArray("entitlements") != null ? account.optJSONArray("entitlements") : new JSONArray());
            answer.put("userinfo", account.optJSONObject("userinfo") != null ? account.optJSONObject("userinfo") : new JSONObject());
            answer.put("search_token", account.optString("search_token", null));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }

    private static JSONObject message(String text) {
        JSONObject json = new JSONObject();
        try {
            json.put("message", text);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static MockResponse json(int code, JSONObject body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setHeader("Cache-Control", "no-store")
                .setBody(body.toString());
    }

    /** Decodes an application/x-www-form-urlencoded string; null gives an empty form. */
    private static Map<String, String> decode(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
