/*
 * Part of the API stand-in (see ApiServer): the paths of area Start & account (login, register,
 * password, personal data, companies, version). It also keeps the users every other area reads.
 */
package com.obverel.yszm.stub;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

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
    }

    private final ApiServer server;
    private final List<User> users = new CopyOnWriteArrayList<>();
    /** Codes sent by getVerificationCode, by phone. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Random random = new Random();

    AccountApi(ApiServer server) {
        this.server = server;
        server.on("user/getVerificationCode", r -> {
            String phone = r.q("phone");
            if (phone.isEmpty()) {
                return ApiServer.fail("手机号不能为空");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("verification code for " + phone + ": " + code);
            return ApiServer.ok(null);
        });
        server.on("user/register", r -> {
            String phone = r.q("phone");
            if (!checkCode(phone, r.q("validationCode"))) {
                return ApiServer.fail("验证码错误");
            }
            if (byLoginName(phone) != null) {
                return ApiServer.fail("该手机号已注册");
            }
            addUser(phone, r.q("password"), phone);
            return ApiServer.ok(null);
        });
        server.on("login/login", r -> {
            User user = byLoginName(r.q("userName"));
            if (user == null || !user.password.equals(r.q("password"))) {
                return ApiServer.fail("用户名或密码错误");
            }
            user.sessionId = UUID.randomUUID().toString();
            return ApiServer.ok(loginData(user));
        });
    }

    /** Adds a user as register does; tests use it to start with a registered user. */
    public User addUser(String phone, String password, String userName) {
        User user = new User();
        user.userId = String.valueOf(1000 + users.size());
        user.loginUnicodeId = "lu" + user.userId;
        user.loginName = phone;
        user.phonenumber = phone;
        user.password = password;
        user.userName = userName;
        user.nickName = userName;
        users.add(user);
        return user;
    }

    /** The code last sent to this phone (the console shows it too). */
    public String code(String phone) {
        return codes.get(phone);
    }

    /** Checks a code sent to this phone; a code is good for one use. */
    public boolean checkCode(String phone, String code) {
        return !code.isEmpty() && code.equals(codes.get(phone)) && codes.remove(phone) != null;
    }

    public User byLoginName(String loginName) {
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
        data.put("perfectInfo", perfectInfo(user));
        return data;
    }

    /** The card's completion, {perfectState, perfectionNum}; the recruit area computes it. */
    Map<String, Object> perfectInfo(User user) {
        Map<String, Object> info = new java.util.LinkedHashMap<>();
        info.put("perfectState", 0);
        info.put("perfectionNum", 0);
        return info;
    }
}
