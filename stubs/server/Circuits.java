/* Part of the replacement server (see StubServer): the Circuits service. */
public class Circuits {
    static void register() {
    }
}
