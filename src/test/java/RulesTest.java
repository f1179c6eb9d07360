/*
 * Checks the language rules below the driver: parse builds a Program from a string through Scanner
 * and Parser, and checked also runs Check.check on it. error and parseError turn the two exception
 * kinds into their message text, so most cases are one assertion. Checker cases compare exact
 * messages or read the types, unique numbers and free ids that checking writes into the tree.
 * Parser cases only inspect tree shapes, without checking. Lexer cases go through parse, because
 * scanner errors surface as ParseError.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * The rules under the jobs: each program is parsed with Parser and Scanner and checked with
 * Check.check, as CheckDriver joins them.
 */
public class RulesTest {

    static Ast.Program parse (String program) throws Exception {
        // lr_parser.parse returns the start symbol, whose value holds the tree built for the whole
        // program.
        return (Ast.Program) new Parser(new Scanner(new ByteArrayInputStream(program.getBytes())))
            .parse().value;
    }

    static Ast.Program checked (String program) throws Exception {
        Ast.Program p = parse(program);
        Check.check(p);
        return p;
    }

    // The checker's message, or null when the program is accepted.
    static String error (String program) throws Exception {
        // A ParseError is not caught here, so a checker case with a syntax mistake fails the test
        // instead of passing as a message.
        try {
            checked(program);
            return null;
        } catch (Check.CheckError e) {
            return e.getMessage();
        }
    }

    static String parseError (String program) throws Exception {
        try {
            parse(program);
        } catch (ParseError e) {
            return e.getMessage();
        }
        // Reached only when parsing succeeded; the return below is there because Java treats fail
        // as an ordinary call, and it never runs since fail throws.
        fail("no ParseError");
        return null;
    }

    static Ast.BlockItem item (Ast.Program p, int i) {
        // i counts declarations and statements together, in source order.
        return p.body.items[i];
    }

    static Ast.Exp init (Ast.Program p, int i) {
        // Throws ClassCastException if item i is not a VarDec.
        return ((Ast.VarDec) item(p, i)).initializer;
    }

//  Checker

    @Test
    public void scopeRules () throws Exception {
        // A name declared twice in one block is rejected, and the message gives both lines.
        assertEquals("Error at line 2: Identifier 'x' is already defined (at line 1)",
            error("{ var x := 1;\n const x := 2 }"));
        assertEquals("Error at line 1: Identifier 'integer' is a built-in name and cannot be redefined",
            error("{ var integer := 1 }"));
        assertEquals("Error at line 1: Identifier 'R' is a type name and cannot be redefined",
            error("record R { }; { func f(R : integer) { } }"));
        // A function body may declare a name that is already declared outside it, while a nested
        // block in the next case may not.
        assertNull(error("{ var x := 1; func f() { var x := 2.5 } }"));
        assertEquals("Error at line 1: Identifier 'x' is already defined (at line 1)",
            error("{ var x := 1; { var x := 2 } }"));
    }

    @Test
    public void typesAndSubtyping () throws Exception {
        // An integer initializer is accepted for a real variable, but RulesTest's next case
        // rejects real for integer.
        assertNull(error("{ var r : real := 1 }"));
        assertEquals("Error at line 1: Type of initializing expression ('real') does not match declared type ('integer')",
            error("{ var i : integer := 1.5 }"));
        assertNull(error("record R { }; { var r : R := nil }"));
        assertEquals("Error at line 1: Type of initializing expression ('<nil>') does not match declared type ('integer')",
            error("{ var i : integer := nil }"));
        assertEquals("Error at line 1: Variable initialized to 'nil' must have explicit type constraint",
            error("{ const n := nil }"));
        // C extends B extends A, so a C value fits an A variable, but an A value does not fit a B
        // variable.
        String records = "record A { }; record B extends A { }; record C extends B { }; ";
        assertNull(error(records + "{ var a : A := C { } }"));
        assertEquals("Error at line 1: Type of initializing expression ('A') does not match declared type ('B')",
            error(records + "{ var b : B := A { } }"));
        String f = "{ func f(a : real) : integer { return 1 }; ";
        // f has type (real) -> integer and may be stored as (integer) -> real: arguments may be
        // wider and results narrower. Going back from g to (real) -> integer fails both ways.
        assertNull(error(f + "var g : (integer) -> real := f }"));
        assertEquals("Error at line 1: Type of initializing expression ('(integer) -> real') does not match declared type ('(real) -> integer')",
            error(f + "var g : (integer) -> real := f; var h : (real) -> integer := g }"));
        assertEquals("Error at line 1: Functions cannot be compared for equality",
            error(f + "var b := f = f }"));

        // Mixed integer and real arithmetic gives real, 'div' gives integer, '/' gives real even
        // for 4 and 2, and comparing integer with real gives boolean.
        Ast.Program p = checked("{ var a := 1 + 2.0; var b := 7 div 2; var c := 4 / 2; var d := 1 < 2.5 }");
        assertEquals("real", init(p, 0).type.unparse());
        assertEquals("integer", init(p, 1).type.unparse());
        assertEquals("real", init(p, 2).type.unparse());
        assertEquals("boolean", init(p, 3).type.unparse());
        // mod needs integers on both sides, and 'and' needs booleans on both sides.
        assertEquals("Error at line 1: Operand has type 'real'; must be 'integer'",
            error("{ var m := 7 mod 2.0 }"));
        assertEquals("Error at line 1: Operand has type 'integer'; must be 'boolean'",
            error("{ var b := true and 1 }"));
    }

