/*
 * Gets each token after mireTix has stored it and sent its push command.
 */
package com.miretix;

public interface TokenReceivedListener {

    void onTokenReceived(String token);
}
