package com.fenravan.material.home;

import com.fenravan.material.AppTest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Another agent's phone: logs in to the API stand-in and calls its paths, as that agent's app would. */
class OtherPhone {

    private final String base, token;

    OtherPhone(String base, String mobile, String pwd) throws Exception {
        this.base = base;
        JsonObject login = new JsonObject();
        login.addProperty("mobile_prefix", "86");
        login.addProperty("mobile", mobile);
        login.addProperty("pwd", pwd);
        // This token goes with every later call. The login call itself is sent without one.
        token = call(null, "api/material-app/material-login.json", login).getAsJsonObject().get("access_token").getAsString();
    }

    /** Posts a dynamic (published at once for an agent without review). */
    void post(String content) throws Exception {
        call("material/agent-circle/save.json", "content", content);
    }

    void comment(int circleId, String content) throws Exception {
        call("material/agent-circle/comment.json", "circle_id", circleId, "content", content);
    }

    void delete(int circleId) throws Exception {
        call("material/agent-circle/del.json", "circle_id", circleId);
    }

    /** The path's answer to the given parameters (name, value, ...). */
    JsonElement call(String path, Object... params) throws Exception {
        JsonObject p = new JsonObject();
        // Parameters come as name, value pairs, so an odd count makes params[i + 1] throw. Every
        // value is sent as a string, numbers too.
        for (int i = 0; i < params.length; i += 2) p.addProperty((String) params[i], String.valueOf(params[i + 1]));
        return call(token, path, p);
    }

    private JsonElement call(String token, String path, JsonObject body) throws Exception {
        JsonObject r = AppTest.post(base + path, token, body.toString());
        // Any status other than 1 throws with the full answer, so a failed setup step stops the
        // test at once.
        if (r.get("status").getAsInt() != 1) throw new IllegalStateException(path + ": " + r);
        return r.get("data");
    }
}
