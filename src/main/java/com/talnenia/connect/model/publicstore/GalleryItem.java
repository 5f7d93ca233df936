/*
 * It is Serializable so that ProductsItem can carry it. imageURL has no setter or constructor
 * argument, so it stays null unless deserialization fills it.
 */
package com.talnenia.connect.model.publicstore;

import java.io.Serializable;

/**
 * One image of a public store product. Java, because the adapters call getImageURL().
 */
public class GalleryItem implements Serializable {

    private String imageURL;

    public String getImageURL() {
        return imageURL;
    }
}
