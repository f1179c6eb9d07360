/*
 * Turns each reduction of an LR grammar into a node of the abstract syntax tree. The runtime
 * parser calls CUP$Parser$do_action with a rule number and its symbol stack. The matching case
 * reads the right-hand-side symbols at fixed offsets below the top, builds an Ast node or a
 * java.util.List of nodes, and returns it wrapped by the parser's symbol factory as a Symbol for
 * the rule's left-hand side. Repeated constructs grow right to left through empty, singleton and
 * prepend, so each list is finished before the rule that contains it. Case 1 also tells the parser
 * that the parse is done.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

/**
 * Holds the action for every grammar rule. Its only state is the owning Parser, which it uses just
 * to reach the symbol factory, so one instance can serve every reduction of a parse.
 */
class CUP$Parser$actions {
	/**
	 * Set once by the constructor. Every case asks it for the symbol factory that wraps the case's
	 * result.
	 */
	private final Parser parser;


	/**
	 * Starting value for every empty list rule. Each call makes a new ArrayList, and that matters
	 * because prepend later changes the list in place; one shared empty instance would let
	 * unrelated lists grow into each other.
	 */
	List empty() {
		return new ArrayList();
	}

	/**
	 * Base case of the right-recursive list rules. The last element of a separated sequence is
	 * reduced first and becomes a one-element list; for a, b, c the c gives [c].
	 */
	List singleton(Object e) {
		List l = new ArrayList();
		l.add(e);
		return l;
	}

	/**
	 * Puts e at index 0 of l and returns the same list object, not a copy, so the list that a
	 * child rule produced becomes its parent's result. Continuing a, b, c: [c] becomes [b, c] and
	 * then [a, b, c], which keeps source order even though the rightmost element is reduced first.
	 */
	List prepend(Object e, List l) {
		l.add(0, e);
		return l;
	}

	/**
	 * Ties the actions to the parser whose symbol factory they use. The reference is final, so it
	 * stays the same for the object's lifetime.
	 */
	CUP$Parser$actions(Parser parser) {
		this.parser = parser;
	}

