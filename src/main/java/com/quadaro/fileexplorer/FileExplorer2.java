/*
 * Maps the second picker's intent options onto the fields FileExplorer uses. When base_path is
 * unusable, it rewrites that extra in the intent before onCreate reads it.
 */
package com.quadaro.fileexplorer;

import android.content.Intent;

import java.util.Locale;

/**
 * The picker of the save and upload screens: "type" 3010 chooses a folder, 3020 a file whose
 * extension is one of "allow_ext" (comma separated); it starts at "base_path", or "init_path".
 * A chosen file comes back as its folder ("GetPath") and its name ("GetFileName"), which the
 * caller joins.
 */
public class FileExplorer2 extends FileExplorer {
	public static final int TYPE_SELECT_DIR = 3010;
	public static final int TYPE_SELECT_FILE = 3020;

	@Override
	protected void readOptions(Intent in) {
		// Any type other than 3020, a missing one included, picks a folder.
		mSelectFolder = in.getIntExtra("type", TYPE_SELECT_DIR) != TYPE_SELECT_FILE;
		String ext = in.getStringExtra("allow_ext");
		mAllowExt.clear();
		if (ext != null) {
			for (String e : ext.split(",")) {
				String t = e.trim().toLowerCase(Locale.US);
				// " .DXF" becomes "dxf", the form accept compares against; empty pieces such as
				// those from ",," are dropped.
				if (t.startsWith(".")) t = t.substring(1);
				if (t.length() > 0) mAllowExt.add(t);
			}
		}
		String base = in.getStringExtra("base_path");
		// readOptions runs in onCreate before base_path is read there, so the substituted
		// init_path becomes the start folder.
		if ((base == null || base.length() == 0 || !new java.io.File(base).exists()) && in.getStringExtra("init_path") != null) {
			in.putExtra("base_path", in.getStringExtra("init_path"));
		}
	}
}
