package com.quadaro.fisdrone.utility.SAF;

import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;
import java.util.List;

/**
 * Storage Access Framework helpers for the app's root folder: asking for access to a folder,
 * asking to create it and turning a tree URI of the primary storage into a file path.
 */
public class SAFUtil {

	/** Intent asking the user to grant access (persistable) to the folder of uriTree. */
	public static Intent callPermissionDir(Context context, Uri uriTree) {
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
				| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && uriTree != null) {
			intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uriTree);
		}
		return intent;
	}

	/** Intent asking the user to create the folder dirName in the folder of uriTree. */
	public static Intent callCreateDir2(Context context, Uri uriTree, String dirName) {
		Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(DocumentsContract.Document.MIME_TYPE_DIR);
		intent.putExtra(Intent.EXTRA_TITLE, dirName);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && uriTree != null) {
			intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uriTree);
		}
		return intent;
	}

	/** Whether a persisted permission with read and write access covers uri. */
	public static boolean checkUriPermission(List<UriPermission> permissions, Uri uri) {
		if (permissions == null || uri == null) return false;
		for (UriPermission p : permissions) {
			if (p.getUri().equals(uri) && p.isReadPermission() && p.isWritePermission()) return true;
		}
		return false;
	}

	/** The file path of a document/tree URI of the primary storage ("primary:dir/name"). */
	public static String getRealPathFromURI(Context context, Uri uri) {
		if (uri == null) return "";
		if ("file".equals(uri.getScheme())) return uri.getPath();
		String docId;
		try {
			docId = DocumentsContract.isDocumentUri(context, uri) ? DocumentsContract.getDocumentId(uri) : DocumentsContract.getTreeDocumentId(uri);
		} catch (Exception e) {
			docId = uri.getLastPathSegment();
		}
		if (docId == null) return "";
		String[] split = docId.split(":", 2);
		String rel = split.length > 1 ? split[1] : "";
		if ("primary".equalsIgnoreCase(split[0])) {
			String root = Environment.getExternalStorageDirectory().getAbsolutePath();
			return rel.length() > 0 ? root + File.separator + rel : root;
		}
		return "/storage/" + split[0] + (rel.length() > 0 ? File.separator + rel : "");
	}
}
