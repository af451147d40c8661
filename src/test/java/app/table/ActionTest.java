/*
 * Checks two table actions in headless mode. FormatPageAction runs the print system's page dialog
 * and stores the result in the PrintPreview: on the calling thread when the preview is built with
 * false, and on another thread when it is built with true. CommandAction asks its host for the
 * command behind an event and passes it back to the host with a mode.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ActionTest {
  static { System.setProperty("java.awt.headless", "true"); }

  /** The host's print system: its page dialog turns the page to landscape. */
  static final class Job extends PrinterJob {
    /**
     * Records the threads that called pageDialog, so the test can tell where the dialog ran.
     */
    final List<Thread> dialogThreads = new ArrayList<>();
    public PageFormat pageDialog(PageFormat page) {
      dialogThreads.add(Thread.currentThread());
      // Clones the page so that the format passed in is left unchanged and only the returned copy
      // is landscape.
      PageFormat result = (PageFormat) page.clone();
      result.setOrientation(PageFormat.LANDSCAPE);
      return result;
    }
    public PageFormat defaultPage(PageFormat page) { return page; }
    public void setPrintable(Printable p) {}
    public void setPrintable(Printable p, PageFormat f) {}
    public void setPageable(Pageable p) {}
    public boolean printDialog() { return false; }
    public PageFormat validatePage(PageFormat page) { return page; }
    public void print() {}
    public void setCopies(int copies) {}
    public int getCopies() { return 1; }
    public String getUserName() { return null; }
    public void setJobName(String name) {}
    public String getJobName() { return null; }
    public void cancel() {}
    public boolean isCancelled() { return false; }
  }

  @Test
  void formatPageStoresTheDialogResultDirectlyOrInTheBackground() throws Exception {
    Job job = new Job();
    PrintPreview preview = new PrintPreview(job, false);
    new FormatPageAction(preview).actionPerformed(null);
    assertEquals(PageFormat.LANDSCAPE, PrintPreview.getPageFormat(preview).getOrientation());
    assertEquals(List.of(Thread.currentThread()), job.dialogThreads);

    Job background = new Job();
    PrintPreview later = new PrintPreview(background, true);
    new FormatPageAction(later).actionPerformed(null);
    // Polls up to 500 times at 10 ms, about five seconds, for the background result.
    for (int i = 0; i < 500 && PrintPreview.getPageFormat(later).getOrientation() != PageFormat.LANDSCAPE; i++) {
      Thread.sleep(10);
    }
    assertEquals(PageFormat.LANDSCAPE, PrintPreview.getPageFormat(later).getOrientation());
    assertNotSame(Thread.currentThread(), background.dialogThreads.get(0));
  }

  @Test
  void commandActionPerformsTheHostsCommand() {
    List performed = new ArrayList();
    ActionHost host = new ActionHost() {
      public Object commandOf(ActionEvent e) {
        return e.getActionCommand();
      }
      public void perform(byte mode, Object command) {
        performed.add(mode + " " + command);
      }
    };
    // The host never sees the action's name Zoom: it derives the command from the event, and
    // perform receives mode 0 with it.
    new CommandAction(host, "Zoom").actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "zoom in"));
    assertEquals(List.of("0 zoom in"), performed);
  }
}
