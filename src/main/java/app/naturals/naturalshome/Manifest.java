/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package app.naturals.naturalshome;

public final class Manifest {

    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "app.naturals.naturalshome.permission.C2D_MESSAGE";
    }
}
