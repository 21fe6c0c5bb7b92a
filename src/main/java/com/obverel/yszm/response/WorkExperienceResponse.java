/*
 * Holds one project-experience entry: start and end as epoch milliseconds, a place code with its
 * display name, and a free note. It has only plain getters and setters, with no checks.
 */
package com.obverel.yszm.response;

/**
 * 项目经验（工作经历），时间为毫秒
 */
public class WorkExperienceResponse {
    private String id;
    private String projectName;
    /**
     * A primitive long, so it is 0 rather than null when unset; nothing here keeps startTime at or
     * before endTime.
     */
    private long startTime;
    private long endTime;
    private String note;
    private String place;       //地区代码
    /**
     * Stored beside place rather than derived from it, so the two can disagree when only one of
     * them is set.
     */
    private String placeName;
    private String code;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
