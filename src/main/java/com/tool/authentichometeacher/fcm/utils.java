/*
 * Shared base API address; its trailing slash lets relative endpoint paths resolve beneath it.
 */
package com.tool.authentichometeacher.fcm;

public class utils {

    public static final String Domain = "https://203.0.113.10/devtest/oms/api/v1/";

}
