package com.tool.authentichometeacher.fcm;

/**
 * Gson model of the device-token-verify reply; nothing reads its fields.
 */
public class TokenModel {
}
