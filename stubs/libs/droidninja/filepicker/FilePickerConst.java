// Stand-in for Android-FilePicker's droidninja.filepicker.FilePickerConst (no registry serves the
// library): the request code and result key of a document pick.
package droidninja.filepicker;

public class FilePickerConst {
    public static final int REQUEST_CODE_DOC = 234;
    public static final String KEY_SELECTED_DOCS = "SELECTED_DOCS";
}
