package com.obverel.yszm.response;

import com.obverel.yszm.response.bean.RecordContractorItemBean;

import java.util.List;

/**
 * The body of a 包工记账 record as Gson sends it to saveRecordContractor: who records it (userId,
 * workersType), with whom (workerId), 承包 or 分包 (contractorType), the day in milliseconds, the
 * item rows and their total.
 */
public class MamaWorkResponse {
    private String userId;
    private int contractorType;
    private int workersType;
    private String workerId;
    private long workTime;
    private String note;
    private String projectId;
    private double generalLedger;
    private List<RecordContractorItemBean> recordContractorItems;

    public MamaWorkResponse() {
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setContractorType(int contractorType) {
        this.contractorType = contractorType;
    }

    public void setWorkersType(int workersType) {
        this.workersType = workersType;
    }

    public void setWorkerId(String workerId) {
        this.workerId = workerId;
    }

    public void setWorkTime(long workTime) {
        this.workTime = workTime;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setGeneralLedger(double generalLedger) {
        this.generalLedger = generalLedger;
    }

    public void setRecordContractorItems(List<RecordContractorItemBean> recordContractorItems) {
        this.recordContractorItems = recordContractorItems;
    }
}
