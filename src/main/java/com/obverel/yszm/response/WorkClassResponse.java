/*
 * Declares an empty response type with no fields or behavior.
 */
package com.obverel.yszm.response;

public class WorkClassResponse {
}
