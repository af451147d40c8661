/*
 * A Runnable that shows the print page dialog for a preview and writes the chosen format back to
 * the owning preview, which then repaints.
 */
package app.table;

/**
 * Runs the page dialog of FormatPageAction on a thread of its own and stores the result.
 */
final class PageFormatTask implements Runnable {

  private final FormatPageAction action;
  private final PrintPreview preview;

  PageFormatTask(FormatPageAction action, PrintPreview preview) {
    this.action = action;
    this.preview = preview;
  }

  public void run() {
    // The action's owner is the preview the task was made for.
    PrintPreview owner = FormatPageAction.getOwner(action);
    // The dialog starts from the preview's current format and uses its printer job; when the user
    // cancels, pageDialog returns that same format.
    owner.setPageFormat(PrintPreview.getPrinterJob(preview).pageDialog(PrintPreview.getPageFormat(preview)));
  }
}
