// Stand-in for Android-FilePicker's droidninja.filepicker.FilePickerBuilder (no registry serves the
// library). pickFile starts FilePickerActivity for FilePickerConst.REQUEST_CODE_DOC; that activity
// opens the system's document chooser for the file types added here and answers with the picked
// files' paths under FilePickerConst.KEY_SELECTED_DOCS, as the library does.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class FilePickerBuilder {
    private int maxCount = 1;
    private int theme;
    private ArrayList<String> selectedFiles = new ArrayList<>();
    private boolean showFolderView;
    private final ArrayList<String> extensions = new ArrayList<>();

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public FilePickerBuilder setSelectedFiles(ArrayList<String> selectedFiles) {
        this.selectedFiles = selectedFiles;
        return this;
    }

    public FilePickerBuilder showFolderView(boolean status) {
        this.showFolderView = status;
        return this;
    }

    /** Offers files ending in the given extensions (".pdf", ...); title and icon name the group. */
    public FilePickerBuilder addFileSupport(String title, String[] extensions, int drawable) {
        for (String extension : extensions) {
            this.extensions.add(extension);
        }
        return this;
    }

    public void pickFile(Activity context) {
        Intent intent = new Intent(context, FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(FilePickerActivity.EXTRA_THEME, theme);
        intent.putStringArrayListExtra(FilePickerActivity.EXTRA_EXTENSIONS, extensions);
        context.startActivityForResult(intent, FilePickerConst.REQUEST_CODE_DOC);
    }
}
