/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the parameters of a
 * request. The app passes none (null) to its downloads, so it has no members.
 */
package com.lidroid.xutils.http;

public class RequestParams {
}
