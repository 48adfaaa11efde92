// Stand-in for the app's backend: topics, messages, HR events and their nodes.
package stubserver;

final class TopicEventRoutes {
    static void register(StubServer s) {
        // Filled in later by another helper.
    }
}
