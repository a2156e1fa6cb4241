// Stand-in for Play services (not served here): the status (code and message) of a failed call.
package com.google.android.gms.common.api;

public class Status {
    final int code;
    private final String message;

    public Status(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getStatusMessage() { return message; }
}
