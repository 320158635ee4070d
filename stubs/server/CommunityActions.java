/* Part of the backend stand-in: the community (posts and their types). */
package server;

final class CommunityActions {

    private CommunityActions() {
    }

    static void register(BackendServer s) {
        s.on("PostType", call -> HomeActions.array(call.store.table("postTypes")));
    }
}
