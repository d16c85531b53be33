// Part of the backend stand-in (see BackendServer): routes of one app area.
package backend;

final class OrderRoutes {
    static void register() {
        // orders
    }
}
