/*
 * Record of one editing mode: a fixed name plus one handler field per slot, each null until
 * assigned. A TableView keeps one such record as its current mode.
 */
package app.table;

import a.k.*;

/**
 * A named editing mode: one handler per slot, as registered with ToolRegistry.
 */
final class ModeHandlers
{
  final String name;
  fE fEHandler;
  io ioHandler;
  bA bAHandler;
  c4 c4Handler;
  gs gsHandler;
  bi pathCalculator;
  id idHandler;
  go goHandler;
  cT cTHandler;
  jb jbHandler;
  iQ bendHandler;
  fu fuHandler;
  bm bmHandler;
  iz activationHandler;
  aD aDHandler;
  c1 c1Handler;

  ModeHandlers(String name)
  {
    this.name = name;
  }
}
