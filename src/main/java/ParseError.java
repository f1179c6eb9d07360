/**
 * A lexical or syntax error. The message has the same form as Check.CheckError's.
 */
class ParseError extends Exception {
    ParseError (int line, String message) {
        super("Error at line " + line + ": " + message);
    }
}
