/*
 * Holds an id string, an int sort and a stageClassifName string. An unset sort reads 0, and
 * nothing in the class orders instances by it.
 */
package com.obverel.yszm.response;

public class ProjectTypeResponse {
    private String id;
    private int sort;
    private String stageClassifName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStageClassifName() {
        return stageClassifName;
    }

    public void setStageClassifName(String stageClassifName) {
        this.stageClassifName = stageClassifName;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
