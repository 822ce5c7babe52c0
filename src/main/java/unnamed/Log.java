/*
 * Writes messages to standard output and errors to standard error.
 */
package unnamed;

public class Log
{
    public static void log(final String _text) {
        System.out.println(_text);
    }

    public static void error(final String _text) {
        System.err.println(_text);
    }
}