    @Test
    public void functions () throws Exception {
        // f has no result type, so it can only be called as a statement; g returns integer, so it
        // can only be called in an expression.
        String f = "{ func f(a : integer) { }, g() : integer { return 1 }; ";
        assertEquals("Error at line 1: Wrong number of arguments provided in call", error(f + "f(1, 2) }"));
        assertEquals("Error at line 1: Argument type ('real') does not match declared type ('integer')",
            error(f + "f(1.5) }"));
        assertEquals("Error at line 1: Function called in expression context must return a value",
            error(f + "var x := f(1) }"));
        assertEquals("Error at line 1: Function called in statement context must not return a value",
            error(f + "g() }"));

        // Both branches return, so the function is accepted; a while body might not run, so the
        // next case is rejected.
        assertNull(error("{ func f(x : integer) : integer { if x < 0 then return 1 else return 2 } }"));
        assertEquals("Error at line 1: Function with return type 'integer' might not execute 'return' statement",
            error("{ func f(x : integer) : integer { while true do return x } }"));
        assertEquals("Error at line 1: 'return' missing result expression of type 'integer'",
            error("{ func f() : integer { return } }"));
        assertEquals("Error at line 1: 'return' from function with result type 'unit' does not allow result expression",
            error("{ func f() { return 1 } }"));
        assertEquals("Error at line 1: 'return' expression type ('boolean') does not match declared procedure return type ('integer')",
            error("{ func f() : integer { return true } }"));
        assertEquals("Error at line 2: 'return' statement not allowed in Main program body",
            error("{\n return }"));
        // even and odd are in one group, so each can call the other.
        assertNull(error("{ func even(n : integer) : boolean { if n = 0 then return true else return odd(n - 1) },"
                       + " odd(n : integer) : boolean { if n = 0 then return false else return even(n - 1) } }"));

        // A const from the enclosing block can be read inside a nested function and is recorded as
        // its only free id, with the const's own unique number; the same use of a var is rejected
        // below.
        Ast.Program p = checked("{ const c := 1; func f() : integer { return c } }");
        Ast.FreeId[] free = ((Ast.FuncDecs) item(p, 1)).decs[0].freeIds;
        assertEquals(1, free.length);
        assertEquals("c", free[0].name);
        assertEquals(((Ast.ConstDec) item(p, 0)).unique, free[0].unique);
        assertEquals("Error at line 1: Identifier 'v' is not accessible in nested function",
            error("{ var v := 1; func f() : integer { return v } }"));

        // Parameters cannot be assigned unless declared 'mutable'.
        assertEquals("Error at line 1: Identifier 'x' cannot be assigned to",
            error("{ func f(x : integer) { x := 1 } }"));
        assertNull(error("{ func f(mutable x : integer) { x := 1 } }"));
    }

    @Test
    public void records () throws Exception {
        // A extends B and B extends A, so walking the parents never reaches a record without one.
        assertEquals("Error at line 1: Cycle in record inheritance hierarchy",
            error("record A extends B { }; record B extends A { }; { }"));
        assertEquals("Error at line 2: Duplicate field name 'x' in record type declaration",
            error("record A { x : integer };\nrecord B extends A { x : real }; { }"));

        String r = "record A { x : integer }; record B extends A { y : real }; ";
        // A record initializer must set inherited fields too: B needs A's x as well as its own y.
        assertEquals("Error at line 1: Record initializer expression has missing field(s)",
            error(r + "{ var b := B { y := 1.0 } }"));
        assertEquals("Error at line 1: Repeated field 'y' in record initializer",
            error(r + "{ var b := B { x := 1, y := 1.0, y := 2.0 } }"));
        assertEquals("Error at line 1: Undefined field 'z' in record initializer",
            error(r + "{ var b := B { x := 1, y := 1.0, z := 2 } }"));
        Ast.Program p = checked(r + "{ var b := B { x := 1, y := 1.0 }; var i := b.x }");
        // b.x reaches A's integer field through B, so i gets type integer.
        assertEquals("integer", init(p, 1).type.unparse());
        assertEquals("Error at line 1: Dereferenced expression does not have record type",
            error("{ var i := 3; var j := i.x }"));
    }

