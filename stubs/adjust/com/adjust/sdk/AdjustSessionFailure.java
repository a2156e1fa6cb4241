// Stand-in for the Adjust SDK (not served here): result handed to a tracking listener.
package com.adjust.sdk;

public class AdjustSessionFailure {
}
