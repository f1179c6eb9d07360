/**
 * CUP token with left and right positions both set to Pos, plus an optional value.
 */
class Symbol extends java_cup.runtime.Symbol 
  implements SymKinds {
    Symbol(int Kind, int Pos) {
      super(Kind, Pos, Pos);
      }
    Symbol(int Kind, int Pos, Object ID_or_num) {
      super(Kind, Pos, Pos, ID_or_num);
      }
    }
