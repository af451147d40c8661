/*
 * A Swing action labelled "Format ..." that opens the printer job's page setup dialog, seeded with
 * the preview's current page format, and stores the chosen format back on the preview. When the
 * preview asks for a background thread, the work goes to a `PageFormatTask` on a new thread
 * instead of the event thread.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;

import javax.swing.AbstractAction;

/**
 * Action that lets the user edit the page format, either on a
 * separate thread or directly.
 */
final class FormatPageAction
  extends AbstractAction {

  private final PrintPreview owner;

  public FormatPageAction(PrintPreview owner) {
    super("Format ...");
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    if (owner.usesBackgroundThread()) {
      this.showPageSetupInBackground();
      if (!Switches.altMode) {
        return;
      }
    }
    this.showPageSetup();
  }

  private void showPageSetupInBackground() {
    // Each invocation starts a fresh, unpooled thread.
    new Thread(new PageFormatTask(this, owner)).start();
  }

  private void showPageSetup() {
    // invoke dialog
    PageFormat pageFormat = PrintPreview.getPrinterJob(owner).pageDialog(PrintPreview.getPageFormat(owner));
    owner.setPageFormat(pageFormat);
  }

  private static final long SEED = KeyTable.create(-359694842494883975L, -74641985425896162L, null).hash(139444727803505L);
    static PrintPreview getOwner(FormatPageAction action) { return action.owner; }

}
