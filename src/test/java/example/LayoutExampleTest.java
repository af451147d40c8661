package example;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

class LayoutExampleTest {

  @Test
  void printsTheLaidOutNodesAndTheRoutedEdges() {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      LayoutExample.main(new String[0]);
    } finally {
      System.setOut(out);
    }
    String text = printed.toString();
    assertEquals(10, text.split("node ").length - 1);
    assertTrue(text.contains("node 0 at 0.0, 0.0"));
    // the edge around the nodes and the self-loop both got bends
    assertTrue(text.matches("(?s).*edge 4 -> 9 bends \\(.*"), text);
    assertTrue(text.matches("(?s).*edge 0 -> 0 bends \\(.*"), text);
  }
}
