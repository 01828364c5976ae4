// Part of the stand-in for the app's server: start-up config, accounts (register, log in, profile,
// password), settings, push tokens, messages, reports and purchases.
package backend;

import static backend.BackendServer.check;
import static backend.BackendServer.ok;

import backend.State.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class AccountApi {

    private AccountApi() {
    }

    static void register(BackendServer s) {
        s.on("public/config/", r -> {
            JsonObject o = s.config.deepCopy();
            User u = r.user();
            o.addProperty("is_vip", u == null ? 0 : u.isVip);
            o.addProperty("site_url", s.abs(State.str(o, "site_url")));
            o.addProperty("pic_url", s.abs(State.str(o, "pic_url")));
            return merge(ok(), o);
        });
        s.on("fcm_token/refresh/", r -> {
            s.me(r).fcmToken = r.s("fcm_token");
            return ok();
        });
        s.on("fcm_token/create/", r -> {
            s.me(r).fcmToken = r.s("fcm_token");
            return ok();
        });
        s.on("fcm_token/destroy/", r -> {
            User u = r.user();
            if (u != null && u.fcmToken.equals(r.s("fcm_token"))) u.fcmToken = "";
            return ok();
        });
        s.on("history/create/", r -> {
            User u = s.me(r);
            for (String id : r.ids("chapter_ids")) s.addRead(u.id, id);
            return ok();
        });

        // ------------------------------------------------------------ register and log in
        s.on("register/check_email/", r -> {
            checkEmail(s, r.s("email"));
            return ok();
        });
        s.on("register/check_user_name/", r -> {
            checkName(s, r.any("username", "user_name"));
            return ok();
        });
        s.on("register/", r -> {
            String email = r.s("email"), name = r.any("user_name", "username"), pw = r.s("password");
            checkEmail(s, email);
            checkName(s, name);
            check(!pw.isEmpty(), "Please enter a password");
            check(pw.equals(r.any("retry_password", "password")), "The two passwords differ");
            User u = s.addUser(name, email, "");
            u.password = pw;
            return login(s, u);
        });
        s.on("register/forgotten/", r -> {
            check(s.userByEmail(r.s("email")) != null, "No account uses this email");
            return BackendServer.okMessage("A mail to reset your password was sent");
        });
        s.on("oauth/login/", r -> {
            String id = r.any("email", "user_name", "username", "account");
            User u = s.userByEmail(id) != null ? s.userByEmail(id) : s.userByName(id);
            check(u != null, "This account does not exist");
            check(State.passwordMatches(u, r.any("password", "user_pw", "pw")), "Wrong password");
            return login(s, u);
        });
        s.on("oauth/fb_login/", r -> login(s, oauth(s, "facebook", r.any("access_token", "token", "fb_token"))));
        s.on("oauth/gg_android_login/", r -> login(s, oauth(s, "google", r.any("id_token", "token", "gg_token"))));

        // ------------------------------------------------------------ profile
        s.on("users/detail/", r -> {
            User u = s.me(r);
            JsonObject info = s.userJson(u);
            info.addProperty("email", u.email);
            info.addProperty("following_privacy", u.followingPrivacy);
            return ok("info", info);
        });
        s.on("users/show/", r -> {
            User u = s.user(r.any("uid", "target_user_id", "target_id", "people_id", "person_id", "user_id"));
            check(u != null, "No such user");
            return ok("info", s.userJson(u));
        });
        s.on("users/update_name/", r -> {
            User u = s.me(r);
            String name = r.any("user_name", "username");
            if (!name.equalsIgnoreCase(u.name)) checkName(s, name);
            u.name = name;
            return ok("user_name", new com.google.gson.JsonPrimitive(name));
        });
        s.on("users/update_email/", r -> {
            User u = s.me(r);
            String email = r.any("email", "new_email");
            if (!email.equalsIgnoreCase(u.email)) checkEmail(s, email);
            u.email = email;
            return BackendServer.okMessage("Your email was changed");
        });
        s.on("users/update_password/", r -> {
            User u = s.me(r);
            check(State.passwordMatches(u, r.s("old_pw")), "The old password is wrong");
            check(!r.s("user_pw").isEmpty(), "Please enter a new password");
            u.password = r.s("user_pw");
            u.token = State.newToken();
            JsonObject o = BackendServer.okMessage("Your password was changed");
            o.addProperty("token", u.token);
            return o;
        });
        s.on("users/upload_head/", r -> {
            User u = s.me(r);
            byte[] pic = r.files.isEmpty() ? null : r.files.get(0);
            check(pic != null && pic.length > 0, "No picture received");
            u.headPic = s.keepUpload(pic);
            u.picTime = String.valueOf(System.currentTimeMillis() / 1000);
            JsonObject o = BackendServer.okMessage("Your picture was changed");
            o.addProperty("pic_url", u.headPic);
            o.addProperty("pic_time", u.picTime);
            return o;
        });
        s.on("users/following_privacy/", r -> {
            String p = r.s("following_privacy");
            check(p.equals("1") || p.equals("2"), "following_privacy is 1 (public) or 2 (private)");
            s.me(r).followingPrivacy = p;
            return ok();
        });
        s.on("users/paid/", r -> {
            User u = s.me(r);
            check(r.s("paid_mark").startsWith("GPA") && !r.s("content").isEmpty(), "No valid purchase received");
            JsonObject p = r.body.deepCopy();
            p.addProperty("user_id", u.id);
            s.payments.add(p);
            u.isVip = 1;
            return ok();
        });

        // ------------------------------------------------------------ settings, messages, reports
        s.on("user_setting/info/", r -> {
            JsonObject info = new JsonObject();
            settings(s.me(r)).forEach(info::addProperty);
            return ok("info", info);
        });
        s.on("user_setting/update/", r -> {
            User u = s.me(r);
            String key = r.s("key");
            check(settings(u).containsKey(key), "Unknown setting " + key);
            u.settings.put(key, r.s("value"));
            JsonObject o = ok();
            o.addProperty("key", key);
            o.addProperty("value", r.s("value"));
            return o;
        });
        s.on("notice/my_list/", r -> {
            User u = s.me(r);
            List<JsonObject> mine = State.filter(s.messages, m -> State.str(m, "to").equals(u.id));
            int from = 0;
            for (int i = 0; i < mine.size(); i++) if (State.str(mine.get(i), "id").equals(r.s("pre_id"))) from = i + 1;
            List<JsonObject> page = mine.subList(from, Math.min(mine.size(), from + r.size(20)));
            return ok("list", State.map(page, JsonObject::deepCopy));
        });
        s.on("user_report/upload_pic/", r -> {
            s.me(r);
            check(!r.files.isEmpty(), "No picture received");
            JsonArray list = new JsonArray();
            for (byte[] f : r.files) {
                JsonObject pic = new JsonObject();
                String url = s.keepUpload(f);
                pic.addProperty("id", url.substring(url.lastIndexOf('/') + 1));
                pic.addProperty("url", url);
                pic.addProperty("pic_url", url);
                list.add(pic);
            }
            return ok("list", list);
        });
        s.on("user_report/create/", r -> {
            JsonObject report = r.body.deepCopy();
            report.addProperty("reporter", s.me(r).id);
            s.reports.add(report);
            return ok();
        });
    }

    /** user_setting/ values of a user, with their defaults. */
    static java.util.Map<String, String> settings(User u) {
        String[][] defaults = {{"dnd_open", "0"}, {"notice_voice", "1"}, {"notice_shock", "1"},
                {"dnd_start_hour", "22:00"}, {"dnd_end_hour", "8:00"}};
        for (String[] d : defaults) u.settings.putIfAbsent(d[0], d[1]);
        return u.settings;
    }

    /** LoginResponseEntity: info {token, user_id, user_name, head_pic, pic_time, type, is_vip, email}. */
    static JsonObject login(BackendServer s, User u) {
        JsonObject info = s.userJson(u);
        info.addProperty("token", u.token);
        info.addProperty("type", u.type);
        info.addProperty("email", u.email);
        return ok("info", info);
    }

    /** The account a Facebook ("facebook") or Google ("google") token stands for; a new one for a new token. */
    static User oauth(BackendServer s, String type, String token) {
        check(!token.isEmpty(), "The sign-in was not accepted");
        String email = token + (type.equals("facebook") ? "@facebook.example" : "@google.example");
        User u = s.userByEmail(email);
        if (u == null) {
            u = s.addUser((type.equals("facebook") ? "fb_" : "gg_") + Integer.toHexString(token.hashCode()), email, token);
            u.type = type;
        }
        return u;
    }

    static void checkEmail(BackendServer s, String email) {
        check(email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "Please enter a valid email");
        check(s.userByEmail(email) == null, "This email is already registered");
    }

    static void checkName(BackendServer s, String name) {
        int min = s.config.get("user_name_length_min").getAsInt(), max = s.config.get("user_name_length_max").getAsInt();
        check(name.length() >= min && name.length() <= max,
                "The name must be " + min + " to " + max + " characters");
        check(s.userByName(name) == null, "This name is taken");
    }

    static JsonObject merge(JsonObject into, JsonObject from) {
        from.entrySet().forEach(e -> into.add(e.getKey(), e.getValue()));
        return into;
    }
}
