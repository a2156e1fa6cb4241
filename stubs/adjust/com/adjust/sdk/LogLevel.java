// Stand-in for the Adjust SDK (not served here): log level (only the one the project sets).
package com.adjust.sdk;

/**
 * Only VERBOSE; real Adjust has more levels.
 */
public enum LogLevel {
    VERBOSE
}
