/* Part of the replacement server (see StubServer): the News service. */
public class News {
    static void register() {
    }
}
