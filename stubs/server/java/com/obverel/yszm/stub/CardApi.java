/*
 * Part of the API stand-in (see ApiServer): the paths of area Recruit (招聘): the job-seeking card, its experiences, skills and head photo, and finding workers.
 */
package com.obverel.yszm.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CardApi {
    /** How many work classes / project categories a card may pick (sent as selectWorkTypeNum / selectProjectCategoryNum). */
    public static final int MAX_SELECT = 3;
    /** Completion at which a card counts as complete (perfectState 2), as the app's gate reads it. */
    public static final int COMPLETE = 60;

    /** One user's card: its scalar fields as the app sends them, its experiences and skills. */
    static class Card {
        String id;
        String owner;
        long createTime;
        long refreshTime;
        int browseNum;
        final JsonObject fields = new JsonObject();
        final List<JsonObject> experiences = new ArrayList<>();
        final List<JsonObject> skills = new ArrayList<>();
    }

    /** Fields the server keeps itself, or that travel apart from the card's scalar fields. */
    private static final Set<String> OWN = new HashSet<>(Arrays.asList("id", "createBy", "remark", "delFlag",
            "age", "browseNum", "refreshRemainingNum", "collectStatus", "accountLevel", "refreshTime", "createTime",
            "selectWorkTypeNum", "selectProjectCategoryNum", "perfectionNum", "perfectInfo", "workersTypeLabel",
            "personalProjectExperiences", "personalSkillsList"));

    private final ApiServer server;
    /** Cards by their owner's loginUnicodeId, in creation order. */
    private final Map<String, Card> cards = new LinkedHashMap<>();

    CardApi(ApiServer server) {
        this.server = server;
        server.on("card/personalCard/getPersonalCard", r -> {
            AccountApi.User user = owner(r, null);
            if (user == null) {
                return ApiServer.fail("请先登录");
            }
            synchronized (this) {
                return ApiServer.ok(view(card(user)));
            }
        });
        server.on("card/personalCard/savePersonalCard", r -> {
            JsonObject body = r.json(JsonObject.class);
            AccountApi.User user = owner(r, body);
            if (user == null) {
                return ApiServer.fail("请先登录");
            }
            synchronized (this) {
                Card card = card(user);
                merge(card.fields, body);
                String id = card.id;
                for (JsonObject item : items(body, "personalProjectExperiences")) {
                    id = put(card.experiences, item, false);
                    placeName(item, find(card.experiences, id));
                }
                for (JsonObject item : items(body, "personalSkillsList")) {
                    id = put(card.skills, item, true);
                }
                card.refreshTime = System.currentTimeMillis();
                return ApiServer.ok(saved(card, id));
            }
        });
        server.on("card/personalCard/saveProjectExperience", r -> {
            JsonObject body = r.json(JsonObject.class);
            AccountApi.User user = owner(r, body);
            if (user == null) {
                return ApiServer.fail("请先登录");
            }
            synchronized (this) {
                Card card = card(user);
                String id = null;
                for (JsonObject item : items(body, "personalProjectExperiences")) {
                    item.remove("id");
                    id = put(card.experiences, item, false);
                    placeName(item, find(card.experiences, id));
                }
                if (id == null) {
                    return ApiServer.fail("项目经验不能为空");
                }
                return ApiServer.ok(saved(card, id));
            }
        });
        server.on("card/personalCard/saveSkills", r -> {
            JsonObject body = r.json(JsonObject.class);
            AccountApi.User user = owner(r, body);
            if (user == null) {
                return ApiServer.fail("请先登录");
            }
            synchronized (this) {
                Card card = card(user);
                String id = null;
                for (JsonObject item : items(body, "personalSkillsList")) {
                    item.remove("id");
                    id = put(card.skills, item, true);
                }
                if (id == null) {
                    return ApiServer.fail("职业技能不能为空");
                }
                return ApiServer.ok(saved(card, id));
            }
        });
        server.on("card/personalCard/deleteExperience", r -> {
            AccountApi.User user = owner(r, null);
            if (user == null) {
                return ApiServer.fail("请先登录");
            }
            synchronized (this) {
                Card card = card(user);
                JsonObject item = find(card.experiences, r.q("experienceId"));
                if (item == null) {
                    return ApiServer.fail("项目经验不存在");
                }
                card.experiences.remove(item);
                return ApiServer.ok(saved(card, r.q("experienceId")));
            }
        });
        server.on("card/personalCard/deleteSkills", r -> {
            AccountApi.User user = owner(r, null);
            if (user == null) {
                return ApiServer.fail("请先登录");
            }
            synchronized (this) {
                Card card = card(user);
                JsonObject item = find(card.skills, r.q("skillsId"));
                if (item == null) {
                    return ApiServer.fail("职业技能不存在");
                }
                card.skills.remove(item);
                return ApiServer.ok(saved(card, r.q("skillsId")));
            }
        });
        server.on("card/personalCard/changeImage", r -> {
            AccountApi.User user = owner(r, null);
            if (user == null) {
                return ApiServer.fail("请先登录");
            }
            byte[] image = filePart(r);
            if (image == null || image.length == 0) {
                return ApiServer.fail("未收到图片");
            }
            String path = "upload/card/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
            server.putFile(path, image);
            synchronized (this) {
                card(user).fields.addProperty("profilePhoto", path);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("flag", path);
            return ApiServer.ok(data);
        });
        server.on("card/personalCard/getById", r -> {
            AccountApi.User viewer = owner(r, null);
            synchronized (this) {
                for (Card card : cards.values()) {
                    if (card.id.equals(r.q("id"))) {
                        if (viewer == null || !card.owner.equals(viewer.loginUnicodeId)) {
                            card.browseNum++;
                        }
                        return ApiServer.ok(view(card));
                    }
                }
            }
            return ApiServer.fail("名片不存在");
        });
        server.on("card/personalCard/findList", r -> {
            String keyword = r.q("keyword").trim();
            String workersType = r.q("workersType");
            String workType = r.q("workType");
            String place = r.q("expectedWorkPlace");
            List<JsonObject> found = new ArrayList<>();
            synchronized (this) {
                List<Card> all = new ArrayList<>(cards.values());
                all.sort((a, b) -> Long.compare(b.refreshTime, a.refreshTime));
                for (Card card : all) {
                    JsonObject f = card.fields;
                    int type = num(f, "workersType");
                    if (str(f, "realName").isEmpty()
                            || (!workersType.isEmpty() && (type & Integer.parseInt(workersType)) == 0)
                            || (!workType.isEmpty() && !codes(f, "workType").contains(workType) && !codes(f, "leaderWorkType").contains(workType))
                            || (!place.isEmpty() && !place.equals(str(f, "expectedWorkPlace")))
                            || (!keyword.isEmpty() && !(str(f, "realName") + str(f, "workTypeLabel") + str(f, "leaderWorkTypeLabel")
                            + str(f, "expectedWorkPlaceLabel") + str(f, "note")).contains(keyword))) {
                        continue;
                    }
                    found.add(view(card));
                }
            }
            return ApiServer.ok(ApiServer.page(found, r.qInt("pageNo", 1), r.qInt("pageSize", 10)));
        });
    }

    /** The card's completion, {perfectState, perfectionNum}, for login and the account's data. */
    public synchronized Map<String, Object> perfectInfo(AccountApi.User user) {
        Card card = cards.get(user.loginUnicodeId);
        Map<String, Object> info = new LinkedHashMap<>();
        int num = card == null ? 0 : perfectionNum(card);
        info.put("perfectState", state(num));
        info.put("perfectionNum", num);
        return info;
    }

    /** The user's card as getPersonalCard answers it (an empty card when none was saved). */
    public synchronized JsonObject cardOf(AccountApi.User user) {
        return view(card(user));
    }

    /** The request's user: by session, else by the body's createBy, else by the query's userId. */
    private AccountApi.User owner(ApiServer.Request r, JsonObject body) {
        AccountApi.User user = server.account.user(r);
        if (user == null && body != null && body.has("createBy") && !body.get("createBy").isJsonNull()) {
            user = server.account.byId(body.get("createBy").getAsString());
        }
        if (user == null && !r.q("userId").isEmpty()) {
            user = server.account.byId(r.q("userId"));
        }
        return user;
    }

    private Card card(AccountApi.User user) {
        Card card = cards.get(user.loginUnicodeId);
        if (card == null) {
            card = new Card();
            card.id = "card" + user.userId;
            card.owner = user.loginUnicodeId;
            card.createTime = card.refreshTime = System.currentTimeMillis();
            cards.put(user.loginUnicodeId, card);
        }
        return card;
    }

    /**
     * Takes what a screen sent into the stored fields. Screens send different parts of the card
     * (the base form, the introduction alone, one experience or skill), so absent values and empty
     * texts never wipe a stored one; zeros count only in the base form (the one carrying realName).
     */
    private static void merge(JsonObject fields, JsonObject body) {
        boolean base = !str(body, "realName").isEmpty();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (OWN.contains(e.getKey()) || !e.getValue().isJsonPrimitive()) {
                continue;
            }
            JsonPrimitive value = e.getValue().getAsJsonPrimitive();
            if (value.isString() && value.getAsString().isEmpty()
                    || value.isNumber() && value.getAsDouble() == 0 && !base) {
                continue;
            }
            if ("birthday".equals(e.getKey())) {
                try {
                    value = new JsonPrimitive(Long.parseLong(value.getAsString()));
                } catch (NumberFormatException ex) {
                    continue;
                }
            }
            fields.add(e.getKey(), value);
        }
    }

    private static List<JsonObject> items(JsonObject body, String name) {
        List<JsonObject> items = new ArrayList<>();
        if (body.has(name) && body.get(name).isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray(name)) {
                items.add(e.getAsJsonObject());
            }
        }
        return items;
    }

    /**
     * Updates the item with the sent id, or adds the item (under a new id when it has none) at the
     * end or on top, as the app shows new ones; answers its id.
     */
    private static String put(List<JsonObject> list, JsonObject item, boolean top) {
        String id = str(item, "id");
        JsonObject stored = id.isEmpty() ? null : find(list, id);
        if (stored == null) {
            stored = new JsonObject();
            stored.addProperty("id", id.isEmpty() ? UUID.randomUUID().toString().replace("-", "") : id);
            list.add(top ? 0 : list.size(), stored);
        }
        for (Map.Entry<String, JsonElement> e : item.entrySet()) {
            if (!"id".equals(e.getKey()) && !e.getValue().isJsonNull()) {
                stored.add(e.getKey(), e.getValue());
            }
        }
        return str(stored, "id");
    }

    private static JsonObject find(List<JsonObject> list, String id) {
        for (JsonObject item : list) {
            if (str(item, "id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    /** An experience sends its place as an area code; the card shows its name. */
    private void placeName(JsonObject sent, JsonObject stored) {
        if (stored != null && !str(sent, "place").isEmpty()) {
            String name = server.recruit.areaName(str(sent, "place"));
            stored.addProperty("placeName", name == null ? "" : name);
        }
    }

    /** What a save answers: the saved item's id and the card's completion. */
    private Map<String, Object> saved(Card card, String id) {
        Map<String, Object> data = new LinkedHashMap<>();
        int num = perfectionNum(card);
        data.put("id", id);
        data.put("perfectState", state(num));
        data.put("perfectionNum", num);
        return data;
    }

    /** Completion in %: base information 40, head photo 10, introduction 20, experiences 15, skills 15. */
    private static int perfectionNum(Card card) {
        JsonObject f = card.fields;
        return (str(f, "realName").isEmpty() ? 0 : 40)
                + (str(f, "profilePhoto").isEmpty() ? 0 : 10)
                + (str(f, "note").isEmpty() ? 0 : 20)
                + (card.experiences.isEmpty() ? 0 : 15)
                + (card.skills.isEmpty() ? 0 : 15);
    }

    /** 0 for an empty card, 2 once complete enough, else 1. */
    private static int state(int perfectionNum) {
        return perfectionNum >= COMPLETE ? 2 : perfectionNum > 0 ? 1 : 0;
    }

    /** The card as the app reads it (PersonIdCardResponse / UserPersonResponse). */
    private JsonObject view(Card card) {
        JsonObject v = card.fields.deepCopy();
        v.addProperty("id", card.id);
        v.addProperty("createBy", card.owner);
        v.addProperty("createTime", card.createTime);
        v.addProperty("refreshTime", card.refreshTime);
        v.addProperty("browseNum", card.browseNum);
        v.addProperty("selectWorkTypeNum", MAX_SELECT);
        v.addProperty("selectProjectCategoryNum", MAX_SELECT);
        if (v.has("birthday")) {
            Calendar born = Calendar.getInstance();
            born.setTimeInMillis(v.get("birthday").getAsLong());
            v.addProperty("age", Calendar.getInstance().get(Calendar.YEAR) - born.get(Calendar.YEAR));
        }
        int type = num(v, "workersType");
        v.addProperty("workersTypeLabel", type == 1 ? "工人" : type == 2 ? "班组" : type == 3 ? "工人/班组" : "");
        int num = perfectionNum(card);
        v.addProperty("perfectionNum", num);
        JsonObject info = new JsonObject();
        info.addProperty("perfectState", state(num));
        info.addProperty("perfectionNum", num);
        v.add("perfectInfo", info);
        JsonArray experiences = new JsonArray();
        card.experiences.forEach(e -> experiences.add(e.deepCopy()));
        v.add("personalProjectExperiences", experiences);
        JsonArray skills = new JsonArray();
        card.skills.forEach(s -> skills.add(s.deepCopy()));
        v.add("personalSkillsList", skills);
        return v;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String name) {
        try {
            return Integer.parseInt(str(o, name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<String> codes(JsonObject o, String name) {
        return Arrays.asList(str(o, name).split(","));
    }

    /** The content of the multipart body's (first) file part. */
    private static byte[] filePart(ApiServer.Request r) {
        int at = r.contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = "--" + r.contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 maps each byte to one char, so indexes found in the text are byte offsets.
        String text = new String(r.body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf(boundary);
        while (part >= 0) {
            int head = text.indexOf("\r\n\r\n", part);
            int end = text.indexOf("\r\n" + boundary, head);
            if (head < 0 || end < 0) {
                return null;
            }
            if (text.substring(part, head).contains("filename=")) {
                return Arrays.copyOfRange(r.body, head + 4, end);
            }
            part = text.indexOf(boundary, end);
        }
        return null;
    }
}
