package a.k;

/**
 * BendHandler slot of an editing mode; every mode needs one.
 */
public interface iQ {
}
