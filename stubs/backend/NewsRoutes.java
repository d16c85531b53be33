// Part of the backend stand-in (see BackendServer): routes of one app area.
package backend;

final class NewsRoutes {
    static void register() {
        // notices and news
    }
}
