/* Part of the replacement server (see StubServer): the Parts service. */
public class Parts {
    static void register() {
    }
}
