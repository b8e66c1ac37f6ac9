// Stand-in for the app's backend (a test and demo server on loopback only): the users area.
package stubserver;

import com.google.gson.JsonObject;

/** Users: the signed-in user and other users' public profiles. */
public final class UserRoutes implements Routes {
    @Override
    public void register(Router r, Store s) {
        // The signed-in user's own record, all but the token.
        r.get("/v1/users/me", req -> Response.ok(publicFields(req.requireUser())));

        // Another user's public profile (no token, e-mail or phone number).
        r.get("/v1/users/{userId}", req -> {
            JsonObject u = s.find("users", "id", req.param("userId"));
            if (u == null) {
                throw HttpError.notFound("User not found");
            }
            return Response.ok(profile(u));
        });
    }

    /** A copy of a user record without its token: what the user may see of themself. */
    public static JsonObject publicFields(JsonObject user) {
        JsonObject o = user.deepCopy();
        o.remove("token");
        return o;
    }

    /** A copy of a user record as others may see it: without token, e-mail and mobile number. */
    public static JsonObject profile(JsonObject user) {
        JsonObject o = publicFields(user);
        o.remove("email");
        o.remove("mobile");
        o.remove("countryCode");
        return o;
    }
}
