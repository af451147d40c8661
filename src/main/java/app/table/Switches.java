/*
 * Holds one constant flag that selects between code paths; because it is false, the normal path
 * runs.
 */
package app.table;

/**
 * Guard of the package's alternative code paths; it is off, so the normal path runs.
 */
final class Switches
{
  static final boolean altMode = false;
}
