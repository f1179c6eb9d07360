/*
 * Runs CheckDriver.main in-process on a program fed through a redirected System.in, capturing
 * System.out and System.err into byte buffers. A valid program must print the tree with nothing on
 * standard error. Each kind of error must print exactly one message line on standard error and
 * nothing on standard output.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The jobs, run as a user runs them: a program on standard input, CheckDriver.main, and what it
 * prints on standard output and standard error.
 */
public class CheckDriverTest {

    // Returns { standard output, standard error }.
    static String[] run (String program) throws Exception {
        // The real streams are saved here and restored in the finally block, so a main that throws
        // does not leave later tests writing into these buffers.
        InputStream in = System.in;
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
        // getBytes uses the platform charset; the programs here are plain ASCII, so the charset
        // makes no difference.
        System.setIn(new ByteArrayInputStream(program.getBytes()));
        // Auto-flush makes sure everything main printed is in the buffers before toString reads
        // them.
        System.setOut(new PrintStream(o, true));
        System.setErr(new PrintStream(e, true));
        try {
            CheckDriver.main(new String[0]);
        } finally {
            System.setIn(in); System.setOut(out); System.setErr(err);
        }
        return new String[] { o.toString(), e.toString() };
    }

    @Test
    public void validProgramPrintsCheckedTree () throws Exception {
        String[] r = run("record P { x : integer };\n"
                       + "{\n"
                       + "  var p := P { x := 1 };\n"
                       + "  write(p.x + 1)\n"
                       + "}\n");
        assertEquals("", r[1]);
        // The first 3 is the source line of the declaration; the type P is not written in the
        // program and appears only after checking.
        assertTrue(r[0], r[0].contains("3 VarDec p_3 : P"));
        assertTrue(r[0], r[0].contains("4 BinOpExp PLUS : integer"));
        assertTrue(r[0], r[0].contains("4 VarLvalue p_3 : P"));
    }

    @Test
    public void checkingErrorPrintsMessageAndNoTree () throws Exception {
        String[] r = run("{\n  var x := 1;\n  write(y)\n}\n");
        assertEquals("", r[0]);
        assertEquals("Error at line 3: Identifier 'y' is not defined\n", r[1]);
    }

    @Test
    public void syntaxAndLexicalErrorsPrintMessageAndNoTree () throws Exception {
        String[] r = run("{\n  var x := 1;\n  write(x)\n");
        assertEquals("", r[0]);
        // The missing '}' is noticed only when input runs out, so the end-of-input wording from
        // Parser is expected.
        assertEquals("Error at line 3: Syntax error at end of input\n", r[1]);

        r = run("{\n  var x := 1 # 2\n}\n");
        assertEquals("", r[0]);
        assertEquals("Error at line 2: Illegal character '#'\n", r[1]);
    }
}
