// Stand-in for android-image-cropper (see CropImage.java): only the guideline setting that the app passes.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    public enum Guidelines { ON }
}
