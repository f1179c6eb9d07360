/*
 * Type-checks a parsed program and annotates its tree, throwing CheckError at the first problem it
 * finds. check(Ast.Program) seeds a linked environment with the built-in types and values and
 * installs every record type name. It then checks the component types, flattens inheritance into
 * all_components, and walks the main body. Declarations thread a growing Env through blocks,
 * statements report whether they surely execute 'return', and expressions and lvalues return their
 * types while storing them into the nodes. Binding levels separate built-ins (0), record types
 * (1), the main body (2) and deeper function bodies, and they drive both the redefinition rules
 * and free-identifier capture.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

class Check {
//  Type-checking of a program.
//  Check.check(ast) will throw Check.CheckError( message )
//  if there is a problem.

//  Naming environment data structure:
    public static class Env {
        /**
         * Each node holds one binding and points to the enclosing list. Prepending a node shadows
         * earlier bindings without changing them, so leaving a scope only means going back to the
         * older reference.
         */
        Binding bind;
        Env next;
        /**
         * The empty environment is the null reference, so every walk over the list stops at null.
         */
        final static Env empty = null;

        Env (Binding bind, Env next) {
            this.bind = bind; this.next = next;
        }

        @Override
        public String toString()
        {
            // Lists the bindings innermost first, one per line.
            String s = "[ ";
            for (Env p = this; p != null; p = p.next)
                s += p.bind + "\n";
            return s + "]";
        }
    }

    /**
     * Returns the innermost node whose binding has this name, or null. Only the first match is
     * returned, so a shadowed outer binding is invisible to callers.
     */
    static Env find (String name, Env env) {
        for ( ; env != null; env = env.next)
            if (env.bind.name.equals(name)) 
                return env;
        return null;
    }

//  Bindings from names to types:
    public static abstract class Binding {
        /**
         * level is the nesting depth at which the name was bound: 0 for built-ins, 1 for record
         * types, 2 for the main body, and one more for each function body. line is used in error
         * messages.
         */
        String name; int level; int line;
    }
    public static class TypeBinding extends Binding {
        /**
         * Built-in type names carry null here, which is how isRecordTypeName and
         * checkRecordTypeName tell them apart from record types.
         */
        Ast.RecordTypeDec rtype; // null if not a record type name

        TypeBinding (String name, int level, int line, Ast.RecordTypeDec rtype ) {
            this.name = name; this.level = level; this.line = line;
            this.rtype = rtype;
        }

        @Override 
        public String toString()
        {
            return "(" + name + "," + level + "," + line + "," + rtype + ")";
        }
    }
    public static class ValBinding extends Binding {
        /**
         * unique separates equal names bound in different scopes. immutable marks constants,
         * functions and immutable parameters, which may be read from nested functions but never
         * assigned.
         */
        int unique; Ast.TypeExp type; boolean immutable;
        int modified_at_line = -1;
        int appears_free_at_line = -1;

        ValBinding (String name, int unique, int level, int line, Ast.TypeExp type, boolean immutable ) {
            this.name = name; this.unique = unique; this.level = level; this.line = line;
            this.type = type; this.immutable = immutable;
        }

        @Override
        public String toString()
        {
            return "(" + name  + "_" + unique + "," + level + "," + line 
                    + "," + type + "," + immutable + ")";
        }
        
        /**
         * Two bindings are equal when their name and unique number match, so a HashSet of free
         * identifiers keeps one entry per declaration however often that declaration is
         * referenced.
         */
        @Override
        public boolean equals (Object o )
        {
            return o instanceof ValBinding
                  && ((ValBinding) o).name.equals(this.name)
                  && ((ValBinding) o).unique == this.unique;
        }

        @Override
        public int hashCode()
        {
            // Kept consistent with equals, since both use only name and unique.
            return name.hashCode() + unique;
        }
    }



