package net.dravator.temp.upload.pool;

/**
 * Number of processor cores, the size of the upload pool.
 */
public class CpuCores {

	public static int getNumCores() {
		// This is never less than 1, and it may change while the app runs.
		return Runtime.getRuntime().availableProcessors();
	}
}
