/* Part of the backend stand-in: promotion services, gold coins, wallet and card pack. */
package server;

final class MoneyActions {

    private MoneyActions() {
    }

    static void register(BackendServer s) {
    }
}
