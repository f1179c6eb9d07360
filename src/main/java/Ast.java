/*
 * Holds the program tree as nodes with package-visible fields. Fields the checker fills in (types,
 * unique numbers, record declarations, free ids) stay null or -1 until Check runs. Each node
 * reports a one-line label and its children, and Node.print walks them depth-first to build the
 * indented dump that Program.toString returns. Visitor interfaces split the nodes into
 * declarations, type expressions, statements, expressions and lvalues. Each concrete class's
 * accept calls the overload for its own class, so a visitor gets one method per node kind by
 * double dispatch. The built-in types are single shared NamedType objects.
 */
import java.util.ArrayList;
import java.util.List;

class Ast {
//  The abstract syntax tree that the parser builds and Check checks.
//  Lists from the parser are stored as arrays; the checker fills in
//  the types, unique numbers, record declarations and free ids.

    public static class Error extends Exception {
        /**
         * Every accept and visit method declares this checked exception, so a visitor can stop a
         * whole walk by throwing it from any node.
         */
        Error (String message) {
            super(message);
        }
    }

//  Built-in types. string_t and unknown_record_t (the type of nil)
//  have names that no identifier can spell.
    static final NamedType boolean_t = new NamedType(0, "boolean");
    static final NamedType integer_t = new NamedType(0, "integer");
    static final NamedType real_t = new NamedType(0, "real");
    static final NamedType unit_t = new NamedType(0, "unit");
    static final NamedType string_t = new NamedType(0, "<string>");
    /**
     * RulesTest shows nil being given this type: '<nil>' appears in a mismatch message when nil
     * initializes an integer, while a record-typed variable accepts it.
     */
    static final NamedType unknown_record_t = new NamedType(0, "<nil>");

    /**
     * A node prints as one line (its source line, its kind and what it holds), then its children
     * one level deeper.
     */
    public static abstract class Node {
        /**
         * The source line this node was built for; print puts it first on the node's row.
         */
        int line;

        Node (int line) {
            this.line = line;
        }

        /**
         * Used by nodes with nothing to show beyond their kind; every override starts with a space
         * so the text stays apart from the class name.
         */
        String label () {
            return "";
        }

        /**
         * Leaves return an empty array, which is what ends print's recursion.
         */
        Node[] children () {
            return new Node[0];
        }

        void print (StringBuilder sb, int depth) {
            sb.append("  ".repeat(depth)).append(line).append(' ')
              .append(getClass().getSimpleName()).append(label()).append('\n');
            for (Node c : children())
                c.print(sb, depth + 1);
        }
    }

    // The nodes and arrays of nodes among parts, in order; null parts are left out.
    static Node[] nodes (Object... parts) {
        // Arrays are flattened one level, so a children list can mix single parts and array parts
        // in source order; anything that is neither a Node nor a Node[], null included, fails both
        // tests and is dropped.
        List<Node> l = new ArrayList<>();
        for (Object p : parts) {
            if (p instanceof Node) l.add((Node) p);
            // List.of throws NullPointerException on a null element, so a Node[] that holds a null
            // throws here instead of being skipped the way a null part is.
            if (p instanceof Node[]) l.addAll(List.of((Node[]) p));
        }
        return l.toArray(new Node[0]);
    }

    // A name with the unique number the checker gave it, if any.
    static String name (String name, int unique) {
        // A negative unique means the checker has not numbered the name yet; name("p", 3) gives "
        // p_3", the form the driver test finds as 'VarDec p_3', while the default -1 gives " p".
        return unique < 0 ? " " + name : " " + name + "_" + unique;
    }

    /**
     * Empty while the type is still null, so an unchecked tree prints without types; after
     * checking this gives text such as " : integer".
     */
    static String typed (TypeExp t) {
        return t == null ? "" : " : " + t.unparse();
    }

    public static class Program extends Node {
        RecordTypeDec[] rtypes; Block body;

        Program (int line, List<?> rtypes, Block body) {
            super(line);
            // The parser's list must hold only RecordTypeDec objects: toArray into a typed array
            // throws ArrayStoreException for any other element, as in every list constructor in
            // this class.
            this.rtypes = rtypes.toArray(new RecordTypeDec[0]); this.body = body;
        }

