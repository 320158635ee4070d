/* Stand-in for RongCloud's Conversation (library not served): only the conversation type used to open a chat. */
package io.rong.imlib.model;

public final class Conversation {
    private Conversation() {
    }

    public enum ConversationType {
        PRIVATE("private");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
