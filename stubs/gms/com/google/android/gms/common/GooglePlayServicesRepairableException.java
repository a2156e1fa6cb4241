// Stand-in for Play services (not served here): Play services needs repair; never thrown by these stand-ins.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
