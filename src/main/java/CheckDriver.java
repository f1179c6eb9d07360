/**
 * Parses a program from standard input, runs Check.check on it, then prints it; parse and check
 * errors print only their message to standard error.
 */
class CheckDriver {

  public static void main(String[] args) throws Exception {
    try {
        Ast.Program program = (Ast.Program) new Parser(
          new Scanner(System.in))
          .parse()
          .value;
        Check.check(program);
        System.out.println(program);
	}
      catch (ParseError e) {
	System.err.println(e.getMessage());
	}
      catch (Check.CheckError e) {
	System.err.println(e.getMessage());
	}
  }
}
