/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package br.com.evmevex.entreriosautoescola;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "br.com.evmevex.entreriosautoescola.permission.C2D_MESSAGE";
    }
}