        /**
         * Record declarations print before the body, in declaration order.
         */
        Node[] children () { return nodes(rtypes, body); }

        @Override
        public String toString () {
            StringBuilder sb = new StringBuilder();
            print(sb, 0);
            // Drops the newline print puts after the last row; print always writes at least the
            // Program row, so the builder is not empty here.
            return sb.substring(0, sb.length() - 1);
        }
    }

    public static class RecordTypeDec extends Node {
        /**
         * super_name is null for a record without 'extends'; components holds only the fields
         * written in this declaration.
         */
        String name; String super_name; Component[] components;
        Component[] all_components; // own and inherited, set by the checker

        RecordTypeDec (int line, String name, String super_name, List<?> components) {
            super(line);
            this.name = name; this.super_name = super_name;
            this.components = components.toArray(new Component[0]);
        }

        /**
         * Prints, for example, " B extends A", or just " A" for a record with no parent.
         */
        String label () { return " " + name + (super_name == null ? "" : " extends " + super_name); }
        /**
         * Only the record's own components are printed; all_components is not part of the dump.
         */
        Node[] children () { return components; }
    }

    public static class Component extends Node {
        String name; TypeExp type;

        Component (int line, String name, TypeExp type) {
            super(line);
            this.name = name; this.type = type;
        }

        String label () { return " " + name + typed(type); }
    }

    public static class Block extends Node {
        BlockItem[] items;

        Block (int line, List<?> items) {
            super(line);
            // Declarations and statements share one array in source order; RulesTest's item(p, i)
            // indexes into it.
            this.items = items.toArray(new BlockItem[0]);
        }

        Node[] children () { return items; }
    }

    public static abstract class BlockItem extends Node {
        BlockItem (int line) { super(line); }
    }

//  Declarations:

    public interface DeclarationVisitor {
        /**
         * The Object result is whatever the implementing visitor chooses to return; the nodes
         * themselves do not use it.
         */
        Object visit (ConstDec cd) throws Error;
        Object visit (VarDec vd) throws Error;
        Object visit (FuncDecs fd) throws Error;
    }

    public static abstract class Declaration extends BlockItem {
        Declaration (int line) { super(line); }
        abstract Object accept (DeclarationVisitor v) throws Error;
    }

    public static class ConstDec extends Declaration {
        /**
         * unique stays -1, and the label shows no '_' suffix, until the checker numbers this
         * declaration.
         */
        String name; TypeExp type; Exp initializer; int unique = -1;

        ConstDec (int line, String name, TypeExp type, Exp initializer) {
            super(line);
            this.name = name; this.type = type; this.initializer = initializer;
        }

        Object accept (DeclarationVisitor v) throws Error { return v.visit(this); }
        String label () { return name(name, unique) + typed(type); }
        Node[] children () { return nodes(initializer); }
    }

    public static class VarDec extends Declaration {
        String name; TypeExp type; Exp initializer; int unique = -1;

        VarDec (int line, String name, TypeExp type, Exp initializer) {
            super(line);
            this.name = name; this.type = type; this.initializer = initializer;
        }

        Object accept (DeclarationVisitor v) throws Error { return v.visit(this); }
        String label () { return name(name, unique) + typed(type); }
        Node[] children () { return nodes(initializer); }
    }

    public static class FuncDecs extends Declaration {
        /**
         * Functions written together, comma-separated, in one declaration; RulesTest shows that
         * two functions in one group can call each other.
         */
        FuncDec[] decs;

        FuncDecs (int line, List<?> decs) {
            super(line);
            this.decs = decs.toArray(new FuncDec[0]);
        }

        Object accept (DeclarationVisitor v) throws Error { return v.visit(this); }
        Node[] children () { return decs; }
    }

    public static class FuncDec extends Node {
        /**
         * label calls resultType.unparse(), so a FuncDec needs a result type even when the source
         * writes none.
         */
        String name; Param[] formals; TypeExp resultType; Block body; int unique = -1;
        FreeId[] freeIds; // set by the checker

