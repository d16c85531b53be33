// Part of the backend stand-in (see BackendServer): routes of one app area.
package backend;

final class HomeRoutes {
    static void register() {
        // home screen
    }
}
