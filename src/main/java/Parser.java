import java.util.Stack;

import java_cup.runtime.DefaultSymbolFactory;
import java_cup.runtime.lr_parser;

/**
 * The tables CUP generates from Parser.cup, with every reduction handed to the semantic actions
 * of CUP$Parser$actions. A syntax error ends the parse with a ParseError.
 */
class Parser extends ParserTables {
    CUP$Parser$actions actions;

    Parser (java_cup.runtime.Scanner s) {
        super(s, new DefaultSymbolFactory());
    }

    @Override
    protected void init_actions () {
        actions = new CUP$Parser$actions(this);
    }

    @Override
    public java_cup.runtime.Symbol do_action (int act_num, lr_parser parser, Stack stack, int top)
            throws Exception {
        // Every reduction goes through actions, which init_actions creates.
        return actions.CUP$Parser$do_action(act_num, parser, stack, top);
    }

    // CUP would print a message here; the error is reported once, by the exception below.
    @Override
    public void syntax_error (java_cup.runtime.Symbol token) {
    }

    @Override
    public void unrecovered_syntax_error (java_cup.runtime.Symbol token) throws ParseError {
        // token.left holds the line. At end of input it is the last line read: 3 for a three-line
        // program that ends in a newline.
        throw new ParseError(token.left, token.sym == SymKinds.EOF
            ? "Syntax error at end of input" : "Syntax error");
    }
}
