package com.dratatec.renzi.app;

import android.net.Uri;

import com.dratatec.renzi.R;

/**
 * Addresses on the server named by the app's server_address setting.
 */
public enum ServerUrl {
    /** Base of uploaded images and files; the file id is appended. */
    SERVER_ADDRESS_IMG("/img/"),
    /** Business-card web pages. */
    COMPACT("/h5/compact"),
    /** Approval web pages. */
    APPROVE("/h5/approve"),
    /** Attendance web page. */
    ATTENDANCE("/h5/attendance"),
    /** Scheme and host without the port; callers append ":" and a port. */
    NET_BASE_URL("") {
        @Override
        public String getUrl() {
            Uri uri = Uri.parse(serverAddress());
            return uri.getScheme() + "://" + uri.getHost();
        }
    };

    private final String path;

    ServerUrl(String path) {
        this.path = path;
    }

    public String getUrl() {
        return serverAddress() + path;
    }

    static String serverAddress() {
        return APP.getContext().getString(R.string.server_address);
    }
}
