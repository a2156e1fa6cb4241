// Stand-in for the Tapjoy SDK (not served here): the action request handed to reward/purchase callbacks.
package com.tapjoy;

public interface TJActionRequest {
}
