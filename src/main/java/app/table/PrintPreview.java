/*
 * A component that draws a print job's page. It starts with the job's default format, which
 * setPageFormat replaces before repainting. paintComponent scales the page to fit. The static
 * accessors let PageFormatTask reach the job and the current format.
 */
package app.table;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.JComponent;

/**
 * Shows the page of a print job, scaled to fit, with its imageable area.
 */
class PrintPreview extends JComponent {

  private final PrinterJob job;
  /**
   * Only stored and returned by usesBackgroundThread.
   */
  private final boolean backgroundThread;
  private PageFormat pageFormat;

  /**
   * With backgroundThread set, the page dialog of FormatPageAction runs on a thread of its own.
   */
  PrintPreview(PrinterJob job, boolean backgroundThread) {
    this.job = job;
    this.backgroundThread = backgroundThread;
    // Asks the job for its default page once, so the preview has a format to paint before any
    // dialog has run.
    this.pageFormat = job.defaultPage();
  }

  boolean usesBackgroundThread() {
    return backgroundThread;
  }

  /**
   * Stores the format and repaints the preview.
   */
  void setPageFormat(PageFormat pageFormat) {
    this.pageFormat = pageFormat;
    repaint();
  }

  protected void paintComponent(Graphics g) {
    PageFormat f = pageFormat;
    // The smaller ratio makes the whole page fit: in a 300 by 300 component a 600 by 800 page
    // gives min(0.5, 0.375) = 0.375, drawn 225 by 300. The page is anchored at the top left, not
    // centered, and a zero-sized component gives scale 0.
    double scale = Math.min(getWidth() / f.getWidth(), getHeight() / f.getHeight());
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, (int) (f.getWidth() * scale), (int) (f.getHeight() * scale));
    g.setColor(Color.GRAY);
    // The gray outline marks the imageable area, scaled by the same factor as the page.
    g.drawRect((int) (f.getImageableX() * scale), (int) (f.getImageableY() * scale),
        (int) (f.getImageableWidth() * scale), (int) (f.getImageableHeight() * scale));
  }

  static PrinterJob getPrinterJob(PrintPreview preview) {
    return preview.job;
  }

  static PageFormat getPageFormat(PrintPreview preview) {
    return preview.pageFormat;
  }
}
