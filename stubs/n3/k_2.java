/* Stand-in (stubs/): a plain replacement for part of the HTTP client that n3/a_2 (the connect step)
 * runs on; the client itself is not in this program. Only the members a_2 and its callers use. */
package n3;

import java.io.IOException;

/** No route could be connected; c is the failure that stopped the last try. */
public final class k_2 extends RuntimeException {
    public final IOException c;

    public k_2(IOException cause) {
        super(cause);
        this.c = cause;
    }
}
