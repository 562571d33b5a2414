/*
 * Wraps each http connection the JVM opens in a connection that forwards nearly every call to a
 * JDK HttpURLConnection and changes only two behaviours. install registers a URL stream handler
 * factory. Its handler builds the inner connection through a base URL made before the factory
 * existed, so the inner connection comes from the built-in handler and not from this factory.
 * getHeaderFields rebuilds the header map with keys compared without case, and
 * setChunkedStreamingMode passes through only when output is on. Every other override hands its
 * call to the same wrapped connection.
 */
package com.dratatec.renzi;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Android's HttpURLConnection as the app's libraries meet it on a device, in place of the JDK's one
 * Robolectric hands out: header names are matched without case in getHeaderFields (the JDK's map
 * keeps the server's spelling, "Content-length"), and a GET ignores a chunked streaming mode (the
 * JDK's then refuses to read). Aria's downloads rest on both. Installed once for the JVM.
 */
final class AndroidHttp extends HttpURLConnection {
    /**
     * The connection every overridden call goes to; none of the setters overridden below touch the
     * wrapper's own inherited fields.
     */
    private final HttpURLConnection jdk;

    /**
     * The JDK accepts setURLStreamHandlerFactory only once per JVM and throws an Error on any
     * later call, which is caught here so every test may call install.
     */
    static void install() {
        try {
            // Built before the factory is installed, so this URL keeps the JDK's own http handler;
            // the openConnection below depends on that.
            URL jdkBase = new URL("http://127.0.0.1/");
            // Only the exact protocol "http" is wrapped; returning null for https and everything
            // else leaves those to the default handlers.
            URL.setURLStreamHandlerFactory(protocol -> !"http".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    return new AndroidHttp((HttpURLConnection) new URL(jdkBase, u.toExternalForm()).openConnection());
                }
            });
        } catch (Error | IOException alreadyInstalled) {
            // a test before this one installed it
        }
    }

    private AndroidHttp(HttpURLConnection jdk) {
        // The superclass gets the same URL, so the inherited url field matches the inner
        // connection.
        super(jdk.getURL());
        this.jdk = jdk;
    }

    @Override public Map<String, List<String>> getHeaderFields() {
        // nullsFirst is needed because the JDK map carries the status line under a null key, which
        // CASE_INSENSITIVE_ORDER alone rejects with a NullPointerException. A lookup of
        // "Content-Length" then finds a header sent as "Content-length".
        Map<String, List<String>> m = new TreeMap<>(Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
        // Names that differ only in case collapse into one entry: TreeMap keeps the first key's
        // spelling, and the later list replaces the earlier one.
        m.putAll(jdk.getHeaderFields());
        return m;
    }

    @Override public void setChunkedStreamingMode(int chunkLen) {
        // setDoOutput must be called before setChunkedStreamingMode, because a call made while
        // doOutput is still false is dropped even on a request that later sends a body.
        if (jdk.getDoOutput()) jdk.setChunkedStreamingMode(chunkLen);
    }

    /**
     * From here on each method hands its call straight to jdk, so timeouts, request properties,
     * redirects and streams live only in the wrapped connection.
     */
    @Override public void connect() throws IOException { jdk.connect(); }
    @Override public void disconnect() { jdk.disconnect(); }
    @Override public boolean usingProxy() { return jdk.usingProxy(); }
    @Override public InputStream getInputStream() throws IOException { return jdk.getInputStream(); }
    @Override public OutputStream getOutputStream() throws IOException { return jdk.getOutputStream(); }
    @Override public InputStream getErrorStream() { return jdk.getErrorStream(); }
    @Override public int getResponseCode() throws IOException { return jdk.getResponseCode(); }
    @Override public String getResponseMessage() throws IOException { return jdk.getResponseMessage(); }
    @Override public String getHeaderField(String name) { return jdk.getHeaderField(name); }
    @Override public String getHeaderField(int n) { return jdk.getHeaderField(n); }
    @Override public String getHeaderFieldKey(int n) { return jdk.getHeaderFieldKey(n); }
    @Override public void setRequestMethod(String method) throws java.net.ProtocolException { jdk.setRequestMethod(method); }
    @Override public String getRequestMethod() { return jdk.getRequestMethod(); }
    @Override public void setRequestProperty(String key, String value) { jdk.setRequestProperty(key, value); }
    @Override public void addRequestProperty(String key, String value) { jdk.addRequestProperty(key, value); }
    @Override public String getRequestProperty(String key) { return jdk.getRequestProperty(key); }
    @Override public Map<String, List<String>> getRequestProperties() { return jdk.getRequestProperties(); }
    @Override public void setFixedLengthStreamingMode(int n) { jdk.setFixedLengthStreamingMode(n); }
    @Override public void setFixedLengthStreamingMode(long n) { jdk.setFixedLengthStreamingMode(n); }
    @Override public void setInstanceFollowRedirects(boolean follow) { jdk.setInstanceFollowRedirects(follow); }
    @Override public boolean getInstanceFollowRedirects() { return jdk.getInstanceFollowRedirects(); }
    @Override public void setConnectTimeout(int timeout) { jdk.setConnectTimeout(timeout); }
    @Override public int getConnectTimeout() { return jdk.getConnectTimeout(); }
    @Override public void setReadTimeout(int timeout) { jdk.setReadTimeout(timeout); }
    @Override public int getReadTimeout() { return jdk.getReadTimeout(); }
    @Override public void setDoInput(boolean doInput) { jdk.setDoInput(doInput); }
    @Override public boolean getDoInput() { return jdk.getDoInput(); }
    @Override public void setDoOutput(boolean doOutput) { jdk.setDoOutput(doOutput); }
    @Override public boolean getDoOutput() { return jdk.getDoOutput(); }
    @Override public void setUseCaches(boolean useCaches) { jdk.setUseCaches(useCaches); }
    @Override public boolean getUseCaches() { return jdk.getUseCaches(); }
    @Override public void setIfModifiedSince(long since) { jdk.setIfModifiedSince(since); }
    @Override public long getIfModifiedSince() { return jdk.getIfModifiedSince(); }
    /**
     * Returns the wrapped connection's URL rather than the inherited field.
     */
    @Override public URL getURL() { return jdk.getURL(); }
}
