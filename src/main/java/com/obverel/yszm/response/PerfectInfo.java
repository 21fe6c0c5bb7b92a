/*
 * Holds two ints, perfectState and perfectionNum. PersonIdCardResponse keeps one instance in
 * perfectInfo, which its parcel code never writes or reads.
 */
package com.obverel.yszm.response;

public class PerfectInfo {
    private int perfectState;
    private int perfectionNum;

    public int getPerfectState() {
        return perfectState;
    }

    public void setPerfectState(int perfectState) {
        this.perfectState = perfectState;
    }

    public int getPerfectionNum() {
        return perfectionNum;
    }

    public void setPerfectionNum(int perfectionNum) {
        this.perfectionNum = perfectionNum;
    }
}
