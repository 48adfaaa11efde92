// Stand-in for the app's backend: order to-do list, packages, tracking numbers and order approvals.
package stubserver;

final class ShippingRoutes {
    static void register(StubServer s) {
        // Filled in later by another helper.
    }
}