    @Test
    public void statements () throws Exception {
        // exit is accepted in the bodies of while, loop and for, even nested under an if.
        assertNull(error("{ var i := 0; while true do exit; loop { if true then exit }; for i := 1 to 2 do exit }"));
        assertEquals("Error at line 1: 'exit' statement is not inside a 'while','loop', or 'for' statement",
            error("{ exit }"));
        // A function body inside a loop does not count as being inside the loop.
        assertEquals("Error at line 1: 'exit' statement is not inside a 'while','loop', or 'for' statement",
            error("{ loop { func f() { exit } } }"));

        // read targets must be integer or real, and must be assignable, as the const case shows.
        assertEquals("Error at line 1: 'read' statement argument has type 'boolean'; must be 'integer' or 'real'",
            error("{ var b := true; read(b) }"));
        assertEquals("Error at line 1: Identifier 'c' cannot be assigned to",
            error("{ const c := 1; read(c) }"));
        // write rejects record and array values; the array type is shown in its unparsed form
        // '*integer'.
        assertEquals("Error at line 1: 'write' statement argument has type 'R'; must be 'integer', 'real', 'boolean', or string",
            error("record R { }; { write(R { }) }"));
        assertEquals("Error at line 1: 'write' statement argument has type '*integer'; must be 'integer', 'real', 'boolean', or string",
            error("{ write(array integer [2 of 0]) }"));

        // The for index must be an assignable integer variable.
        assertEquals("Error at line 1: Index of 'for' statement has type 'real'; must be 'integer'",
            error("{ var r := 1.5; for r := 1 to 2 do { } }"));
        assertEquals("Error at line 1: Identifier 'c' cannot be assigned to",
            error("{ const c := 1; for c := 1 to 2 do { } }"));
    }

//  Parser

    @Test
    public void precedence () throws Exception {
        // '*' binds tighter than '+', so 1 + 2 * 3 has PLUS at the root.
        Ast.BinOpExp e = (Ast.BinOpExp) init(parse("{ var a := 1 + 2 * 3 }"), 0);
        assertEquals(Ast.BinOp.PLUS, e.binOp);
        assertEquals(Ast.BinOp.TIMES, ((Ast.BinOpExp) e.right).binOp);

        // 'not' binds looser than '=', so it applies to a = b as a whole.
        Ast.UnOpExp n = (Ast.UnOpExp) init(parse("{ var a := not a = b }"), 0);
        assertEquals(Ast.UnOp.NOT, n.unOp);
        assertEquals(Ast.BinOp.EQ, ((Ast.BinOpExp) n.operand).binOp);

        // Unary minus binds tighter than '*', so it applies only to x.
        e = (Ast.BinOpExp) init(parse("{ var a := - x * y }"), 0);
        assertEquals(Ast.BinOp.TIMES, e.binOp);
        assertEquals(Ast.UnOp.UMINUS, ((Ast.UnOpExp) e.left).unOp);

        // 'and' binds tighter than 'or'.
        e = (Ast.BinOpExp) init(parse("{ var a := a or b and c }"), 0);
        assertEquals(Ast.BinOp.OR, e.binOp);
        assertEquals(Ast.BinOp.AND, ((Ast.BinOpExp) e.right).binOp);

        // Comparisons do not chain, so a second '<' is a syntax error.
        assertEquals("Error at line 1: Syntax error", parseError("{ var a := 1 < 2 < 3 }"));
    }

