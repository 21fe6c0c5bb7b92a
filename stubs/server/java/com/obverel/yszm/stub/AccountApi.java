/*
 * Part of the API stand-in (see ApiServer): the paths of area Start & account (login, register,
 * password, personal data, companies, version). It also keeps the users every other area reads.
 */
package com.obverel.yszm.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The constructor registers every handler on the server, so an instance must exist before requests
 * arrive; handlers share the users, codes and companies held here and reach the other areas
 * through server.card and server.recruit.
 */
public class AccountApi {

    /** A registered user. */
    public static class User {
        public String userId;
        public String loginUnicodeId;
        public String sessionId;
        public String loginName;
        public String password;
        public String userName;
        public String nickName;
        public String phonenumber;
        public String sex = "0";
        public String companyId = "";
        public String companyName = "";
        /** The seeded companies this user belongs to, by companyId. */
        public final List<String> companyIds = new CopyOnWriteArrayList<>();
    }

    /**
     * The postings a user applied to, newest first, each with the fields of the app's
     * MySendingResumeResponse.ListBean (id, employmentType, requiredWorkTypeLabel,
     * constructionUnitName, deliveryTime). The recruit area sets this.
     */
    public interface Deliveries {
        List<Map<String, Object>> of(User user);
    }

    /**
     * Until the recruit area replaces this, deliveryList answers an empty page for every user.
     */
    public volatile Deliveries deliveries = user -> new ArrayList<>();

    /** The version parameter that parameter/getVersion answers (seeded; tests may change it). */
    public volatile String versionName;
    public volatile String versionForce;
    public volatile String versionUrl;
    /** The seeded companies, companyId → companyName. */
    private final Map<String, String> companies = new LinkedHashMap<>();

