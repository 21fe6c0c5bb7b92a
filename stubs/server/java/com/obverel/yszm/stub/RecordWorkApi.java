/*
 * Part of the API stand-in (see ApiServer): the paths of area Record work (记工): the month marks, records, contacts, templates and projects.
 */
package com.obverel.yszm.stub;

import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Everything is kept per owner, the recording user's loginUnicodeId (the user of the request's
 * session). The stores are public so that SettlementApi can list, change and total them.
 */
public class RecordWorkApi {

    /** A contact of the owner. workerType 1: a team leader (班组长) of the owner, 2: a worker (工人). */
    public static class Worker {
        public String id;
        public String userId;
        public String workerName;
        public String workerPhone;
        public int workerType;
        public int contractType;
        public long createTime;
    }

    /** A worker's template: employmentType 1 the wage template (点工), 2 the attendance one (包工记工天). */
    public static class Template {
        public String id;
        public String userId;
        public String workerId;
        public int employmentType;
        public double standardWork;
        public double overStandardWork;
        public double dailyWage;
    }

    /**
     * A day's work of a worker (saveRecordWork): employmentType 1 点工, 2 包工记工天; workersType the
     * owner's identity when recording (1 worker, 2 team leader); workTime the day at 00:00;
     * generalLedger the salary, 0 when none was set.
     */
    public static class WorkRecord {
        public String id;
        public String userId;
        public String workerId;
        public int employmentType;
        public int workersType;
        public long workTime;
        public double standardTime;
        public double overStandardTime;
        public double generalLedger;
        public String templateId;
        public String projectId;
        public String note;
        public long createTime;
    }

    /** A 包工记账 record (saveRecordContractor): contractorType 1 承包, 2 分包; its item rows and their total. */
    public static class ContractorRecord {
        public String id;
        public String userId;
        public String workerId;
        public int contractorType;
        public int workersType;
        public long workTime;
        public double generalLedger;
        public String projectId;
        public String note;
        public long createTime;
        /** {id, contractorId, itemTemplateId, subitemName, itemUnit, itemUnitName, price, itemNum, contractorWage}. */
        public List<Map<String, Object>> recordContractorItems = new ArrayList<>();
    }

    /** An item name (子目) the owner used, with its unit and last price. */
    public static class ItemTemplate {
        public String id;
        public String userId;
        public int workersType;
        public String subitemName;
        public int itemUnit;
        public String itemUnitName;
        public double recentlyPrice;
    }

    /** What a worker is still owed by the owner. */
    public interface Unsettled {
        double of(String owner, String workerId);
    }

    public final List<Worker> workers = new CopyOnWriteArrayList<>();
    public final List<Template> templates = new CopyOnWriteArrayList<>();
    public final List<WorkRecord> records = new CopyOnWriteArrayList<>();
    public final List<ContractorRecord> contractorRecords = new CopyOnWriteArrayList<>();
    public final List<ItemTemplate> itemTemplates = new CopyOnWriteArrayList<>();
    /** Projects users added, {id, projectName, businessNo, userId}; the seeded ones are EngineeringApi's. */
    public final List<Map<String, Object>> projects = new CopyOnWriteArrayList<>();
    /**
     * noSettlementAmount of the contact list with settlement: by default all that was recorded
     * for the worker; SettlementApi sets it to take its settlements off.
     */
    public volatile Unsettled unsettled = this::recordedTotal;

    private final ApiServer server;

