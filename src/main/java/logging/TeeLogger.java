/*
 * Forwards each log call to two optional loggers in turn, primary first, so one message reaches
 * both sinks.
 */
package logging;

import logger.Logger2;

public final class TeeLogger implements Logger2 {
    public Logger2 primary;
    public Logger2 secondary;

    public TeeLogger(Logger2 primary, Logger2 secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void log(String s) {
        // A null target is skipped; an exception thrown by primary ends the call before secondary
        // receives the message.
        if (primary != null) {
            primary.log(s);
        }

        if (secondary != null) {
            secondary.log(s);
        }
    }

    @Override
    public final void log(String s, Throwable t) {
        if (primary != null) {
            primary.log(s, t);
        }

        if (secondary != null) {
            secondary.log(s, t);
        }
    }
}
