/* Stand-in (stubs/): a plain replacement for part of the HTTP client that n3/a_2 (the connect step)
 * runs on; the client itself is not in this program. Only the members a_2 and its callers use. */
package n3;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Finds a connection among the routes it was given; b keeps every failure recorded on it. */
public final class d_2 {
    public final List<f_2> a;
    public final List<IOException> b = new ArrayList<>();

    public d_2(List<f_2> routes) {
        this.a = routes;
    }

    /**
     * The first route's connection; with extensive health checks, the first sound one, passing a
     * broken one only when retry is allowed. Throws k_2 when no route is left.
     */
    public f_2 a(int connectTimeout, int readTimeout, int writeTimeout, boolean retry, boolean extensiveHealthChecks) {
        IOException last = new IOException("no route to connect");
        for (f_2 connection : a) {
            if (!connection.b || !extensiveHealthChecks) {
                return connection;
            }
            last = new IOException("connection to " + connection.a + " is broken");
            if (!retry) {
                break;
            }
        }
        throw new k_2(last);
    }

    public void c(IOException e) {
        b.add(e);
    }
}
