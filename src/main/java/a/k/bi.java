package a.k;

/**
 * PathCalculator slot of an editing mode; every mode needs one.
 */
public interface bi {
}
