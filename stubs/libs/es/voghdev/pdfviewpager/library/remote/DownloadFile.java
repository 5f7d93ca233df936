// Stand-in for pdfviewpager (es.voghdev.pdfviewpager, see RemotePDFViewPager.java): how a download reports.
package es.voghdev.pdfviewpager.library.remote;

/**
 * Holds only the listener; the library's DownloadFile also declares download(url,
 * destinationPath).
 */
public interface DownloadFile {

    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }
}
