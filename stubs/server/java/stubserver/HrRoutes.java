// Stand-in for the app's backend: resumes, certificates, experience, attachments and reward points.
package stubserver;

final class HrRoutes {
    static void register(StubServer s) {
        // Filled in later by another helper.
    }
}
