/*
 * Holds the app-specific cloud-to-device messaging permission name as a constant string.
 */
package biz.aldara.messenger;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "biz.aldara.phoenix.permission.C2D_MESSAGE";
  }
}
