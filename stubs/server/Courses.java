/* Part of the replacement server (see StubServer): the Courses service. */
public class Courses {
    static void register() {
    }
}