	/**
	 * Runs the action for one reduction. The rule's symbols are still on __stack: for a rule of n
	 * symbols the first is at __top - (n - 1) and the last is peek(). Each case reads values and
	 * positions at offsets set by its rule and never pops anything itself. It builds the node,
	 * wraps it with the left-hand nonterminal's name and number, and returns it. An action number
	 * with no case reaches the exception at the end.
	 */
	public final Symbol CUP$Parser$do_action(
			int __action_number /* An encoding of the action to perform */,
			lr_parser __parser /* The parser */,
			Stack __stack /* The parse stack itself */,
			int __top /* The position of the top of the stack */)
			throws Exception {

		/* Symbol object for return from actions */
		Symbol __result;

		/* select the action based on the action number */
		switch (__action_number) {
			// Whole program: the record type declarations followed by the main block. The
			// declaration list sits one below the block, which is on top of the stack.
			case 0: // program ::= recordtype_decls block
			{
				Object RESULT = null;
				int pleft = ((Symbol)__stack.elementAt(__top-1)).left;
				int pright = ((Symbol)__stack.elementAt(__top-1)).right;
				List recordtype_decls = (List)((Symbol) __stack.elementAt(__top-1)).value;
				int bleft = ((Symbol)__stack.peek()).left;
				int bright = ((Symbol)__stack.peek()).right;
				Ast.Block block = (Ast.Block)((Symbol) __stack.peek()).value;

    // The Program takes its position from the left edge of the declaration list symbol, not from
    // the block.
    Ast.Program program = new Ast.Program(pleft, recordtype_decls, block);
    RESULT = program;
				// Every case ends this way. The new Symbol spans from the left of the first
				// right-hand symbol to the right of the last, and it carries the nonterminal name
				// and number that the parse tables expect for this rule's left-hand side.
				__result = parser.getSymbolFactory().newSymbol("program", 0, ((Symbol)__stack.elementAt(__top-1)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			// Start rule: the Program value is handed up unchanged.
			case 1: // $START ::= program EOF
			{
				Object RESULT = null;
				int pleft = ((Symbol)__stack.elementAt(__top-1)).left;
				int pright = ((Symbol)__stack.elementAt(__top-1)).right;
				Ast.Program program = (Ast.Program)((Symbol) __stack.elementAt(__top-1)).value;
				// Right after this block, done_parsing is called, so the parser stops and accepts
				// with this Symbol instead of looking for further input.
				RESULT = program;
				__result = parser.getSymbolFactory().newSymbol("$START", 0, ((Symbol)__stack.elementAt(__top-1)), ((Symbol)__stack.peek()), RESULT);
			}
			/* ACCEPT */
			__parser.done_parsing();
			// Control reaches this return only after done_parsing has been signalled, so this
			// $START Symbol is the final result of the parse.
			return __result;

			case 2: // recordtype_decls ::= /* epsilon */
			{
				List RESULT = null;

 // An empty rule has no symbols to read. The result is a fresh empty list, onto which case 3
 // prepends declarations.
 RESULT = empty(); 
				// With no symbols of its own, an empty rule takes both ends of its span from the
				// symbol that is on top of the stack at that moment, which is the one just before
				// the empty match.
				__result = parser.getSymbolFactory().newSymbol("recordtype_decls", 1, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 3: // recordtype_decls ::= recordtype_decl recordtype_decls
			{
				List RESULT = null;
				int recordtype_decleft = ((Symbol)__stack.elementAt(__top-1)).left;
				int recordtype_decright = ((Symbol)__stack.elementAt(__top-1)).right;
				Ast.RecordTypeDec recordtype_decl = (Ast.RecordTypeDec)((Symbol) __stack.elementAt(__top-1)).value;
				int recordtype_declsleft = ((Symbol)__stack.peek()).left;
				int recordtype_declsright = ((Symbol)__stack.peek()).right;
				List recordtype_decls = (List)((Symbol) __stack.peek()).value;

 // Right recursion: the tail list at the top is complete before this reduction, so the declaration
 // at __top-1 goes to its front. Three declarations d1 d2 d3 reduce as [], then [d3], [d2, d3] and
 // [d1, d2, d3].
 RESULT = prepend(recordtype_decl, recordtype_decls); 
				__result = parser.getSymbolFactory().newSymbol("recordtype_decls", 1, ((Symbol)__stack.elementAt(__top-1)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			// Record type without a parent, six symbols long. The leading symbol at __top-5 gives
			// the position, the name is at __top-4 and the component list at __top-2; the other
			// symbols' values are not read.
			case 4: // recordtype_decl
			{
				Ast.RecordTypeDec RESULT = null;
				int recleft = ((Symbol)__stack.elementAt(__top-5)).left;
				int recright = ((Symbol)__stack.elementAt(__top-5)).right;
				Object rec = (Object)((Symbol) __stack.elementAt(__top-5)).value;
				int identleft = ((Symbol)__stack.elementAt(__top-4)).left;
				int identright = ((Symbol)__stack.elementAt(__top-4)).right;
				String ident = (String)((Symbol) __stack.elementAt(__top-4)).value;
				int componentsleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int componentsright = ((Symbol)__stack.elementAt(__top-2)).right;
				List components = (List)((Symbol) __stack.elementAt(__top-2)).value;

    // A null parent name is what sets this form apart from case 5, which passes the parsed parent
    // name in the same slot.
    RESULT = new Ast.RecordTypeDec(recleft, ident, null, components);
				__result = parser.getSymbolFactory().newSymbol("recordtype_decl", 2, ((Symbol)__stack.elementAt(__top-5)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			// Record type with a parent, eight symbols long. The leading symbol is at __top-7, the
			// name at __top-6, the parent name at __top-4 and the components at __top-2; the
			// remaining positions hold symbols whose values are unused.
			case 5: // recordtype_decl
			{
				Ast.RecordTypeDec RESULT = null;
				int recleft = ((Symbol)__stack.elementAt(__top-7)).left;
				int recright = ((Symbol)__stack.elementAt(__top-7)).right;
				Object rec = (Object)((Symbol) __stack.elementAt(__top-7)).value;
				int identleft = ((Symbol)__stack.elementAt(__top-6)).left;
				int identright = ((Symbol)__stack.elementAt(__top-6)).right;
				String ident = (String)((Symbol) __stack.elementAt(__top-6)).value;
				int super_nameleft = ((Symbol)__stack.elementAt(__top-4)).left;
				int super_nameright = ((Symbol)__stack.elementAt(__top-4)).right;
				String super_name = (String)((Symbol) __stack.elementAt(__top-4)).value;
				int componentsleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int componentsright = ((Symbol)__stack.elementAt(__top-2)).right;
				List components = (List)((Symbol) __stack.elementAt(__top-2)).value;

 // Same constructor as case 4, now with the parent name filled in, so both forms yield one
 // RecordTypeDec node type.
 RESULT = new Ast.RecordTypeDec(recleft, ident, super_name, components); 
				__result = parser.getSymbolFactory().newSymbol("recordtype_decl", 2, ((Symbol)__stack.elementAt(__top-7)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 6: // components ::= /* epsilon */
			{
				List RESULT = null;

 // An empty component list is still a real list, not null, so code that walks components needs no
 // null check.
 RESULT = empty(); 
				__result = parser.getSymbolFactory().newSymbol("components", 3, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 7: // components ::= components1
			{
				List RESULT = null;
				int componentsleft = ((Symbol)__stack.peek()).left;
				int componentsright = ((Symbol)__stack.peek()).right;
				List components = (List)((Symbol) __stack.peek()).value;

// components1 can never be empty (cases 8 and 9), so together with case 6 this gives components
// exactly two shapes: empty, or one or more.
RESULT = components; 
				__result = parser.getSymbolFactory().newSymbol("components", 3, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 8: // components1 ::= component
			{
				List RESULT = null;
				int componentleft = ((Symbol)__stack.peek()).left;
				int componentright = ((Symbol)__stack.peek()).right;
				Ast.Component component = (Ast.Component)((Symbol) __stack.peek()).value;

 // Last component of a sequence, reduced before any component in front of it.
 RESULT = singleton(component); 
				__result = parser.getSymbolFactory().newSymbol("components1", 4, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 9: // components1 ::= component SEMI components1
			{
				List RESULT = null;
				int componentleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int componentright = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.Component component = (Ast.Component)((Symbol) __stack.elementAt(__top-2)).value;
				int components1left = ((Symbol)__stack.peek()).left;
				int components1right = ((Symbol)__stack.peek()).right;
				List components1 = (List)((Symbol) __stack.peek()).value;

 // Components are separated by SEMI. The separator at __top-1 is ignored, and the element two
 // below the top is prepended to the tail that is already built.
 RESULT = prepend(component, components1); 
				__result = parser.getSymbolFactory().newSymbol("components1", 4, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 10: // component ::= IDENT COLON type_expr
			{
				Ast.Component RESULT = null;
				int identleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int identright = ((Symbol)__stack.elementAt(__top-2)).right;
				String ident = (String)((Symbol) __stack.elementAt(__top-2)).value;
				int type_exprleft = ((Symbol)__stack.peek()).left;
				int type_exprright = ((Symbol)__stack.peek()).right;
				Ast.TypeExp type_expr = (Ast.TypeExp)((Symbol) __stack.peek()).value;

    // A component pairs a name with its type expression and is positioned at the identifier.
    RESULT = new Ast.Component(identleft, ident, type_expr);
				__result = parser.getSymbolFactory().newSymbol("component", 5, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 11: // block ::= LBRACE block_items RBRACE
			{
				Ast.Block RESULT = null;
				int lleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int lright = ((Symbol)__stack.elementAt(__top-2)).right;
				Object l = (Object)((Symbol) __stack.elementAt(__top-2)).value;
				int block_itemsleft = ((Symbol)__stack.elementAt(__top-1)).left;
				int block_itemsright = ((Symbol)__stack.elementAt(__top-1)).right;
				List block_items = (List)((Symbol) __stack.elementAt(__top-1)).value;

    // The block's position comes from the LBRACE at __top-2, not from its first item, so an empty
    // block still has a location.
    RESULT = new Ast.Block(lleft, block_items);
				__result = parser.getSymbolFactory().newSymbol("block", 6, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 12: // block_items ::= /* epsilon */
			{
				List RESULT = null;

  // A block with no items yields an empty list rather than null.
  RESULT = empty();
				__result = parser.getSymbolFactory().newSymbol("block_items", 7, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 13: // block_items ::= block_items1
			{
				List RESULT = null;
				int blockleft = ((Symbol)__stack.peek()).left;
				int blockright = ((Symbol)__stack.peek()).right;
				List block = (List)((Symbol) __stack.peek()).value;

// Pass-through of the non-empty item list built by cases 14 and 15.
RESULT = block;
				__result = parser.getSymbolFactory().newSymbol("block_items", 7, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 14: // block_items1 ::= block_item
			{
				List RESULT = null;
				int block_itemleft = ((Symbol)__stack.peek()).left;
				int block_itemright = ((Symbol)__stack.peek()).right;
				Ast.BlockItem block_item = (Ast.BlockItem)((Symbol) __stack.peek()).value;

  // Last item of a block becomes a one-element list.
  RESULT = singleton(block_item);
				__result = parser.getSymbolFactory().newSymbol("block_items1", 8, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 15: // block_items1
			{
				List RESULT = null;
				// Three symbols: the item two below the top, a separator in the middle whose value
				// is unused, and the tail list that is already built on top.
				int block_itemleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int block_itemright = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.BlockItem block_item = (Ast.BlockItem)((Symbol) __stack.elementAt(__top-2)).value;
				int block_items1left = ((Symbol)__stack.peek()).left;
				int block_items1right = ((Symbol)__stack.peek()).right;
				List block_items1 = (List)((Symbol) __stack.peek()).value;

  RESULT = prepend(block_item, block_items1);
				__result = parser.getSymbolFactory().newSymbol("block_items1", 8, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 16: // block_item ::= declaration
			{
				Ast.BlockItem RESULT = null;
				int declarationleft = ((Symbol)__stack.peek()).left;
				int declarationright = ((Symbol)__stack.peek()).right;
				Ast.Declaration declaration = (Ast.Declaration)((Symbol) __stack.peek()).value;

  // A declaration is stored directly as a block item, with no wrapper node, so the item list mixes
  // Declaration and St nodes in source order.
  RESULT = declaration;
				__result = parser.getSymbolFactory().newSymbol("block_item", 9, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 17: // block_item ::= statement
			{
				Ast.BlockItem RESULT = null;
				int statementleft = ((Symbol)__stack.peek()).left;
				int statementright = ((Symbol)__stack.peek()).right;
				Ast.St statement = (Ast.St)((Symbol) __stack.peek()).value;

  // Statements enter the item list the same way declarations do in case 16, as their own node.
  RESULT = statement;
				__result = parser.getSymbolFactory().newSymbol("block_item", 9, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 18: // declaration
			{
				Ast.Declaration RESULT = null;
				int const_decleft = ((Symbol)__stack.peek()).left;
				int const_decright = ((Symbol)__stack.peek()).right;
				Ast.ConstDec const_decl = (Ast.ConstDec)((Symbol) __stack.peek()).value;

      // The ConstDec built by case 21 or 22 is passed up unchanged as the declaration.
      RESULT = const_decl;
				__result = parser.getSymbolFactory().newSymbol("declaration", 10, ((Symbol)__stack.elementAt(__top-1)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 19: // declaration
			{
				Ast.Declaration RESULT = null;
				int var_decleft = ((Symbol)__stack.peek()).left;
				int var_decright = ((Symbol)__stack.peek()).right;
				Ast.VarDec var_decl = (Ast.VarDec)((Symbol) __stack.peek()).value;

      // The VarDec built by case 23 or 24 is passed up unchanged as the declaration.
      RESULT = var_decl;
				__result = parser.getSymbolFactory().newSymbol("declaration", 10, ((Symbol)__stack.elementAt(__top-1)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 20: // declaration ::= KW_FUNC funcs_decl
			{
				Ast.Declaration RESULT = null;
				int funleft = ((Symbol)__stack.elementAt(__top-1)).left;
				int funright = ((Symbol)__stack.elementAt(__top-1)).right;
				Object fun = (Object)((Symbol) __stack.elementAt(__top-1)).value;
				int func_declsleft = ((Symbol)__stack.peek()).left;
				int func_declsright = ((Symbol)__stack.peek()).right;
				List func_decls = (List)((Symbol) __stack.peek()).value;

  // One KW_FUNC may introduce several comma-separated functions. They are kept together in a
  // single FuncDecs positioned at the keyword, so two functions after one keyword give one node
  // holding a two-element list.
  RESULT = new Ast.FuncDecs(funleft, func_decls);
				__result = parser.getSymbolFactory().newSymbol("declaration", 10, ((Symbol)__stack.elementAt(__top-1)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 21: // const_decl ::= IDENT ASSIGN expression
			{
				Ast.ConstDec RESULT = null;
				int identleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int identright = ((Symbol)__stack.elementAt(__top-2)).right;
				String ident = (String)((Symbol) __stack.elementAt(__top-2)).value;
				int expleft = ((Symbol)__stack.peek()).left;
				int expright = ((Symbol)__stack.peek()).right;
				Ast.Exp exp = (Ast.Exp)((Symbol) __stack.peek()).value;

        // With no annotation the type slot is null; case 22 passes the parsed type in the same
        // slot. That null is what marks an unannotated constant.
        RESULT = new Ast.ConstDec(identleft, ident, null, exp);
				__result = parser.getSymbolFactory().newSymbol("const_decl", 11, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 22: // const_decl ::= IDENT COLON type_expr ASSIGN expression
			{
				Ast.ConstDec RESULT = null;
				int identleft = ((Symbol)__stack.elementAt(__top-4)).left;
				int identright = ((Symbol)__stack.elementAt(__top-4)).right;
				String ident = (String)((Symbol) __stack.elementAt(__top-4)).value;
				int type_exprleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int type_exprright = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.TypeExp type_expr = (Ast.TypeExp)((Symbol) __stack.elementAt(__top-2)).value;
				int expleft = ((Symbol)__stack.peek()).left;
				int expright = ((Symbol)__stack.peek()).right;
				Ast.Exp exp = (Ast.Exp)((Symbol) __stack.peek()).value;

        // Typed form, five symbols: the identifier at __top-4, the type at __top-2 and the initial
        // expression on top. The colon and assignment symbols contribute no values.
        RESULT = new Ast.ConstDec(identleft, ident, type_expr, exp);
				__result = parser.getSymbolFactory().newSymbol("const_decl", 11, ((Symbol)__stack.elementAt(__top-4)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 23: // var_decl ::= IDENT ASSIGN expression
			{
				Ast.VarDec RESULT = null;
				int identleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int identright = ((Symbol)__stack.elementAt(__top-2)).right;
				String ident = (String)((Symbol) __stack.elementAt(__top-2)).value;
				int expleft = ((Symbol)__stack.peek()).left;
				int expright = ((Symbol)__stack.peek()).right;
				Ast.Exp exp = (Ast.Exp)((Symbol) __stack.peek()).value;

        // Same layout as the untyped constant, with a null type meaning that no annotation was
        // written.
        RESULT = new Ast.VarDec(identleft, ident, null, exp);
				__result = parser.getSymbolFactory().newSymbol("var_decl", 12, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 24: // var_decl ::= IDENT COLON type_expr ASSIGN expression
			{
				Ast.VarDec RESULT = null;
				int identleft = ((Symbol)__stack.elementAt(__top-4)).left;
				int identright = ((Symbol)__stack.elementAt(__top-4)).right;
				String ident = (String)((Symbol) __stack.elementAt(__top-4)).value;
				int type_exprleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int type_exprright = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.TypeExp type_expr = (Ast.TypeExp)((Symbol) __stack.elementAt(__top-2)).value;
				int expleft = ((Symbol)__stack.peek()).left;
				int expright = ((Symbol)__stack.peek()).right;
				Ast.Exp exp = (Ast.Exp)((Symbol) __stack.peek()).value;

        // Typed variable, read from the same offsets as case 22.
        RESULT = new Ast.VarDec(identleft, ident, type_expr, exp);
				__result = parser.getSymbolFactory().newSymbol("var_decl", 12, ((Symbol)__stack.elementAt(__top-4)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 25: // funcs_decl ::= func_decl
			{
				List RESULT = null;
				int func_declleft = ((Symbol)__stack.peek()).left;
				int func_declright = ((Symbol)__stack.peek()).right;
				Ast.FuncDec func_decl = (Ast.FuncDec)((Symbol) __stack.peek()).value;

 // The last function in a comma-separated group starts the list.
 RESULT = singleton(func_decl); 
				__result = parser.getSymbolFactory().newSymbol("funcs_decl", 13, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 26: // funcs_decl ::= func_decl COMMA funcs_decl
			{
				List RESULT = null;
				int func_declleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int func_declright = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.FuncDec func_decl = (Ast.FuncDec)((Symbol) __stack.elementAt(__top-2)).value;
				int func_declsleft = ((Symbol)__stack.peek()).left;
				int func_declsright = ((Symbol)__stack.peek()).right;
				List func_decls = (List)((Symbol) __stack.peek()).value;

// Prepending keeps the functions in source order: f, g, h reduce to [h], then [g, h], then [f, g,
// h].
RESULT = prepend(func_decl,func_decls); 
				__result = parser.getSymbolFactory().newSymbol("funcs_decl", 13, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			// Function declaration, six symbols: the name at __top-5, the parameter list at
			// __top-3, the result type at __top-1 and the body block on top; the parentheses'
			// values are unused.
			case 27: // func_decl ::= IDENT LPAREN params RPAREN result_type block
			{
				Ast.FuncDec RESULT = null;
				int identleft = ((Symbol)__stack.elementAt(__top-5)).left;
				int identright = ((Symbol)__stack.elementAt(__top-5)).right;
				String ident = (String)((Symbol) __stack.elementAt(__top-5)).value;
				int paramsleft = ((Symbol)__stack.elementAt(__top-3)).left;
				int paramsright = ((Symbol)__stack.elementAt(__top-3)).right;
				List params = (List)((Symbol) __stack.elementAt(__top-3)).value;
				int result_typeleft = ((Symbol)__stack.elementAt(__top-1)).left;
				int result_typeright = ((Symbol)__stack.elementAt(__top-1)).right;
				Ast.TypeExp result_type = (Ast.TypeExp)((Symbol) __stack.elementAt(__top-1)).value;
				int bleft = ((Symbol)__stack.peek()).left;
				int bright = ((Symbol)__stack.peek()).right;
				Ast.Block b = (Ast.Block)((Symbol) __stack.peek()).value;

    // The result type is never null here, because an omitted one already became Ast.unit_t in case
    // 34.
    RESULT = new Ast.FuncDec(identleft, ident, params, result_type, b);
				__result = parser.getSymbolFactory().newSymbol("func_decl", 14, ((Symbol)__stack.elementAt(__top-5)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 28: // params ::= /* epsilon */
			{
				List RESULT = null;

 // A function with no parameters gets an empty list, never null.
 RESULT = empty(); 
				__result = parser.getSymbolFactory().newSymbol("params", 15, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 29: // params ::= params1
			{
				List RESULT = null;
				int lleft = ((Symbol)__stack.peek()).left;
				int lright = ((Symbol)__stack.peek()).right;
				List l = (List)((Symbol) __stack.peek()).value;

 // Pass-through of the non-empty parameter list from cases 30 and 31.
 RESULT = l; 
				__result = parser.getSymbolFactory().newSymbol("params", 15, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 30: // params1 ::= param
			{
				List RESULT = null;
				int lleft = ((Symbol)__stack.peek()).left;
				int lright = ((Symbol)__stack.peek()).right;
				Ast.Param l = (Ast.Param)((Symbol) __stack.peek()).value;

 RESULT = singleton(l); 
				__result = parser.getSymbolFactory().newSymbol("params1", 16, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 31: // params1 ::= param COMMA params1
			{
				List RESULT = null;
				int lleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int lright = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.Param l = (Ast.Param)((Symbol) __stack.elementAt(__top-2)).value;
				int llleft = ((Symbol)__stack.peek()).left;
				int llright = ((Symbol)__stack.peek()).right;
				List ll = (List)((Symbol) __stack.peek()).value;

 // Parameters keep source order through the same prepend pattern: p1, p2 reduce to [p2] and then
 // [p1, p2].
 RESULT = prepend(l, ll); 
				__result = parser.getSymbolFactory().newSymbol("params1", 16, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 32: // param ::= IDENT COLON type_expr
			{
				Ast.Param RESULT = null;
				int identleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int identright = ((Symbol)__stack.elementAt(__top-2)).right;
				String ident = (String)((Symbol) __stack.elementAt(__top-2)).value;
				int type_expleft = ((Symbol)__stack.peek()).left;
				int type_expright = ((Symbol)__stack.peek()).right;
				Ast.TypeExp type_exp = (Ast.TypeExp)((Symbol) __stack.peek()).value;

      // Plain parameter: the false flag marks it as not mutable, and its position is the
      // identifier's.
      Ast.Param param = new Ast.Param(identleft, ident, type_exp, false);
      RESULT = param;
				__result = parser.getSymbolFactory().newSymbol("param", 17, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 33: // param ::= KW_MUTABLE IDENT COLON type_expr
			{
				Ast.Param RESULT = null;
				int mutableleft = ((Symbol)__stack.elementAt(__top-3)).left;
				int mutableright = ((Symbol)__stack.elementAt(__top-3)).right;
				Object mutable = (Object)((Symbol) __stack.elementAt(__top-3)).value;
				int identleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int identright = ((Symbol)__stack.elementAt(__top-2)).right;
				String ident = (String)((Symbol) __stack.elementAt(__top-2)).value;
				int type_expleft = ((Symbol)__stack.peek()).left;
				int type_expright = ((Symbol)__stack.peek()).right;
				Ast.TypeExp type_exp = (Ast.TypeExp)((Symbol) __stack.peek()).value;

      // With the mutable keyword the flag is true and the position moves to the keyword at
      // __top-3, one symbol earlier than for a plain parameter.
      Ast.Param param = new Ast.Param(mutableleft, ident, type_exp, true);
      RESULT = param;
				__result = parser.getSymbolFactory().newSymbol("param", 17, ((Symbol)__stack.elementAt(__top-3)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 34: // result_type ::= /* epsilon */
			{
				Ast.TypeExp RESULT = null;

      // An omitted result type builds no new node. The action returns the Ast.unit_t object, so
      // every function written without a result type refers to that same value.
      Ast.NamedType unit_t = Ast.unit_t;
      RESULT = unit_t;
				__result = parser.getSymbolFactory().newSymbol("result_type", 18, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 35: // result_type ::= COLON type_expr
			{
				Ast.TypeExp RESULT = null;
				int type_expleft = ((Symbol)__stack.peek()).left;
				int type_expright = ((Symbol)__stack.peek()).right;
				Ast.TypeExp type_exp = (Ast.TypeExp)((Symbol) __stack.peek()).value;

      // The type on top is returned, and the colon's value is not used, but the span still starts
      // at the colon at __top-1.
      RESULT = type_exp;
				__result = parser.getSymbolFactory().newSymbol("result_type", 18, ((Symbol)__stack.elementAt(__top-1)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 36: // type_expr ::= IDENT
			{
				Ast.TypeExp RESULT = null;
				int identleft = ((Symbol)__stack.peek()).left;
				int identright = ((Symbol)__stack.peek()).right;
				String ident = (String)((Symbol) __stack.peek()).value;

  // A bare identifier becomes a NamedType at the identifier's position.
  Ast.NamedType type = new Ast.NamedType(identleft, ident);
  RESULT = type;
				__result = parser.getSymbolFactory().newSymbol("type_expr", 19, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 37: // type_expr ::= TIMES type_expr
			{
				Ast.TypeExp RESULT = null;
				int tleft = ((Symbol)__stack.elementAt(__top-1)).left;
				int tright = ((Symbol)__stack.elementAt(__top-1)).right;
				Object t = (Object)((Symbol) __stack.elementAt(__top-1)).value;
				int typeleft = ((Symbol)__stack.peek()).left;
				int typeright = ((Symbol)__stack.peek()).right;
				Ast.TypeExp type = (Ast.TypeExp)((Symbol) __stack.peek()).value;

  // Each leading TIMES wraps the type to its right in one ArrayType located at that TIMES. The
  // inner type is reduced first, so two of them give ArrayType(ArrayType(NamedType)).
  Ast.ArrayType at = new Ast.ArrayType(tleft, type);
  RESULT = at;
				__result = parser.getSymbolFactory().newSymbol("type_expr", 19, ((Symbol)__stack.elementAt(__top-1)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 38: // type_expr ::= type_expr ARROW type_expr
			{
				Ast.TypeExp RESULT = null;
				int param_tleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int param_tright = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.TypeExp param_t = (Ast.TypeExp)((Symbol) __stack.elementAt(__top-2)).value;
				int result_tleft = ((Symbol)__stack.peek()).left;
				int result_tright = ((Symbol)__stack.peek()).right;
				Ast.TypeExp result_t = (Ast.TypeExp)((Symbol) __stack.peek()).value;
    // A single parameter type is wrapped with singleton, so an ArrowType always holds a list of
    // parameter types, just as in case 39 where the list comes from type_args.
    Ast.ArrowType at = new Ast.ArrowType(param_tleft, singleton(param_t), result_t);
  RESULT = at;
				__result = parser.getSymbolFactory().newSymbol("type_expr", 19, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 39: // type_expr ::= type_args ARROW type_expr
			{
				Ast.TypeExp RESULT = null;
				int type_argsleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int type_argsright = ((Symbol)__stack.elementAt(__top-2)).right;
				List type_args = (List)((Symbol) __stack.elementAt(__top-2)).value;
				int type_exprleft = ((Symbol)__stack.peek()).left;
				int type_exprright = ((Symbol)__stack.peek()).right;
				Ast.TypeExp type_expr = (Ast.TypeExp)((Symbol) __stack.peek()).value;

    // The parameter list from type_args may be empty (case 41) or hold two or more types (case
    // 42); the node is positioned at the start of that list.
    Ast.ArrowType at = new Ast.ArrowType(type_argsleft, type_args, type_expr);
  RESULT = at;
				__result = parser.getSymbolFactory().newSymbol("type_expr", 19, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 40: // type_expr ::= LPAREN type_expr RPAREN
			{
				Ast.TypeExp RESULT = null;
				int eleft = ((Symbol)__stack.elementAt(__top-1)).left;
				int eright = ((Symbol)__stack.elementAt(__top-1)).right;
				Ast.TypeExp e = (Ast.TypeExp)((Symbol) __stack.elementAt(__top-1)).value;
 // Parentheses only group. The inner type node is returned as is, while the span covers both
 // parentheses.
 RESULT = e; 
				__result = parser.getSymbolFactory().newSymbol("type_expr", 19, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 41: // type_args ::= LPAREN RPAREN
			{
				List RESULT = null;

 // Empty parentheses give a zero-parameter list for a function type that takes no arguments.
 RESULT = empty(); 
				__result = parser.getSymbolFactory().newSymbol("type_args", 21, ((Symbol)__stack.elementAt(__top-1)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 42: // type_args ::= LPAREN type_expr COMMA type_exprs1 RPAREN
			{
				List RESULT = null;
				int lpleft = ((Symbol)__stack.elementAt(__top-3)).left;
				int lpright = ((Symbol)__stack.elementAt(__top-3)).right;
				Ast.TypeExp lp = (Ast.TypeExp)((Symbol) __stack.elementAt(__top-3)).value;
				int type_exprsleft = ((Symbol)__stack.elementAt(__top-1)).left;
				int type_exprsright = ((Symbol)__stack.elementAt(__top-1)).right;
				List type_exprs = (List)((Symbol) __stack.elementAt(__top-1)).value;

 // Needs at least two types: the first, at __top-3, is prepended to the tail at __top-1, so a
 // parenthesised A, B, C yields [A, B, C]. One type in parentheses goes through case 40 instead,
 // so (A) -> B and A -> B build the same shape of ArrowType.
 RESULT = prepend(lp, type_exprs); 
				__result = parser.getSymbolFactory().newSymbol("type_args", 21, ((Symbol)__stack.elementAt(__top-4)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 43: // type_exprs1 ::= type_expr
			{
				List RESULT = null;
				int type_exprleft = ((Symbol)__stack.peek()).left;
				int type_exprright = ((Symbol)__stack.peek()).right;
				Ast.TypeExp type_expr = (Ast.TypeExp)((Symbol) __stack.peek()).value;

 // Last type of a comma-separated list, reduced before the ones in front of it.
 RESULT = singleton(type_expr); 
				__result = parser.getSymbolFactory().newSymbol("type_exprs1", 20, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 44: // type_exprs1 ::= type_expr COMMA type_exprs1
			{
				List RESULT = null;
				int type_exprleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int type_exprright = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.TypeExp type_expr = (Ast.TypeExp)((Symbol) __stack.elementAt(__top-2)).value;
				int type_exprsleft = ((Symbol)__stack.peek()).left;
				int type_exprsright = ((Symbol)__stack.peek()).right;
				List type_exprs = (List)((Symbol) __stack.peek()).value;

 // Same prepend pattern as the other lists, so the types stay in written order.
 RESULT = prepend(type_expr, type_exprs); 
				__result = parser.getSymbolFactory().newSymbol("type_exprs1", 20, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 45: // statement
			{
				Ast.St RESULT = null;
				int stleft = ((Symbol)__stack.peek()).left;
				int stright = ((Symbol)__stack.peek()).right;
				Ast.St st = (Ast.St)((Symbol) __stack.peek()).value;

    // Both statement alternatives only forward their St. The matched and unmatched split controls
    // where an else may attach and adds no data of its own.
    RESULT = st;
				__result = parser.getSymbolFactory().newSymbol("statement", 22, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 46: // statement ::= unmatched_statement
			{
				Ast.St RESULT = null;
				int stleft = ((Symbol)__stack.peek()).left;
				int stright = ((Symbol)__stack.peek()).right;
				Ast.St st = (Ast.St)((Symbol) __stack.peek()).value;

    RESULT = st;
				__result = parser.getSymbolFactory().newSymbol("statement", 22, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 47: // matched_statement ::= lvalue ASSIGN expression
			{
				Ast.St RESULT = null;
				int lvalueleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int lvalueright = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.Lvalue lvalue = (Ast.Lvalue)((Symbol) __stack.elementAt(__top-2)).value;
				int expleft = ((Symbol)__stack.peek()).left;
				int expright = ((Symbol)__stack.peek()).right;
				Ast.Exp exp = (Ast.Exp)((Symbol) __stack.peek()).value;

    // Assignment, positioned at the target lvalue. The value expression on top may be any
    // expression, including calls.
    Ast.AssignSt st = new Ast.AssignSt(lvalueleft, lvalue, exp);
    RESULT = st;
				__result = parser.getSymbolFactory().newSymbol("matched_statement", 23, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 48: // matched_statement ::= aexpression LPAREN expressions RPAREN
			{
				Ast.St RESULT = null;
				int functionleft = ((Symbol)__stack.elementAt(__top-3)).left;
				int functionright = ((Symbol)__stack.elementAt(__top-3)).right;
				Ast.Exp function = (Ast.Exp)((Symbol) __stack.elementAt(__top-3)).value;
				int argumentsleft = ((Symbol)__stack.elementAt(__top-1)).left;
				int argumentsright = ((Symbol)__stack.elementAt(__top-1)).right;
				List arguments = (List)((Symbol) __stack.elementAt(__top-1)).value;

    // A call used as a statement. The callee is any aexpression at __top-3, so chained calls such
    // as f(x)(y) are accepted, and the argument list at __top-1 may be empty through case 101.
    Ast.CallSt st = new Ast.CallSt(functionleft, function, arguments);
    RESULT = st;
				__result = parser.getSymbolFactory().newSymbol("matched_statement", 23, ((Symbol)__stack.elementAt(__top-3)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 49: // matched_statement
			{
				Ast.St RESULT = null;
				int readleft = ((Symbol)__stack.elementAt(__top-3)).left;
				int readright = ((Symbol)__stack.elementAt(__top-3)).right;
				Object read = (Object)((Symbol) __stack.elementAt(__top-3)).value;
				int read_paramsleft = ((Symbol)__stack.elementAt(__top-1)).left;
				int read_paramsright = ((Symbol)__stack.elementAt(__top-1)).right;
				List read_params = (List)((Symbol) __stack.elementAt(__top-1)).value;

    // Four symbols: the leading symbol at __top-3 gives the position and the lvalue list is at
    // __top-1. Every target is an Lvalue (cases 67 and 68), so only assignable places can be read
    // into.
    Ast.ReadSt st = new Ast.ReadSt(readleft, read_params);
    RESULT = st;
				__result = parser.getSymbolFactory().newSymbol("matched_statement", 23, ((Symbol)__stack.elementAt(__top-3)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 50: // matched_statement
			{
				Ast.St RESULT = null;
				int writeleft = ((Symbol)__stack.elementAt(__top-3)).left;
				int writeright = ((Symbol)__stack.elementAt(__top-3)).right;
				Object write = (Object)((Symbol) __stack.elementAt(__top-3)).value;
				int write_paramsleft = ((Symbol)__stack.elementAt(__top-1)).left;
				int write_paramsright = ((Symbol)__stack.elementAt(__top-1)).right;
				List write_params = (List)((Symbol) __stack.elementAt(__top-1)).value;

    // Same four-symbol layout as the read statement, carrying the list of write arguments from
    // cases 69 and 70.
    Ast.WriteSt st = new Ast.WriteSt(writeleft, write_params);
    RESULT = st;
				__result = parser.getSymbolFactory().newSymbol("matched_statement", 23, ((Symbol)__stack.elementAt(__top-3)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 51: // matched_statement
			{
				Ast.St RESULT = null;
				int writeleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int writeright = ((Symbol)__stack.elementAt(__top-2)).right;
				Object write = (Object)((Symbol) __stack.elementAt(__top-2)).value;

    // The three-symbol form has nothing to write. The WriteSt still gets a fresh empty list rather
    // than null, so both write forms share one shape.
    Ast.WriteSt st = new Ast.WriteSt(writeleft, empty());
    RESULT = st;
				__result = parser.getSymbolFactory().newSymbol("matched_statement", 23, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 52: // matched_statement
			{
				Ast.St RESULT = null;
				int ifleft = ((Symbol)__stack.elementAt(__top-4)).left;
				int ifright = ((Symbol)__stack.elementAt(__top-4)).right;
				Object iff = (Object)((Symbol) __stack.elementAt(__top-4)).value;
				int conditionleft = ((Symbol)__stack.elementAt(__top-3)).left;
				int conditionright = ((Symbol)__stack.elementAt(__top-3)).right;
				Ast.Exp condition = (Ast.Exp)((Symbol) __stack.elementAt(__top-3)).value;
				int truebranchleft = ((Symbol)__stack.elementAt(__top-1)).left;
				int truebranchright = ((Symbol)__stack.elementAt(__top-1)).right;
				Ast.St truebranch = (Ast.St)((Symbol) __stack.elementAt(__top-1)).value;
				int falsebranchleft = ((Symbol)__stack.peek()).left;
				int falsebranchright = ((Symbol)__stack.peek()).right;
				Ast.St falsebranch = (Ast.St)((Symbol) __stack.peek()).value;

     // Five symbols: the keyword at __top-4, the condition at __top-3, a symbol at __top-2 whose
     // value is unused, the then-branch at __top-1 and the else part on top. The else part's own
     // leading symbol is already inside it (case 73 spans two symbols), so its value is just the
     // else statement.
     Ast.IfSt st = new Ast.IfSt(ifleft, condition,  truebranch, falsebranch);
     RESULT = st;
				__result = parser.getSymbolFactory().newSymbol("matched_statement", 23, ((Symbol)__stack.elementAt(__top-4)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 53: // matched_statement ::= KW_WHILE expression KW_DO statement
			{
				Ast.St RESULT = null;
				int whileleft = ((Symbol)__stack.elementAt(__top-3)).left;
				int whileright = ((Symbol)__stack.elementAt(__top-3)).right;
				Object whilee = (Object)((Symbol) __stack.elementAt(__top-3)).value;
				int conditionleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int conditionright = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.Exp condition = (Ast.Exp)((Symbol) __stack.elementAt(__top-2)).value;
				int statementleft = ((Symbol)__stack.peek()).left;
				int statementright = ((Symbol)__stack.peek()).right;
				Ast.St statement = (Ast.St)((Symbol) __stack.peek()).value;

    // While loop: the condition at __top-2 and the body on top; the symbol between them is not
    // read.
    Ast.WhileSt st = new Ast.WhileSt(whileleft, condition, statement);
    RESULT = st;
				__result = parser.getSymbolFactory().newSymbol("matched_statement", 23, ((Symbol)__stack.elementAt(__top-3)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 54: // matched_statement ::= KW_LOOP statement
			{
				Ast.St RESULT = null;
				int loopleft = ((Symbol)__stack.elementAt(__top-1)).left;
				int loopright = ((Symbol)__stack.elementAt(__top-1)).right;
				Object loop = (Object)((Symbol) __stack.elementAt(__top-1)).value;
				int stleft = ((Symbol)__stack.peek()).left;
				int stright = ((Symbol)__stack.peek()).right;
				Ast.St st = (Ast.St)((Symbol) __stack.peek()).value;

    // Unconditional loop node holding its body. Leaving the loop depends on an exit statement
    // (case 57) somewhere in the body.
    Ast.LoopSt s = new Ast.LoopSt(loopleft, st);
    RESULT = s;
				__result = parser.getSymbolFactory().newSymbol("matched_statement", 23, ((Symbol)__stack.elementAt(__top-1)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			// Counted loop with an explicit step, ten symbols long. The action reads the first
			// symbol for the position, the index lvalue at __top-8, the start at __top-6, the stop
			// at __top-4, the step at __top-2 and the body on top; the alternate positions hold
			// symbols whose values are unused.
			case 55: // matched_statement
			{
				Ast.St RESULT = null;
				int kw_forleft = ((Symbol)__stack.elementAt(__top-9)).left;
				int kw_forright = ((Symbol)__stack.elementAt(__top-9)).right;
				Object kw_for = (Object)((Symbol) __stack.elementAt(__top-9)).value;
				int indexleft = ((Symbol)__stack.elementAt(__top-8)).left;
				int indexright = ((Symbol)__stack.elementAt(__top-8)).right;
				Ast.Lvalue index = (Ast.Lvalue)((Symbol) __stack.elementAt(__top-8)).value;
				int startleft = ((Symbol)__stack.elementAt(__top-6)).left;
				int startright = ((Symbol)__stack.elementAt(__top-6)).right;
				Ast.Exp start = (Ast.Exp)((Symbol) __stack.elementAt(__top-6)).value;
				int stopleft = ((Symbol)__stack.elementAt(__top-4)).left;
				int stopright = ((Symbol)__stack.elementAt(__top-4)).right;
				Ast.Exp stop = (Ast.Exp)((Symbol) __stack.elementAt(__top-4)).value;
				int stepleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int stepright = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.Exp step = (Ast.Exp)((Symbol) __stack.elementAt(__top-2)).value;
				int stleft = ((Symbol)__stack.peek()).left;
				int stright = ((Symbol)__stack.peek()).right;
				Ast.St st = (Ast.St)((Symbol) __stack.peek()).value;

    Ast.ForSt st2 = new Ast.ForSt(kw_forleft, index, start, stop, step, st);
    RESULT = st2;
				__result = parser.getSymbolFactory().newSymbol("matched_statement", 23, ((Symbol)__stack.elementAt(__top-9)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			// Eight-symbol counted loop without a step, laid out like case 55 but with everything
			// from the start expression onward shifted two places toward the top.
			case 56: // matched_statement
			{
				Ast.St RESULT = null;
				int kw_forleft = ((Symbol)__stack.elementAt(__top-7)).left;
				int kw_forright = ((Symbol)__stack.elementAt(__top-7)).right;
				Object kw_for = (Object)((Symbol) __stack.elementAt(__top-7)).value;
				int indexleft = ((Symbol)__stack.elementAt(__top-6)).left;
				int indexright = ((Symbol)__stack.elementAt(__top-6)).right;
				Ast.Lvalue index = (Ast.Lvalue)((Symbol) __stack.elementAt(__top-6)).value;
				int startleft = ((Symbol)__stack.elementAt(__top-4)).left;
				int startright = ((Symbol)__stack.elementAt(__top-4)).right;
				Ast.Exp start = (Ast.Exp)((Symbol) __stack.elementAt(__top-4)).value;
				int stopleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int stopright = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.Exp stop = (Ast.Exp)((Symbol) __stack.elementAt(__top-2)).value;
				int stleft = ((Symbol)__stack.peek()).left;
				int stright = ((Symbol)__stack.peek()).right;
				Ast.St st = (Ast.St)((Symbol) __stack.peek()).value;

    // With no step written, an IntLitExp of 1 is supplied and positioned at the stop expression,
    // so ForSt built here always receives a step expression.
    Ast.ForSt st2 = new Ast.ForSt(kw_forleft, index, start, stop, new Ast.IntLitExp(stopleft, 1), st);
    RESULT = st2;
				__result = parser.getSymbolFactory().newSymbol("matched_statement", 23, ((Symbol)__stack.elementAt(__top-7)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 57: // matched_statement ::= KW_EXIT
			{
				Ast.St RESULT = null;
				int exitleft = ((Symbol)__stack.peek()).left;
				int exitright = ((Symbol)__stack.peek()).right;
				Object exit = (Object)((Symbol) __stack.peek()).value;

    // Exit carries nothing but its position.
    Ast.ExitSt st = new Ast.ExitSt(exitleft);
    RESULT = st;
				__result = parser.getSymbolFactory().newSymbol("matched_statement", 23, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 58: // matched_statement ::= KW_RETURN
			{
				Ast.St RESULT = null;
				int returnleft = ((Symbol)__stack.peek()).left;
				int returnright = ((Symbol)__stack.peek()).right;
				Object return1 = (Object)((Symbol) __stack.peek()).value;

    // A bare return stores a null expression, while case 59 stores the returned expression, so
    // null here marks a return with no value.
    Ast.ReturnSt st = new Ast.ReturnSt(returnleft, null);
    RESULT = st;
				__result = parser.getSymbolFactory().newSymbol("matched_statement", 23, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 59: // matched_statement ::= KW_RETURN expression
			{
				Ast.St RESULT = null;
				int returnleft = ((Symbol)__stack.elementAt(__top-1)).left;
				int returnright = ((Symbol)__stack.elementAt(__top-1)).right;
				Object return1 = (Object)((Symbol) __stack.elementAt(__top-1)).value;
				int expleft = ((Symbol)__stack.peek()).left;
				int expright = ((Symbol)__stack.peek()).right;
				Ast.Exp exp = (Ast.Exp)((Symbol) __stack.peek()).value;

    // The return is positioned at the keyword, not at the expression.
    Ast.ReturnSt st = new Ast.ReturnSt(returnleft, exp);
    RESULT = st;
				__result = parser.getSymbolFactory().newSymbol("matched_statement", 23, ((Symbol)__stack.elementAt(__top-1)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 60: // matched_statement ::= block
			{
				Ast.St RESULT = null;
				int blockleft = ((Symbol)__stack.peek()).left;
				int blockright = ((Symbol)__stack.peek()).right;
				Ast.Block block = (Ast.Block)((Symbol) __stack.peek()).value;

    // A block in statement position is wrapped in a BlockSt so that it can appear wherever an St
    // is expected.
    Ast.BlockSt st = new Ast.BlockSt(blockleft, block);
    RESULT = st;
				__result = parser.getSymbolFactory().newSymbol("matched_statement", 23, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			// An if without else is only unmatched, which keeps it from standing as the
			// then-branch of an if that has an else.
			case 61: // unmatched_statement ::= KW_IF expression KW_THEN statement
			{
				Ast.St RESULT = null;
				int ifleft = ((Symbol)__stack.elementAt(__top-3)).left;
				int ifright = ((Symbol)__stack.elementAt(__top-3)).right;
				Object iff = (Object)((Symbol) __stack.elementAt(__top-3)).value;
				int conditionleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int conditionright = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.Exp condition = (Ast.Exp)((Symbol) __stack.elementAt(__top-2)).value;
				int statementleft = ((Symbol)__stack.peek()).left;
				int statementright = ((Symbol)__stack.peek()).right;
				Ast.St statement = (Ast.St)((Symbol) __stack.peek()).value;

    // An if without else gets an empty block as its false branch, positioned at the right edge of
    // the then statement, so IfSt nodes built here always receive a false-branch object.
    Ast.BlockSt truBlock = new Ast.BlockSt(statementright, new Ast.Block(statementright, empty()));
    Ast.IfSt st = new Ast.IfSt(ifleft, condition,  statement, truBlock);
    RESULT = st;
				__result = parser.getSymbolFactory().newSymbol("unmatched_statement", 24, ((Symbol)__stack.elementAt(__top-3)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 62: // unmatched_statement
			{
				Ast.St RESULT = null;
				int ifleft = ((Symbol)__stack.elementAt(__top-4)).left;
				int ifright = ((Symbol)__stack.elementAt(__top-4)).right;
				Object iff = (Object)((Symbol) __stack.elementAt(__top-4)).value;
				int conditionleft = ((Symbol)__stack.elementAt(__top-3)).left;
				int conditionright = ((Symbol)__stack.elementAt(__top-3)).right;
				Ast.Exp condition = (Ast.Exp)((Symbol) __stack.elementAt(__top-3)).value;
				int mleft = ((Symbol)__stack.elementAt(__top-1)).left;
				int mright = ((Symbol)__stack.elementAt(__top-1)).right;
				Ast.St m = (Ast.St)((Symbol) __stack.elementAt(__top-1)).value;
				int uleft = ((Symbol)__stack.peek()).left;
				int uright = ((Symbol)__stack.peek()).right;
				Ast.St u = (Ast.St)((Symbol) __stack.peek()).value;
    // If-then-else whose else part is unmatched: the then-branch m at __top-1 is matched and u on
    // top is the unmatched else part. An if that lacks its own else can therefore appear only at
    // the end, inside the else part.
    Ast.IfSt st = new Ast.IfSt(ifleft, condition,  m, u);
    RESULT = st;
				__result = parser.getSymbolFactory().newSymbol("unmatched_statement", 24, ((Symbol)__stack.elementAt(__top-4)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 63: // unmatched_statement ::= KW_WHILE expression KW_DO unmatched_statement
			{
				Ast.St RESULT = null;
				int whileleft = ((Symbol)__stack.elementAt(__top-3)).left;
				int whileright = ((Symbol)__stack.elementAt(__top-3)).right;
				Object whilee = (Object)((Symbol) __stack.elementAt(__top-3)).value;
				int conditionleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int conditionright = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.Exp condition = (Ast.Exp)((Symbol) __stack.elementAt(__top-2)).value;
				int statementleft = ((Symbol)__stack.peek()).left;
				int statementright = ((Symbol)__stack.peek()).right;
				Ast.St statement = (Ast.St)((Symbol) __stack.peek()).value;

    // Same node as case 53. Only the body's category differs, so an unmatched if inside the body
    // keeps the whole while unmatched.
    Ast.WhileSt st = new Ast.WhileSt(whileleft, condition, statement);
    RESULT = st;
				__result = parser.getSymbolFactory().newSymbol("unmatched_statement", 24, ((Symbol)__stack.elementAt(__top-3)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 64: // unmatched_statement ::= KW_LOOP unmatched_statement
			{
				Ast.St RESULT = null;
				int loopleft = ((Symbol)__stack.elementAt(__top-1)).left;
				int loopright = ((Symbol)__stack.elementAt(__top-1)).right;
				Object loop = (Object)((Symbol) __stack.elementAt(__top-1)).value;
				int statementleft = ((Symbol)__stack.peek()).left;
				int statementright = ((Symbol)__stack.peek()).right;
				Ast.St statement = (Ast.St)((Symbol) __stack.peek()).value;

    // Same LoopSt as case 54, built for a body that ends in an unmatched if.
    Ast.LoopSt s = new Ast.LoopSt(loopleft, statement);
    RESULT = s;
				__result = parser.getSymbolFactory().newSymbol("unmatched_statement", 24, ((Symbol)__stack.elementAt(__top-1)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 65: // unmatched_statement
			{
				Ast.St RESULT = null;
				int kw_forleft = ((Symbol)__stack.elementAt(__top-9)).left;
				int kw_forright = ((Symbol)__stack.elementAt(__top-9)).right;
				Object kw_for = (Object)((Symbol) __stack.elementAt(__top-9)).value;
				int indexleft = ((Symbol)__stack.elementAt(__top-8)).left;
				int indexright = ((Symbol)__stack.elementAt(__top-8)).right;
				Ast.Lvalue index = (Ast.Lvalue)((Symbol) __stack.elementAt(__top-8)).value;
				int startleft = ((Symbol)__stack.elementAt(__top-6)).left;
				int startright = ((Symbol)__stack.elementAt(__top-6)).right;
				Ast.Exp start = (Ast.Exp)((Symbol) __stack.elementAt(__top-6)).value;
				int stopleft = ((Symbol)__stack.elementAt(__top-4)).left;
				int stopright = ((Symbol)__stack.elementAt(__top-4)).right;
				Ast.Exp stop = (Ast.Exp)((Symbol) __stack.elementAt(__top-4)).value;
				int stepleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int stepright = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.Exp step = (Ast.Exp)((Symbol) __stack.elementAt(__top-2)).value;
				int stleft = ((Symbol)__stack.peek()).left;
				int stright = ((Symbol)__stack.peek()).right;
				Ast.St st = (Ast.St)((Symbol) __stack.peek()).value;

    // Same node and offsets as case 55. The body on top is unmatched, so the whole loop stays
    // unmatched.
    Ast.ForSt st2 = new Ast.ForSt(kw_forleft, index, start, stop, step, st);
    RESULT = st2;
				__result = parser.getSymbolFactory().newSymbol("unmatched_statement", 24, ((Symbol)__stack.elementAt(__top-9)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 66: // unmatched_statement
			{
				Ast.St RESULT = null;
				int kw_forleft = ((Symbol)__stack.elementAt(__top-7)).left;
				int kw_forright = ((Symbol)__stack.elementAt(__top-7)).right;
				Object kw_for = (Object)((Symbol) __stack.elementAt(__top-7)).value;
				int indexleft = ((Symbol)__stack.elementAt(__top-6)).left;
				int indexright = ((Symbol)__stack.elementAt(__top-6)).right;
				Ast.Lvalue index = (Ast.Lvalue)((Symbol) __stack.elementAt(__top-6)).value;
				int startleft = ((Symbol)__stack.elementAt(__top-4)).left;
				int startright = ((Symbol)__stack.elementAt(__top-4)).right;
				Ast.Exp start = (Ast.Exp)((Symbol) __stack.elementAt(__top-4)).value;
				int stopleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int stopright = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.Exp stop = (Ast.Exp)((Symbol) __stack.elementAt(__top-2)).value;
				int stleft = ((Symbol)__stack.peek()).left;
				int stright = ((Symbol)__stack.peek()).right;
				Ast.St st = (Ast.St)((Symbol) __stack.peek()).value;

    // As in case 56, a missing step becomes IntLitExp 1 at the stop expression's position.
    Ast.ForSt st2 = new Ast.ForSt(kw_forleft, index, start, stop, new Ast.IntLitExp(stopleft, 1), st);
    RESULT = st2;
				__result = parser.getSymbolFactory().newSymbol("unmatched_statement", 24, ((Symbol)__stack.elementAt(__top-7)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 67: // read_params ::= lvalue
			{
				List RESULT = null;
				int lvalueleft = ((Symbol)__stack.peek()).left;
				int lvalueright = ((Symbol)__stack.peek()).right;
				Ast.Lvalue lvalue = (Ast.Lvalue)((Symbol) __stack.peek()).value;

    // Last read target, reduced first.
    RESULT = singleton(lvalue);
				__result = parser.getSymbolFactory().newSymbol("read_params", 27, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 68: // read_params ::= lvalue COMMA read_params
			{
				List RESULT = null;
				int lvalueleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int lvalueright = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.Lvalue lvalue = (Ast.Lvalue)((Symbol) __stack.elementAt(__top-2)).value;
				int read_paramsleft = ((Symbol)__stack.peek()).left;
				int read_paramsright = ((Symbol)__stack.peek()).right;
				List read_params = (List)((Symbol) __stack.peek()).value;

    // Read targets keep source order through prepend: x, y give [y] and then [x, y].
    RESULT = prepend(lvalue, read_params);
				__result = parser.getSymbolFactory().newSymbol("read_params", 27, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 69: // write_params ::= write_expr
			{
				List RESULT = null;
				int writeExpressionleft = ((Symbol)__stack.peek()).left;
				int writeExpressionright = ((Symbol)__stack.peek()).right;
				Ast.Exp writeExpression = (Ast.Exp)((Symbol) __stack.peek()).value;

    // Last write argument, reduced first.
    RESULT = singleton(writeExpression);
				__result = parser.getSymbolFactory().newSymbol("write_params", 32, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 70: // write_params ::= write_expr COMMA write_params
			{
				List RESULT = null;
				int writeExpressionleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int writeExpressionright = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.Exp writeExpression = (Ast.Exp)((Symbol) __stack.elementAt(__top-2)).value;
				int write_paramsleft = ((Symbol)__stack.peek()).left;
				int write_paramsright = ((Symbol)__stack.peek()).right;
				List write_params = (List)((Symbol) __stack.peek()).value;

   // Write arguments keep source order through the same prepend pattern.
   RESULT = prepend(writeExpression, write_params);
				__result = parser.getSymbolFactory().newSymbol("write_params", 32, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 71: // write_expr ::= CHARTOK
			{
				Ast.Exp RESULT = null;
				int CHARTOKLeft = ((Symbol)__stack.peek()).left;
				int CHARTOKRight = ((Symbol)__stack.peek()).right;
				String CHARTOK = (String)((Symbol) __stack.peek()).value;
      // A character token's text goes into a StringLitExp. In these actions CHARTOK appears only
      // here, so literal text is accepted as a write argument but not as a general expression.
      Ast.StringLitExp exp = new Ast.StringLitExp(CHARTOKLeft, CHARTOK);
      RESULT = exp;
				__result = parser.getSymbolFactory().newSymbol("write_expr", 28, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 72: // write_expr ::= expression
			{
				Ast.Exp RESULT = null;
				int expleft = ((Symbol)__stack.peek()).left;
				int expright = ((Symbol)__stack.peek()).right;
				Ast.Exp exp = (Ast.Exp)((Symbol) __stack.peek()).value;

   // Any ordinary expression can also be written, passed through unchanged.
   RESULT = exp; 
				__result = parser.getSymbolFactory().newSymbol("write_expr", 28, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 73: // matched_else
			{
				Ast.St RESULT = null;
				int stleft = ((Symbol)__stack.peek()).left;
				int stright = ((Symbol)__stack.peek()).right;
				Ast.St st = (Ast.St)((Symbol) __stack.peek()).value;

// Two symbols: the leading symbol at __top-1 adds only to the span, and the statement on top is
// the value.
RESULT = st;
				__result = parser.getSymbolFactory().newSymbol("matched_else", 25, ((Symbol)__stack.elementAt(__top-1)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 74: // matched_else
			{
				Ast.St RESULT = null;
				int ifleft = ((Symbol)__stack.elementAt(__top-4)).left;
				int ifright = ((Symbol)__stack.elementAt(__top-4)).right;
				Object iff = (Object)((Symbol) __stack.elementAt(__top-4)).value;
				int conditionleft = ((Symbol)__stack.elementAt(__top-3)).left;
				int conditionright = ((Symbol)__stack.elementAt(__top-3)).right;
				Ast.Exp condition = (Ast.Exp)((Symbol) __stack.elementAt(__top-3)).value;
				int mleft = ((Symbol)__stack.elementAt(__top-1)).left;
				int mright = ((Symbol)__stack.elementAt(__top-1)).right;
				Ast.St m = (Ast.St)((Symbol) __stack.elementAt(__top-1)).value;
				int uleft = ((Symbol)__stack.peek()).left;
				int uright = ((Symbol)__stack.peek()).right;
				Ast.St u = (Ast.St)((Symbol) __stack.peek()).value;
    // Same layout and IfSt as case 52, with a matched m and an else part u.
    Ast.IfSt st = new Ast.IfSt(ifleft, condition,  m, u);
    RESULT = st;
				__result = parser.getSymbolFactory().newSymbol("matched_else", 25, ((Symbol)__stack.elementAt(__top-4)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 75: // unmatched_else
			{
				Ast.St RESULT = null;
				int stleft = ((Symbol)__stack.peek()).left;
				int stright = ((Symbol)__stack.peek()).right;
				Ast.St st = (Ast.St)((Symbol) __stack.peek()).value;

// Two-symbol unmatched else part, forwarding the statement on top.
RESULT = st;
				__result = parser.getSymbolFactory().newSymbol("unmatched_else", 26, ((Symbol)__stack.elementAt(__top-1)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 76: // unmatched_else ::= KW_IF expression KW_THEN matched_else
			{
				Ast.St RESULT = null;
				int ifleft = ((Symbol)__stack.elementAt(__top-3)).left;
				int ifright = ((Symbol)__stack.elementAt(__top-3)).right;
				Object iff = (Object)((Symbol) __stack.elementAt(__top-3)).value;
				int conditionleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int conditionright = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.Exp condition = (Ast.Exp)((Symbol) __stack.elementAt(__top-2)).value;
				int statementleft = ((Symbol)__stack.peek()).left;
				int statementright = ((Symbol)__stack.peek()).right;
				Ast.St statement = (Ast.St)((Symbol) __stack.peek()).value;

    // Four symbols without an else: as in case 61, the false branch is an empty block at the right
    // edge of the then statement.
    Ast.IfSt st = new Ast.IfSt(ifleft, condition,  statement, new Ast.BlockSt(statementright, new Ast.Block(statementright, empty())));
    RESULT = st;
				__result = parser.getSymbolFactory().newSymbol("unmatched_else", 26, ((Symbol)__stack.elementAt(__top-3)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 77: // unmatched_else
			{
				Ast.St RESULT = null;
				int ifleft = ((Symbol)__stack.elementAt(__top-4)).left;
				int ifright = ((Symbol)__stack.elementAt(__top-4)).right;
				Object iff = (Object)((Symbol) __stack.elementAt(__top-4)).value;
				int conditionleft = ((Symbol)__stack.elementAt(__top-3)).left;
				int conditionright = ((Symbol)__stack.elementAt(__top-3)).right;
				Ast.Exp condition = (Ast.Exp)((Symbol) __stack.elementAt(__top-3)).value;
				int mleft = ((Symbol)__stack.elementAt(__top-1)).left;
				int mright = ((Symbol)__stack.elementAt(__top-1)).right;
				Ast.St m = (Ast.St)((Symbol) __stack.elementAt(__top-1)).value;
				int uleft = ((Symbol)__stack.peek()).left;
				int uright = ((Symbol)__stack.peek()).right;
				Ast.St u = (Ast.St)((Symbol) __stack.peek()).value;
    // Same five-symbol layout and IfSt as cases 52 and 74.
    Ast.IfSt st = new Ast.IfSt(ifleft, condition,  m, u);
    RESULT = st;
				__result = parser.getSymbolFactory().newSymbol("unmatched_else", 26, ((Symbol)__stack.elementAt(__top-4)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 78: // expression ::= aexpression
			{
				Ast.Exp RESULT = null;
				int aexpleft = ((Symbol)__stack.peek()).left;
				int aexpright = ((Symbol)__stack.peek()).right;
				Ast.Exp aexp = (Ast.Exp)((Symbol) __stack.peek()).value;

// Atomic expressions (literals, lvalues, calls, parentheses, record and array builders) enter the
// expression level here unchanged.
RESULT = aexp;
				__result = parser.getSymbolFactory().newSymbol("expression", 29, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 79: // expression ::= expression PLUS expression
			{
				Ast.Exp RESULT = null;
				int a1left = ((Symbol)__stack.elementAt(__top-2)).left;
				int a1right = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.Exp a1 = (Ast.Exp)((Symbol) __stack.elementAt(__top-2)).value;
				int a2left = ((Symbol)__stack.peek()).left;
				int a2right = ((Symbol)__stack.peek()).right;
				Ast.Exp a2 = (Ast.Exp)((Symbol) __stack.peek()).value;
      // Every binary operator follows one pattern: the left operand at __top-2, the operator's
      // unused value at __top-1, the right operand on top, and the node placed at the left
      // operand's start. The rule is ambiguous as written, so how a - b - c groups is settled by
      // how the parse tables resolve that conflict; this action only joins the two subtrees it is
      // given.
      Ast.BinOpExp exp = new Ast.BinOpExp(a1left, Ast.BinOp.PLUS, a1, a2);
      RESULT = exp;  
				__result = parser.getSymbolFactory().newSymbol("expression", 29, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 80: // expression ::= expression MINUS expression
			{
				Ast.Exp RESULT = null;
				int a1left = ((Symbol)__stack.elementAt(__top-2)).left;
				int a1right = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.Exp a1 = (Ast.Exp)((Symbol) __stack.elementAt(__top-2)).value;
				int a2left = ((Symbol)__stack.peek()).left;
				int a2right = ((Symbol)__stack.peek()).right;
				Ast.Exp a2 = (Ast.Exp)((Symbol) __stack.peek()).value;
      // Binary MINUS. The same token also starts a unary minus in case 94.
      Ast.BinOpExp exp = new Ast.BinOpExp(a1left, Ast.BinOp.MINUS, a1, a2);
      RESULT = exp;
				__result = parser.getSymbolFactory().newSymbol("expression", 29, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 81: // expression ::= expression TIMES expression
			{
				Ast.Exp RESULT = null;
				int a1left = ((Symbol)__stack.elementAt(__top-2)).left;
				int a1right = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.Exp a1 = (Ast.Exp)((Symbol) __stack.elementAt(__top-2)).value;
				int a2left = ((Symbol)__stack.peek()).left;
				int a2right = ((Symbol)__stack.peek()).right;
				Ast.Exp a2 = (Ast.Exp)((Symbol) __stack.peek()).value;
      // In expression context TIMES gives BinOp.TIMES; before a type expression the same token
      // builds an ArrayType (case 37).
      Ast.BinOpExp exp = new Ast.BinOpExp(a1left, Ast.BinOp.TIMES, a1, a2);
      RESULT = exp;
				__result = parser.getSymbolFactory().newSymbol("expression", 29, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 82: // expression ::= expression SLASH expression
			{
				Ast.Exp RESULT = null;
				int a1left = ((Symbol)__stack.elementAt(__top-2)).left;
				int a1right = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.Exp a1 = (Ast.Exp)((Symbol) __stack.elementAt(__top-2)).value;
				int a2left = ((Symbol)__stack.peek()).left;
				int a2right = ((Symbol)__stack.peek()).right;
				Ast.Exp a2 = (Ast.Exp)((Symbol) __stack.peek()).value;
      // SLASH maps to BinOp.SLASH, a value distinct from the BinOp.DIV of case 83.
      Ast.BinOpExp exp = new Ast.BinOpExp(a1left, Ast.BinOp.SLASH, a1, a2);
      RESULT = exp;
				__result = parser.getSymbolFactory().newSymbol("expression", 29, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 83: // expression ::= expression KW_DIV expression
			{
				Ast.Exp RESULT = null;
				int a1left = ((Symbol)__stack.elementAt(__top-2)).left;
				int a1right = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.Exp a1 = (Ast.Exp)((Symbol) __stack.elementAt(__top-2)).value;
				int a2left = ((Symbol)__stack.peek()).left;
				int a2right = ((Symbol)__stack.peek()).right;
				Ast.Exp a2 = (Ast.Exp)((Symbol) __stack.peek()).value;
      // KW_DIV is an operator of its own, BinOp.DIV, separate from SLASH.
      Ast.BinOpExp exp = new Ast.BinOpExp(a1left, Ast.BinOp.DIV, a1, a2);
      RESULT = exp;
				__result = parser.getSymbolFactory().newSymbol("expression", 29, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 84: // expression ::= expression KW_MOD expression
			{
				Ast.Exp RESULT = null;
				int a1left = ((Symbol)__stack.elementAt(__top-2)).left;
				int a1right = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.Exp a1 = (Ast.Exp)((Symbol) __stack.elementAt(__top-2)).value;
				int a2left = ((Symbol)__stack.peek()).left;
				int a2right = ((Symbol)__stack.peek()).right;
				Ast.Exp a2 = (Ast.Exp)((Symbol) __stack.peek()).value;
      // KW_MOD becomes BinOp.MOD with the usual left-operand position.
      Ast.BinOpExp exp = new Ast.BinOpExp(a1left, Ast.BinOp.MOD, a1, a2);
      RESULT = exp;
				__result = parser.getSymbolFactory().newSymbol("expression", 29, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 85: // expression ::= expression KW_OR expression
			{
				Ast.Exp RESULT = null;
				int a1left = ((Symbol)__stack.elementAt(__top-2)).left;
				int a1right = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.Exp a1 = (Ast.Exp)((Symbol) __stack.elementAt(__top-2)).value;
				int a2left = ((Symbol)__stack.peek()).left;
				int a2right = ((Symbol)__stack.peek()).right;
				Ast.Exp a2 = (Ast.Exp)((Symbol) __stack.peek()).value;
      // KW_OR becomes BinOp.OR. No evaluation order is chosen here; the node just holds both
      // operands.
      Ast.BinOpExp exp = new Ast.BinOpExp(a1left, Ast.BinOp.OR, a1, a2);
      RESULT = exp;
				__result = parser.getSymbolFactory().newSymbol("expression", 29, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 86: // expression ::= expression KW_AND expression
			{
				Ast.Exp RESULT = null;
				int a1left = ((Symbol)__stack.elementAt(__top-2)).left;
				int a1right = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.Exp a1 = (Ast.Exp)((Symbol) __stack.elementAt(__top-2)).value;
				int a2left = ((Symbol)__stack.peek()).left;
				int a2right = ((Symbol)__stack.peek()).right;
				Ast.Exp a2 = (Ast.Exp)((Symbol) __stack.peek()).value;
      // KW_AND becomes BinOp.AND, laid out like the other binary operators.
      Ast.BinOpExp exp = new Ast.BinOpExp(a1left, Ast.BinOp.AND, a1, a2);
      RESULT = exp;
				__result = parser.getSymbolFactory().newSymbol("expression", 29, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 87: // expression ::= expression LT expression
			{
				Ast.Exp RESULT = null;
				int a1left = ((Symbol)__stack.elementAt(__top-2)).left;
				int a1right = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.Exp a1 = (Ast.Exp)((Symbol) __stack.elementAt(__top-2)).value;
				int a2left = ((Symbol)__stack.peek()).left;
				int a2right = ((Symbol)__stack.peek()).right;
				Ast.Exp a2 = (Ast.Exp)((Symbol) __stack.peek()).value;
      // Comparisons build the same BinOpExp shape as arithmetic, so they are told apart only by
      // their BinOp value.
      Ast.BinOpExp exp = new Ast.BinOpExp(a1left, Ast.BinOp.LT, a1, a2);
      RESULT = exp;
				__result = parser.getSymbolFactory().newSymbol("expression", 29, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 88: // expression ::= expression GT expression
			{
				Ast.Exp RESULT = null;
				int a1left = ((Symbol)__stack.elementAt(__top-2)).left;
				int a1right = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.Exp a1 = (Ast.Exp)((Symbol) __stack.elementAt(__top-2)).value;
				int a2left = ((Symbol)__stack.peek()).left;
				int a2right = ((Symbol)__stack.peek()).right;
				Ast.Exp a2 = (Ast.Exp)((Symbol) __stack.peek()).value;
      // Greater-than maps to BinOp.GT.
      Ast.BinOpExp exp = new Ast.BinOpExp(a1left, Ast.BinOp.GT, a1, a2);
      RESULT = exp;
				__result = parser.getSymbolFactory().newSymbol("expression", 29, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 89: // expression ::= expression EQ expression
			{
				Ast.Exp RESULT = null;
				int a1left = ((Symbol)__stack.elementAt(__top-2)).left;
				int a1right = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.Exp a1 = (Ast.Exp)((Symbol) __stack.elementAt(__top-2)).value;
				int a2left = ((Symbol)__stack.peek()).left;
				int a2right = ((Symbol)__stack.peek()).right;
				Ast.Exp a2 = (Ast.Exp)((Symbol) __stack.peek()).value;
      // EQ maps to BinOp.EQ.
      Ast.BinOpExp exp = new Ast.BinOpExp(a1left, Ast.BinOp.EQ, a1, a2);
      RESULT = exp;
				__result = parser.getSymbolFactory().newSymbol("expression", 29, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 90: // expression ::= expression GEQ expression
			{
				Ast.Exp RESULT = null;
				int a1left = ((Symbol)__stack.elementAt(__top-2)).left;
				int a1right = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.Exp a1 = (Ast.Exp)((Symbol) __stack.elementAt(__top-2)).value;
				int a2left = ((Symbol)__stack.peek()).left;
				int a2right = ((Symbol)__stack.peek()).right;
				Ast.Exp a2 = (Ast.Exp)((Symbol) __stack.peek()).value;
      // GEQ maps to BinOp.GEQ.
      Ast.BinOpExp exp = new Ast.BinOpExp(a1left, Ast.BinOp.GEQ, a1, a2);
      RESULT = exp;
				__result = parser.getSymbolFactory().newSymbol("expression", 29, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 91: // expression ::= expression LEQ expression
			{
				Ast.Exp RESULT = null;
				int a1left = ((Symbol)__stack.elementAt(__top-2)).left;
				int a1right = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.Exp a1 = (Ast.Exp)((Symbol) __stack.elementAt(__top-2)).value;
				int a2left = ((Symbol)__stack.peek()).left;
				int a2right = ((Symbol)__stack.peek()).right;
				Ast.Exp a2 = (Ast.Exp)((Symbol) __stack.peek()).value;
      // LEQ maps to BinOp.LEQ.
      Ast.BinOpExp exp = new Ast.BinOpExp(a1left, Ast.BinOp.LEQ, a1, a2);
      RESULT = exp;
				__result = parser.getSymbolFactory().newSymbol("expression", 29, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 92: // expression ::= expression NEQ expression
			{
				Ast.Exp RESULT = null;
				int a1left = ((Symbol)__stack.elementAt(__top-2)).left;
				int a1right = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.Exp a1 = (Ast.Exp)((Symbol) __stack.elementAt(__top-2)).value;
				int a2left = ((Symbol)__stack.peek()).left;
				int a2right = ((Symbol)__stack.peek()).right;
				Ast.Exp a2 = (Ast.Exp)((Symbol) __stack.peek()).value;
      // NEQ maps to BinOp.NEQ.
      Ast.BinOpExp exp = new Ast.BinOpExp(a1left, Ast.BinOp.NEQ, a1, a2);
      RESULT = exp;
				__result = parser.getSymbolFactory().newSymbol("expression", 29, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 93: // expression ::= KW_NOT expression
			{
				Ast.Exp RESULT = null;
				int notleft = ((Symbol)__stack.elementAt(__top-1)).left;
				int notright = ((Symbol)__stack.elementAt(__top-1)).right;
				Object not = (Object)((Symbol) __stack.elementAt(__top-1)).value;
				int exleft = ((Symbol)__stack.peek()).left;
				int exright = ((Symbol)__stack.peek()).right;
				Ast.Exp ex = (Ast.Exp)((Symbol) __stack.peek()).value;
      // A unary operator takes the position of the operator at __top-1, not of its operand.
      Ast.UnOpExp exp = new Ast.UnOpExp(notleft, Ast.UnOp.NOT, ex);
      RESULT = exp;
				__result = parser.getSymbolFactory().newSymbol("expression", 29, ((Symbol)__stack.elementAt(__top-1)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 94: // expression ::= MINUS expression
			{
				Ast.Exp RESULT = null;
				int minusleft = ((Symbol)__stack.elementAt(__top-1)).left;
				int minusright = ((Symbol)__stack.elementAt(__top-1)).right;
				Object minus = (Object)((Symbol) __stack.elementAt(__top-1)).value;
				int exleft = ((Symbol)__stack.peek()).left;
				int exright = ((Symbol)__stack.peek()).right;
				Ast.Exp ex = (Ast.Exp)((Symbol) __stack.peek()).value;
      // The MINUS token becomes UnOp.UMINUS here and BinOp.MINUS in case 80; which applies depends
      // on whether an expression comes before it.
      Ast.UnOpExp exp = new Ast.UnOpExp(minusleft, Ast.UnOp.UMINUS, ex);
      RESULT = exp;
				__result = parser.getSymbolFactory().newSymbol("expression", 29, ((Symbol)__stack.elementAt(__top-1)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 95: // aexpression
			{
				Ast.Exp RESULT = null;
				int numberleft = ((Symbol)__stack.peek()).left;
				int numberright = ((Symbol)__stack.peek()).right;
				Ast.Exp number = (Ast.Exp)((Symbol) __stack.peek()).value;

// A literal built by case 119 or 120 is already an Ast.Exp and is passed up unchanged.
RESULT = number;
				__result = parser.getSymbolFactory().newSymbol("aexpression", 30, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 96: // aexpression ::= lvalue
			{
				Ast.Exp RESULT = null;
				int lvalueleft = ((Symbol)__stack.peek()).left;
				int lvalueright = ((Symbol)__stack.peek()).right;
				Ast.Lvalue lvalue = (Ast.Lvalue)((Symbol) __stack.peek()).value;
      // An lvalue read as a value is wrapped in LvalExp, so the same Lvalue node types serve as
      // both assignment and read targets and as values.
      Ast.LvalExp exp = new Ast.LvalExp(lvalueleft, lvalue);
      RESULT = exp;
				__result = parser.getSymbolFactory().newSymbol("aexpression", 30, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 97: // aexpression ::= LPAREN expression RPAREN
			{
				Ast.Exp RESULT = null;
				int lpleft = ((Symbol)__stack.elementAt(__top-1)).left;
				int lpright = ((Symbol)__stack.elementAt(__top-1)).right;
				Ast.Exp lp = (Ast.Exp)((Symbol) __stack.elementAt(__top-1)).value;
// Parentheses only group: the inner expression is at __top-1, and the span runs from the opening
// parenthesis at __top-2.
RESULT = lp;
				__result = parser.getSymbolFactory().newSymbol("aexpression", 30, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 98: // aexpression ::= aexpression LPAREN expressions RPAREN
			{
				Ast.Exp RESULT = null;
				int funcleft = ((Symbol)__stack.elementAt(__top-3)).left;
				int funcright = ((Symbol)__stack.elementAt(__top-3)).right;
				Ast.Exp func = (Ast.Exp)((Symbol) __stack.elementAt(__top-3)).value;
				int argsleft = ((Symbol)__stack.elementAt(__top-1)).left;
				int argsright = ((Symbol)__stack.elementAt(__top-1)).right;
				List args = (List)((Symbol) __stack.elementAt(__top-1)).value;
  // Calls chain left to right because the callee is itself an aexpression: f(a)(b) reduces f(a)
  // first and then uses that CallExp as the callee of (b).
  Ast.CallExp exp = new Ast.CallExp(funcleft, func, args);
  RESULT = exp;
				__result = parser.getSymbolFactory().newSymbol("aexpression", 30, ((Symbol)__stack.elementAt(__top-3)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 99: // aexpression ::= IDENT LCURL record_inits RCURL
			{
				Ast.Exp RESULT = null;
				int identleft = ((Symbol)__stack.elementAt(__top-3)).left;
				int identright = ((Symbol)__stack.elementAt(__top-3)).right;
				String ident = (String)((Symbol) __stack.elementAt(__top-3)).value;
				int record_initsleft = ((Symbol)__stack.elementAt(__top-1)).left;
				int record_initsright = ((Symbol)__stack.elementAt(__top-1)).right;
				List record_inits = (List)((Symbol) __stack.elementAt(__top-1)).value;

  // Record construction, four symbols: the record type name at __top-3 (also the position) and the
  // field initialisers at __top-1.
  RESULT = new Ast.RecordExp(identleft, ident, record_inits);
				__result = parser.getSymbolFactory().newSymbol("aexpression", 30, ((Symbol)__stack.elementAt(__top-3)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 100: // aexpression ::= KW_ARRAY type_expr LBRACKET array_inits RBRACKET
			{
				Ast.Exp RESULT = null;
				int lbracketleft = ((Symbol)__stack.elementAt(__top-4)).left;
				int lbracketright = ((Symbol)__stack.elementAt(__top-4)).right;
				Object lbracket = (Object)((Symbol) __stack.elementAt(__top-4)).value;
				int type_exprleft = ((Symbol)__stack.elementAt(__top-3)).left;
				int type_exprright = ((Symbol)__stack.elementAt(__top-3)).right;
				Ast.TypeExp type_expr = (Ast.TypeExp)((Symbol) __stack.elementAt(__top-3)).value;
				int array_initsleft = ((Symbol)__stack.elementAt(__top-1)).left;
				int array_initsright = ((Symbol)__stack.elementAt(__top-1)).right;
				List array_inits = (List)((Symbol) __stack.elementAt(__top-1)).value;
  // Array construction, five symbols: the position comes from the first symbol at __top-4, the
  // element type from __top-3 and the initialiser list from __top-1.
  Ast.ArrayExp exp = new Ast.ArrayExp(lbracketleft, type_expr, array_inits);
  RESULT = exp;
				__result = parser.getSymbolFactory().newSymbol("aexpression", 30, ((Symbol)__stack.elementAt(__top-4)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 101: // expressions ::= /* epsilon */
			{
				List RESULT = null;

  // An empty argument list gives an empty list, so a call with no arguments still carries a list.
  RESULT = empty();
				__result = parser.getSymbolFactory().newSymbol("expressions", 33, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 102: // expressions ::= expressions1
			{
				List RESULT = null;
				int expressions1left = ((Symbol)__stack.peek()).left;
				int expressions1right = ((Symbol)__stack.peek()).right;
				List expressions1 = (List)((Symbol) __stack.peek()).value;
 // Pass-through of the non-empty argument list from cases 103 and 104.
 RESULT = expressions1;
				__result = parser.getSymbolFactory().newSymbol("expressions", 33, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 103: // expressions1 ::= expression
			{
				List RESULT = null;
				int expleft = ((Symbol)__stack.peek()).left;
				int expright = ((Symbol)__stack.peek()).right;
				Ast.Exp exp = (Ast.Exp)((Symbol) __stack.peek()).value;

  // Last argument, reduced first.
  RESULT = singleton(exp);
				__result = parser.getSymbolFactory().newSymbol("expressions1", 34, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 104: // expressions1 ::= expression COMMA expressions1
			{
				List RESULT = null;
				int expleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int expright = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.Exp exp = (Ast.Exp)((Symbol) __stack.elementAt(__top-2)).value;
				int expressions1left = ((Symbol)__stack.peek()).left;
				int expressions1right = ((Symbol)__stack.peek()).right;
				List expressions1 = (List)((Symbol) __stack.peek()).value;

   // Arguments keep source order through prepend: f(a, b, c) builds [c], then [b, c], then [a, b,
   // c].
   RESULT = prepend(exp, expressions1); 
				__result = parser.getSymbolFactory().newSymbol("expressions1", 34, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 105: // lvalue ::= IDENT
			{
				Ast.Lvalue RESULT = null;
				int identleft = ((Symbol)__stack.peek()).left;
				int identright = ((Symbol)__stack.peek()).right;
				String ident = (String)((Symbol) __stack.peek()).value;

 // A plain name is the base of every lvalue chain.
 Ast.VarLvalue lvalue = new Ast.VarLvalue(identleft, ident); 
 RESULT = lvalue;
				__result = parser.getSymbolFactory().newSymbol("lvalue", 35, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 106: // lvalue ::= lvalue LBRACKET expression RBRACKET
			{
				Ast.Lvalue RESULT = null;
				int lvalueleft = ((Symbol)__stack.elementAt(__top-3)).left;
				int lvalueright = ((Symbol)__stack.elementAt(__top-3)).right;
				Ast.Lvalue lvalue = (Ast.Lvalue)((Symbol) __stack.elementAt(__top-3)).value;
				int indexleft = ((Symbol)__stack.elementAt(__top-1)).left;
				int indexright = ((Symbol)__stack.elementAt(__top-1)).right;
				Ast.Exp index = (Ast.Exp)((Symbol) __stack.elementAt(__top-1)).value;
 // Left recursion nests accessors outward: a.b[i] first builds RecordDerefLvalue(VarLvalue a, b)
 // and then wraps that in an ArrayDerefLvalue with index i, each node positioned at the start of
 // the whole lvalue.
 RESULT = new Ast.ArrayDerefLvalue(lvalueleft, lvalue, index);
				__result = parser.getSymbolFactory().newSymbol("lvalue", 35, ((Symbol)__stack.elementAt(__top-3)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 107: // lvalue ::= lvalue DOT IDENT
			{
				Ast.Lvalue RESULT = null;
				int lvalueleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int lvalueright = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.Lvalue lvalue = (Ast.Lvalue)((Symbol) __stack.elementAt(__top-2)).value;
				int identleft = ((Symbol)__stack.peek()).left;
				int identright = ((Symbol)__stack.peek()).right;
				String ident = (String)((Symbol) __stack.peek()).value;
 // A field access wraps the lvalue before the DOT and keeps the field name as a string, positioned
 // at the start of the whole chain.
 Ast.RecordDerefLvalue lvalue1 = new Ast.RecordDerefLvalue(lvalueleft, lvalue, ident); 
 RESULT = lvalue1; 
				__result = parser.getSymbolFactory().newSymbol("lvalue", 35, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 108: // record_inits ::= /* epsilon */
			{
				List RESULT = null;

 // A record with no initialisers still yields an empty list rather than null.
 RESULT = empty(); 
				__result = parser.getSymbolFactory().newSymbol("record_inits", 36, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 109: // record_inits ::= record_inits1
			{
				List RESULT = null;
				int record_initsleft = ((Symbol)__stack.peek()).left;
				int record_initsright = ((Symbol)__stack.peek()).right;
				List record_inits = (List)((Symbol) __stack.peek()).value;

 // Pass-through of the non-empty initialiser list from cases 110 and 111.
 RESULT = record_inits; 
				__result = parser.getSymbolFactory().newSymbol("record_inits", 36, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 110: // record_inits1 ::= record_init
			{
				List RESULT = null;
				int record_initleft = ((Symbol)__stack.peek()).left;
				int record_initright = ((Symbol)__stack.peek()).right;
				Ast.RecordInit record_init = (Ast.RecordInit)((Symbol) __stack.peek()).value;

 // Last field initialiser, reduced first.
 RESULT = singleton(record_init); 
				__result = parser.getSymbolFactory().newSymbol("record_inits1", 37, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 111: // record_inits1 ::= record_init COMMA record_inits1
			{
				List RESULT = null;
				int record_initleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int record_initright = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.RecordInit record_init = (Ast.RecordInit)((Symbol) __stack.elementAt(__top-2)).value;
				int record_inits1left = ((Symbol)__stack.peek()).left;
				int record_inits1right = ((Symbol)__stack.peek()).right;
				List record_inits1 = (List)((Symbol) __stack.peek()).value;

 // Initialisers keep source order through prepend; duplicate field names are not checked here.
 RESULT = prepend(record_init, record_inits1); 
				__result = parser.getSymbolFactory().newSymbol("record_inits1", 37, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 112: // record_init ::= IDENT ASSIGN expression
			{
				Ast.RecordInit RESULT = null;
				int identleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int identright = ((Symbol)__stack.elementAt(__top-2)).right;
				String ident = (String)((Symbol) __stack.elementAt(__top-2)).value;
				int valueleft = ((Symbol)__stack.peek()).left;
				int valueright = ((Symbol)__stack.peek()).right;
				Ast.Exp value = (Ast.Exp)((Symbol) __stack.peek()).value;
 // A field initialiser pairs a field name with its value expression and is positioned at the name.
 Ast.RecordInit init = new Ast.RecordInit(identleft, ident, value); 
 RESULT = init;
				__result = parser.getSymbolFactory().newSymbol("record_init", 38, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 113: // array_inits ::= /* epsilon */
			{
				List RESULT = null;

 // An array with no initialisers yields an empty list rather than null.
 RESULT = empty(); 
				__result = parser.getSymbolFactory().newSymbol("array_inits", 39, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 114: // array_inits ::= array_inits1
			{
				List RESULT = null;
				int array_initsleft = ((Symbol)__stack.peek()).left;
				int array_initsright = ((Symbol)__stack.peek()).right;
				List array_inits = (List)((Symbol) __stack.peek()).value;

// Pass-through of the non-empty initialiser list from cases 115 and 116.
RESULT = array_inits;
				__result = parser.getSymbolFactory().newSymbol("array_inits", 39, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 115: // array_inits1 ::= array_init
			{
				List RESULT = null;
				int array_initleft = ((Symbol)__stack.peek()).left;
				int array_initright = ((Symbol)__stack.peek()).right;
				Ast.ArrayInit array_init = (Ast.ArrayInit)((Symbol) __stack.peek()).value;

 // Last array initialiser, reduced first.
 RESULT = singleton(array_init); 
				__result = parser.getSymbolFactory().newSymbol("array_inits1", 40, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 116: // array_inits1 ::= array_init COMMA array_inits1
			{
				List RESULT = null;
				int array_initleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int array_initright = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.ArrayInit array_init = (Ast.ArrayInit)((Symbol) __stack.elementAt(__top-2)).value;
				int array_inits1left = ((Symbol)__stack.peek()).left;
				int array_inits1right = ((Symbol)__stack.peek()).right;
				List array_inits1 = (List)((Symbol) __stack.peek()).value;

 // Array initialisers keep source order through prepend.
 RESULT = prepend(array_init, array_inits1); 
				__result = parser.getSymbolFactory().newSymbol("array_inits1", 40, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 117: // array_init ::= expression
			{
				Ast.ArrayInit RESULT = null;
				int expleft = ((Symbol)__stack.peek()).left;
				int expright = ((Symbol)__stack.peek()).right;
				Ast.Exp exp = (Ast.Exp)((Symbol) __stack.peek()).value;

 // An element written without a count gets a count of 1 as an IntLitExp at the element's position,
 // so every ArrayInit carries a count expression. A list of x and then 3 KW_OF y gives counts 1
 // and 3.
 Ast.ArrayInit init = new Ast.ArrayInit(expleft, new Ast.IntLitExp(expleft, 1), exp); 
 RESULT = init;
				__result = parser.getSymbolFactory().newSymbol("array_init", 41, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 118: // array_init ::= expression KW_OF expression
			{
				Ast.ArrayInit RESULT = null;
				int countleft = ((Symbol)__stack.elementAt(__top-2)).left;
				int countright = ((Symbol)__stack.elementAt(__top-2)).right;
				Ast.Exp count = (Ast.Exp)((Symbol) __stack.elementAt(__top-2)).value;
				int valueleft = ((Symbol)__stack.peek()).left;
				int valueright = ((Symbol)__stack.peek()).right;
				Ast.Exp value = (Ast.Exp)((Symbol) __stack.peek()).value;
 // Counted form: the count at __top-2, the value on top, and the KW_OF between them unused; the
 // node is positioned at the count.
 RESULT = new Ast.ArrayInit(countleft, count, value); 
				__result = parser.getSymbolFactory().newSymbol("array_init", 41, ((Symbol)__stack.elementAt(__top-2)), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 119: // number ::= INTLIT
			{
				Ast.Exp RESULT = null;
				int INTLITLeft = ((Symbol)__stack.peek()).left;
				int INTLITRight = ((Symbol)__stack.peek()).right;
				Integer INTLIT = (Integer)((Symbol) __stack.peek()).value;
      // The token value is cast to Integer and goes straight into IntLitExp, so a lexer value of
      // any other type would fail at this cast.
      Ast.IntLitExp exp = new Ast.IntLitExp(INTLITLeft, INTLIT);
      RESULT = exp;
				__result = parser.getSymbolFactory().newSymbol("number", 31, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			case 120: // number ::= REALLIT
			{
				Ast.Exp RESULT = null;
				int REALLITLeft = ((Symbol)__stack.peek()).left;
				int REALLITRight = ((Symbol)__stack.peek()).right;
				String REALLIT = (String)((Symbol) __stack.peek()).value;
      // REALLIT arrives as a String and is stored as text; no numeric conversion happens here.
      Ast.RealLitExp exp = new Ast.RealLitExp(REALLITLeft, REALLIT);
      RESULT = exp;
				__result = parser.getSymbolFactory().newSymbol("number", 31, ((Symbol)__stack.peek()), ((Symbol)__stack.peek()), RESULT);
			}
			return __result;

			default:
				// Reached only when the action number has no case here, meaning the parse tables
				// and these actions disagree. The exception leaves do_action rather than producing
				// a Symbol.
				throw new Exception(
						"Invalid action number found in internal parse table");

		}
	}
}
