/* Stand-in (stubs/): a plain replacement for part of the HTTP client that n3/a_2 (the connect step)
 * runs on; the client itself is not in this program. Only the members a_2 and its callers use. */
package o3;

/** A codec: reads and writes one exchange on a connection, within the chain's timeouts. */
public final class d_2 {
    public final n3.f_2 a;
    public final int b;
    public final int c;

    public d_2(n3.f_2 connection, int readTimeout, int writeTimeout) {
        this.a = connection;
        this.b = readTimeout;
        this.c = writeTimeout;
    }
}
