/*
 * Joins a starting location and any number of texts into one log message, putting ": " before each
 * appended text.
 */
package app.firebase;

/**
 * Builds a log message: start(where) then append(text), joined by ": ".
 */
public final class MessageBuilder {
    private final StringBuilder builder;

    private MessageBuilder(String start) {
        builder = new StringBuilder(start);
    }

    public static MessageBuilder start(String where) {
        return new MessageBuilder(where);
    }

    public MessageBuilder append(String text) {
        // Example: start("load").append("a").append("b") gives "load: a: b", and start("load")
        // alone gives "load".
        builder.append(": ").append(text);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
