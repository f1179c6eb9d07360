/*
 * Adapts a Yylex lexer over an input stream to CUP's scanner interface.
 */
import java.io.InputStream;

class Scanner implements java_cup.runtime.Scanner {
  Scanner(InputStream s){lexer = new Yylex(s);}
  @Override public Symbol next_token() throws Exception {return lexer.yylex();}
  Yylex lexer;
}