    private final ApiServer server;
    private final List<User> users = new CopyOnWriteArrayList<>();
    /** Codes sent by getVerificationCode, by phone. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Random random = new Random();

    AccountApi(ApiServer server) {
        this.server = server;
        // The account seed must hold a version object with paramValue, isForce and url, and a
        // companies array; a missing one throws here.
        JsonObject seed = server.seed("account");
        JsonObject version = seed.getAsJsonObject("version");
        versionName = version.get("paramValue").getAsString();
        versionForce = version.get("isForce").getAsString();
        versionUrl = version.get("url").getAsString();
        // Seed order is kept by the LinkedHashMap, which matters because addUser makes the first
        // seeded company a new user's current one.
        for (JsonElement company : seed.getAsJsonArray("companies")) {
            companies.put(company.getAsJsonObject().get("companyId").getAsString(),
                    company.getAsJsonObject().get("companyName").getAsString());
        }
        server.on("user/getVerificationCode", r -> {
            String phone = r.q("phone");
            if (phone.isEmpty()) {
                return ApiServer.fail("手机号不能为空");
            }
            // The code is always six digits, zero-padded: a draw of 4271 gives "004271". A new
            // request for the same phone overwrites the earlier code.
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("verification code for " + phone + ": " + code);
            return ApiServer.ok(null);
        });
        server.on("user/register", r -> {
            String phone = r.q("phone");
            // The code is checked before the duplicate check, so a correct code is used up even
            // when the phone turns out to be registered already.
            if (!checkCode(phone, r.q("validationCode"))) {
                return ApiServer.fail("验证码错误");
            }
            if (byLoginName(phone) != null) {
                return ApiServer.fail("该手机号已注册");
            }
            // The phone serves as login name, phone number and initial display name.
            addUser(phone, r.q("password"), phone);
            return ApiServer.ok(null);
        });
        server.on("login/login", r -> {
            User user = byLoginName(r.q("userName"));
            // An unknown name and a wrong password give the same message.
            if (user == null || !user.password.equals(r.q("password"))) {
                return ApiServer.fail("用户名或密码错误");
            }
            // Each login replaces the session id, so a session header from an earlier login no
            // longer matches any user in user(r).
            user.sessionId = UUID.randomUUID().toString();
            return ApiServer.ok(loginData(user));
        });
        server.on("parameter/getVersion", r -> {
            // Only the key android_version is answered; any other key fails.
            if (!"android_version".equals(r.q("paramKey"))) {
                return ApiServer.fail("参数不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("paramKey", "android_version");
            data.put("paramValue", versionName);
            data.put("isForce", versionForce);
            data.put("url", versionUrl);
            return ApiServer.ok(data);
        });
        server.on("user/forgotPassword", r -> {
            String phone = r.q("phone");
            User user = byLoginName(phone);
            // The registration check comes before checkCode, so a request for an unknown phone
            // leaves its code unused; an empty new password, checked after, still consumes the
            // code.
            if (user == null) {
                return ApiServer.fail("该手机号未注册");
            }
            if (!checkCode(phone, r.q("validationCode"))) {
                return ApiServer.fail("验证码错误");
            }
            if (r.q("password").isEmpty()) {
                return ApiServer.fail("密码不能为空");
            }
            user.password = r.q("password");
            return ApiServer.ok(null);
        });
        server.on("user/editPassword", r -> {
            User user = user(r);
            if (user == null) {
                return ApiServer.fail("请重新登录");
            }
            if (!user.password.equals(r.q("oldPassword"))) {
                return ApiServer.fail("原密码错误");
            }
            if (r.q("password").isEmpty()) {
                return ApiServer.fail("密码不能为空");
            }
            user.password = r.q("password");
            return ApiServer.ok(null);
        });
        server.on("user/editDetail", r -> {
            User user = user(r);
            if (user == null) {
                return ApiServer.fail("请重新登录");
            }
            // One field a call: the nickname (also the name shown) or the phone.
            if (r.query.containsKey("nick")) {
                user.nickName = r.q("nick");
                user.userName = r.q("nick");
            }
            if (r.query.containsKey("phone")) {
                user.phonenumber = r.q("phone");
            }
            return ApiServer.ok(null);
        });
        server.on("login/getPersonalData", r -> {
            User user = user(r);
            if (user == null) {
                return ApiServer.fail("请重新登录");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("realName", user.userName);
            data.put("profilePhoto", "");
            data.put("cardStatusLabel", "");
            data.put("companyName", user.companyName);
            data.put("companyId", user.companyId);
            // The recruit card's name, photo and status, where the card has them.
            JsonObject card = server.card.cardOf(user);
            for (String name : new String[]{"realName", "profilePhoto", "cardStatusLabel"}) {
                if (card.has(name) && !card.get(name).isJsonNull() && !card.get(name).getAsString().isEmpty()) {
                    data.put(name, card.get(name).getAsString());
                }
            }
            // The dictionary label is looked up only when neither the defaults nor the card gave a
            // status label.
            if ("".equals(data.get("cardStatusLabel")) && card.has("cardStatus")) {
                data.put("cardStatusLabel", server.recruit.dictLabel("zyct_card_status", card.get("cardStatus").getAsString()));
            }
            return ApiServer.ok(data);
        });
        server.on("login/loginOut", r -> {
            User user = user(r);
            if (user == null) {
                return ApiServer.fail("请重新登录");
            }
            // Clearing the session makes every later request with that header fail with the
            // re-login message.
            user.sessionId = null;
            return ApiServer.ok(null);
        });
        server.on("login/companyList", r -> {
            User user = user(r);
            if (user == null) {
                return ApiServer.fail("请重新登录");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            // Companies come back in the user's companyIds order, named from the seeded map.
            for (String id : user.companyIds) {
                Map<String, Object> company = new LinkedHashMap<>();
                company.put("companyId", id);
                company.put("companyName", companies.get(id));
                list.add(company);
            }
            return ApiServer.ok(list);
        });
        server.on("login/changeCompany", r -> {
            User user = user(r);
            if (user == null) {
                return ApiServer.fail("请重新登录");
            }
            String companyId = r.q("companyId");
            // A user can switch only to a company in their own list; on success the new current
            // company is answered with the login fields.
            if (!user.companyIds.contains(companyId)) {
                return ApiServer.fail("不是该公司的员工");
            }
            user.companyId = companyId;
            user.companyName = companies.get(companyId);
            return ApiServer.ok(loginData(user));
        });
        server.on("recruitment/recruitmentInfor/deliveryList", r -> {
            User user = user(r);
            if (user == null) {
                return ApiServer.fail("请重新登录");
            }
            // Paging falls back to page 1 with 10 items when the query gives none.
            return ApiServer.ok(ApiServer.page(deliveries.of(user), r.qInt("pageNo", 1), r.qInt("pageSize", 10)));
        });
    }

    /** Adds a user as register does; tests use it to start with a registered user. */
    public User addUser(String phone, String password, String userName) {
        User user = new User();
        // Ids follow the count of users: the first user gets 1000 and loginUnicodeId lu1000, the
        // second 1001, unique as long as no user is removed.
        user.userId = String.valueOf(1000 + users.size());
        user.loginUnicodeId = "lu" + user.userId;
        user.loginName = phone;
        user.phonenumber = phone;
        user.password = password;
        user.userName = userName;
        user.nickName = userName;
        // A new user belongs to every seeded company and works in the first one.
        user.companyIds.addAll(companies.keySet());
        // With no seeded companies, companyId and companyName keep their empty-string defaults.
        if (!companies.isEmpty()) {
            user.companyId = user.companyIds.get(0);
            user.companyName = companies.get(user.companyId);
        }
        users.add(user);
        return user;
    }

