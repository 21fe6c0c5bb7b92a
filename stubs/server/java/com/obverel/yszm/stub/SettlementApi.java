/*
 * Part of the API stand-in (see ApiServer): the paths of area Record work (记工): turnover, record details, unsettled wages, advances and settlements.
 * The records are RecordWorkApi's: this part lists, shows, changes and deletes them, keeps the advances (借支) and
 * settlements (结算) of its own, and computes from both what each person is still owed.
 */
package com.obverel.yszm.stub;

import com.obverel.yszm.stub.RecordWorkApi.ContractorRecord;
import com.obverel.yszm.stub.RecordWorkApi.Template;
import com.obverel.yszm.stub.RecordWorkApi.Worker;
import com.obverel.yszm.stub.RecordWorkApi.WorkRecord;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class SettlementApi {

    /** An advance (settlementType 1) or a settlement (settlementType 2) the owner paid to one contact. */
    public static class Settlement {
        public String id;
        public String userId;
        public int workersType;
        public String workerId;
        public int settlementType;
        public long settlementTime;
        public long createTime;
        /** What was handed over (实收/借支金额). */
        public double settlementAmount;
        public double malingAmount;
        public double fineAmount;
        public double rewardAmount;
        public double subsidiesAmount;
        public String projectId;
        public String note;

        /** How much of the wages this clears: what was paid, plus fine and rounding-off, less subsidy and reward. */
        public double settled() {
            return settlementType == 1 ? settlementAmount : settlementAmount + fineAmount + malingAmount - subsidiesAmount - rewardAmount;
        }
    }

    private static final String[] TYPE_NAMES = {"", "点工", "记工天", "包工", "借支", "结算"};

    private final ApiServer server;
    private final RecordWorkApi records;
    public final List<Settlement> settlements = new CopyOnWriteArrayList<>();
    /** A work record's own wage rule once its salary was set (updateRecordWorkById), by record id. */
    private final Map<String, JsonObject> recordDetails = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1);

    SettlementApi(ApiServer server) {
        this.server = server;
        this.records = server.recordWork;
        records.unsettled = this::noSettlementAmount;

        server.on("settlement/recordSettlement/saveSettlement", r -> {
            AccountApi.User user = server.account.user(r);
            if (user == null) {
                return ApiServer.fail("请先登录");
            }
            Worker worker = records.worker(user.loginUnicodeId, r.q("workerId"));
            if (worker == null) {
                return ApiServer.fail("请选择结算对象");
            }
            long time = RecordWorkApi.day(r.q("settlementTime"));
            if (time < 0) {
                return ApiServer.fail("日期格式错误");
            }
            Settlement s = new Settlement();
            s.id = "st" + ids.getAndIncrement();
            s.userId = user.loginUnicodeId;
            s.workersType = r.qInt("workersType", 0);
            s.workerId = worker.id;
            s.settlementType = r.qInt("settlementType", 1);
            s.settlementTime = time;
            s.createTime = System.currentTimeMillis();
            s.settlementAmount = amount(r.q("settlementAmount"));
            s.malingAmount = amount(r.q("malingAmount"));
            s.fineAmount = amount(r.q("fineAmount"));
            s.rewardAmount = amount(r.q("rewardAmount"));
            s.subsidiesAmount = amount(r.q("subsidiesAmount"));
            s.projectId = r.q("projectId");
            s.note = r.q("note");
            settlements.add(s);
            return ApiServer.ok(null);
        });

        server.on("settlement/recordSettlement/getSettlement", r -> {
            AccountApi.User user = server.account.user(r);
            Settlement s = user == null ? null : settlement(user.loginUnicodeId, r.q("settlementId"));
            if (s == null) {
                return ApiServer.fail("记录不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", s.id);
            data.put("createTime", s.createTime);
            data.put("selectName", workerName(s.userId, s.workerId));
            data.put("createName", user.userName);
            data.put("settlementTime", s.settlementTime);
            data.put("settlementAmount", s.settlementAmount);
            data.put("actualSettlementAmount", s.settled());
            data.put("note", s.note);
            data.put("projectName", records.projectName(s.projectId));
            data.put("settlementType", s.settlementType);
            data.put("workersType", s.workersType);
            data.put("noSettlementAmount", noSettlementAmount(s.userId, s.workerId));
            data.put("subsidiesAmount", s.subsidiesAmount);
            data.put("rewardAmount", s.rewardAmount);
            data.put("fineAmount", s.fineAmount);
            data.put("malingAmount", s.malingAmount);
            return ApiServer.ok(data);
        });

        server.on("settlement/recordSettlement/deleteSettlement", r -> {
            AccountApi.User user = server.account.user(r);
            Settlement s = user == null ? null : settlement(user.loginUnicodeId, r.q("settlementId"));
            if (s == null) {
                return ApiServer.fail("记录不存在");
            }
            settlements.remove(s);
            return ApiServer.ok(null);
        });

        // 记工流水: the month's records, advances and settlements, newest day first.
        server.on("settlement/recordSettlement/recordWorkWater", r -> {
            AccountApi.User user = server.account.user(r);
            if (user == null) {
                return ApiServer.fail("请先登录");
            }
            long day = RecordWorkApi.day(r.q("month"));
            if (day < 0) {
                return ApiServer.fail("日期格式错误");
            }
            Calendar month = Calendar.getInstance();
            month.setTimeInMillis(day);
            month.set(Calendar.DAY_OF_MONTH, 1);
            long from = month.getTimeInMillis();
            month.add(Calendar.MONTH, 1);
            return ApiServer.ok(turnover(user, r.qInt("workersType", 0), from, month.getTimeInMillis()));
        });

        server.on("recordwork/recordWork/selectListByDay", r -> {
            AccountApi.User user = server.account.user(r);
            if (user == null) {
                return ApiServer.fail("请先登录");
            }
            long day = RecordWorkApi.day(r.q("day"));
            if (day < 0) {
                return ApiServer.fail("日期格式错误");
            }
            Calendar next = Calendar.getInstance();
            next.setTimeInMillis(day);
            next.add(Calendar.DAY_OF_MONTH, 1);
            return ApiServer.ok(turnover(user, r.qInt("workersType", 0), day, next.getTimeInMillis()));
        });

        // 未结工资: each contact's balance and how many 点工 records still have no salary.
        server.on("settlement/recordSettlement/selectNoSettlement", r -> {
            AccountApi.User user = server.account.user(r);
            if (user == null) {
                return ApiServer.fail("请先登录");
            }
            String owner = user.loginUnicodeId;
            int workersType = r.qInt("workersType", 0);
            Map<String, Double> owed = new LinkedHashMap<>();
            int unset = 0;
            for (WorkRecord record : records.records) {
                if (record.userId.equals(owner) && record.workersType == workersType) {
                    owed.merge(record.workerId, record.generalLedger, Double::sum);
                    if (record.employmentType == 1 && record.generalLedger == 0) {
                        unset++;
                    }
                }
            }
            for (ContractorRecord record : records.contractorRecords) {
                if (record.userId.equals(owner) && record.workersType == workersType) {
                    owed.merge(record.workerId, record.generalLedger, Double::sum);
                }
            }
            for (Settlement s : settlements) {
                if (s.userId.equals(owner) && s.workersType == workersType) {
                    owed.merge(s.workerId, -s.settled(), Double::sum);
                }
            }
            List<Map<String, Object>> people = new ArrayList<>();
            double total = 0;
            for (Map.Entry<String, Double> e : owed.entrySet()) {
                Map<String, Object> person = new LinkedHashMap<>();
                person.put("noSettlementName", workerName(owner, e.getKey()));
                person.put("noSettlementAmount", e.getValue());
                person.put("noSettlementUserId", e.getKey());
                people.add(person);
                total += e.getValue();
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("unsetAmountcount", unset);
            data.put("noSettlementTotalAmount", total);
            data.put("noSettlementUser", people);
            return ApiServer.ok(data);
        });

        server.on("recordwork/recordWork/selectUnsetAmountRecordWorkList", r -> {
            AccountApi.User user = server.account.user(r);
            if (user == null) {
                return ApiServer.fail("请先登录");
            }
            int workersType = r.qInt("workersType", 0);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (WorkRecord record : sorted(records.records)) {
                if (record.userId.equals(user.loginUnicodeId) && record.workersType == workersType
                        && record.employmentType == 1 && record.generalLedger == 0) {
                    rows.add(row(record));
                }
            }
            return ApiServer.ok(rows);
        });

        server.on("recordwork/recordWork/getRecordWorkById", r -> {
            AccountApi.User user = server.account.user(r);
            WorkRecord record = user == null ? null : workRecord(user.loginUnicodeId, r.q("workId"));
            if (record == null) {
                return ApiServer.fail("记录不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", record.id);
            data.put("workTime", record.workTime);
            data.put("createName", user.userName);
            data.put("selectName", workerName(record.userId, record.workerId));
            data.put("generalLedger", record.generalLedger);
            data.put("standardTime", record.standardTime);
            data.put("overStandardTime", record.overStandardTime);
            data.put("projectName", records.projectName(record.projectId));
            data.put("projectId", record.projectId);
            data.put("note", record.note);
            data.put("workerId", record.workerId);
            Map<String, Object> details = new LinkedHashMap<>();
            Template template = records.template(record.templateId);
            details.put("id", record.templateId);
            details.put("recordWorkId", record.id);
            details.put("workerId", record.workerId);
            details.put("employmentType", record.employmentType);
            details.put("standardWork", template == null ? 0 : template.standardWork);
            details.put("overStandardWork", template == null ? 0 : template.overStandardWork);
            details.put("dailyWage", template == null ? 0 : template.dailyWage);
            JsonObject own = recordDetails.get(record.id);
            if (own != null) {
                for (String key : new String[]{"standardWork", "overStandardWork", "dailyWage"}) {
                    if (own.has(key) && !own.get(key).isJsonNull()) {
                        details.put(key, own.get(key).getAsDouble());
                    }
                }
            }
            data.put("recordWorkDetails", details);
            return ApiServer.ok(data);
        });

        // 设置工资: the whole detail comes back as the JSON body, with the salary, hours, note and project set.
        server.on("recordwork/recordWork/updateRecordWorkById", r -> {
            AccountApi.User user = server.account.user(r);
            if (user == null) {
                return ApiServer.fail("请先登录");
            }
            JsonObject body = ApiServer.GSON.fromJson(r.bodyText(), JsonObject.class);
            WorkRecord record = body == null || !body.has("id") ? null : workRecord(user.loginUnicodeId, body.get("id").getAsString());
            if (record == null) {
                return ApiServer.fail("记录不存在");
            }
            record.generalLedger = number(body, "generalLedger", record.generalLedger);
            record.standardTime = number(body, "standardTime", record.standardTime);
            record.overStandardTime = number(body, "overStandardTime", record.overStandardTime);
            if (body.has("note") && !body.get("note").isJsonNull()) {
                record.note = body.get("note").getAsString();
            }
            if (body.has("projectId") && !body.get("projectId").isJsonNull()) {
                record.projectId = body.get("projectId").getAsString();
            }
            if (body.has("recordWorkDetails") && body.get("recordWorkDetails").isJsonObject()) {
                recordDetails.put(record.id, body.getAsJsonObject("recordWorkDetails"));
            }
            return ApiServer.ok(null);
        });

        server.on("recordwork/recordWork/deleteRecordWork", r -> {
            AccountApi.User user = server.account.user(r);
            WorkRecord record = user == null ? null : workRecord(user.loginUnicodeId, r.q("workId"));
            if (record == null) {
                return ApiServer.fail("记录不存在");
            }
            records.records.remove(record);
            recordDetails.remove(record.id);
            return ApiServer.ok(null);
        });

        server.on("recordwork/recordContractor/getRecordContractor", r -> {
            AccountApi.User user = server.account.user(r);
            ContractorRecord record = user == null ? null : contractorRecord(user.loginUnicodeId, r.q("id"));
            if (record == null) {
                return ApiServer.fail("记录不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", record.id);
            data.put("workTime", record.workTime);
            data.put("createName", user.userName);
            data.put("selectName", workerName(record.userId, record.workerId));
            data.put("projectName", records.projectName(record.projectId));
            data.put("note", record.note);
            data.put("contractorType", record.contractorType);
            data.put("generalLedger", record.generalLedger);
            data.put("recordContractorItems", record.recordContractorItems);
            return ApiServer.ok(data);
        });

        server.on("recordwork/recordContractor/deleteRecordContractor", r -> {
            AccountApi.User user = server.account.user(r);
            ContractorRecord record = user == null ? null : contractorRecord(user.loginUnicodeId, r.q("id"));
            if (record == null) {
                return ApiServer.fail("记录不存在");
            }
            records.contractorRecords.remove(record);
            return ApiServer.ok(null);
        });
    }

    /** What the owner still owes this contact: all that was recorded, less advances and settlements. */
    public double noSettlementAmount(String owner, String workerId) {
        double owed = records.recordedTotal(owner, workerId);
        for (Settlement s : settlements) {
            if (s.userId.equals(owner) && s.workerId.equals(workerId)) {
                owed -= s.settled();
            }
        }
        return owed;
    }

    /** The rows of the turnover between two times: records, contracts, advances and settlements. */
    private List<Map<String, Object>> turnover(AccountApi.User user, int workersType, long from, long to) {
        String owner = user.loginUnicodeId;
        List<Object[]> found = new ArrayList<>();
        for (WorkRecord record : records.records) {
            if (record.userId.equals(owner) && record.workersType == workersType && record.workTime >= from && record.workTime < to) {
                found.add(new Object[]{record.workTime, record.createTime, row(record)});
            }
        }
        for (ContractorRecord record : records.contractorRecords) {
            if (record.userId.equals(owner) && record.workersType == workersType && record.workTime >= from && record.workTime < to) {
                Map<String, Object> row = row(record.id, 3, record.workersType, record.workTime, record.userId, record.workerId, record.projectId, record.generalLedger);
                row.put("contractorType", record.contractorType);
                found.add(new Object[]{record.workTime, record.createTime, row});
            }
        }
        for (Settlement s : settlements) {
            if (s.userId.equals(owner) && s.workersType == workersType && s.settlementTime >= from && s.settlementTime < to) {
                found.add(new Object[]{s.settlementTime, s.createTime,
                        row(s.id, s.settlementType == 1 ? 4 : 5, s.workersType, s.settlementTime, s.userId, s.workerId, s.projectId, s.settled())});
            }
        }
        // Newest day first, so that a day's rows sit together under one date header.
        found.sort((a, b) -> a[0].equals(b[0]) ? Long.compare((Long) b[1], (Long) a[1]) : Long.compare((Long) b[0], (Long) a[0]));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object[] f : found) {
            @SuppressWarnings("unchecked")
            Map<String, Object> row = (Map<String, Object>) f[2];
            rows.add(row);
        }
        return rows;
    }

    private Map<String, Object> row(WorkRecord record) {
        Map<String, Object> row = row(record.id, record.employmentType, record.workersType, record.workTime, record.userId, record.workerId, record.projectId, record.generalLedger);
        row.put("standardTime", String.valueOf(record.standardTime));
        row.put("overStandardTime", String.valueOf(record.overStandardTime));
        return row;
    }

    /** A row as RecordWorkTurnoverResponse reads it. */
    private Map<String, Object> row(String id, int employmentType, int workersType, long time, String owner, String workerId, String projectId, double amount) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id);
        row.put("employmentType", employmentType);
        row.put("employmentTypeName", TYPE_NAMES[employmentType]);
        row.put("selectName", workerName(owner, workerId));
        row.put("projectName", records.projectName(projectId));
        row.put("workersType", workersType);
        row.put("contractorType", 0);
        row.put("workTime", time);
        row.put("generalLedger", amount);
        return row;
    }

    private static List<WorkRecord> sorted(List<WorkRecord> list) {
        List<WorkRecord> copy = new ArrayList<>(list);
        copy.sort((a, b) -> a.workTime == b.workTime ? Long.compare(b.createTime, a.createTime) : Long.compare(b.workTime, a.workTime));
        return copy;
    }

    private Settlement settlement(String owner, String id) {
        for (Settlement s : settlements) {
            if (s.id.equals(id) && s.userId.equals(owner)) {
                return s;
            }
        }
        return null;
    }

    private WorkRecord workRecord(String owner, String id) {
        for (WorkRecord record : records.records) {
            if (record.id.equals(id) && record.userId.equals(owner)) {
                return record;
            }
        }
        return null;
    }

    private ContractorRecord contractorRecord(String owner, String id) {
        for (ContractorRecord record : records.contractorRecords) {
            if (record.id.equals(id) && record.userId.equals(owner)) {
                return record;
            }
        }
        return null;
    }

    private String workerName(String owner, String workerId) {
        Worker worker = records.worker(owner, workerId);
        return worker == null ? "" : worker.workerName;
    }

    /** An amount as the app sends it: "" or a number such as "500" or "500.0". */
    private static double amount(String text) {
        try {
            return text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double number(JsonObject body, String key, double otherwise) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsDouble() : otherwise;
    }
}
