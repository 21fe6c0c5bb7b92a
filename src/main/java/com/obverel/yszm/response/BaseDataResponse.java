package com.obverel.yszm.response;

/**
 * A project's base data (projectApproval/getById). Times are epoch milliseconds, 0 when unset.
 */
public class BaseDataResponse {
    private String id;
    private String businessNo;
    private String projectName; // 项目名称
    private String projectNo; // 项目编号
    private String departmentName; // 部门
    private String projectClassificationLabel; // 项目分类
    private String projectStatusLabel; // 项目状态
    private long projectStartTime; // 开始时间
    private long projectExpectedEndTime; // 预计结束时间
    private long projectActualEndTime; // 实际结束时间
    private String customer; // 客户
    private String projectLeader; // 项目负责人
    private String projectAmount; // 项目金额
    private String place; // 项目地点
    private String projectCompletionRatio; // 完成比例, a bare number such as "60"

    public String getId() {
        return id;
    }

    public String getBusinessNo() {
        return businessNo;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectNo() {
        return projectNo;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getProjectClassificationLabel() {
        return projectClassificationLabel;
    }

    public String getProjectStatusLabel() {
        return projectStatusLabel;
    }

    public long getProjectStartTime() {
        return projectStartTime;
    }

    public long getProjectExpectedEndTime() {
        return projectExpectedEndTime;
    }

    public long getProjectActualEndTime() {
        return projectActualEndTime;
    }

    public String getCustomer() {
        return customer;
    }

    public String getProjectLeader() {
        return projectLeader;
    }

    public String getProjectAmount() {
        return projectAmount;
    }

    public String getPlace() {
        return place;
    }

    public String getProjectCompletionRatio() {
        return projectCompletionRatio;
    }
}