        FuncDec (int line, String name, List<?> formals, TypeExp resultType, Block body) {
            super(line);
            this.name = name; this.formals = formals.toArray(new Param[0]);
            this.resultType = resultType; this.body = body;
        }

        String label () { return name(name, unique) + " returns " + resultType.unparse(); }
        /**
         * Prints formals, then free ids, then the body; before checking freeIds is null and nodes
         * leaves it out.
         */
        Node[] children () { return nodes(formals, freeIds, body); }
    }

    public static class Param extends Node {
        String name; TypeExp type; boolean immutable; int unique = -1;

        Param (int line, String name, TypeExp type, boolean mutable) {
            super(line);
            // The flag is stored inverted: a parameter is immutable unless written 'mutable', and
            // RulesTest shows assignment to an immutable one is rejected.
            this.name = name; this.type = type; this.immutable = !mutable;
        }

        /**
         * Only mutable parameters show a marker, e.g. " mutable x_5 : integer" once checked.
         */
        String label () { return (immutable ? "" : " mutable") + name(name, unique) + typed(type); }
    }

    public static class FreeId extends Node {
        /**
         * An outer name used inside a function, with the unique number and type of that outer
         * declaration; RulesTest checks that the number equals the ConstDec's.
         */
        String name; int unique; TypeExp type;

        FreeId (int line, String name, int unique, TypeExp type) {
            super(line);
            this.name = name; this.unique = unique; this.type = type;
        }

        String label () { return name(name, unique) + typed(type); }
    }

//  Type expressions:

    public interface TypeExpVisitor {
        Object visit (NamedType nt) throws Error;
        Object visit (ArrayType at) throws Error;
        Object visit (ArrowType at) throws Error;
    }

    public static abstract class TypeExp extends Node {
        TypeExp (int line) { super(line); }
        /**
         * The Object result is whatever the visitor returns.
         */
        abstract Object accept (TypeExpVisitor v) throws Error;
        // The type as a program writes it.
        abstract String unparse ();
    }

    public static class NamedType extends TypeExp {
        String name;

        NamedType (int line, String name) {
            super(line);
            this.name = name;
        }

        Object accept (TypeExpVisitor v) throws Error { return v.visit(this); }
        String unparse () { return name; }
    }

    public static class ArrayType extends TypeExp {
        TypeExp elementType;

        ArrayType (int line, TypeExp elementType) {
            super(line);
            this.elementType = elementType;
        }

        Object accept (TypeExpVisitor v) throws Error { return v.visit(this); }
        String unparse () {
            String e = elementType.unparse();
            // An arrow element is wrapped so the whole arrow stays the element type in the text:
            // an array of (integer) -> real unparses as '*((integer) -> real)', and an array of
            // arrays as '**integer'.
            return "*" + (elementType instanceof ArrowType ? "(" + e + ")" : e);
        }
    }

    public static class ArrowType extends TypeExp {
        TypeExp[] argTypes; TypeExp resultType;

        ArrowType (int line, TypeExp[] argTypes, TypeExp resultType) {
            // The array is stored as passed, without copying.
            super(line);
            this.argTypes = argTypes; this.resultType = resultType;
        }

        ArrowType (int line, List<?> argTypes, TypeExp resultType) {
            // Converts the parser's list, then shares the array constructor.
            this(line, argTypes.toArray(new TypeExp[0]), resultType);
        }

        Object accept (TypeExpVisitor v) throws Error { return v.visit(this); }
        String unparse () {
            // Arguments are joined by commas with no spaces: integer and real with result boolean
            // give '(integer,real) -> boolean', and no arguments give '() -> unit'.
            String s = "";
            for (TypeExp t : argTypes)
                s += (s.isEmpty() ? "" : ",") + t.unparse();
            return "(" + s + ") -> " + resultType.unparse();
        }
    }

//  Statements:

    public interface StVisitor {
        Object visit (AssignSt as) throws Error;
        Object visit (CallSt cs) throws Error;
        Object visit (ReadSt rs) throws Error;
        Object visit (WriteSt ws) throws Error;
        Object visit (IfSt is) throws Error;
        Object visit (WhileSt ws) throws Error;
        Object visit (LoopSt ls) throws Error;
        Object visit (ForSt fs) throws Error;
        Object visit (ExitSt xs) throws Error;
        Object visit (ReturnSt rs) throws Error;
        Object visit (BlockSt bs) throws Error;
    }

    public static abstract class St extends BlockItem {
        St (int line) { super(line); }
        /**
         * The Object result is whatever the visitor returns.
         */
        abstract Object accept (StVisitor v) throws Error;
    }

    public static class AssignSt extends St {
        /**
         * lhs is an Lvalue, so only a variable, array element or record field can be assigned.
         */
        Lvalue lhs; Exp rhs;

        AssignSt (int line, Lvalue lhs, Exp rhs) {
            super(line);
            this.lhs = lhs; this.rhs = rhs;
        }

        Object accept (StVisitor v) throws Error { return v.visit(this); }
        Node[] children () { return nodes(lhs, rhs); }
    }

    public static class CallSt extends St {
        /**
         * func is an Exp rather than a name, so any expression of function type can be called.
         */
        Exp func; Exp[] args;

        CallSt (int line, Exp func, List<?> args) {
            super(line);
            this.func = func; this.args = args.toArray(new Exp[0]);
        }

        Object accept (StVisitor v) throws Error { return v.visit(this); }
        Node[] children () { return nodes(func, args); }
    }

    public static class ReadSt extends St {
        Lvalue[] targets;

        ReadSt (int line, List<?> targets) {
            super(line);
            this.targets = targets.toArray(new Lvalue[0]);
        }

        Object accept (StVisitor v) throws Error { return v.visit(this); }
        Node[] children () { return targets; }
    }

    public static class WriteSt extends St {
        Exp[] exps;

        WriteSt (int line, List<?> exps) {
            super(line);
            this.exps = exps.toArray(new Exp[0]);
        }

        Object accept (StVisitor v) throws Error { return v.visit(this); }
        Node[] children () { return exps; }
    }

    public static class IfSt extends St {
        /**
         * RulesTest shows that an 'if' without 'else' gets an empty BlockSt as ifFalse, and that
         * 'elsif' becomes a nested IfSt there.
         */
        Exp test; St ifTrue; St ifFalse;

        IfSt (int line, Exp test, St ifTrue, St ifFalse) {
            super(line);
            this.test = test; this.ifTrue = ifTrue; this.ifFalse = ifFalse;
        }

        Object accept (StVisitor v) throws Error { return v.visit(this); }
        Node[] children () { return nodes(test, ifTrue, ifFalse); }
    }

    public static class WhileSt extends St {
        Exp test; St body;

        WhileSt (int line, Exp test, St body) {
            super(line);
            this.test = test; this.body = body;
        }

        Object accept (StVisitor v) throws Error { return v.visit(this); }
        Node[] children () { return nodes(test, body); }
    }

    public static class LoopSt extends St {
        St body;

        LoopSt (int line, St body) {
            super(line);
            this.body = body;
        }

        Object accept (StVisitor v) throws Error { return v.visit(this); }
        Node[] children () { return nodes(body); }
    }

    public static class ForSt extends St {
        /**
         * RulesTest shows step set to an IntLitExp of 1 when the source has no 'by'.
         */
        Lvalue loopIndex; Exp start; Exp stop; Exp step; St body;

        ForSt (int line, Lvalue loopIndex, Exp start, Exp stop, Exp step, St body) {
            super(line);
            this.loopIndex = loopIndex; this.start = start; this.stop = stop;
            this.step = step; this.body = body;
        }

        Object accept (StVisitor v) throws Error { return v.visit(this); }
        Node[] children () { return nodes(loopIndex, start, stop, step, body); }
    }

    public static class ExitSt extends St {
        ExitSt (int line) { super(line); }

        Object accept (StVisitor v) throws Error { return v.visit(this); }
    }

    public static class ReturnSt extends St {
        Exp returnValue; // null for a bare 'return'