    @Test
    public void elseBindsToInnermostIf () throws Exception {
        // The else attaches to the inner if; the outer if still gets an empty BlockSt as its else
        // part.
        Ast.IfSt outer = (Ast.IfSt) item(parse("{ if a then if b then x := 1 else x := 2 }"), 0);
        Ast.IfSt inner = (Ast.IfSt) outer.ifTrue;
        assertEquals(0, ((Ast.BlockSt) outer.ifFalse).body.items.length);
        assertTrue(inner.ifFalse instanceof Ast.AssignSt);

        // elsif becomes a nested IfSt in the outer ifFalse, and the final else belongs to that
        // nested IfSt.
        Ast.IfSt chain = (Ast.IfSt) item(parse("{ if a then x := 1 elsif b then x := 2 else x := 3 }"), 0);
        Ast.IfSt elsif = (Ast.IfSt) chain.ifFalse;
        assertEquals("b", ((Ast.VarLvalue) ((Ast.LvalExp) elsif.test).lval).name);
        assertTrue(elsif.ifFalse instanceof Ast.AssignSt);

        // An if without else deep inside an elsif chain still gets an empty BlockSt.
        chain = (Ast.IfSt) item(parse("{ if a then x := 1 elsif b then while c do if d then x := 2 }"), 0);
        Ast.WhileSt w = (Ast.WhileSt) ((Ast.IfSt) chain.ifFalse).ifTrue;
        assertTrue(((Ast.IfSt) w.body).ifFalse instanceof Ast.BlockSt);
    }

    @Test
    public void forStepAndListOrder () throws Exception {
        // Declarations and write arguments keep source order, and a for without 'by' gets step 1.
        Ast.Program p = parse("{ var c := 1; var b := 2; for i := 1 to 9 do write(c, b, 3) }");
        assertEquals("c", ((Ast.VarDec) item(p, 0)).name);
        assertEquals("b", ((Ast.VarDec) item(p, 1)).name);
        Ast.ForSt f = (Ast.ForSt) item(p, 2);
        assertEquals(9, ((Ast.IntLitExp) f.stop).value);
        assertEquals(1, ((Ast.IntLitExp) f.step).value);
        Ast.Exp[] args = ((Ast.WriteSt) f.body).exps;
        assertEquals("c", ((Ast.VarLvalue) ((Ast.LvalExp) args[0]).lval).name);
        assertEquals(3, ((Ast.IntLitExp) args[2]).value);

        f = (Ast.ForSt) item(parse("{ for i := 1 to 9 by 2 do { } }"), 0);
        assertEquals(9, ((Ast.IntLitExp) f.stop).value);
        assertEquals(2, ((Ast.IntLitExp) f.step).value);
    }

    @Test
    public void typeExpressions () throws Exception {
        // These programs are only parsed, so the 0 initializers are never type-checked. 'integer
        // -> real -> boolean' groups to the right: one argument, result (real) -> boolean.
        Ast.Program p = parse("{ var a : **integer := 0; var b : (integer, real) -> boolean := 0;"
                            + " var c : () -> unit := 0; var d : integer -> real -> boolean := 0 }");
        Ast.ArrayType a = (Ast.ArrayType) ((Ast.VarDec) item(p, 0)).type;
        assertTrue(a.elementType instanceof Ast.ArrayType);
        Ast.ArrowType b = (Ast.ArrowType) ((Ast.VarDec) item(p, 1)).type;
        assertEquals(2, b.argTypes.length);
        assertEquals("real", ((Ast.NamedType) b.argTypes[1]).name);
        Ast.ArrowType c = (Ast.ArrowType) ((Ast.VarDec) item(p, 2)).type;
        assertEquals(0, c.argTypes.length);
        Ast.ArrowType d = (Ast.ArrowType) ((Ast.VarDec) item(p, 3)).type;
        assertEquals(1, d.argTypes.length);
        assertEquals("(real) -> boolean", d.resultType.unparse());
    }

//  Lexer

    @Test
    public void tokens () throws Exception {
        // 'ifx' is read as one identifier, not the keyword 'if' followed by x; the real literal
        // keeps its text, and the string value excludes the quotes.
        Ast.Program p = parse("{ var ifx := 12; var r := 1.50; write(\"a b\") }");
        assertEquals("ifx", ((Ast.VarDec) item(p, 0)).name);
        assertEquals(12, ((Ast.IntLitExp) init(p, 0)).value);
        assertEquals("1.50", ((Ast.RealLitExp) init(p, 1)).value);
        assertEquals("a b", ((Ast.StringLitExp) ((Ast.WriteSt) item(p, 2)).exps[0]).value);
        // 'if' is reserved, so it cannot name a variable.
        assertEquals("Error at line 1: Syntax error", parseError("{ var if := 1 }"));
    }

    @Test
    public void lexicalErrors () throws Exception {
        assertEquals("Error at line 2: String literal is not closed on its line",
            parseError("{\n write(\"abc)\n }"));
        // 2147483648 is one more than Integer.MAX_VALUE, so it is the smallest literal rejected.
        assertEquals("Error at line 2: Integer literal '2147483648' is too large",
            parseError("{\n var i := 2147483648 }"));
    }
}
