/*
 * Lets the user walk folders in a list and hands the picked file or folder back to the calling
 * activity. onCreate reads the options through readOptions, which a subclass may override, then
 * settles on a start folder inside the optional root and shows it. showDir refills mNames, which
 * the adapter displays, and onEntry turns a tapped name back into a File and either opens it or
 * finishes. finishWith builds the result intent. mCurrent is the folder on screen, and both the
 * select button and tapped names resolve against it.
 */
package com.quadaro.fileexplorer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quadaro.polarisms.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * File picker started for a result: it browses from "base_path" inside "root_path" and returns
 * the chosen file ("GetPath" its folder, "GetFileName" its name; with "select_type" 10 "GetPath"
 * is the full path), or with "select_type" 20 the chosen folder ("GetPath").
 */
public class FileExplorer extends Activity {
	protected static final String PARENT = "..";

	protected File mRoot = null;
	protected File mCurrent = null;
	protected boolean mSelectFolder = false;
	private boolean mFullPath = false;
	protected List<String> mAllowExt = new ArrayList<>();

	private TextView tv_explorer_path = null;
	private ListView lv_explorer_list = null;
	private final List<String> mNames = new ArrayList<>();
	private ArrayAdapter<String> mAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_explorer);

		Intent in = getIntent();
		readOptions(in);
		String root = in.getStringExtra("root_path");
		// With no root, inRoot accepts every path, so browsing has no upper limit.
		mRoot = root != null && root.length() > 0 ? new File(root) : null;
		String base = in.getStringExtra("base_path");
		File start = base != null && base.length() > 0 ? new File(base) : mRoot;
		if (start != null && start.isFile()) start = start.getParentFile();
		// A base path that is a file starts at its folder. One that is missing, is not a folder or
		// lies outside the root falls back to the root, and then to "/".
		if (start == null || !start.isDirectory() || !inRoot(start)) start = mRoot;
		if (start == null) start = new File("/");
		mCurrent = start;

		tv_explorer_path = findViewById(R.id.tv_explorer_path);
		lv_explorer_list = findViewById(R.id.lv_explorer_list);
		Button btn_explorer_select = findViewById(R.id.btn_explorer_select);
		Button btn_explorer_cancel = findViewById(R.id.btn_explorer_cancel);

		mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNames);
		lv_explorer_list.setAdapter(mAdapter);
		lv_explorer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onEntry(mNames.get(position));
			}
		});
		// Folders are returned only through this button; tapping a folder just opens it.
		btn_explorer_select.setVisibility(mSelectFolder ? View.VISIBLE : View.GONE);
		btn_explorer_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWith(mCurrent, mCurrent.getName());
			}
		});
		btn_explorer_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		showDir(mCurrent);
	}

	/** select_type 20: a folder is chosen; otherwise a file (10: returned as its full path). */
	protected void readOptions(Intent in) {
		mSelectFolder = in.getIntExtra("select_type", 0) == 20;
		mFullPath = in.getIntExtra("select_type", 0) == 10;
	}

	protected boolean inRoot(File f) {
		if (mRoot == null) return true;
		try {
			String r = mRoot.getCanonicalPath(), p = f.getCanonicalPath();
			// Adding the separator keeps a root of /data/a from matching /data/ab, and canonical
			// paths stop ".." steps from leaving the root. Any error counts as outside.
			return p.equals(r) || p.startsWith(r + File.separator);
		} catch (Exception e) {
			return false;
		}
	}

	protected boolean accept(File f) {
		if (f.isHidden()) return false;
		if (f.isDirectory()) return true;
		// In folder mode files are not listed at all. An empty extension list shows every file.
		// Otherwise the text after the last dot, lower-cased, must be listed: "plan.DXF" passes
		// with "dxf", while "README" never does.
		if (mSelectFolder) return false;
		if (mAllowExt.isEmpty()) return true;
		String n = f.getName();
		int i = n.lastIndexOf('.');
		return i >= 0 && mAllowExt.contains(n.substring(i + 1).toLowerCase(Locale.US));
	}

	private void showDir(File dir) {
		mCurrent = dir;
		tv_explorer_path.setText(dir.getAbsolutePath());
		mNames.clear();
		// The ".." entry is left out at the root itself and wherever the parent lies outside the
		// root.
		if (mRoot == null || !sameFile(dir, mRoot)) {
			if (dir.getParentFile() != null && inRoot(dir.getParentFile())) mNames.add(PARENT);
		}
		File[] files = dir.listFiles();
		if (files != null) {
			// Folders sort before files, and each group sorts by name ignoring case.
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					if (a.isDirectory() != b.isDirectory()) return a.isDirectory() ? -1 : 1;
					return a.getName().compareToIgnoreCase(b.getName());
				}
			});
			for (File f : files) {
				// A trailing separator marks folders in the list; onEntry strips it again to build
				// the File.
				if (accept(f)) mNames.add(f.isDirectory() ? f.getName() + File.separator : f.getName());
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	private boolean sameFile(File a, File b) {
		try {
			return a.getCanonicalPath().equals(b.getCanonicalPath());
		} catch (Exception e) {
			return a.equals(b);
		}
	}

	private void onEntry(String name) {
		if (PARENT.equals(name)) {
			showDir(mCurrent.getParentFile());
			return;
		}
		File f = new File(mCurrent, name.endsWith(File.separator) ? name.substring(0, name.length() - 1) : name);
		if (f.isDirectory()) {
			showDir(f);
		} else if (!mSelectFolder) {
			finishWith(f, f.getName());
		}
	}

	private void finishWith(File f, String name) {
		Intent data = new Intent();
		// For /sdcard/a/b.dxf this gives "/sdcard/a/" and "b.dxf" by default, but
		// "/sdcard/a/b.dxf" with select_type 10. In folder mode GetPath is the folder itself and
		// GetFileName its last name.
		data.putExtra("GetPath", mSelectFolder || mFullPath ? f.getAbsolutePath() : f.getParent() + File.separator);
		data.putExtra("GetFileName", name);
		setResult(RESULT_OK, data);
		finish();
	}
}
