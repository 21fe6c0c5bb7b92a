/*
 * Part of the API stand-in (see ApiServer): the paths of area Record work (记工): turnover, record details, unsettled wages, advances and settlements.
 */
package com.obverel.yszm.stub;

public class SettlementApi {
    private final ApiServer server;

    SettlementApi(ApiServer server) {
        this.server = server;
    }
}
