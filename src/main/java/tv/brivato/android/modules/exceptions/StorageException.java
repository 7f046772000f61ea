package tv.brivato.android.modules.exceptions;

/**
 * Thrown by the storage manager when no mounted volume can take a file: not enough usable space
 * for the requested size or below the free-space threshold, or no volume mounted at all.
 */
public class StorageException extends Exception {

	/**
	 * A checked exception, so every caller has to handle the no-space case.
	 */
	public StorageException(String message) {
		super(message);
	}
}
