package com.intellij.ssh.interaction;

import com.intellij.openapi.progress.ProgressIndicator;

import java.nio.file.Path;

/**
 * Stand-in for the IDE's SSH password provider, which the IDE hands in at run time.
 * Only the member that this project calls is declared.
 */
public interface SshPasswordProvider {
  /** The passphrase of the private key at {@code keyPath}, or null when none is given. */
  String getKeyPassphrase(Path keyPath, ProgressIndicator indicator);
}
