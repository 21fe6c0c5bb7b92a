/*
 * Part of the API stand-in (see ApiServer): the paths of area Engineering (工程): projects, their modules, attachments and the work log.
 */
package com.obverel.yszm.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class EngineeringApi {

    /** A project, as the seed gives it: its approval record, its modules' records and its work log. */
    static class Project {
        final String id;
        final String businessNo;
        final String projectName;
        /** The approval (立项) record, whose fields base data and the report also read. */
        final Map<String, Object> approval;
        /** The modules' records by seed key ("contracts", "designs", …), each with its attachments. */
        final Map<String, List<Map<String, Object>>> modules = new LinkedHashMap<>();
        /** Menu types the users may not open. */
        final Set<Integer> hiddenMenus = new HashSet<>();
        /** Files of the project's file center that belong to no record. */
        final List<Map<String, Object>> files;
        final List<Map<String, Object>> logs = new CopyOnWriteArrayList<>();

        Project(String id, String businessNo, String projectName, Map<String, Object> approval, List<Map<String, Object>> files) {
            this.id = id;
            this.businessNo = businessNo;
            this.projectName = projectName;
            this.approval = approval;
            this.files = files;
        }
    }

    /** The modules with record lists: seed key, findList path and menu type (whose badge counts them). */
    private static final Object[][] MODULES = {
            {"contracts", "project/contract/findList", 4},
            {"designs", "project/design/findList", 5},
            {"stages", null, 6},
            {"materials", "project/materialEquipment/findList", 7},
            {"labours", "bidding/labor/findList", 8},
            {"costs", "project/cost/findList", 9},
            {"receivables", "project/receivable/findList", 10},
            {"summaries", "project/projectSummary/findList", 11},
    };

    private final ApiServer server;
    private final List<Project> projects = new CopyOnWriteArrayList<>();
    /** Projects users added in record work, once the engineering tab has opened them. */
    private final List<Project> added = new CopyOnWriteArrayList<>();
    /** The module menu, {type, menuName}, in the order served. */
    private final List<Map<String, Object>> menu;
    /** Implementation stage classifications, {id, sort, stageClassifName}. */
    private final List<Map<String, Object>> stageClassifs;
    private final AtomicInteger ids = new AtomicInteger(1);

    EngineeringApi(ApiServer server) {
        this.server = server;
        JsonObject seed = server.seed("engineering");
        menu = list(seed.get("menu"));
        stageClassifs = list(seed.get("stageClassifs"));
        stageClassifs.sort(Comparator.comparingDouble(c -> ((Number) c.get("sort")).doubleValue()));
        for (Map<String, Object> p : list(seed.get("projects"))) {
            // A seed project is its approval record plus its modules' records, menus hidden and files.
            Map<String, Object> approval = record(p);
            approval.keySet().removeIf(key -> key.equals("hiddenMenus") || key.equals("files") || p.get(key) instanceof List && !key.equals("attachments"));
            Project project = new Project(String.valueOf(p.get("id")), (String) p.get("businessNo"), (String) p.get("projectName"),
                    approval, attachments(p.get("files")));
            for (Object[] module : MODULES) {
                List<Map<String, Object>> records = new CopyOnWriteArrayList<>();
                for (Object r : p.containsKey(module[0]) ? (List<?>) p.get(module[0]) : new ArrayList<>()) {
                    Map<String, Object> record = record(r);
                    record.putIfAbsent("id", project.businessNo + "-" + module[0] + "-" + (records.size() + 1));
                    record.put("projectName", project.projectName);
                    if (record.containsKey("materialClassification")) {
                        record.put("materialClassificationLabel", 1 == (Integer) record.get("materialClassification") ? "领用" : "购买");
                    }
                    if (record.containsKey("expectedAmount")) {
                        String expected = (String) record.get("expectedAmount");
                        record.put("receivableRatio", expected.isEmpty() ? "" : ratio(new BigDecimal((String) record.get("receivableAmount")),
                                new BigDecimal(expected)));
                    }
                    records.add(record);
                }
                project.modules.put((String) module[0], records);
            }
            for (Object type : p.containsKey("hiddenMenus") ? (List<?>) p.get("hiddenMenus") : new ArrayList<>()) {
                project.hiddenMenus.add(((Number) type).intValue());
            }
            projects.add(project);
        }

        server.on("project/menu/findList", r -> {
            Project project = project(r.q("businessNo"));
            if (server.account.user(r) == null || project == null) {
                return ApiServer.fail(server.account.user(r) == null ? "请先登录" : "暂无项目");
            }
            List<Map<String, Object>> entries = new ArrayList<>();
            for (Map<String, Object> item : menu) {
                int type = ((Number) item.get("type")).intValue();
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("menuName", item.get("menuName"));
                entry.put("type", type);
                entry.put("visible", project.hiddenMenus.contains(type) ? 0 : 1);
                entry.put("commissionCount", commissionCount(project, type));
                entries.add(entry);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("businessNo", project.businessNo);
            data.put("list", entries);
            return ApiServer.ok(data);
        });
        server.on("project/projectApproval/findList", r -> pageOf(r, p -> {
            List<Map<String, Object>> one = new ArrayList<>();
            Map<String, Object> approval = new LinkedHashMap<>(p.approval);
            approval.put("projectCompletionRatio", percent(approval.get("projectCompletionRatio")));
            one.add(approval);
            return one;
        }));
        server.on("project/projectApproval/getById", r -> {
            Project project = project(r.q("businessNo"));
            if (server.account.user(r) == null || project == null) {
                return ApiServer.fail("项目不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>(project.approval);
            data.remove("attachments");
            data.remove("description");
            data.remove("note");
            return ApiServer.ok(data);
        });
        for (Object[] module : MODULES) {
            if (module[1] != null) {
                server.on((String) module[1], r -> pageOf(r, p -> p.modules.get(module[0])));
            }
        }
        server.on("project/projectSummary/selectProjectReportList", r -> {
            Project project = project(r.q("businessNo"));
            if (server.account.user(r) == null || project == null) {
                return ApiServer.fail("项目不存在");
            }
            return ApiServer.ok(report(project));
        });
        server.on("project/projectImplementation/projectImplementationClassif", r ->
                server.account.user(r) == null ? ApiServer.fail("请先登录") : ApiServer.ok(stageClassifs));
        server.on("project/projectImplementation/selectStageClassifList", r -> {
            Project project = project(r.q("businessNo"));
            if (server.account.user(r) == null || project == null) {
                return ApiServer.fail("项目不存在");
            }
            List<Map<String, Object>> stages = new ArrayList<>();
            for (Map<String, Object> stage : project.modules.get("stages")) {
                if (r.q("classifId").equals(stage.get("classifId"))) {
                    stages.add(stage);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("implementationStages", stages);
            return ApiServer.ok(data);
        });

        // The work log: one log per user, project and day.
        server.on("project/workBook/findList", r -> {
            Project project = project(r.q("businessNo"));
            if (server.account.user(r) == null || project == null || r.q("businessNo").isEmpty()) {
                return ApiServer.fail("暂无项目");
            }
            Long start = r.q("startTime").isEmpty() ? Long.valueOf(Long.MIN_VALUE) : day(r.q("startTime"));
            Long end = r.q("endTime").isEmpty() ? Long.valueOf(Long.MAX_VALUE) : day(r.q("endTime"));
            if (start == null || end == null) {
                return ApiServer.fail("日期格式不正确");
            }
            List<Map<String, Object>> logs = new ArrayList<>();
            for (Map<String, Object> log : project.logs) {
                long workTime = (Long) log.get("workTime");
                if (workTime >= start && workTime <= end) {
                    logs.add(view(log));
                }
            }
            logs.sort(Comparator.comparing((Map<String, Object> log) -> (Long) log.get("workTime")).reversed());
            return ApiServer.ok(ApiServer.page(logs, r.qInt("pageNo", 1), r.qInt("pageSize", 10)));
        });
        server.on("project/workBook/checkWorkTime", r -> {
            String problem = checkLog(r);
            return problem == null ? ApiServer.ok(null) : ApiServer.fail(problem);
        });
        server.on("project/workBook/insertWorkBook", r -> {
            String problem = checkLog(r);
            if (problem == null && r.q("todaySummary").trim().isEmpty()) {
                problem = "请填写今日总结";
            }
            if (problem != null) {
                return ApiServer.fail(problem);
            }
            Project project = project(r.q("businessNo"));
            AccountApi.User user = server.account.user(r);
            Map<String, Object> log = new LinkedHashMap<>();
            log.put("id", "log-" + ids.getAndIncrement());
            log.put("businessNo", project.businessNo);
            log.put("userId", user.userId);
            log.put("userName", user.userName);
            log.put("workTime", day(r.q("workTime")));
            log.put("todaySummary", r.q("todaySummary"));
            log.put("tomorrowPlan", r.q("tomorrowPlan"));
            List<Map<String, Object>> attachments = new CopyOnWriteArrayList<>();
            for (String fileId : r.q("fileIds").split(",")) {
                Map<String, Object> file = fileCenter(project).get(fileId);
                if (file != null) {
                    attachments.add(file);
                } else if (!fileId.isEmpty()) {
                    return ApiServer.fail("文件不存在");
                }
            }
            log.put("attachments", attachments);
            project.logs.add(log);
            return ApiServer.ok(null);
        });
        server.on("project/workBook/updateWorkBook", r -> {
            Map<String, Object> log = log(r.q("id"));
            if (server.account.user(r) == null || log == null) {
                return ApiServer.fail("日志不存在");
            }
            if (r.q("todaySummary").trim().isEmpty()) {
                return ApiServer.fail("请填写今日总结");
            }
            log.put("todaySummary", r.q("todaySummary"));
            log.put("tomorrowPlan", r.q("tomorrowPlan"));
            return ApiServer.ok(null);
        });
        server.on("fileCenter/fileCenter/findList", r -> {
            Project project = project(r.q("businessNo"));
            if (server.account.user(r) == null || project == null) {
                return ApiServer.fail("暂无项目");
            }
            return ApiServer.ok(new ArrayList<>(fileCenter(project).values()));
        });
        server.on("fileCenter/fileCenter/insert", r -> {
            Map<String, Object> log = log(r.q("workBookId"));
            if (server.account.user(r) == null || log == null) {
                return ApiServer.fail("日志不存在");
            }
            Map<String, Object> file = fileCenter(project((String) log.get("businessNo"))).get(r.q("fileId"));
            if (file == null) {
                return ApiServer.fail("文件不存在");
            }
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> attachments = (List<Map<String, Object>>) log.get("attachments");
            if (attachments.contains(file)) {
                return ApiServer.fail("该文件已添加");
            }
            attachments.add(file);
            return ApiServer.ok(null);
        });
    }

    /** The projects every user may open, as record work lists them: {id, projectName, businessNo}. */
    public List<Map<String, Object>> projectItems() {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Project project : projects) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", project.id);
            item.put("projectName", project.projectName);
            item.put("businessNo", project.businessNo);
            items.add(item);
        }
        return items;
    }

    /**
     * The project of this businessNo; with none given, the first project. A project a user added
     * in record work (项目切换 → 创建项目) starts here with no records. Null when unknown.
     */
    private Project project(String businessNo) {
        for (Project project : all()) {
            if (businessNo == null || businessNo.isEmpty() || project.businessNo.equals(businessNo)) {
                return project;
            }
        }
        for (Map<String, Object> added : server.recordWork.projects) {
            if (added.get("businessNo").equals(businessNo)) {
                Map<String, Object> approval = new LinkedHashMap<>();
                approval.put("businessNo", businessNo);
                approval.put("projectName", added.get("projectName"));
                approval.put("attachments", new ArrayList<>());
                Project project = new Project((String) added.get("id"), businessNo, (String) added.get("projectName"), approval, new ArrayList<>());
                for (Object[] module : MODULES) {
                    project.modules.put((String) module[0], new CopyOnWriteArrayList<>());
                }
                this.added.add(project);
                return project;
            }
        }
        return null;
    }

    private List<Project> all() {
        List<Project> all = new ArrayList<>(projects);
        all.addAll(added);
        return all;
    }

    /** The projects a list request is for: the one named by businessNo, or all of them. */
    private List<Project> projects(String businessNo) {
        List<Project> found = new ArrayList<>();
        for (Project project : businessNo.isEmpty() ? projects : all()) {
            if (businessNo.isEmpty() || project.businessNo.equals(businessNo)) {
                found.add(project);
            }
        }
        return found;
    }

    private interface Records {
        List<Map<String, Object>> of(Project project);
    }

    /** A page of the records of the projects the request names. */
    private Object pageOf(ApiServer.Request r, Records records) {
        if (server.account.user(r) == null) {
            return ApiServer.fail("请先登录");
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (Project project : projects(r.q("businessNo"))) {
            all.addAll(records.of(project));
        }
        return ApiServer.ok(ApiServer.page(all, r.qInt("pageNo", 1), r.qInt("pageSize", 10)));
    }

    /** A module's badge: how many records it holds (for the stages, those not finished). */
    private static int commissionCount(Project project, int type) {
        for (Object[] module : MODULES) {
            if (((Integer) module[2]) == type) {
                int count = 0;
                for (Map<String, Object> record : project.modules.get(module[0])) {
                    count += "已完成".equals(record.get("stageStatusLabel")) ? 0 : 1;
                }
                return count;
            }
        }
        return 0;
    }

    /** The project report, totalled from its contracts and receivables. */
    private static Map<String, Object> report(Project project) {
        BigDecimal contract = sum(project.modules.get("contracts"), "contractAmount");
        BigDecimal received = sum(project.modules.get("receivables"), "receivableAmount");
        String phase = "";
        for (Map<String, Object> stage : project.modules.get("stages")) {
            if ("进行中".equals(stage.get("stageStatusLabel")) && phase.isEmpty()) {
                phase = (String) stage.get("stageName");
            }
        }
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("businessNo", project.businessNo);
        report.put("projectName", project.projectName);
        report.put("departmentName", project.approval.get("departmentName"));
        report.put("contractAmount", contract.toPlainString());
        report.put("receivableAmount", received.toPlainString());
        report.put("receivableRatio", ratio(received, contract));
        report.put("toPayAmount", contract.subtract(received).toPlainString());
        report.put("phaseNameLabel", phase);
        report.put("projectCompletionRatio", percent(project.approval.get("projectCompletionRatio")));
        return report;
    }

    private static BigDecimal sum(List<Map<String, Object>> records, String field) {
        BigDecimal sum = new BigDecimal("0.00");
        for (Map<String, Object> record : records) {
            sum = sum.add(new BigDecimal((String) record.get(field)));
        }
        return sum;
    }

    /** part / whole as "30%", "" when the whole is 0. */
    private static String ratio(BigDecimal part, BigDecimal whole) {
        return whole.signum() == 0 ? "" : part.multiply(new BigDecimal(100)).divide(whole, 0, RoundingMode.HALF_UP) + "%";
    }

    private static String percent(Object value) {
        return value == null || "".equals(value) ? "" : value + "%";
    }

    /** The project's file center: its own files and every record's attachments, by id. */
    private Map<String, Map<String, Object>> fileCenter(Project project) {
        Map<String, Map<String, Object>> files = new LinkedHashMap<>();
        List<Map<String, Object>> all = new ArrayList<>(attachmentsOf(project.approval));
        for (List<Map<String, Object>> records : project.modules.values()) {
            for (Map<String, Object> record : records) {
                all.addAll(attachmentsOf(record));
            }
        }
        all.addAll(project.files);
        for (Map<String, Object> file : all) {
            files.put((String) file.get("id"), file);
        }
        return files;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> attachmentsOf(Map<String, Object> record) {
        Object attachments = record.get("attachments");
        return attachments == null ? new ArrayList<>() : (List<Map<String, Object>>) attachments;
    }

    /** Why a log can't be written for the request's user, project and day; null when it can. */
    private String checkLog(ApiServer.Request r) {
        AccountApi.User user = server.account.user(r);
        Project project = r.q("businessNo").isEmpty() ? null : project(r.q("businessNo"));
        Long workTime = day(r.q("workTime"));
        if (user == null) {
            return "请先登录";
        }
        if (project == null) {
            return "无项目暂不可上传";
        }
        if (workTime == null) {
            return "请选择日期";
        }
        if (workTime > System.currentTimeMillis()) {
            return "不能选择未来时间";
        }
        for (Map<String, Object> log : project.logs) {
            if (user.userId.equals(log.get("userId")) && workTime.equals(log.get("workTime"))) {
                return "该日期已填写日志";
            }
        }
        return null;
    }

    private Map<String, Object> log(String id) {
        for (Project project : all()) {
            for (Map<String, Object> log : project.logs) {
                if (log.get("id").equals(id)) {
                    return log;
                }
            }
        }
        return null;
    }

    /** A log as the list sends it, with its project's name. */
    private Map<String, Object> view(Map<String, Object> log) {
        Map<String, Object> view = new LinkedHashMap<>(log);
        view.remove("userId");
        view.put("projectName", project((String) log.get("businessNo")).projectName);
        view.put("attachments", new ArrayList<>(attachmentsOf(log)));
        return view;
    }

    /** A day's start in ms, from "yyyy-MM-dd" or the unpadded "yyyy-M-d"; null when unreadable. */
    static Long day(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
            format.setLenient(false);
            return format.parse(text.trim()).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    /** A seed record: "…Time" fields given as "yyyy-MM-dd" become epoch ms (0 when empty). */
    private Map<String, Object> record(Object seed) {
        @SuppressWarnings("unchecked")
        Map<String, Object> record = new LinkedHashMap<>((Map<String, Object>) seed);
        for (Map.Entry<String, Object> field : record.entrySet()) {
            if (field.getKey().endsWith("Time") && field.getValue() instanceof String) {
                String text = (String) field.getValue();
                field.setValue(text.isEmpty() ? Long.valueOf(0) : day(text));
            } else if (field.getValue() instanceof Double && field.getValue().equals(Math.floor((Double) field.getValue()))) {
                field.setValue(((Double) field.getValue()).intValue());
            }
        }
        record.put("attachments", attachments(record.get("attachments")));
        return record;
    }

    /** Attachments {fileName, path}, each given an id of its own (the key the app saves it under). */
    private List<Map<String, Object>> attachments(Object seed) {
        List<Map<String, Object>> attachments = new CopyOnWriteArrayList<>();
        for (Object a : seed == null ? new ArrayList<>() : (List<?>) seed) {
            @SuppressWarnings("unchecked")
            Map<String, Object> attachment = new LinkedHashMap<>((Map<String, Object>) a);
            attachment.putIfAbsent("id", "file-" + ids.getAndIncrement());
            attachments.add(attachment);
        }
        return attachments;
    }

    private static List<Map<String, Object>> list(JsonElement json) {
        return ApiServer.GSON.fromJson(json, new TypeToken<List<Map<String, Object>>>() { }.getType());
    }
}
