// Stand-in for EasyImage (see EasyImage.java): what handleActivityResult reports to.
package pl.aprilapps.easyphotopicker;

import java.io.File;
import java.util.List;

public abstract class DefaultCallback {

    public abstract void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type);

    /**
     * Abstract here; the library's DefaultCallback gives it an empty body and adds onCanceled.
     */
    public abstract void onImagePickerError(Exception e, EasyImage.ImageSource source, int type);
}
