// Stand-in for the app's backend: a job seeker's own resume, certificates, projects, attachments, points.
package stubserver;

final class ResumeOwnerRoutes {
    static void register(StubServer s) {
        // Filled in later by another helper.
    }
}
