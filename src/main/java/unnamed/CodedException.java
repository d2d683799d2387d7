package unnamed;

public final class CodedException extends Exception {
  public final int code;
  public CodedException(String m,int c){ super(m); code=c; }
}
