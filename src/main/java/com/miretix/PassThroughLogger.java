package com.miretix;

import callback.BaseLogger;

/**
 * A simple logger that passes log messages to the base logger without any additional processing.
 * This class extends the BaseLogger and can be used to log messages directly without any
 * modification or filtering.
 */
public final class PassThroughLogger extends BaseLogger {

    /**
     * Logs the given message by passing it to the base logger.
     *
     * @param string The message to be logged.
     */
    @Override
    public void log(String string) {
        // Forwards unchanged; unlike LastClickSyncHandler, no stored click data is read or
        // written.
        super.log(string);
    }

    /**
     * Logs the given message with a specified priority by passing it to the base logger.
     *
     * @param i The priority level of the log message.
     * @param s The message to be logged.
     * @param t The throwable associated with the log message, if any.
     */
    @Override
    public void log(int i, String s, Throwable t) {
        // Failures are only forwarded; nothing is queued for a retry.
        super.log(i, s, t);
    }
}
