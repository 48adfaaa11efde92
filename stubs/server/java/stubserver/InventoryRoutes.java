// Stand-in for the app's backend: products with inventory, in-logs, batches and inventory change requests.
package stubserver;

final class InventoryRoutes {
    static void register(StubServer s) {
        // Filled in later by another helper.
    }
}
