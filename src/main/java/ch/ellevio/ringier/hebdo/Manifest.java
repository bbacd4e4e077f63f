/*
 * Holds the app's permission name for cloud-to-device push messages.
 */
package ch.ellevio.ringier.hebdo;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="ch.ellevio.ringier.hebdo.permission.C2D_MESSAGE";
  }
}