    RecordWorkApi(ApiServer server) {
        this.server = server;

        server.on("recordwork/recordWork/selectStatisticsByTime", r -> {
            AccountApi.User user = server.account.user(r);
            if (user == null) {
                return ApiServer.fail("请先登录");
            }
            long day = day(r.q("month"));
            if (day < 0) {
                return ApiServer.fail("日期格式错误");
            }
            Calendar month = Calendar.getInstance();
            month.setTimeInMillis(day);
            month.set(Calendar.DAY_OF_MONTH, 1);
            long from = month.getTimeInMillis();
            month.add(Calendar.MONTH, 1);
            long to = month.getTimeInMillis();
            int workersType = r.qInt("workersType", 0);
            TreeSet<Long> days = new TreeSet<>();
            for (WorkRecord record : records) {
                if (record.userId.equals(user.loginUnicodeId) && record.workersType == workersType && record.workTime >= from && record.workTime < to) {
                    days.add(record.workTime);
                }
            }
            for (ContractorRecord record : contractorRecords) {
                if (record.userId.equals(user.loginUnicodeId) && record.workersType == workersType && record.workTime >= from && record.workTime < to) {
                    days.add(record.workTime);
                }
            }
            List<Map<String, Object>> marks = new ArrayList<>();
            for (long time : days) {
                Map<String, Object> mark = new LinkedHashMap<>();
                mark.put("time", time);
                marks.add(mark);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("month", from);
            data.put("statisticRecordDto", marks);
            return ApiServer.ok(data);
        });

        server.on("recordwork/recordWork/saveRecordWork", r -> {
            AccountApi.User user = server.account.user(r);
            if (user == null) {
                return ApiServer.fail("请先登录");
            }
            Worker worker = worker(user.loginUnicodeId, r.q("workerId"));
            if (worker == null) {
                return ApiServer.fail("请选择工人");
            }
            long workTime = day(r.q("workTime"));
            if (workTime < 0) {
                return ApiServer.fail("日期格式错误");
            }
            WorkRecord record = new WorkRecord();
            record.id = newId();
            record.userId = user.loginUnicodeId;
            record.workerId = worker.id;
            record.employmentType = r.qInt("employmentType", 1);
            record.workersType = r.qInt("workersType", 0);
            record.workTime = workTime;
            record.standardTime = number(r.q("standardTime"));
            record.overStandardTime = number(r.q("overStandardTime"));
            record.generalLedger = number(r.q("generalLedger"));
            record.templateId = r.q("templateId");
            record.projectId = r.q("projectId");
            record.note = r.q("note");
            record.createTime = System.currentTimeMillis();
            records.add(record);
            return ApiServer.ok(null);
        });

        server.on("recordwork/recordContractor/saveRecordContractor", r -> {
            AccountApi.User user = server.account.user(r);
            if (user == null) {
                return ApiServer.fail("请先登录");
            }
            Map<String, Object> body = ApiServer.GSON.fromJson(r.bodyText(), new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
            Worker worker = worker(user.loginUnicodeId, string(body.get("workerId")));
            if (worker == null) {
                return ApiServer.fail("请选择工人");
            }
            long workTime = body.get("workTime") instanceof Number ? ((Number) body.get("workTime")).longValue() : 0;
            if (workTime <= 0) {
                return ApiServer.fail("日期格式错误");
            }
            ContractorRecord record = new ContractorRecord();
            record.id = newId();
            record.userId = user.loginUnicodeId;
            record.workerId = worker.id;
            record.contractorType = (int) number(body.get("contractorType"));
            record.workersType = (int) number(body.get("workersType"));
            record.workTime = day(workTime);
            record.projectId = string(body.get("projectId"));
            record.note = string(body.get("note"));
            record.createTime = System.currentTimeMillis();
            Object items = body.get("recordContractorItems");
            if (items instanceof List) {
                for (Object o : (List<?>) items) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> row = new LinkedHashMap<>((Map<String, Object>) o);
                    double price = number(row.get("price"));
                    double itemNum = number(row.get("itemNum"));
                    row.put("id", newId());
                    row.put("contractorId", record.id);
                    row.put("price", price);
                    row.put("itemNum", itemNum);
                    row.put("itemUnit", (int) number(row.get("itemUnit")));
                    row.put("contractorWage", price * itemNum);
                    String name = string(row.get("subitemName"));
                    if (!name.isEmpty()) {
                        row.put("itemTemplateId", itemTemplate(user.loginUnicodeId, record.workersType, name,
                                (int) number(row.get("itemUnit")), string(row.get("itemUnitName")), price).id);
                    }
                    record.generalLedger += price * itemNum;
                    record.recordContractorItems.add(row);
                }
            }
            contractorRecords.add(record);
            return ApiServer.ok(null);
        });

        server.on("recordwork/recordItemTemplate/selectRecordItemTemplate", r -> {
            AccountApi.User user = server.account.user(r);
            if (user == null) {
                return ApiServer.fail("请先登录");
            }
            int workersType = r.qInt("workersType", 0);
            List<ItemTemplate> found = new ArrayList<>();
            for (ItemTemplate item : itemTemplates) {
                if (item.userId.equals(user.loginUnicodeId) && item.workersType == workersType) {
                    found.add(0, item);
                }
            }
            return ApiServer.ok(found);
        });

        server.on("recordwork/recordTemplate/saveRecordTemplate", r -> {
            AccountApi.User user = server.account.user(r);
            if (user == null) {
                return ApiServer.fail("请先登录");
            }
            Worker worker = worker(user.loginUnicodeId, r.q("workerId"));
            if (worker == null) {
                return ApiServer.fail("请选择工人");
            }
            int employmentType = r.qInt("employmentType", 1);
            double standardWork = number(r.q("standardWork"));
            double overStandardWork = number(r.q("overStandardWork"));
            if (standardWork <= 0 || overStandardWork <= 0) {
                return ApiServer.fail("工时须大于0");
            }
            Template template = null;
            for (Template t : templates) {
                if (t.workerId.equals(worker.id) && t.employmentType == employmentType) {
                    template = t;
                }
            }
            if (template == null) {
                template = new Template();
                template.id = newId();
                template.userId = user.loginUnicodeId;
                template.workerId = worker.id;
                template.employmentType = employmentType;
                templates.add(template);
            }
            template.standardWork = standardWork;
            template.overStandardWork = overStandardWork;
            template.dailyWage = number(r.q("dailyWage"));
            return ApiServer.ok(view(template));
        });

        server.on("worker/recordWorker/selectRecordWorkerByUserId", r -> contacts(r, false));
        server.on("worker/recordWorker/selectRecordWorkerAndSettlementByUserId", r -> contacts(r, true));

        server.on("worker/recordWorker/saveRecordWorker", r -> {
            AccountApi.User user = server.account.user(r);
            if (user == null) {
                return ApiServer.fail("请先登录");
            }
            String name = r.q("workerName").trim();
            String phone = r.q("workerPhone").trim();
            if (name.isEmpty() || !phone.matches("\\d{11}")) {
                return ApiServer.fail("姓名或手机号格式错误");
            }
            Worker worker;
            if (!r.q("id").isEmpty()) {
                worker = worker(user.loginUnicodeId, r.q("id"));
                if (worker == null) {
                    return ApiServer.fail("联系人不存在");
                }
                Worker same = byPhone(user.loginUnicodeId, worker.workerType, phone);
                if (same != null && same != worker) {
                    return ApiServer.fail("该联系人已存在");
                }
            } else {
                int workerType = r.qInt("workerType", 0);
                if (byPhone(user.loginUnicodeId, workerType, phone) != null) {
                    return ApiServer.fail("该联系人已存在");
                }
                worker = addWorker(user.loginUnicodeId, workerType, 0);
            }
            worker.workerName = name;
            worker.workerPhone = phone;
            return ApiServer.ok(view(worker, 0, 0));
        });

        server.on("worker/recordWorker/batchSaveRecordWorker", r -> {
            AccountApi.User user = server.account.user(r);
            if (user == null) {
                return ApiServer.fail("请先登录");
            }
            List<Map<String, Object>> models = ApiServer.GSON.fromJson(r.bodyText(), new TypeToken<List<Map<String, Object>>>() {}.getType());
            int added = 0;
            for (Map<String, Object> model : models == null ? new ArrayList<Map<String, Object>>() : models) {
                String name = string(model.get("workerName")).trim();
                String phone = string(model.get("workerPhone")).replaceAll("[^0-9]", "");
                if (phone.startsWith("86") && phone.length() == 13) {
                    phone = phone.substring(2);
                }
                int contractType = (int) number(model.get("contractType"));
                int workerType = (int) number(model.get("workerType"));
                // As the contact list asks: a team leader's 承包 contacts are team leaders.
                if (1 == contractType && 2 == workerType) {
                    workerType = 1;
                }
                if (name.isEmpty() || !phone.matches("\\d{11}") || byPhone(user.loginUnicodeId, workerType, phone) != null) {
                    continue;
                }
                Worker worker = addWorker(user.loginUnicodeId, workerType, contractType);
                worker.workerName = name;
                worker.workerPhone = phone;
                added++;
            }
            return ApiServer.ok(added);
        });

        server.on("project/projectApproval/findProjectApproval", r -> {
            AccountApi.User user = server.account.user(r);
            if (user == null) {
                return ApiServer.fail("请先登录");
            }
            List<Map<String, Object>> found = new ArrayList<>(server.engineering.projectItems());
            for (Map<String, Object> project : projects) {
                Object owner = project.get("userId");
                if ("".equals(owner) || user.loginUnicodeId.equals(owner)) {
                    Map<String, Object> shown = new LinkedHashMap<>(project);
                    shown.remove("userId");
                    found.add(shown);
                }
            }
            return ApiServer.ok(found);
        });
    }

    /** Adds a project by name for one user (by userId or loginUnicodeId) and returns it. */
    public Map<String, Object> addProject(String userId, String projectName) {
        AccountApi.User user = server.account.byId(userId);
        Map<String, Object> project = new LinkedHashMap<>();
        project.put("id", newId());
        project.put("projectName", projectName);
        project.put("businessNo", "XM" + System.currentTimeMillis() % 100000000);
        project.put("userId", user == null ? userId : user.loginUnicodeId);
        projects.add(project);
        return project;
    }

    /** A project's name, "" when there is none with this id. */
    public String projectName(String projectId) {
        for (Map<String, Object> project : server.engineering.projectItems()) {
            if (project.get("id").equals(projectId)) {
                return String.valueOf(project.get("projectName"));
            }
        }
        for (Map<String, Object> project : projects) {
            if (project.get("id").equals(projectId)) {
                return String.valueOf(project.get("projectName"));
            }
        }
        return "";
    }

    /** The owner's contact with this id, or null. */
    public Worker worker(String owner, String id) {
        for (Worker worker : workers) {
            if (worker.id.equals(id) && worker.userId.equals(owner)) {
                return worker;
            }
        }
        return null;
    }

    public Template template(String id) {
        for (Template template : templates) {
            if (template.id.equals(id)) {
                return template;
            }
        }
        return null;
    }

    /** All that was recorded for the worker: the salaries of the work records and the contract totals. */
    public double recordedTotal(String owner, String workerId) {
        double total = 0;
        for (WorkRecord record : records) {
            if (record.userId.equals(owner) && record.workerId.equals(workerId)) {
                total += record.generalLedger;
            }
        }
        for (ContractorRecord record : contractorRecords) {
            if (record.userId.equals(owner) && record.workerId.equals(workerId)) {
                total += record.generalLedger;
            }
        }
        return total;
    }

    /** The contacts of the request's user of the asked workerType, each with the asked template. */
    private Object contacts(ApiServer.Request r, boolean withSettlement) {
        AccountApi.User user = server.account.user(r);
        if (user == null) {
            return ApiServer.fail("请先登录");
        }
        int workerType = r.qInt("workerType", 0);
        int employmentType = r.qInt("employmentType", 0);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Worker worker : workers) {
            if (worker.userId.equals(user.loginUnicodeId) && (workerType == 0 || worker.workerType == workerType)) {
                found.add(view(worker, employmentType, withSettlement ? unsettled.of(user.loginUnicodeId, worker.id) : 0));
            }
        }
        return ApiServer.ok(found);
    }

