// Stand-in network for the game platform's servers (not rebuilt here): every http/https URL's path
// and query goes to the loopback PlatformServer; the original host travels in "X-Original-Host".
package rendavik.cs.com.rendavik.start;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class LoopbackUrls {

    private static boolean installed;

    public static synchronized void install() {
        if (installed) return;
        final URL base;
        try {
            // made before the factory is set, so the JDK's own handler serves it
            base = new URL("http://127.0.0.1:" + PlatformServer.start().port() + "/");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        final URLStreamHandler handler = new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                URLConnection c = new URL(base, u.getFile()).openConnection();
                c.setRequestProperty("X-Original-Host", u.getHost());
                return c;
            }
        };
        try {
            URL.setURLStreamHandlerFactory(protocol ->
                    "http".equals(protocol) || "https".equals(protocol) ? handler : null);
        } catch (Error e) {
            // a factory is already set in this JVM
        }
        installed = true;
    }
}
