/* Part of the replacement server (see StubServer): the Account service. */
public class Account {
    static void register() {
    }
}
