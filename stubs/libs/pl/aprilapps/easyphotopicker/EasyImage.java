// Stand-in for EasyImage (com.github.jkwiecien:EasyImage), which no registry here serves: the openers start
// the system's image picker for a result; handleActivityResult copies the picked image into a file in the
// app's cache and hands it to the callback. Only the calls that the app makes.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

public final class EasyImage {

    public enum ImageSource { GALLERY }

    private static final int REQ_PICK_PICTURE_FROM_GALLERY = 7458;
    /** The caller's type, given back with the picked image. */
    private static int lastType;

    private static Intent pickIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    /**
     * Lists only the image picker; the library's chooser also offers camera apps.
     */
    public static void openChooserWithGallery(Activity activity, String chooserTitle, int type) {
        lastType = type;
        activity.startActivityForResult(Intent.createChooser(pickIntent(), chooserTitle), REQ_PICK_PICTURE_FROM_GALLERY);
    }

    public static void openGallery(Fragment fragment, int type) {
        lastType = type;
        fragment.startActivityForResult(pickIntent(), REQ_PICK_PICTURE_FROM_GALLERY);
    }

    /** Results of other requests, and cancelled picks, are left alone. */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callbacks) {
        // The library reports a cancelled pick to onCanceled; here nothing is called.
        if (requestCode != REQ_PICK_PICTURE_FROM_GALLERY || resultCode != Activity.RESULT_OK) return;
        try {
            File picked = new File(activity.getCacheDir(), "EasyImage" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(picked)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            callbacks.onImagesPicked(Collections.singletonList(picked), ImageSource.GALLERY, lastType);
        } catch (Exception e) {
            callbacks.onImagePickerError(e, ImageSource.GALLERY, lastType);
        }
    }
}
