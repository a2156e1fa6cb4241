// Stand-in for Play services (not served here): the exception of a failed Play services call.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final Status status;

    public ApiException(Status status) {
        super(status.code + ": " + status.getStatusMessage());
        this.status = status;
    }

    public int getStatusCode() { return status.code; }

    public Status getStatus() { return status; }
}
