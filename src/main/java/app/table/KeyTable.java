/*
 * Holds two seeds fixed at creation and mixes them into numbers. hash XORs the argument with the
 * first seed, multiplies by 31 and adds the second; derive XORs that hash with the argument
 * shifted left by seven bits.
 */
package app.table;

/**
 * Seed table of the code's hidden-string machinery. This copy decodes nothing: it holds the two
 * seeds it was created with and answers each query with a value plainly mixed from them and the
 * argument, so that the static seeds of its callers have a value.
 */
public final class KeyTable {
  private final long first;
  private final long second;

  private KeyTable(long first, long second) {
    this.first = first;
    this.second = second;
  }

  /**
   * context is not read; every call returns a new table.
   */
  public static KeyTable create(long first, long second, Object context) {
    return new KeyTable(first, second);
  }

  /**
   * Example with seeds 2 and 5: hash(3) = (3 ^ 2) * 31 + 5 = 36, and derive(3) = 36 ^ 384 = 420.
   * Long arithmetic wraps silently on overflow.
   */
  public long hash(long value) {
    return (value ^ first) * 31 + second;
  }

  public long derive(long value) {
    return hash(value) ^ (value << 7);
  }
}