        ReturnSt (int line, Exp returnValue) {
            super(line);
            this.returnValue = returnValue;
        }

        Object accept (StVisitor v) throws Error { return v.visit(this); }
        Node[] children () { return nodes(returnValue); }
    }

    public static class BlockSt extends St {
        Block body;

        BlockSt (int line, Block body) {
            super(line);
            this.body = body;
        }

        Object accept (StVisitor v) throws Error { return v.visit(this); }
        Node[] children () { return nodes(body); }
    }

//  Expressions:

    enum BinOp { PLUS, MINUS, TIMES, SLASH, DIV, MOD, EQ, NEQ, LT, LEQ, GT, GEQ, AND, OR }

    enum UnOp { UMINUS, NOT }

    public interface ExpVisitor {
        Object visit (BinOpExp be) throws Error;
        Object visit (UnOpExp ue) throws Error;
        Object visit (LvalExp le) throws Error;
        Object visit (CallExp ce) throws Error;
        Object visit (ArrayExp ae) throws Error;
        Object visit (RecordExp re) throws Error;
        Object visit (IntLitExp le) throws Error;
        Object visit (RealLitExp le) throws Error;
        Object visit (StringLitExp le) throws Error;
    }

    public static abstract class Exp extends Node {
        /**
         * Null until checked, so an unchecked expression prints with an empty label.
         */
        TypeExp type; // set by the checker

        Exp (int line) { super(line); }
        abstract Object accept (ExpVisitor v) throws Error;
        /**
         * Subclasses append this after their own text, so the type always comes last on the row.
         */
        String label () { return typed(type); }
    }

    public static class BinOpExp extends Exp {
        BinOp binOp; Exp left; Exp right;

        BinOpExp (int line, BinOp binOp, Exp left, Exp right) {
            super(line);
            this.binOp = binOp; this.left = left; this.right = right;
        }

        Object accept (ExpVisitor v) throws Error { return v.visit(this); }
        /**
         * For example " PLUS : integer", the row the driver test looks for in a checked 'p.x + 1'.
         */
        String label () { return " " + binOp + super.label(); }
        Node[] children () { return nodes(left, right); }
    }

    public static class UnOpExp extends Exp {
        UnOp unOp; Exp operand;

        UnOpExp (int line, UnOp unOp, Exp operand) {
            super(line);
            this.unOp = unOp; this.operand = operand;
        }

        Object accept (ExpVisitor v) throws Error { return v.visit(this); }
        String label () { return " " + unOp + super.label(); }
        Node[] children () { return nodes(operand); }
    }

    public static class LvalExp extends Exp {
        Lvalue lval;

        LvalExp (int line, Lvalue lval) {
            super(line);
            this.lval = lval;
        }

        Object accept (ExpVisitor v) throws Error { return v.visit(this); }
        Node[] children () { return nodes(lval); }
    }

    public static class CallExp extends Exp {
        Exp func; Exp[] args;

        CallExp (int line, Exp func, List<?> args) {
            super(line);
            this.func = func; this.args = args.toArray(new Exp[0]);
        }

        Object accept (ExpVisitor v) throws Error { return v.visit(this); }
        Node[] children () { return nodes(func, args); }
    }

    public static class ArrayExp extends Exp {
        /**
         * etype is the element type as written; each ArrayInit pairs a count expression with a
         * value expression.
         */
        TypeExp etype; ArrayInit[] initializers;

        ArrayExp (int line, TypeExp etype, List<?> initializers) {
            super(line);
            this.etype = etype; this.initializers = initializers.toArray(new ArrayInit[0]);
        }

        Object accept (ExpVisitor v) throws Error { return v.visit(this); }
        /**
         * Prints, for example, " of integer : *integer" after checking.
         */
        String label () { return " of " + etype.unparse() + super.label(); }
        Node[] children () { return initializers; }
    }

    public static class ArrayInit extends Node {
        Exp count; Exp value;

        ArrayInit (int line, Exp count, Exp value) {
            super(line);
            this.count = count; this.value = value;
        }

