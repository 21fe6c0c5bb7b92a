/*
 * Part of the API stand-in (see ApiServer): the paths of area Engineering (工程): projects, their modules, attachments and the work log.
 */
package com.obverel.yszm.stub;

public class EngineeringApi {
    private final ApiServer server;

    EngineeringApi(ApiServer server) {
        this.server = server;
    }
}