    /** The code last sent to this phone (the console shows it too). */
    public String code(String phone) {
        // Null when no code is waiting for this phone, either because none was sent or because
        // checkCode used it up.
        return codes.get(phone);
    }

    /** Checks a code sent to this phone; a code is good for one use. */
    public boolean checkCode(String phone, String code) {
        // An empty code never passes. A matching code is removed, so a second check with it fails;
        // because only one remove can return non-null, two concurrent checks of the same code
        // cannot both succeed.
        return !code.isEmpty() && code.equals(codes.get(phone)) && codes.remove(phone) != null;
    }

    public User byLoginName(String loginName) {
        // A linear scan that returns the first user with this login name, or null.
        for (User user : users) {
            if (user.loginName.equals(loginName)) {
                return user;
            }
        }
        return null;
    }

    /** The user whose id, or login unique id, this is. */
    public User byId(String id) {
        for (User user : users) {
            // Either id matches, so a caller may pass userId (e.g. 1000) or loginUnicodeId
            // (lu1000).
            if (user.userId.equals(id) || user.loginUnicodeId.equals(id)) {
                return user;
            }
        }
        return null;
    }

    /** The user whose session the request's headers carry, or null. */
    public User user(ApiServer.Request r) {
        String session = r.header("sessionId");
        for (User user : users) {
            // Comparing from the header side means users with a null session, such as logged-out
            // ones, never match.
            if (session.equals(user.sessionId)) {
                return user;
            }
        }
        return null;
    }

    /** What login and changeCompany answer: the fields LoginResponse reads. */
    Map<String, Object> loginData(User user) {
        Map<String, Object> data = new java.util.LinkedHashMap<>();
        data.put("userId", user.userId);
        data.put("sessionId", user.sessionId);
        data.put("phonenumber", user.phonenumber);
        data.put("sex", user.sex);
        data.put("userName", user.userName);
        data.put("loginName", user.loginName);
        data.put("password", user.password);
        data.put("loginUnicodeId", user.loginUnicodeId);
        data.put("companyName", user.companyName);
        data.put("companyId", user.companyId);
        data.put("nickName", user.nickName);
        // The completion fields come from the recruit card, so they change as the card is filled
        // in.
        data.put("perfectInfo", perfectInfo(user));
        return data;
    }

    /** The card's completion, {perfectState, perfectionNum}; the recruit card computes it. */
    Map<String, Object> perfectInfo(User user) {
        return server.card.perfectInfo(user);
    }
}
