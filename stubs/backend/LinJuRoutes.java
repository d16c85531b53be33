// Part of the backend stand-in (see BackendServer): routes of one app area.
package backend;

final class LinJuRoutes {
    static void register() {
        // neighbours' board and search
    }
}
