// Stand-in for the Facebook SDK (not served here): the response of a Graph request (here always an error).
package com.facebook;

public class GraphResponse {
    private final String error;

    GraphResponse(String error) { this.error = error; }

    @Override
    public String toString() { return "GraphResponse error=" + error; }
}
