/*
 * Checks that KeyPassphraseFunction.invoke asks the indicator for cancellation first and then
 * returns what the provider gives for the configured key path. A throwing indicator stops it
 * before the provider is reached, and a null indicator is skipped.
 */
package com.intellij.ssh.impl.sshj;

import static org.junit.jupiter.api.Assertions.*;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.ssh.interaction.SshPasswordProvider;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class KeyPassphraseFunctionTest {
  private final Path key = Path.of("id_ed25519");
  private final List<Path> asked = new ArrayList<>();
  /**
   * Records each path it is asked about and answers with a string built from that path, so the
   * result shows which key was requested.
   */
  private final SshPasswordProvider provider = (path, indicator) -> {
    asked.add(path);
    return "secret-of-" + path;
  };

  @Test
  void suppliesTheProvidersPassphraseForTheKey() {
    ProgressIndicator running = () -> { };
    assertEquals("secret-of-id_ed25519", new KeyPassphraseFunction(running, provider, key).invoke());
    assertEquals(List.of(key), asked);
  }

  @Test
  void cancelledIndicatorStopsBeforeTheProviderIsAsked() {
    // Implements checkCanceled by throwing, as a cancelled run does, so the exception must surface
    // from invoke.
    ProgressIndicator cancelled = () -> { throw new IllegalStateException("cancelled"); };
    assertThrows(IllegalStateException.class, () -> new KeyPassphraseFunction(cancelled, provider, key).invoke());
    assertTrue(asked.isEmpty());
  }

  @Test
  void nullIndicatorRunsNoCheck() {
    assertEquals("secret-of-id_ed25519", new KeyPassphraseFunction(null, provider, key).invoke());
  }
}
