/* Part of the replacement server (see StubServer): the Teardown service. */
public class Teardown {
    static void register() {
    }
}