        Node[] children () { return nodes(count, value); }
    }

    public static class RecordExp extends Exp {
        /**
         * typeName is the record's name as written; typeDec links it to its declaration once
         * checked.
         */
        String typeName; RecordInit[] initializers;
        RecordTypeDec typeDec; // set by the checker

        RecordExp (int line, String typeName, List<?> initializers) {
            super(line);
            this.typeName = typeName; this.initializers = initializers.toArray(new RecordInit[0]);
        }

        Object accept (ExpVisitor v) throws Error { return v.visit(this); }
        String label () { return " " + typeName + super.label(); }
        Node[] children () { return initializers; }
    }

    public static class RecordInit extends Node {
        String name; Exp value;
        TypeExp type; // the field's type, set by the checker

        RecordInit (int line, String name, Exp value) {
            super(line);
            this.name = name; this.value = value;
        }

        String label () { return " " + name + typed(type); }
        Node[] children () { return nodes(value); }
    }

    public static class IntLitExp extends Exp {
        /**
         * RulesTest shows the scanner rejecting 2147483648 as too large, so a literal always fits
         * in an int.
         */
        int value;

        IntLitExp (int line, int value) {
            super(line);
            this.value = value;
        }

        Object accept (ExpVisitor v) throws Error { return v.visit(this); }
        String label () { return " " + value + super.label(); }
    }

    public static class RealLitExp extends Exp {
        /**
         * Kept as source text, so '1.50' stays '1.50' and is not rounded through a double.
         */
        String value;

        RealLitExp (int line, String value) {
            super(line);
            this.value = value;
        }

        Object accept (ExpVisitor v) throws Error { return v.visit(this); }
        String label () { return " " + value + super.label(); }
    }

    public static class StringLitExp extends Exp {
        String value;

        StringLitExp (int line, String value) {
            super(line);
            this.value = value;
        }

        Object accept (ExpVisitor v) throws Error { return v.visit(this); }
        /**
         * The quotes are added only for printing; value holds the text between them, e.g. a b.
         */
        String label () { return " \"" + value + "\"" + super.label(); }
    }

//  Lvalues:

    public interface LvalueVisitor {
        Object visit (VarLvalue vlv) throws Error;
        Object visit (ArrayDerefLvalue adlv) throws Error;
        Object visit (RecordDerefLvalue rdlv) throws Error;
    }

    public static abstract class Lvalue extends Node {
        TypeExp type; // set by the checker

        Lvalue (int line) { super(line); }
        abstract Object accept (LvalueVisitor v) throws Error;
        String label () { return typed(type); }
    }

    public static class VarLvalue extends Lvalue {
        /**
         * unique stays -1 until the checker links this use to a declaration.
         */
        String name; int unique = -1;

        VarLvalue (int line, String name) {
            super(line);
            this.name = name;
        }

        Object accept (LvalueVisitor v) throws Error { return v.visit(this); }
        String label () { return name(name, unique) + super.label(); }
    }

    public static class ArrayDerefLvalue extends Lvalue {
        /**
         * array is itself an Lvalue, so a[i][j] nests one ArrayDerefLvalue inside another.
         */
        Lvalue array; Exp index;

        ArrayDerefLvalue (int line, Lvalue array, Exp index) {
            super(line);
            this.array = array; this.index = index;
        }

        Object accept (LvalueVisitor v) throws Error { return v.visit(this); }
        Node[] children () { return nodes(array, index); }
    }

    public static class RecordDerefLvalue extends Lvalue {
        /**
         * record is the Lvalue being dereferenced and name the field; typeDec is the record
         * declaration the checker resolves it to.
         */
        Lvalue record; String name;
        RecordTypeDec typeDec; // set by the checker

        RecordDerefLvalue (int line, Lvalue record, String name) {
            super(line);
            this.record = record; this.name = name;
        }

        Object accept (LvalueVisitor v) throws Error { return v.visit(this); }
        /**
         * Shows the field name before the type, e.g. " x : integer".
         */
        String label () { return " " + name + super.label(); }
        Node[] children () { return nodes(record); }
    }
}
