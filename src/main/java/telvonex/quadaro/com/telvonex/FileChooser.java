/*
 * Shows a full-screen dialog that lists the readable subdirectories and readable files of one
 * directory, starting at the TelvoNex/cad folder under external storage, and lets the user move up
 * and down the tree. refresh rebuilds the list and records currentPath, which getChosenFile later
 * uses to turn a clicked name back into a File, so the two must stay in step. A click on a
 * directory calls refresh again, while a click on a file goes to the listener, if one is set, and
 * closes the dialog. The constructor already makes the first listing, so an extension set
 * afterwards only filters later listings.
 */
package telvonex.quadaro.com.telvonex;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

public class FileChooser {
    private static final String PARENT_DIR = "..";
    private final Activity activity;
    private ListView list;
    private Dialog dialog;
    private File currentPath;

    /**
     * Null means every readable file is listed; otherwise the stored lowercase suffix is matched
     * against lowercased names, so ".DXF" and ".dxf" are treated alike.
     */
    private String extension = null;

    public interface FileSelectedListener {
        void fileSelected(File file);
    }

    private FileSelectedListener fileListener;

    public void setExtension(String extension) {
        this.extension = (extension == null) ? null : extension.toLowerCase();
    }

    public FileChooser(Activity activity) {
        this.activity = activity;

        dialog = new Dialog(activity);
        dialog.setTitle("DXF 파일열기");
        list = new ListView(activity);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int which,
                                    long id) {
                // Items are bare names, or PARENT_DIR, and are resolved against the directory that
                // refresh listed last.
                String fileChosen = (String) list.getItemAtPosition(which);
                File chosenFile = getChosenFile(fileChosen);
                // The dialog stays open while the user navigates; only a file ends the selection.
                if (chosenFile.isDirectory()) {
                    refresh(chosenFile);
                } else {
                    if (fileListener != null) {

                        fileListener.fileSelected(chosenFile);
                    }
                    // The dialog closes after a file is picked even when no listener was set.
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(list);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Builds a path such as <external storage>/TelvoNex/cad/, ending with a separator.
        String extpath = Environment.getExternalStorageDirectory().getAbsolutePath();

        extpath += File.separator + "TelvoNex";

        extpath += File.separator + "cad" + File.separator;

        // This first listing runs while extension is still null, so it shows all readable files.
        refresh(new File(extpath));
    }

    public FileChooser setFileListener(FileSelectedListener fileListener) {
        this.fileListener = fileListener;
        return this;
    }

    public void showDialog() {
        dialog.show();
    }

    private void refresh(File path) {
        // currentPath is updated even when the path does not exist, in which case the adapter from
        // the previous listing stays in place.
        this.currentPath = path;
        if (path.exists()) {

            // listFiles returns null when the path cannot be listed; that case is treated as an
            // empty listing below.
            File[] dirs = path.listFiles(new FileFilter() {
                public boolean accept(File file) {

                    return (file.isDirectory() && file.canRead());
                }
            });

            File[] files = path.listFiles(new FileFilter() {
                public boolean accept(File file) {

                    if (!file.isDirectory()) {

                        if (!file.canRead()) {
                            return false;
                        } else if (extension == null) {
                            return true;
                        } else {
                            return file.getName().toLowerCase().endsWith(extension);
                        }
                    } else {

                        return false;
                    }
                }
            });

            if (dirs == null) {
                dirs = new File[0];
            }
            if (files == null) {
                files = new File[0];
            }
            int i = 0;
            String[] fileList;
            // The ".." entry is offered only when a readable parent exists, so the user cannot
            // climb past the filesystem root or into unreadable directories; the array gets one
            // extra slot for it.
            if ((path.getParentFile() == null) || !(path.getParentFile().canRead())) {

                fileList = new String[dirs.length + files.length];
            } else {

                fileList = new String[dirs.length + files.length + 1];
                fileList[i++] = PARENT_DIR;
            }
            // File ordering compares path names, so both groups are in name order, with
            // directories always listed before files.
            Arrays.sort(dirs);
            Arrays.sort(files);
            for (File dir : dirs) {
                fileList[i++] = dir.getName();
            }
            for (File file : files) {
                fileList[i++] = file.getName();
            }

            list.setAdapter(new ArrayAdapter<String>(activity,
                    android.R.layout.simple_list_item_1, fileList) {
                @Override
                public View getView(int pos, View view, ViewGroup parent) {
                    view = super.getView(pos, view, parent);
                    ((TextView) view).setSingleLine(true);
                    return view;
                }
            });
        }
    }

    private File getChosenFile(String fileChosen) {
        // Turning ".." into getParentFile rather than a child named ".." lets refresh list the
        // real parent directory.
        if (fileChosen.equals(PARENT_DIR)) {
            return currentPath.getParentFile();
        } else {
            return new File(currentPath, fileChosen);
        }
    }
}
