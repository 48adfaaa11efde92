// Stand-in for the app's backend: the HR side of resumes (all resumes, reward points) and HR SMS.
package stubserver;

final class HrRoutes {
    static void register(StubServer s) {
        // Filled in later by another helper.
    }
}
