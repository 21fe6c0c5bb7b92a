/*
 * Part of the API stand-in (see ApiServer): the paths of area Study (学习): question banks, answers, figures, collections and search.
 */
package com.obverel.yszm.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StudyApi {

    /** A question bank as library/library/list sends it; its questions are in the file libraryJson on the file host. */
    public static class Library {
        public String id;
        public String libraryName;
        public String libraryVersion;
        public String libraryJson;
        public String subjectNumber;
    }

    /** One question of a bank file (the fields the stand-in reads; the file itself goes to the app as it is). */
    public static class Question {
        public String id;
        public String libraryId;
        public String typeId;
        public String questionCode;
        public String rightAnswer;
        public String weight;
    }

    /** One answer sent by saveAnswerPractice. */
    public static class Answer {
        public String userId;
        public String libraryId;
        public String typeId;
        public String questionId;
        public String userChoose;
        public boolean right;
        public LocalDate day;
    }

    private final ApiServer server;
    /** The banks, seeded; public so that other parts (the exams) read the same banks. */
    public final List<Library> libraries = new CopyOnWriteArrayList<>();
    private final List<Answer> answers = new CopyOnWriteArrayList<>();
    /** Online minutes, by userId. */
    private final Map<String, Integer> onlineMinutes = new ConcurrentHashMap<>();
    /** Practice errors not yet cleared: userId → libraryId → question ids. */
    private final Map<String, Map<String, Set<String>>> errors = new ConcurrentHashMap<>();

    StudyApi(ApiServer server) {
        this.server = server;
        for (JsonElement element : server.seed("study").getAsJsonArray("libraries")) {
            libraries.add(ApiServer.GSON.fromJson(element, Library.class));
        }
        server.on("library/library/list", r -> ApiServer.ok(libraries));
        server.on("library/library/findQuestionNum", r -> {
            String userId = userId(r);
            String libraryId = r.q("libraryId");
            List<Map<String, Object>> types = new ArrayList<>();
            for (String typeId : Arrays.asList("2", "3", "4", "5", "6")) {
                int itemNumber = 0;
                for (Question question : questions(libraryId)) {
                    if (typeId.equals(question.typeId)) {
                        itemNumber++;
                    }
                }
                if (itemNumber == 0) {
                    continue;
                }
                Set<String> done = ConcurrentHashMap.newKeySet();
                for (Answer answer : answers) {
                    if (answer.userId.equals(userId) && answer.libraryId.equals(libraryId) && answer.typeId.equals(typeId)) {
                        done.add(answer.questionId);
                    }
                }
                Map<String, Object> type = new LinkedHashMap<>();
                type.put("typeId", Integer.parseInt(typeId));
                type.put("libraryId", libraryId);
                type.put("num", done.size());
                type.put("itemNumber", itemNumber);
                types.add(type);
            }
            return ApiServer.ok(types);
        });
        server.on("library/library/statistical", r -> {
            String userId = userId(r);
            int total = 0, correct = 0, today = 0;
            for (Answer answer : answers) {
                if (answer.userId.equals(userId)) {
                    total++;
                    correct += answer.right ? 1 : 0;
                    today += LocalDate.now().equals(answer.day) ? 1 : 0;
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("accuracy", total == 0 ? "0" : String.valueOf(Math.round(correct * 100.0 / total)));
            data.put("problemNumber", total);
            data.put("quizTime", 60L * onlineMinutes.getOrDefault(userId, 0));
            data.put("correctQuestionNum", correct);
            data.put("toDayStudyNum", today);
            return ApiServer.ok(data);
        });
        server.on("library/libraryAnswerPractice/saveAnswerPractice", r ->
                answer(userId(r), r.q("libraryId"), r.q("questionId"), r.q("userChoose")) == null
                        ? ApiServer.fail("试题不存在") : ApiServer.ok(null));
        server.on("library/onlineTime/saveOnlineTime", r -> {
            onlineMinutes.merge(userId(r), r.qInt("onlineTime", 0), Integer::sum);
            return ApiServer.ok(null);
        });
        server.on("library/library/delOneselfError", r -> {
            clearPracticeErrors(userId(r), r.q("libraryId"));
            return ApiServer.ok(null);
        });
    }

    /** Records an answer as saveAnswerPractice does (tests use it to start with answers); null when there is no such question. */
    public Answer answer(String userId, String libraryId, String questionId, String userChoose) {
        Question question = question(libraryId, questionId);
        if (question == null) {
            return null;
        }
        Answer answer = new Answer();
        answer.userId = userId;
        answer.libraryId = question.libraryId;
        answer.typeId = question.typeId;
        answer.questionId = question.id;
        answer.userChoose = userChoose;
        answer.right = isRight(question, userChoose);
        answer.day = LocalDate.now();
        answers.add(answer);
        if (!answer.right) {
            errors.computeIfAbsent(userId, k -> new ConcurrentHashMap<>())
                    .computeIfAbsent(answer.libraryId, k -> ConcurrentHashMap.newKeySet()).add(question.id);
        }
        return answer;
    }

    /** This user's answers, in the order they came. */
    public List<Answer> answers(String userId) {
        List<Answer> list = new ArrayList<>();
        for (Answer answer : answers) {
            if (answer.userId.equals(userId)) {
                list.add(answer);
            }
        }
        return list;
    }

    /** The online minutes saveOnlineTime added up for this user. */
    public int onlineMinutes(String userId) {
        return onlineMinutes.getOrDefault(userId, 0);
    }

    /** The user a request is for: its userId (the app sends loginUnicodeId), else the session's. */
    private String userId(ApiServer.Request r) {
        if (!r.q("userId").isEmpty()) {
            return r.q("userId");
        }
        AccountApi.User user = server.account.user(r);
        return user == null ? "" : user.loginUnicodeId;
    }

    public Library library(String libraryId) {
        for (Library library : libraries) {
            if (library.id.equals(libraryId)) {
                return library;
            }
        }
        return null;
    }

    /** A bank's questions, read from its current file on the file host (none when the file is missing). */
    public List<Question> questions(String libraryId) {
        Library library = library(libraryId);
        if (library == null) {
            return new ArrayList<>();
        }
        List<Question> list = new ArrayList<>();
        byte[] content = server.file(library.libraryJson);
        try (InputStream in = content != null ? new java.io.ByteArrayInputStream(content)
                : ApiServer.class.getResourceAsStream("files/" + library.libraryJson)) {
            if (in != null) {
                JsonObject file = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                JsonArray array = file.getAsJsonArray("questionList");
                for (JsonElement element : array) {
                    list.add(ApiServer.GSON.fromJson(element, Question.class));
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    public Question question(String libraryId, String questionId) {
        for (Question question : questions(libraryId)) {
            if (question.id.equals(questionId)) {
                return question;
            }
        }
        return null;
    }

    /** The questions of this bank the user answered wrong in practice, not cleared since. */
    public Set<String> practiceErrors(String userId, String libraryId) {
        return errors.getOrDefault(userId, new ConcurrentHashMap<>()).getOrDefault(libraryId, ConcurrentHashMap.newKeySet());
    }

    public void clearPracticeErrors(String userId, String libraryId) {
        Map<String, Set<String>> byLibrary = errors.get(userId);
        if (byLibrary != null) {
            byLibrary.remove(libraryId);
        }
    }

    /**
     * Grades an answer as the app does: choices by their codes in any order, judgement by its code,
     * short answers by their keywords ("&", each with "<" alternatives), case questions blank by
     * blank ("^") with one weight per keyword summing to 1.
     */
    public static boolean isRight(Question question, String answer) {
        String right = question.rightAnswer == null ? "" : question.rightAnswer;
        answer = answer == null ? "" : answer;
        switch (question.typeId) {
            case "2":
            case "3":
                return sorted(right.replace(",", "")).equals(sorted(answer.replace(",", "")));
            case "4":
                return right.equals(answer);
            case "5":
                for (String group : right.split("&")) {
                    if (!containsAny(answer, group)) {
                        return false;
                    }
                }
                return true;
            case "6":
                String[] blanks = right.split("\\^");
                String[] given = answer.split("\\^");
                String[] weights = (question.weight == null ? "" : question.weight).split("&");
                if (blanks.length != given.length) {
                    return false;
                }
                double sum = 0;
                int w = 0;
                for (int i = 0; i < blanks.length; i++) {
                    for (String keyword : blanks[i].split("&")) {
                        if (containsAny(given[i], keyword) && w < weights.length) {
                            sum += Double.parseDouble(weights[w]);
                        }
                        w++;
                    }
                }
                return Math.abs(sum - 1) < 1e-6;
            default:
                return false;
        }
    }

    private static boolean containsAny(String text, String alternatives) {
        for (String alternative : alternatives.split("<")) {
            if (!alternative.isEmpty() && text.contains(alternative)) {
                return true;
            }
        }
        return false;
    }

    private static String sorted(String text) {
        char[] chars = text.toCharArray();
        Arrays.sort(chars);
        return new String(chars);
    }
}
