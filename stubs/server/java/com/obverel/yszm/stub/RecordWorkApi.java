/*
 * Part of the API stand-in (see ApiServer): the paths of area Record work (记工): the month marks, records, contacts, templates and projects.
 */
package com.obverel.yszm.stub;

public class RecordWorkApi {
    private final ApiServer server;

    RecordWorkApi(ApiServer server) {
        this.server = server;
    }
}
