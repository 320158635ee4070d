/* Part of the backend stand-in: browsing: areas, classes, products, shops, fairs, chambers and exhibitions. */
package server;

final class MallActions {

    private MallActions() {
    }

    static void register(BackendServer s) {
    }
}
