/*
 * Part of the API stand-in (see ApiServer): the paths of area Study (学习): mock exams, their results and history, and wrong questions.
 */
package com.obverel.yszm.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ExamApi {

    /** One handed-in exam, as libraryExam/saveExam answers it and libraryExam/list sends it. */
    public static class Exam {
        public String id;
        public String userId;
        public String libraryId;
        public String libraryName;
        public String libraryVersion;
        public int examUseTime;
        public double score;
        public double fullMark;
        public int questionNum;
        public int correctQuestionNum;
        public int errorQuestionNum;
        public int doneQuestionNum;
        public String startTime;
        public String endTime;
        public String remark;
        /** Per question: "code" right, "code-answer" answered (wrong for choices), "code-?" unanswered. */
        public String errorIds;
    }

    private final ApiServer server;
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final List<Exam> exams = new CopyOnWriteArrayList<>();
    /** The last exam settings sent, by user and then library. */
    private final Map<String, Map<String, JsonObject>> examSets = new ConcurrentHashMap<>();

    ExamApi(ApiServer server) {
        this.server = server;
        server.on("library/libraryExam/saveExamSet", r -> {
            JsonObject set = new JsonParser().parse(r.bodyText()).getAsJsonObject();
            String userId = owner(r.q("userId").isEmpty() ? string(set, "userId") : r.q("userId"));
            examSets.computeIfAbsent(userId, k -> new ConcurrentHashMap<>()).put(string(set, "libraryId"), set);
            return ApiServer.ok(null);
        });
        server.on("library/libraryExam/saveExam", r -> {
            StudyApi.Library library = server.study.library(r.q("libraryId"));
            if (library == null) {
                return ApiServer.fail("题库不存在");
            }
            Exam exam = new Exam();
            exam.id = String.valueOf(nextId.getAndIncrement());
            exam.userId = owner(r.q("userId"));
            exam.libraryId = library.id;
            exam.libraryName = library.libraryName;
            exam.libraryVersion = r.q("libraryVersion");
            exam.examUseTime = r.qInt("examUseTime", 0);
            exam.score = number(r.q("score"));
            exam.fullMark = number(r.q("fullMark"));
            exam.questionNum = r.qInt("questionNum", 0);
            exam.correctQuestionNum = r.qInt("correctQuestionNum", 0);
            exam.errorQuestionNum = r.qInt("errorQuestionNum", 0);
            exam.doneQuestionNum = r.qInt("doneQuestionNum", 0);
            exam.startTime = r.q("startTime");
            exam.endTime = r.q("endTime");
            exam.remark = r.q("remark");
            exam.errorIds = r.q("errorIds");
            exams.add(exam);
            return ApiServer.ok(exam);
        });
        server.on("library/libraryExam/list", r -> {
            String userId = owner(r.q("userId"));
            List<Exam> mine = new ArrayList<>();
            for (Exam exam : exams) {
                if (exam.userId.equals(userId)) {
                    mine.add(exam);
                }
            }
            Collections.reverse(mine); // newest first
            return ApiServer.ok(ApiServer.page(mine, r.qInt("pageNo", 1), r.qInt("pageSize", 10)));
        });
        server.on("library/libraryExam/getExamError", r -> {
            Exam exam = exam(r.q("examId"));
            if (exam == null || !exam.userId.equals(owner(r.q("userId")))) {
                return ApiServer.fail("考试记录不存在");
            }
            return ApiServer.ok(ApiServer.page(wrongQuestions(exam), r.qInt("pageNo", 1), r.qInt("pageSize", 10)));
        });
        server.on("library/libraryQuestionPracticeError/clear", r -> {
            server.study.clearPracticeErrors(r.q("userId"), r.q("id"));
            return ApiServer.ok(null);
        });
    }

    /** The exam settings a user last sent for a library (null if none). */
    public JsonObject examSet(String userId, String libraryId) {
        return examSets.getOrDefault(owner(userId), new ConcurrentHashMap<>()).get(libraryId);
    }

    /** The exams a user handed in, oldest first. */
    public List<Exam> exams(String userId) {
        List<Exam> mine = new ArrayList<>();
        for (Exam exam : exams) {
            if (exam.userId.equals(owner(userId))) {
                mine.add(exam);
            }
        }
        return mine;
    }

    private Exam exam(String id) {
        for (Exam exam : exams) {
            if (exam.id.equals(id)) {
                return exam;
            }
        }
        return null;
    }

    /** A user's exams are kept under the loginUnicodeId, whichever of the user's ids is sent. */
    private String owner(String id) {
        AccountApi.User user = server.account.byId(id);
        return user == null ? id : user.loginUnicodeId;
    }

    /**
     * The questions of an exam answered wrong, each as {errorOption, questionInfo} with the whole
     * question of the bank file. Entries of errorIds are matched to the bank's question codes (codes
     * and short answers may hold "-" or ","); answers are graded as the app grades them.
     */
    private List<Map<String, Object>> wrongQuestions(Exam exam) {
        List<StudyApi.Question> questions = server.study.questions(exam.libraryId);
        Map<String, String> answers = new LinkedHashMap<>();
        String current = null;
        for (String entry : exam.errorIds.isEmpty() ? new String[0] : exam.errorIds.split(",")) {
            StudyApi.Question question = null;
            for (StudyApi.Question q : questions) {
                if ((entry.equals(q.questionCode) || entry.startsWith(q.questionCode + "-"))
                        && (question == null || q.questionCode.length() > question.questionCode.length())) {
                    question = q;
                }
            }
            if (question != null) {
                current = question.questionCode;
                answers.put(current, entry.length() > current.length() ? entry.substring(current.length() + 1) : null);
            } else if (current != null && answers.get(current) != null) {
                answers.put(current, answers.get(current) + "," + entry); // a "," inside a short answer
            }
        }
        Map<String, JsonObject> files = questionFile(exam.libraryId);
        List<Map<String, Object>> wrong = new ArrayList<>();
        for (StudyApi.Question question : questions) {
            String answer = answers.get(question.questionCode);
            if (answer == null || "?".equals(answer) || StudyApi.isRight(question, answer)) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("errorOption", answer);
            item.put("questionInfo", files.get(question.id));
            wrong.add(item);
        }
        return wrong;
    }

    /** The questions of a bank file as they are written there, by id. */
    private Map<String, JsonObject> questionFile(String libraryId) {
        Map<String, JsonObject> byId = new LinkedHashMap<>();
        StudyApi.Library library = server.study.library(libraryId);
        byte[] content = library == null ? null : server.file(library.libraryJson);
        try (InputStream in = content != null ? new ByteArrayInputStream(content)
                : library == null ? null : ApiServer.class.getResourceAsStream("files/" + library.libraryJson)) {
            if (in != null) {
                JsonObject file = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (JsonElement element : file.getAsJsonArray("questionList")) {
                    byId.put(string(element.getAsJsonObject(), "id"), element.getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return byId;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
