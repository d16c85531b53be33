// Part of the backend stand-in (see BackendServer): routes of one app area.
package backend;

final class ShopRoutes {
    static void register() {
        // shopping and coupons
    }
}
