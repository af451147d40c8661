/*
 * Wraps the passphrase lookup for one key file as a no-argument function, so it only runs when
 * called.
 */
package com.intellij.ssh.impl.sshj

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.ssh.interaction.SshPasswordProvider
import java.nio.file.Path

/**
 * Supplies the passphrase for [key], checking for cancellation first.
 */
internal class KeyPassphraseFunction(
    private val progressIndicator: ProgressIndicator?,
    private val sshPasswordProvider: SshPasswordProvider,
    private val key: Path,
) : () -> String? {
    override operator fun invoke(): String? {
        // Throws if already cancelled, so no prompt appears; a null indicator skips the check.
        progressIndicator?.checkCanceled()
        return sshPasswordProvider.getKeyPassphrase(key, progressIndicator)
    }
}
