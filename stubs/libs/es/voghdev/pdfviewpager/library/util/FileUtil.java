// Stand-in for pdfviewpager (es.voghdev.pdfviewpager, see RemotePDFViewPager.java): file names of URLs.
package es.voghdev.pdfviewpager.library.util;

public class FileUtil {

    /** The last path segment of the url, without a query: the name the download is saved under. */
    public static String extractFileNameFromURL(String url) {
        String path = url.split("[?#]")[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
