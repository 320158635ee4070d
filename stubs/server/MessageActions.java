/* Part of the backend stand-in: chat remarks, service list and notices. */
package server;

final class MessageActions {

    private MessageActions() {
    }

    static void register(BackendServer s) {
    }
}
