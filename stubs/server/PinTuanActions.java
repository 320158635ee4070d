/* Part of the backend stand-in: group buys. */
package server;

final class PinTuanActions {

    private PinTuanActions() {
    }

    static void register(BackendServer s) {
    }
}
