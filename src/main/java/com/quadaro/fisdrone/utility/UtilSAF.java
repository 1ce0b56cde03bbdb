/*
 * Converts between file paths, URI strings, Uri objects and DocumentFile folders for screens that
 * use the Storage Access Framework, and launches the system folder picker. Null or empty input
 * gives null for Uri and DocumentFile results and "" for string results, never an exception.
 */
package com.quadaro.fisdrone.utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;

import com.quadaro.fisdrone.utility.SAF.SAFUtil;

/**
 * Storage Access Framework helpers of the PDC screens: URIs of folders and their display paths.
 */
public class UtilSAF {

	public static Uri getUriFromFile(DocumentFile file) {
		return file == null ? null : file.getUri();
	}

	/** The URI of a path: a content/file URI text as it is, a plain path as a file URI. */
	public static Uri getUriFromFile(String path) {
		if (path == null || path.length() == 0) return null;
		if (path.startsWith("content:") || path.startsWith("file:")) return Uri.parse(path);
		return Uri.fromFile(new java.io.File(path));
	}

	public static Uri getUriFromUriStr(String uriStr) {
		return uriStr == null || uriStr.length() == 0 ? null : Uri.parse(uriStr);
	}

	public static String getUriStrFromUri(Uri uri) {
		return uri == null ? "" : uri.toString();
	}

	public static String getUriStrFromDocumentFile(DocumentFile file) {
		return file == null ? "" : file.getUri().toString();
	}

	/** The folder of a tree (or file) URI. */
	public static DocumentFile getDocumentFileDir(Context context, Uri uri) {
		if (uri == null) return null;
		// A file URI cannot go through fromTreeUri, which expects a tree URI like those returned
		// by the folder picker.
		if ("file".equals(uri.getScheme())) return DocumentFile.fromFile(new java.io.File(uri.getPath()));
		return DocumentFile.fromTreeUri(context, uri);
	}

	/** A readable path of a URI (the file path when it lies on the device storage). */
	public static String getPathStr(Uri uri) {
		if (uri == null) return "";
		try {
			// If resolving the path throws, the raw URI text is returned, so there is always
			// something to display.
			return Util.simplifyPath(SAFUtil.getRealPathFromURI(com.quadaro.fisdrone.SmartMGApplication.getContext(), uri));
		} catch (Exception e) {
			return uri.toString();
		}
	}

	/** Lets the user pick a folder; the result comes to the fragment with requestCode. */
	public static void openSelectDir(Fragment fragment, Uri initial, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
		// The persistable flag lets the receiving screen take a persistable permission on the
		// chosen folder, so the folder stays usable after a restart.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
				| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
		// EXTRA_INITIAL_URI exists only from API 26 and is given only for content URIs. With a
		// file URI or an older device, the picker opens at its own default place.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && initial != null && "content".equals(initial.getScheme())) {
			intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initial);
		}
		fragment.startActivityForResult(intent, requestCode);
	}

}
