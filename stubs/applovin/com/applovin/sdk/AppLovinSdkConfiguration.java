// Stand-in for the AppLovin MAX SDK (not served here): the configuration handed to onSdkInitialized.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
