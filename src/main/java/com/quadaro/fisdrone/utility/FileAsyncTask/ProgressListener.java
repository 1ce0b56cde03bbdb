/*
 * Callback for a transfer's long count; UploadTask forwards each value as progress.
 */
package com.quadaro.fisdrone.utility.FileAsyncTask;

public interface ProgressListener {
	void transferred(long num);
}
