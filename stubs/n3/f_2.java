/* Stand-in (stubs/): a plain replacement for part of the HTTP client that n3/a_2 (the connect step)
 * runs on; the client itself is not in this program. Only the members a_2 and its callers use. */
package n3;

import java.io.IOException;

import j3.s_2;

/** A connection to one route; a broken one fails to give a codec. */
public final class f_2 {
    public final String a;
    public boolean b;

    public f_2(String route) {
        this.a = route;
    }

    /** The codec for chain's next exchange on this connection. */
    public o3.d_2 j(s_2 client, o3.f_2 chain) throws IOException {
        if (b) {
            throw new IOException("connection to " + a + " is broken");
        }
        return new o3.d_2(this, chain.g, chain.h);
    }
}
