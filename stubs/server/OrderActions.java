/* Part of the backend stand-in: addresses, orders, payment and reviews. */
package server;

final class OrderActions {

    private OrderActions() {
    }

    static void register(BackendServer s) {
    }
}
