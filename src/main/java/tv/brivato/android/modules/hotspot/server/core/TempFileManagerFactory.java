/*
 * Produces a TempFileManager; SessionTask asks for one new manager per accepted connection.
 */
package tv.brivato.android.modules.hotspot.server.core;

public interface TempFileManagerFactory {
    TempFileManager create();
}
