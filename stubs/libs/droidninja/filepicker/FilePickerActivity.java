// Stand-in for Android-FilePicker's droidninja.filepicker.FilePickerActivity (no registry serves the
// library; declare it in the app's manifest). Instead of its own file browser it opens the system's
// document chooser (Intent.ACTION_OPEN_DOCUMENT) for the MIME types of the extensions it is given,
// and answers with the picked files' paths under FilePickerConst.KEY_SELECTED_DOCS: the media
// store's file path of a content Uri where there is one, else a copy of the content in the app's
// cache under its display name.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FilePickerActivity extends Activity {
    static final String EXTRA_MAX_COUNT = "droidninja.filepicker.MAX_COUNT";
    static final String EXTRA_THEME = "droidninja.filepicker.THEME";
    static final String EXTRA_EXTENSIONS = "droidninja.filepicker.EXTENSIONS";
    private static final int REQUEST_OPEN_DOCUMENT = 1;

    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 1);
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            String[] mimeTypes = mimeTypes(getIntent().getStringArrayListExtra(EXTRA_EXTENSIONS));
            if (mimeTypes.length > 0) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
            startActivityForResult(intent, REQUEST_OPEN_DOCUMENT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_OPEN_DOCUMENT) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<String> paths = Matisse.pathsOf(this, data, maxCount, "filepicker", "document");
        Intent result = new Intent();
        result.putStringArrayListExtra(FilePickerConst.KEY_SELECTED_DOCS, paths);
        setResult(RESULT_OK, result);
        finish();
    }

    private static String[] mimeTypes(List<String> extensions) {
        Set<String> types = new LinkedHashSet<>();
        if (extensions != null) {
            for (String extension : extensions) {
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.replace(".", ""));
                if (type != null) {
                    types.add(type);
                }
            }
        }
        return types.toArray(new String[0]);
    }
}