    private Worker addWorker(String owner, int workerType, int contractType) {
        Worker worker = new Worker();
        worker.id = newId();
        worker.userId = owner;
        worker.workerType = workerType;
        worker.contractType = contractType;
        worker.createTime = System.currentTimeMillis();
        workers.add(worker);
        return worker;
    }

    private Worker byPhone(String owner, int workerType, String phone) {
        for (Worker worker : workers) {
            if (worker.userId.equals(owner) && worker.workerType == workerType && worker.workerPhone.equals(phone)) {
                return worker;
            }
        }
        return null;
    }

    private ItemTemplate itemTemplate(String owner, int workersType, String name, int unit, String unitName, double price) {
        ItemTemplate item = null;
        for (ItemTemplate t : itemTemplates) {
            if (t.userId.equals(owner) && t.workersType == workersType && t.subitemName.equals(name)) {
                item = t;
            }
        }
        if (item == null) {
            item = new ItemTemplate();
            item.id = newId();
            item.userId = owner;
            item.workersType = workersType;
            item.subitemName = name;
        } else {
            itemTemplates.remove(item);
        }
        item.itemUnit = unit;
        item.itemUnitName = unitName;
        item.recentlyPrice = price;
        itemTemplates.add(item);
        return item;
    }

    /** A contact as the app's SortModel reads it; recordTemplate is always there, {} when none. */
    private Map<String, Object> view(Worker worker, int employmentType, double noSettlementAmount) {
        Map<String, Object> shown = new LinkedHashMap<>();
        shown.put("id", worker.id);
        shown.put("workerName", worker.workerName);
        shown.put("workerPhone", worker.workerPhone);
        shown.put("workerType", worker.workerType);
        shown.put("contractType", worker.contractType);
        shown.put("noSettlementAmount", noSettlementAmount);
        Map<String, Object> template = new LinkedHashMap<>();
        for (Template t : templates) {
            if (t.workerId.equals(worker.id) && t.employmentType == employmentType) {
                template = view(t);
            }
        }
        shown.put("recordTemplate", template);
        return shown;
    }

    private static Map<String, Object> view(Template template) {
        Map<String, Object> shown = new LinkedHashMap<>();
        shown.put("id", template.id);
        shown.put("standardWork", template.standardWork);
        shown.put("overStandardWork", template.overStandardWork);
        shown.put("dailyWage", template.dailyWage);
        shown.put("employmentType", template.employmentType);
        return shown;
    }

    /** The day of a date the app sends ("yyyy-MM-dd", also unpadded "yyyy-M-d") at 00:00, or -1. */
    public static long day(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date.trim()).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /** The day (00:00) of a time in milliseconds. */
    public static long day(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value == null || value.toString().trim().isEmpty() ? 0 : Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String string(Object value) {
        return value == null ? "" : value.toString();
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }
}
