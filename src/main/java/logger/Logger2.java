/*
 * A logging contract: a message, with or without its throwable.
 */
package logger;

public interface Logger2 {

    void log(String s);

    void log(String s, Throwable t);
}
