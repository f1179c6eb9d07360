import java.io.InputStream;
import java.io.InputStreamReader;

%%

%class Yylex
%type Symbol
%line
%implements SymKinds
%yylexthrow ParseError

%{
  // The line of the last token: the end of input is reported there.
  int last = 1;

  Yylex (InputStream in) {
    this(new InputStreamReader(in));
  }

  Symbol token (int kind) {
    return new Symbol(kind, last = yyline + 1);
  }

  Symbol token (int kind, Object value) {
    return new Symbol(kind, last = yyline + 1, value);
  }
%}

%%

"and"       { return token(KW_AND); }
"array"     { return token(KW_ARRAY); }
"by"        { return token(KW_BY); }
"const"     { return token(KW_CONST); }
"div"       { return token(KW_DIV); }
"do"        { return token(KW_DO); }
"else"      { return token(KW_ELSE); }
"elsif"     { return token(KW_ELSIF); }
"exit"      { return token(KW_EXIT); }
"extends"   { return token(KW_EXTENDS); }
"for"       { return token(KW_FOR); }
"func"      { return token(KW_FUNC); }
"if"        { return token(KW_IF); }
"loop"      { return token(KW_LOOP); }
"mod"       { return token(KW_MOD); }
"mutable"   { return token(KW_MUTABLE); }
"not"       { return token(KW_NOT); }
"of"        { return token(KW_OF); }
"or"        { return token(KW_OR); }
"read"      { return token(KW_READ); }
"record"    { return token(KW_RECORD); }
"return"    { return token(KW_RETURN); }
"then"      { return token(KW_THEN); }
"to"        { return token(KW_TO); }
"var"       { return token(KW_VAR); }
"while"     { return token(KW_WHILE); }
"write"     { return token(KW_WRITE); }

[a-zA-Z][a-zA-Z0-9_]*   { return token(IDENT, yytext()); }
[0-9]+      { try {
                return token(INTLIT, Integer.valueOf(yytext()));
              } catch (NumberFormatException e) {
                throw new ParseError(yyline + 1, "Integer literal '" + yytext() + "' is too large");
              } }
[0-9]+"."[0-9]+         { return token(REALLIT, yytext()); }
\"[^\"\r\n]*\"          { return token(CHARTOK, yytext().substring(1, yylength() - 1)); }
\"[^\"\r\n]*            { throw new ParseError(yyline + 1, "String literal is not closed on its line"); }

":="        { return token(ASSIGN); }
":"         { return token(COLON); }
";"         { return token(SEMI); }
","         { return token(COMMA); }
"."         { return token(DOT); }
"->"        { return token(ARROW); }
"("         { return token(LPAREN); }
")"         { return token(RPAREN); }
"["         { return token(LBRACKET); }
"]"         { return token(RBRACKET); }
"{"         { return token(LBRACE); }
"}"         { return token(RBRACE); }
"+"         { return token(PLUS); }
"-"         { return token(MINUS); }
"*"         { return token(TIMES); }
"/"         { return token(SLASH); }
"="         { return token(EQ); }
"<>"        { return token(NEQ); }
"<"         { return token(LT); }
"<="        { return token(LEQ); }
">"         { return token(GT); }
">="        { return token(GEQ); }

[ \t\r\n\f]+            { }
[^]         { throw new ParseError(yyline + 1, "Illegal character '" + yytext() + "'"); }
<<EOF>>     { return new Symbol(EOF, last); }
