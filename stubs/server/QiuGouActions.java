/* Part of the backend stand-in: purchase and supply requests. */
package server;

final class QiuGouActions {

    private QiuGouActions() {
    }

    static void register(BackendServer s) {
    }
}