//  THE SEMANTIC CHECKER:

    public static class CheckError extends Ast.Error {
        CheckError (int line, String message) {
            super("Error at line " + line + ": " + message);
        }
    }

    /**
     * Counter for unique numbers. check(Program) resets it to 0, so numbering restarts with each
     * program and the built-ins true, false and nil get 0, 1 and 2.
     */
    static int next_unique = 0;
    /**
     * Only the nearest existing binding of the name is examined. A binding at the same level is a
     * duplicate, and rebinding a built-in (level 0) or a record type name (level 1) is refused; a
     * name from an outer body may be shadowed. Example: a level-2 variable x and a parameter x at
     * level 3 differ in level and neither level is 0 or 1, so the new node is prepended.
     */
    static Env installBinding (Binding b, Env env) throws CheckError {
        Env p = find(b.name, env);
        if (p != null) {
            if (p.bind.level == b.level)
                throw new CheckError(b.line,
                    "Identifier '" + b.name 
                    + "' is already defined (at line " + p.bind.line + ")");
            else if (p.bind.level == 0)
                throw new CheckError(b.line,
                    "Identifier '" + b.name + "' is a built-in name and cannot be redefined");
            else if (p.bind.level == 1)
                throw new CheckError(b.line,
                    "Identifier '" + b.name + "' is a type name and cannot be redefined");
        }
        return new Env(b, env);
    }

    static void check (Ast.Program p)
                 throws CheckError {
        Env env = Env.empty;

        next_unique = 0;

//      Install the built-in type definitions, level 0:

        env = new Env (new TypeBinding("integer", 0, 0, null), env);
        env = new Env (new TypeBinding("boolean", 0, 0, null), env);
        env = new Env (new TypeBinding("real",    0, 0, null), env);
        env = new Env (new TypeBinding("unit",    0, 0, null), env);
        // Built-ins are prepended directly rather than through installBinding, because the list
        // starts empty and has nothing to clash with. nil gets Ast.unknown_record_t, which
        // subtype_of accepts wherever any record type is expected.
        env = new Env (new ValBinding("true",  next_unique++, 0, 0, Ast.boolean_t, true), env);
        env = new Env (new ValBinding("false", next_unique++, 0, 0, Ast.boolean_t, true), env);
        env = new Env (new ValBinding("nil",   next_unique++, 0, 0, Ast.unknown_record_t, true), env);

//      Install all the top-level record type names (level 1):

        for (Ast.RecordTypeDec rd : p.rtypes)
            env = installBinding(new TypeBinding(rd.name, 1, rd.line, rd), env);

        // Every record name is installed before any component type is checked, so a component may
        // name a record declared later, or its own record type.
        for (Ast.RecordTypeDec rd : p.rtypes)
            check (rd, env);

        // Flattening runs after all names are known and before the body, because record
        // expressions and field accesses read all_components. The number of record types bounds
        // the supertype chain: a longer chain must revisit some type, so an exhausted budget means
        // a cycle.
        for (Ast.RecordTypeDec rd : p.rtypes)
            complete_components (rd, p.rtypes.length, env);
            

        // The main body runs at level 2 with no result type and outside any loop. result_t may be
        // null because a return at level 2 is rejected before result_t is read.
        check (p.body, null/*result_t*/, false/*LS*/, 2/*level*/, new HashSet<ValBinding>()/*free_ids*/, env);
    }

    static void check (Ast.RecordTypeDec d, Env env)
                 throws CheckError {

        // Only confirms that each component's type names existing types. Field duplicates and
        // inheritance are handled in check_components.
        for (Ast.Component c : d.components)
            check (c.type, env);
    }

    /**
     * Builds the flattened field list of d: supertype fields first, then d's own fields in
     * declaration order. field_names is shared across the whole chain, so a field that repeats one
     * in any ancestor is a duplicate. Example with three record types where A extends B and B
     * extends A: A starts with limit 3, B gets 2, A gets 1, B gets 0, and that call throws the
     * cycle error.
     */
    static List<Ast.Component> check_components (Ast.RecordTypeDec d, int limit, Set<String> field_names, Env env)
                 throws CheckError {

        if (limit <= 0) throw new CheckError(d.line, "Cycle in record inheritance hierarchy");

        List<Ast.Component> components;

        if (d.super_name != null) {
            // The supertype name must resolve to a declared record type, not a built-in or a
            // value.
            Ast.RecordTypeDec sd = checkRecordTypeName(d.line, d.super_name, env);
            components = check_components (sd, limit-1, field_names, env);
        } else {
            // The root of the chain creates the list, and each subtype level down the recursion
            // appends its own fields to it.
            components = new ArrayList<>();
        }

        for (Ast.Component c : d.components) {
            if (!field_names.add(c.name))
                throw new CheckError(d.line, "Duplicate field name '" + c.name + "' in record type declaration");
            components.add(c);
        }

        return components;
    }

    static void complete_components (Ast.RecordTypeDec d, int limit, Env env)
                 throws CheckError {

        // A fresh name set per declaration, so each record's chain is checked on its own and a
        // common ancestor's fields can appear in several subtypes.
        List<Ast.Component> components = check_components (d, limit, new TreeSet<String>(), env);
        d.all_components = components.toArray(new Ast.Component[0]);
    }


    /**
     * Confirms that every name in a type expression resolves to a type binding, recursing through
     * array element types and through the argument and result types of arrow types.
     */
    static void check (Ast.TypeExp te, Env env) 
                 throws CheckError {
        try {
        te.accept(new Ast.TypeExpVisitor() {
            @Override
            public Object visit (Ast.NamedType nt) throws CheckError {
                Env p = checkBinding(nt.line, nt.name, env);
                if (!(p.bind instanceof TypeBinding))
                    throw new CheckError(nt.line,
                        "Identifier '" + nt.name + "' is not a type name");
                return null;
            }
            @Override
            public Object visit (Ast.ArrayType at) throws CheckError {
                check (at.elementType, env);
                return null;
            }
            @Override
            public Object visit (Ast.ArrowType at) throws CheckError {
                for (Ast.TypeExp t : at.argTypes)
                    check (t, env);
                check (at.resultType, env);
                return null;
            }
        });
        } catch (Ast.Error ce) {
            // accept is declared to throw the general Ast.Error. This visitor raises only
            // CheckError, so the cast narrows the error back for callers.
            throw (CheckError) ce;
        }
    }

    /**
     * Structural equality. Named types match by name alone, arrays by element type, and arrow
     * types by equal arity plus pairwise equivalent argument and result types. No environment is
     * consulted, so a record type is equivalent only to itself, never to its supertype.
     */
    static boolean equiv (Ast.TypeExp t1, Ast.TypeExp t2) {
        try {
        return (Boolean) t1.accept(new Ast.TypeExpVisitor() {
            @Override
            public Object visit (Ast.NamedType nt) {
                if (!(t2 instanceof Ast.NamedType)) return false;
                Ast.NamedType nt2 = (Ast.NamedType) t2;
                return nt.name.equals(nt2.name);
            }
            @Override
            public Object visit (Ast.ArrayType at) {
                if (!(t2 instanceof Ast.ArrayType)) return false;
                Ast.ArrayType at2 = (Ast.ArrayType) t2;
                return equiv (at.elementType, at2.elementType);
            }
            @Override
            public Object visit (Ast.ArrowType at) {
                if (!(t2 instanceof Ast.ArrowType)) return false;
                Ast.ArrowType at2 = (Ast.ArrowType) t2;
                if (at.argTypes.length != at2.argTypes.length) return false;
                for (int i = 0; i < at.argTypes.length; i++)
                    if (!equiv (at.argTypes[i], at2.argTypes[i])) return false;
                return equiv (at.resultType, at2.resultType);
            }
        });
        } catch (Ast.Error e) { 
            // These visit methods throw nothing, so this handler exists only to meet the
            // checked-exception declaration of accept.
            System.err.println("Impossible in check equiv"); return false;
        }
    }
    /**
     * Decides whether a value of type t1 may be used where t2 is expected. Beyond equivalence,
     * integer fits real, nil's type fits any record type, and a record fits each ancestor reached
     * through super_name. Example: (real)->integer fits (integer)->real, because the wanted
     * argument integer fits the offered real, and the offered result integer fits the wanted real.
     */
    static boolean subtype_of (Ast.TypeExp t1, Env env, Ast.TypeExp t2) {
        try {
        return (Boolean)t1.accept(new Ast.TypeExpVisitor() {
            @Override
            public Object visit (Ast.NamedType nt) {
                if (equiv(nt, t2)) return true;
                if (equiv (nt, Ast.integer_t) && equiv (t2, Ast.real_t)) return true;
                if (!(t2 instanceof Ast.NamedType)) return false;
                Ast.NamedType nt2 = (Ast.NamedType) t2;
                // From here on t2 must be a record type name. The nil test comes after this check,
                // so nil matches record types only.
                if (!isRecordTypeName(nt2.name, env)) return false;
                if (nt.name.equals(Ast.unknown_record_t.name)) return true;

                // Walks from t1 up its ancestors and stops early at a name with no record
                // declaration. The walk ends because cycles were already rejected by
                // complete_components before any body is checked.
                for (String s = nt.name; s != null;) {
                    if (s.equals(nt2.name)) return true;
                    Env p = find (s, env);
                    if (p == null) return false;
                    if (!(p.bind instanceof TypeBinding)) return false;
                    Ast.RecordTypeDec item = ((TypeBinding) p.bind).rtype;
                    if (item == null) return false;
                    s = item.super_name;
                }
                return false;
            }
            @Override
            public Object visit (Ast.ArrayType at) {
                // Arrays are invariant: an array of integer is not accepted where an array of real
                // is expected.
                return equiv (at, t2);
            }
            @Override
            public Object visit (Ast.ArrowType at) {
                if (!(t2 instanceof Ast.ArrowType)) return false;
                Ast.ArrowType at2 = (Ast.ArrowType) t2;
                if (at.argTypes.length != at2.argTypes.length) return false;
                for (int i = 0; i < at.argTypes.length; i++)
                    if (!subtype_of (at2.argTypes[i], env, at.argTypes[i])) return false;
                return subtype_of (at.resultType, env, at2.resultType);
            }
        });
        } catch (Ast.Error e) { 
            System.err.println("Impossible in check subtype_of"); return false;
        }
    }



    /**
     * Declarations extend env only for the items after them, so a name is visible from its
     * declaration to the end of the block, and the caller's env is untouched. The result is the
     * return flag of the last statement: a later statement overwrites an earlier true, and a
     * trailing declaration keeps the flag of the statement before it.
     */
    static boolean check (Ast.Block b, Ast.TypeExp result_t, boolean LS, int level, Set<ValBinding> free_ids, Env env) 
                 throws CheckError {

        boolean returns = false;
        for (Ast.BlockItem bi : b.items) {
            if (bi instanceof Ast.Declaration)
                env = check ((Ast.Declaration) bi, level, free_ids, env);
            if (bi instanceof Ast.St)
                returns = check ((Ast.St) bi, result_t, LS, level, free_ids, env);
        }
        return returns;
    }

    static Env check (Ast.Declaration d, int level, Set<ValBinding> free_ids, Env env)
                 throws CheckError {
        try {
        return (Env) d.accept(new Ast.DeclarationVisitor() {
            @Override
            public Object visit (Ast.ConstDec cd) throws CheckError {
                // The initializer is checked before the constant's own binding is added, so a use
                // of the name inside its own initializer resolves to an outer binding or fails.
                Ast.TypeExp init_t = check (cd.initializer, level, free_ids, env);
                // With no declared type, the initializer's type is written back into the node. nil
                // alone cannot be inferred, because its type names no particular record.
                if (cd.type == null) {
                    if (equiv (init_t, Ast.unknown_record_t))
                        throw new CheckError(cd.line, "Variable initialized to 'nil' must have explicit type constraint");
                    cd.type = init_t;
                }
                else
                    check (cd.type, env);

                // A declared type accepts subtypes; for example, a constant declared real may be
                // initialized with an integer expression.
                if (!subtype_of (init_t, env, cd.type))
                    throw new CheckError(cd.line, "Type of initializing expression ('"
                                        + init_t.unparse() + "') does not match declared type ('"
                                        + cd.type.unparse() + "')");
                // The number is stored in the node and in the binding, and each use copies it into
                // vlv.unique, so uses can be matched to this declaration.
                cd.unique = next_unique++;
                return installBinding(new ValBinding(cd.name, cd.unique, level, cd.line, cd.type, true), env);
            }
            
            @Override
            public Object visit (Ast.VarDec vd) throws CheckError {
                Ast.TypeExp init_t = check (vd.initializer, level, free_ids, env);
                if (vd.type == null) {
                    if (equiv (init_t, Ast.unknown_record_t))
                        throw new CheckError(vd.line, "Variable initialized to 'nil' must have explicit type constraint");
                    vd.type = init_t;
                }
                else
                    check (vd.type, env);

                if (!subtype_of (init_t, env, vd.type))
                    throw new CheckError(vd.line, "Type of initializing expression ('"
                                        + init_t.unparse() + "') does not match declared type ('"
                                        + vd.type.unparse() + "')");
                vd.unique = next_unique++;
                // Same as for constants, except that the binding is mutable: it can be assigned,
                // but only code at this same level may use it.
                return installBinding(new ValBinding(vd.name, vd.unique, level, vd.line, vd.type, false), env);
            }

            @Override
            public Object visit (Ast.FuncDecs fd) throws CheckError {
                // Two passes. All signatures in the group are installed first, so each body may
                // call any function of the group, including ones declared after it. installBinding
                // also rejects two functions of the same name in one group.
                Env new_env = env;
                for (Ast.FuncDec p : fd.decs)
                    new_env = checkSignature(p, level, new_env);
                for (Ast.FuncDec p : fd.decs)
                    checkBody(p, level, free_ids, new_env);

                return new_env;
            }
        });
        } catch (Ast.Error ce) {
            throw (CheckError) ce;
        }
    }

    /**
     * Checks the result and parameter types, then binds the function name at the current level to
     * an arrow type built from them. The binding is immutable, so a function name cannot be
     * assigned to.
     */
    static Env checkSignature (Ast.FuncDec fd, int level, Env env)
                 throws CheckError {
        Ast.TypeExp result_t = fd.resultType;
        check ( result_t, env);
        Ast.TypeExp[] arg_ts = new Ast.TypeExp[fd.formals.length]; int i = 0;
        for (Ast.Param f : fd.formals) { 
            check (f.type, env);
            arg_ts[i++] = f.type;
        }
        fd.unique = next_unique++;
        return installBinding(new ValBinding(fd.name, fd.unique, level, fd.line, 
                                new Ast.ArrowType(fd.line, arg_ts, fd.resultType), true),
                              env);
    }

    /**
     * Parameters are bound one level deeper than the function name, at the level the body also
     * uses, so a parameter may shadow an outer name but not another parameter. The body gets a
     * fresh free set and LS false, so an 'exit' cannot leave the function to end an enclosing
     * loop.
     */
    static void checkBody (Ast.FuncDec fd, int level, Set<ValBinding> free_ids, Env env)
                 throws CheckError {
        Ast.TypeExp result_t = fd.resultType;
        Set<ValBinding> p_free_ids = new HashSet<ValBinding>();

        for (Ast.Param f : fd.formals) {
            f.unique = next_unique++;
            env = installBinding(new ValBinding(f.name, f.unique, level + 1, f.line, f.type, f.immutable), env);
        }
        // A body that may finish without executing 'return' is accepted only when the result type
        // is unit.
        if (!check (fd.body, result_t, false, level + 1, p_free_ids, env)) {
            if (!equiv(result_t, Ast.unit_t))
                throw new CheckError(fd.line, "Function with return type '"
                            +result_t.unparse()
                            +"' might not execute 'return' statement");
        }

        // Free identifiers are the uses whose bindings lie at levels 2 through level, that is,
        // outside this function but excluding built-ins. Example: g is declared in f's body (f at
        // level 2, g at level 3) and uses a main-body constant at level 2. For g, 2 lies in 2..3,
        // so the constant is free; f's check at level 2 also lists it, while a level-3 local of f
        // is free in g but not in f.
        List<Ast.FreeId> freeIds = new ArrayList<Ast.FreeId>();
        for (ValBinding b : p_free_ids)
            if (b.level >= 2 && b.level <= level)
                freeIds.add(new Ast.FreeId(b.line, b.name, b.unique, b.type));

        fd.freeIds = freeIds.toArray(new Ast.FreeId[0]);
        // Merging into the caller's set lets enclosing functions also capture what their nested
        // functions reference, as in the example above.
        free_ids.addAll(p_free_ids);
    }

    /**
     * Returns true only when the statement surely executes 'return'. A return does, an if does
     * when both branches do, and a block statement does when its last statement does; loops and
     * the other statements give false.
     */
    static boolean check (Ast.St s, Ast.TypeExp result_t, boolean LS, int level, Set<ValBinding> free_ids, Env env) 
                 throws CheckError {
        try {
        return (boolean) s.accept(new Ast.StVisitor() {
            @Override
            public Object visit (Ast.AssignSt as) throws CheckError {
                // The left side is checked as modifiable, which rejects constants, functions and
                // mutable variables bound at another level.
                Ast.TypeExp lhs_t = check (as.lhs, level, true, free_ids, env);
                Ast.TypeExp rhs_t = check (as.rhs, level, free_ids, env);
                // The right side may be a subtype: an integer can be assigned to a real variable,
                // but not the reverse.
                if (!subtype_of(rhs_t, env, lhs_t))
                    throw new CheckError(as.line, 
                        "Assignment LHS type ('" + lhs_t.unparse()
                        + "') does not match RHS type ('" + rhs_t.unparse() + "')");
                return false;
            }           
            
            @Override
            public Object visit (Ast.CallSt cs) throws Ast.Error {
                Ast.TypeExp call_t = checkCall(cs.line, cs.func, cs.args, level, free_ids, env);
                // Only calls returning unit may stand alone as statements.
                if (!equiv(call_t, Ast.unit_t))
                    throw new CheckError(cs.line, 
                        "Function called in statement context must not return a value");
                return false;
            }
            
            @Override
            public Object visit (Ast.ReadSt rs) throws CheckError {
                for (Ast.Lvalue lval : rs.targets) {
                    // Targets are modifiable lvalues, and only integer or real targets are
                    // accepted.
                    Ast.TypeExp lt = check (lval, level, true, free_ids, env);
                    if (!(numericType(lt)))
                        throw new CheckError(rs.line,
                                "'read' statement argument has type '" + lt.unparse()
                                + "'; must be 'integer' or 'real'");
                }
                return false;
            }           
            
            @Override
            public Object visit (Ast.WriteSt ws) throws CheckError {
                for (Ast.Exp exp : ws.exps) {
                    Ast.TypeExp t = check (exp, level, free_ids, env);
                    // Unlike read, write also accepts boolean and string values.
                    if (!(    equiv (t, Ast.integer_t) || equiv (t, Ast.real_t)
                           || equiv (t, Ast.boolean_t) || equiv (t, Ast.string_t)))
                        throw new CheckError(ws.line,
                                "'write' statement argument has type '" + t.unparse()
                                + "'; must be 'integer', 'real', 'boolean', or string");
                }
                return false;
            }           
            
            @Override
            public Object visit (Ast.IfSt is) throws CheckError {
                Ast.TypeExp t = check (is.test, level, free_ids, env);
                if (!(equiv (t, Ast.boolean_t)))
                        throw new CheckError(is.line,
                                "Expression after 'if' or 'elsif' has type '" + t.unparse()
                                + "'; must be 'boolean'");
                boolean r1 = check (is.ifTrue, result_t, LS, level, free_ids, env);
                boolean r2 = check (is.ifFalse, result_t, LS, level, free_ids, env);
                // Example: a return only in the then-branch gives r1 true and r2 false, so the if
                // does not count as returning.
                return r1&&r2;
            }           
            
            @Override
            public Object visit (Ast.WhileSt ws) throws CheckError {
                Ast.TypeExp t = check (ws.test, level, free_ids, env);
                if (!(equiv (t, Ast.boolean_t)))
                        throw new CheckError(ws.line,
                                "Expression after 'while' has type '" + t.unparse()
                                + "'; must be 'boolean'");
                // The body is checked with LS true, which enables 'exit'. A loop never counts as
                // surely returning, even when its body returns.
                check (ws.body, result_t, true, level, free_ids, env);
                return false;
            }           
            
            @Override
            public Object visit (Ast.LoopSt ls) throws CheckError {
                check (ls.body, result_t, true, level, free_ids, env);
                return false;
            }           
            
            @Override 
            public Object visit (Ast.ForSt fs) throws CheckError {
                // The loop index is checked as modifiable, so it must be an assignable integer
                // variable at the current level.
                Ast.TypeExp t = check (fs.loopIndex, level, true, free_ids, env);
                if (!equiv(t, Ast.integer_t))
                    throw new CheckError(fs.line,
                                "Index of 'for' statement has type '" + t.unparse()
                                + "'; must be 'integer'");
                t = check (fs.start, level, free_ids, env);
                if (!equiv(t, Ast.integer_t))
                    throw new CheckError(fs.line,
                                "Expression in 'for' statement has type '" + t.unparse()
                                + "'; must be 'integer'");
                t = check (fs.stop, level, free_ids, env);
                if (!equiv(t, Ast.integer_t))
                    throw new CheckError(fs.line,
                                "Expression in 'for' statement has type '" + t.unparse()
                                + "'; must be 'integer'");
                t = check (fs.step, level, free_ids, env);
                if (!equiv(t, Ast.integer_t))
                    throw new CheckError(fs.line,
                                "Expression in 'for' statement has type '" + t.unparse()
                                + "'; must be 'integer'");
                check (fs.body, result_t, true, level, free_ids, env);
                return false;
            }           
            
            @Override
            public Object visit (Ast.ExitSt xs) throws CheckError {
                // LS passes unchanged through if and block statements and is reset to false at
                // each function body.
                if (!LS)
                    throw new CheckError(xs.line,
                        "'exit' statement is not inside a 'while','loop', or 'for' statement");
                return false;
            }           
            
            @Override
            public Object visit (Ast.ReturnSt rs) throws CheckError {
                // Level 2 is the main body, since function bodies are checked at level 3 or
                // deeper.
                if (level == 2)
                    throw new CheckError(rs.line, "'return' statement not allowed in Main program body");
                if (!equiv(result_t, Ast.unit_t)) {
                    if (rs.returnValue == null)
                        throw new CheckError(rs.line, "'return' missing result expression of type '"
                                + result_t.unparse() + "'");
                    Ast.TypeExp t = check (rs.returnValue, level, free_ids, env);
                    if (!subtype_of(t, env, result_t))
                        throw new CheckError(rs.line, 
                            "'return' expression type ('" + t.unparse() 
                            + "') does not match declared procedure return type ('"
                            + result_t.unparse() + "')");
                }
                else {
                    if (rs.returnValue != null)
                        throw new CheckError(rs.line, "'return' from function with result type 'unit' does not allow result expression");
                }
                // Reaching here means the return fully matched the function's result type.
                return true;
            }
            
            @Override
            public Object visit (Ast.BlockSt bs) throws CheckError {
                // Passes LS and result_t unchanged. The inner block's declarations stay local
                // because its extended env is not returned.
                return check (bs.body, result_t, LS, level, free_ids, env);
            }           
        });
        } catch (Ast.Error ce) {
            throw (CheckError) ce;
        }
    }

    static Ast.TypeExp check (Ast.Exp e, int level, Set<ValBinding> free_ids, Env env) 
                        throws CheckError {
        try {
        // The computed type is stored into e.type before being returned, so every checked
        // expression node carries its type.
        return (e.type = (Ast.TypeExp)
            e.accept(new Ast.ExpVisitor() {
            @Override
            public Object visit (Ast.BinOpExp be) throws CheckError {
                Ast.TypeExp left_t = check (be.left, level, free_ids, env);
                Ast.TypeExp right_t = check (be.right, level, free_ids, env);
                switch (be.binOp) {
                case PLUS: case MINUS: case TIMES:
                    // The result is integer only when both sides are integer; any other numeric
                    // mix gives real, e.g. integer + real is real. Non-numeric operands are
                    // reported left first.
                    if (!equiv(left_t, Ast.integer_t) 
                        || !equiv(right_t, Ast.integer_t)) {
                        if (!numericType(left_t))
                            throw new CheckError(be.line,
                                "Operand has type '" + left_t.unparse()
                                + "'; must be 'integer' or 'real'");
                        if (!numericType(right_t))
                            throw new CheckError(be.line,
                                "Operand has type '" + right_t.unparse()
                                + "'; must be 'integer' or 'real'");
                        return Ast.real_t;
                    }
                    else
                        return Ast.integer_t;
                    
                case SLASH: 
                    if (!numericType(left_t))
                        throw new CheckError(be.line,
                            "Operand has type '" + left_t.unparse()
                            + "'; must be 'integer' or 'real'");
                    if (!numericType(right_t))
                        throw new CheckError(be.line,
                            "Operand has type '" + right_t.unparse()
                            + "'; must be 'integer' or 'real'");
                    // Division always gives real, even for two integer operands.
                    return Ast.real_t;
                    
                case DIV: case MOD:
                    if (!equiv(left_t, Ast.integer_t))
                        throw new CheckError(be.line,
                            "Operand has type '" + left_t.unparse()
                            + "'; must be 'integer'");
                    if (!equiv(right_t, Ast.integer_t))
                        throw new CheckError(be.line,
                            "Operand has type '" + right_t.unparse()
                            + "'; must be 'integer'");
                    return Ast.integer_t;
                    
                case EQ: case NEQ:
                    if (left_t instanceof Ast.ArrowType 
                        || right_t instanceof Ast.ArrowType)
                        throw new CheckError(be.line,
                            "Functions cannot be compared for equality");
                    // The types only need to be related in one direction, so nil may be compared
                    // with any record, and a record with one of its ancestors.
                    if (!subtype_of(left_t, env, right_t) &&
                        !subtype_of(right_t, env, left_t))
                        throw new CheckError(be.line,
                            "Operand types ('" + left_t.unparse()
                            + "','" + right_t.unparse() + "') do not match");
                    return Ast.boolean_t;
                    
                case LT: case LEQ: case GT: case GEQ:
                    // Integer and real may be mixed in ordering comparisons.
                    if (!(numericType(left_t)))
                        throw new CheckError(be.line,
                            "Operand has type '" + left_t.unparse()
                            + "'; must be 'integer' or 'real'");
                    if (!(numericType(right_t)))
                        throw new CheckError(be.line,
                            "Operand has type '" + right_t.unparse()
                            + "'; must be 'integer' or 'real'");
                    return Ast.boolean_t;
                    
                case AND: case OR:
                    if (!equiv(left_t, Ast.boolean_t))
                        throw new CheckError(be.line,
                            "Operand has type '" + left_t.unparse()
                            + "'; must be 'boolean'");
                    if (!equiv(right_t, Ast.boolean_t))
                        throw new CheckError(be.line,
                            "Operand has type '" + right_t.unparse()
                            + "'; must be 'boolean'");
                    return Ast.boolean_t;
                }
                System.err.println("Impossible in BinOpExp check");
                return null;
            }
            
            @Override
            public Object visit (Ast.UnOpExp ue) throws CheckError {
                Ast.TypeExp operand_t = check (ue.operand, level, free_ids, env);
                switch (ue.unOp) {
                    case UMINUS:
                        if (!(numericType (operand_t)))
                            throw new CheckError(ue.line,
                                "Operand has type '" + operand_t.unparse()
                                + "'; must be 'integer' or 'real'");
                        // Negation keeps the operand's own type, integer or real.
                        return operand_t;
                    case NOT:
                        if (!equiv (operand_t, Ast.boolean_t))
                            throw new CheckError(ue.line,
                                "Operand has type '" + operand_t.unparse()
                                + "'; must be 'boolean'");
                        return operand_t;
                }
                System.err.println("Impossible in UnOpExp check");
                return null;
            }
            
            @Override
            public Object visit (Ast.LvalExp le) throws CheckError {
                // A read-only use, so constants and function names are accepted here.
                return check (le.lval, level, false, free_ids, env);
            }
            
            @Override
            public Object visit (Ast.CallExp ce) throws CheckError {
                Ast.TypeExp call_t = checkCall(ce.line, ce.func, ce.args, level, free_ids, env);
                // The mirror image of the CallSt rule: a call used as an expression must produce a
                // value.
                if (equiv(call_t, Ast.unit_t))
                    throw new CheckError(ce.line,
                        "Function called in expression context must return a value");
                return call_t;
            }
            
            @Override
            public Object visit (Ast.ArrayExp ae) throws CheckError {
                // The array's type is built from the declared element type, and every initializer
                // value must fit that type.
                check (ae.etype, env);
                for (Ast.ArrayInit ai : ae.initializers)
                    check (ai, ae.etype, level, free_ids, env);
                return new Ast.ArrayType (ae.line, ae.etype);
            }
            
            @Override
            public Object visit (Ast.RecordExp re) throws CheckError {
                // The declaration is recorded in the node, and fields come from all_components, so
                // inherited fields must be initialized too.
                Ast.RecordTypeDec r = checkRecordTypeName(re.line, re.typeName, env);
                re.typeDec = r;

                Ast.Component[] components = r.all_components;
                boolean[] inited = new boolean[components.length];
                for (int i = 0; i < inited.length; i++) inited[i] = false;
                
                for (Ast.RecordInit ri : re.initializers)
                    check (ri, components, inited, level, free_ids, env);
                // Each field is initialized exactly once: repeats are caught in the RecordInit
                // check and missing fields here.
                for (int i = 0; i < inited.length; i++)
                    if (!inited[i])
                        throw new CheckError(re.line,
                            "Record initializer expression has missing field(s)");
                // The type is named with typeName exactly as written in the expression.
                return new Ast.NamedType (re.line, re.typeName);
            }
                    
            @Override
            public Object visit (Ast.IntLitExp le) throws CheckError {
                return Ast.integer_t;
            }
            
            @Override
            public Object visit (Ast.RealLitExp le) throws CheckError {
                return Ast.real_t;
            }
            
            @Override
            public Object visit (Ast.StringLitExp le) throws CheckError {
                return Ast.string_t;
            }
        }));
        } catch (Ast.Error ce) {
            throw (CheckError) ce;
        }
    }

    static void check (Ast.ArrayInit ai, Ast.TypeExp etype, int level, Set<ValBinding> free_ids, Env env)
                 throws CheckError {
        Ast.TypeExp t;
        // Each initializer pairs an integer count with a value; the value must fit the element
        // type, e.g. an integer value for an array of real.
        t = check (ai.count, level, free_ids, env);
        if (!equiv(t, Ast.integer_t))
            throw new CheckError(ai.line,
                "Array initializer count has type '" + t.unparse()
                        + "'; must be 'integer'");
        t = check (ai.value, level, free_ids, env);
        if (!subtype_of (t, env, etype))
            throw new CheckError(ai.line,
                "Type of array initializer value ('" + t.unparse()
                        + "') does not match declared array element type ('"
                        + etype.unparse() + "')");
    }

    /**
     * Finds the field by name in the flattened list and marks it in inited, which is shared across
     * the whole record expression. It stores the field's declared type, not the value's type, in
     * ri.type. A name matching no field fails after the loop.
     */
    static void check (Ast.RecordInit ri, Ast.Component[] all_components, boolean[] inited, int level, Set<ValBinding> free_ids, Env env)
                 throws CheckError {
        Ast.TypeExp ftype = null, t;

        for (int i = 0; i < all_components.length; i++) {
            if (all_components[i].name.equals(ri.name)) {
                if (inited[i])
                    throw new CheckError(ri.line, 
                        "Repeated field '" + ri.name + "' in record initializer");
                inited[i] = true;
                ftype = all_components[i].type;
                t = check (ri.value, level, free_ids, env);
                if (!subtype_of (t, env, ftype))
                    throw new CheckError(ri.line,
                        "Type of expression ('" + t.unparse()
                                + "') does not match type of field '" + ri.name
                                + "' ('" + ftype.unparse() + "')");
                ri.type = ftype; 
                return;   
            }
        }
        throw new CheckError(ri.line, "Undefined field '" + ri.name + "' in record initializer");
    }

    /**
     * modifiable is true for assignment targets, read targets and for-loop indices, and false when
     * the value is only read. The type found is stored in lv.type.
     */
    static Ast.TypeExp check (Ast.Lvalue lv, int level, boolean modifiable, Set<ValBinding> free_ids, Env env) 
                 throws CheckError {       
        try {
        return (lv.type = (Ast.TypeExp)
            lv.accept (new Ast.LvalueVisitor() {
                
                @Override
                public Object visit (Ast.VarLvalue vlv) throws CheckError {
                    // The name must exist, and below it must be bound to a value rather than a
                    // type.
                    Env p = checkBinding(vlv.line, vlv.name, env);
                    if (p.bind instanceof ValBinding) {
                        ValBinding pb = (ValBinding) p.bind;
                        // Immutable bindings are readable from any level but never assignable.
                        // Mutable ones may be used only at the level where they were bound.
                        // Example: a main-body variable (level 2) used inside a function body
                        // (level 3) fails.
                        if (pb.immutable) {
                            if (modifiable)
                                throw new CheckError(vlv.line,
                                    "Identifier '" + vlv.name + "' cannot be assigned to");
                        }
                        else 
                            if (p.bind.level != level)
                                throw new CheckError(vlv.line,
                                    "Identifier '" + vlv.name + "' is not accessible in nested function");
                        vlv.unique = pb.unique;
                        // Every resolved use goes into free_ids, including built-ins and locals;
                        // checkBody later keeps only the levels that count as free.
                        free_ids.add(pb);
                        return pb.type;
                    }
                    else if (modifiable)
                        throw new CheckError(vlv.line,
                            "Identifier '" + vlv.name + "' is not a variable");
                    else
                        throw new CheckError(vlv.line,
                            "Identifier '" + vlv.name + "' is not a value");
                }
                
                @Override
                public Object visit (Ast.ArrayDerefLvalue adlv) throws CheckError {
                    // The index is checked before the array expression, so index errors are
                    // reported first.
                    Ast.TypeExp t = check (adlv.index, level, free_ids, env);
                    if (!equiv(t, Ast.integer_t))
                        throw new CheckError(adlv.line,
                            "Array subscript expression has type '" + t.unparse()
                                + "'; must be 'integer'");
                    // The array part is only read, even when one of its elements is being
                    // assigned.
                    t = check (adlv.array, level, false, free_ids, env);
                    if (t instanceof Ast.ArrayType) {
                        Ast.ArrayType at = (Ast.ArrayType) t;
                        return at.elementType;
                    } else
                        throw new CheckError(adlv.line,
                            "Subscripted expression is not an array");
                }
                
                @Override
                public Object visit (Ast.RecordDerefLvalue rdlv) throws CheckError {
                    // The record part's type must name a record type, which may include nil's type
                    // when that name is bound as a type.
                    Ast.TypeExp rd = check (rdlv.record, level, false, free_ids, env);
                    if (!(rd instanceof Ast.NamedType)
                        || !isRecordTypeName(((Ast.NamedType)rd).name, env))
                        throw new CheckError(rdlv.line, 
                            "Dereferenced expression does not have record type");
                    Ast.RecordTypeDec r = checkRecordTypeName(rdlv.line, ((Ast.NamedType)rd).name, env);

                    rdlv.typeDec = r;

                    // The search covers inherited fields, because all_components is already
                    // flattened.
                    for (Ast.Component c : r.all_components) {
                        if (c.name.equals(rdlv.name))
                            return c.type;
                    }
                    throw new CheckError(rdlv.line,
                        "Field '" + rdlv.name + "' does not appear in this record type");
                }
            }));
        } catch (Ast.Error ce) {
            throw (CheckError) ce;
        }
    }

    /**
     * The callee may be any expression of arrow type, and the argument count must match exactly.
     * Each argument must fit its parameter, e.g. an integer for a real parameter. The result type
     * is returned so the caller can apply its own unit-versus-value rule.
     */
    static Ast.TypeExp checkCall (int line, Ast.Exp func, Ast.Exp[] args, int level, Set<ValBinding> free_ids, Env env)
                 throws CheckError {
        
        Ast.TypeExp func_t = check (func, level, free_ids, env);
        if (!(func_t instanceof Ast.ArrowType))
            throw new CheckError(line, "Call to expression of non-function type");
        Ast.ArrowType at = (Ast.ArrowType) func_t;
        if (args.length != at.argTypes.length)
            throw new CheckError(line, "Wrong number of arguments provided in call"); 
        for (int i = 0; i < args.length; i++) {
            Ast.TypeExp arg_t = check (args[i], level, free_ids, env);
            Ast.TypeExp p_arg_t = at.argTypes[i];
            if (!subtype_of (arg_t, env, p_arg_t))
                throw new CheckError(line,
                    "Argument type ('" + arg_t.unparse()
                    + "') does not match declared type ('"
                    + p_arg_t.unparse() + "')");
        }
        return at.resultType;
    }

    /**
     * True for names bound to a type that has a record declaration, and for the name of
     * Ast.unknown_record_t when that name is bound as a type. False for unbound names and for
     * value names.
     */
    static boolean isRecordTypeName (String s, Env env) {
        Env p = find (s, env);
        if (p == null) return false;
        if (!(p.bind instanceof TypeBinding)) return false;
        return (((TypeBinding) p.bind).rtype != null)
            || s.equals ( Ast.unknown_record_t.name );
    }
    
    /**
     * Unlike isRecordTypeName, raises errors, including one for undefined names via checkBinding,
     * and returns the declaration itself.
     */
    static Ast.RecordTypeDec checkRecordTypeName (int line, String s, Env env)
                 throws CheckError {
        Env p = checkBinding(line, s, env);
        if (!(p.bind instanceof TypeBinding)
            || ((TypeBinding)p.bind).rtype == null)
            throw new CheckError(line,
                "Identifier '" + s
                + "' is not a record type name");
        return ((TypeBinding)p.bind).rtype;
    }

    /**
     * Returns the innermost node for the name, so shadowing applies to every lookup that goes
     * through here.
     */
    static Env checkBinding (int line, String s, Env env)
                 throws CheckError {
        Env p = find(s, env);
        if (p == null)
            throw new CheckError(line,
                "Identifier '" + s + "' is not defined");
        return p;
    }

    static boolean numericType (Ast.TypeExp t) {
        // Numeric means equivalent to real or to integer. Arrays and records never count, whatever
        // their elements.
        return equiv(t, Ast.real_t) || equiv(t, Ast.integer_t);
    }
}
