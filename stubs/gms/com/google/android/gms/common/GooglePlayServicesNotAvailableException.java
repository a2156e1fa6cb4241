// Stand-in for Play services (not served here): Play services missing; never thrown by these stand-ins.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
