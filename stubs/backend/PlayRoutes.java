// Part of the backend stand-in (see BackendServer): routes of one app area.
package backend;

final class PlayRoutes {
    static void register() {
        // play/show/space seed/nearby shops
    }
}
