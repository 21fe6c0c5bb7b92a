/*
 * Holds the implementation stages of one stage classification. It has no paging flag and no
 * Parcelable code, so it is a plain holder read only through its getters.
 */
package com.obverel.yszm.response;

import java.util.List;

/**
 * The implementation stages of one stage classification of a project.
 */
public class ProjectImplementationListResponse {
    /**
     * Null until filled; getImplementationStages returns the list itself, so changes made through
     * it reach this object.
     */
    private List<ImplementationStagesBean> implementationStages;

    public List<ImplementationStagesBean> getImplementationStages() {
        return implementationStages;
    }

    /**
     * One stage. Times are epoch milliseconds, 0 when unset.
     */
    public static class ImplementationStagesBean {
        private String id;
        private String classifId; // 阶段分类
        private String stageName; // 阶段名称
        private String principal; // 负责人
        /**
         * Kept as long, so an unset time is 0 rather than null and should be checked before it is
         * shown as a date.
         */
        private long planStartTime; // 计划开始
        private long planEndTime; // 计划结束
        private String stageStatusLabel; // 未开始 / 进行中 / 已完成
        private String note;

        public String getId() {
            return id;
        }

        public String getClassifId() {
            return classifId;
        }

        public String getStageName() {
            return stageName;
        }

        public String getPrincipal() {
            return principal;
        }

        public long getPlanStartTime() {
            return planStartTime;
        }

        public long getPlanEndTime() {
            return planEndTime;
        }

        public String getStageStatusLabel() {
            return stageStatusLabel;
        }

        public String getNote() {
            return note;
        }
    }
}
