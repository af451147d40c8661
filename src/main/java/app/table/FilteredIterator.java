package app.table;

import app.lookup.EdgeCreator;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator which maps the input supplied by <code>GraphRealizerContext</code> and
 * filters unwanted <code>null</code> values based
 * on a method supplied by a concrete subclass.
 */
abstract class FilteredIterator
implements Iterator {
  /**
   * The source providing the elements to map.
   */
  private final Iterator source;

  /**
   * The next value to be returned by <code>next()</code>.
   */
  private Object nextValue;

  /**
   * Flag indicating whether <code>nextValue</code> holds a pending element.
   */
  private boolean hasPending;

  private final GraphRealizerContext context;

  /**
   * Constructs a <code>FilteredIterator</code> over the elements
   * supplied by <code>context</code>.
   */
  FilteredIterator(GraphRealizerContext context) {
    this.context = context;
    // The source iterator is taken once, so later changes to the context's edge creators are not
    // seen.
    this.source = GraphRealizerContext.getEdgeCreators(context).iterator();
  }

  /**
   * Computes the corresponding value for input supplied by <code>source</code>;
   * <code>null</code> results are skipped.
   */
  abstract Object map(EdgeCreator e);

  public boolean hasNext() {
    // Source elements are pulled only when nothing is pending, so repeated hasNext calls skip
    // nothing.
    if (!this.hasPending) {
      this.advance();
    }
    return this.hasPending;
  }

  public Object next() {
    if (!this.hasPending) {
      this.advance();
    }
    if (this.hasPending) {
      // The flag is cleared so the following call maps the next source element.
      this.hasPending = false;
      return this.nextValue;
    }

    throw new NoSuchElementException();
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }

  private void advance() {
    boolean allowBreak = Switches.altMode;
    // Null results are consumed and dropped. Once the source is exhausted, hasPending stays false.
    while (this.source.hasNext() && !this.hasPending) {
      Object result = this.map((EdgeCreator)this.source.next());
      if (result != null) {
        this.nextValue = result;
        this.hasPending = true;
        if (allowBreak) {
          return;
        }
      }
    }
  }
}
