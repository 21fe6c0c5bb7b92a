package com.obverel.yszm.response;

/**
 * A project the user can record work against. businessNo is never null, since the list compares
 * it with equals; a project added by name on the device has an empty id and businessNo.
 */
public class ProjectItemResponse {
    private String id = "";
    private String projectName = "";
    private String businessNo = "";

    public String getId() {
        return id;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getBusinessNo() {
        return businessNo;
    }
}
