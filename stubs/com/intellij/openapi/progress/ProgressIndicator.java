package com.intellij.openapi.progress;

/**
 * Stand-in for the IDE's progress indicator, which the IDE hands in at run time.
 * Only the member that this project calls is declared.
 */
public interface ProgressIndicator {
  /** Throws when the user cancelled the running task. */
  void checkCanceled();
}
