// Part of the backend stand-in (see BackendServer): routes of one app area.
package backend;

final class ServiceRoutes {
    static void register() {
        // vote, legal help, complaints, services
    }
}
