/*
 * Part of the API stand-in (see ApiServer): the paths of area Recruit (招聘): postings, applications and the pickers they use.
 */
package com.obverel.yszm.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecruitApi {
    /** The seed sections that may hold a "dict" object of dictionaries, {dictType: [{dictLabel, dictValue}]}. */
    private static final String[] SECTIONS = {"recruit", "account", "recordwork", "settlement", "card", "study", "exam", "engineering"};

    /** One application: who sent it, for which posting, when. */
    private static class Delivery {
        String userId;
        String inforId;
        long time;
    }

    private final ApiServer server;
    /** Provinces, each {code, name, children: [{code, name}]}. */
    private final List<Map<String, Object>> areas;
    /** Dictionaries by dictType, entries {dictLabel, dictValue, dictType}, in seed order. */
    private final Map<String, List<Map<String, Object>>> dicts = new LinkedHashMap<>();
    /** Postings by id, as the seed gives them (codes only; labels are joined when served). */
    private final Map<String, Map<String, Object>> postings = new LinkedHashMap<>();
    private final Map<String, Integer> browseNum = new ConcurrentHashMap<>();
    private final List<Delivery> deliveries = new CopyOnWriteArrayList<>();

    RecruitApi(ApiServer server) {
        this.server = server;
        JsonObject seed = server.seed("recruit");
        areas = list(seed.get("areas"));
        for (String section : SECTIONS) {
            JsonObject part = server.seed(section);
            if (part == null || !part.has("dict")) {
                continue;
            }
            for (Map.Entry<String, JsonElement> dict : part.getAsJsonObject("dict").entrySet()) {
                List<Map<String, Object>> entries = list(dict.getValue());
                for (Map<String, Object> entry : entries) {
                    entry.put("dictType", dict.getKey());
                }
                dicts.put(dict.getKey(), entries);
            }
        }
        for (Map<String, Object> posting : list(seed.get("postings"))) {
            String id = (String) posting.get("id");
            postings.put(id, posting);
            browseNum.put(id, ((Number) posting.get("browseNum")).intValue());
        }

        // 我的 → 我的投递 (recruitmentInfor/deliveryList) is served by AccountApi from these.
        server.account.deliveries = user -> deliveries(user.userId);

        server.on("system/area/allList", r -> ApiServer.ok(areas));
        server.on("dict/getType", r -> {
            List<Map<String, Object>> entries = dicts.get(r.q("dictType"));
            return ApiServer.ok(entries == null ? new ArrayList<>() : entries);
        });
        server.on("recruitment/recruitmentInfor/findList", r -> {
            String userId = userId(r);
            String keyword = r.q("keyword").trim();
            String location = r.q("projectLocation");
            String workType = r.q("requiredWorkType");
            String employmentType = r.q("employmentType");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> posting : postings.values()) {
                Map<String, Object> shown = view(posting, userId);
                if (!location.isEmpty() && !location.equals(posting.get("projectLocation"))) {
                    continue;
                }
                if (!workType.isEmpty() && !codes(posting.get("requiredWorkType")).contains(workType)) {
                    continue;
                }
                if (!employmentType.isEmpty() && !employmentType.equals(String.valueOf(details(shown).get("employmentType")))) {
                    continue;
                }
                if (!keyword.isEmpty() && !matches(shown, keyword)) {
                    continue;
                }
                found.add(shown);
            }
            found.sort(Comparator.comparingLong((Map<String, Object> p) -> ((Number) p.get("refreshTime")).longValue()).reversed());
            return ApiServer.ok(ApiServer.page(found, r.qInt("pageNo", 1), r.qInt("pageSize", 10)));
        });
        server.on("recruitment/recruitmentInfor/getById", r -> {
            Map<String, Object> posting = postings.get(r.q("inforId"));
            if (posting == null) {
                return ApiServer.fail("招聘信息不存在");
            }
            browseNum.merge(r.q("inforId"), 1, Integer::sum);
            return ApiServer.ok(view(posting, userId(r)));
        });
        server.on("recruitment/recruitmentInfor/deliveryRecruitmentInfor", r -> {
            String userId = userId(r);
            String inforId = r.q("inforId");
            if (userId == null) {
                return ApiServer.fail("请先登录");
            }
            if (!postings.containsKey(inforId)) {
                return ApiServer.fail("招聘信息不存在");
            }
            synchronized (deliveries) {
                if (delivered(userId, inforId)) {
                    return ApiServer.fail("该职位已投递过");
                }
                Delivery delivery = new Delivery();
                delivery.userId = userId;
                delivery.inforId = inforId;
                delivery.time = System.currentTimeMillis();
                deliveries.add(delivery);
            }
            return ApiServer.ok(null);
        });
    }

    /**
     * The postings a user (userId or loginUnicodeId) has applied to, newest application first,
     * each with the posting's fields, employmentType at the top level and deliveryTime (ms).
     */
    public List<Map<String, Object>> deliveries(String userId) {
        AccountApi.User user = server.account.byId(userId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Delivery delivery : deliveries) {
            if (user != null && user.userId.equals(delivery.userId)) {
                Map<String, Object> item = view(postings.get(delivery.inforId), user.userId);
                item.put("employmentType", details(item).get("employmentType"));
                item.put("deliveryTime", delivery.time);
                list.add(0, item);
            }
        }
        return list;
    }

    /** The name of an area (province or city) by its code, or "" if there is none. */
    public String areaName(String code) {
        for (Map<String, Object> province : areas) {
            if (province.get("code").equals(code)) {
                return (String) province.get("name");
            }
            for (Map<String, Object> city : children(province)) {
                if (city.get("code").equals(code)) {
                    return (String) city.get("name");
                }
            }
        }
        return "";
    }

    /** The label of a dictionary value, or "" if there is none. */
    public String dictLabel(String dictType, String dictValue) {
        List<Map<String, Object>> entries = dicts.get(dictType);
        if (entries != null) {
            for (Map<String, Object> entry : entries) {
                if (entry.get("dictValue").equals(dictValue)) {
                    return (String) entry.get("dictLabel");
                }
            }
        }
        return "";
    }

    /** The logged-in user's id: the query's userId (either id form), else the session's user. */
    private String userId(ApiServer.Request r) {
        AccountApi.User user = server.account.byId(r.q("userId"));
        if (user == null) {
            user = server.account.user(r);
        }
        return user == null ? null : user.userId;
    }

    private boolean delivered(String userId, String inforId) {
        for (Delivery delivery : deliveries) {
            if (delivery.userId.equals(userId) && delivery.inforId.equals(inforId)) {
                return true;
            }
        }
        return false;
    }

    /** A posting as the app reads it (WorkChanceDetailResponse): labels joined, counts and this user's delivery status. */
    private Map<String, Object> view(Map<String, Object> posting, String userId) {
        Map<String, Object> shown = new LinkedHashMap<>(posting);
        String id = (String) posting.get("id");
        List<String> labels = new ArrayList<>();
        for (String code : codes(posting.get("requiredWorkType"))) {
            labels.add(dictLabel("zytc_required_work_type", code));
        }
        shown.put("requiredWorkTypeLabel", String.join("|", labels));
        shown.put("projectLocationName", areaName((String) posting.get("projectLocation")));
        Map<String, Object> details = new LinkedHashMap<>(details(posting));
        int employmentType = ((Number) details.get("employmentType")).intValue();
        details.put("employmentType", employmentType);
        details.put("employmentTypeLabel", dictLabel("zytc_employment_type", String.valueOf(employmentType)));
        shown.put("recruitmentDetails", details);
        shown.put("browseNum", browseNum.get(id));
        shown.put("deliveryStatus", userId != null && delivered(userId, id) ? 1 : 0);
        return shown;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> details(Map<String, Object> posting) {
        return (Map<String, Object>) posting.get("recruitmentDetails");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> children(Map<String, Object> province) {
        Object children = province.get("children");
        return children == null ? new ArrayList<>() : (List<Map<String, Object>>) children;
    }

    /** A seed list of objects, whole numbers read as longs (Gson reads every number as a double). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(JsonElement json) {
        return (List<Map<String, Object>>) whole(ApiServer.GSON.fromJson(json, new TypeToken<List<Map<String, Object>>>() {}.getType()));
    }

    @SuppressWarnings("unchecked")
    private static Object whole(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return ((Double) value).longValue();
        }
        if (value instanceof Map) {
            ((Map<String, Object>) value).replaceAll((k, v) -> whole(v));
        } else if (value instanceof List) {
            ((List<Object>) value).replaceAll(RecruitApi::whole);
        }
        return value;
    }

    private static List<String> codes(Object joined) {
        List<String> codes = new ArrayList<>();
        if (joined != null) {
            for (String code : joined.toString().split(",")) {
                if (!code.trim().isEmpty()) {
                    codes.add(code.trim());
                }
            }
        }
        return codes;
    }

    private static boolean matches(Map<String, Object> posting, String keyword) {
        for (String field : new String[]{"projectName", "constructionUnitName", "projectDesc", "requiredWorkTypeLabel", "projectLocationName", "detailedAddress"}) {
            Object value = posting.get(field);
            if (value != null && value.toString().contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
