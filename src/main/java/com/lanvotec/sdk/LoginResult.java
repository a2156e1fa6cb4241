package com.lanvotec.sdk;

/**
 * The server's login answer: code 1 with the server uid, or another code with the error text.
 */
public class LoginResult {
    /**
     * Check code before reading uid, because uid is set only when code is 1.
     */
    public int code;
    public String uid;
    public String error;
}
