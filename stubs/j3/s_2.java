/* Stand-in (stubs/): a plain replacement for part of the HTTP client that n3/a_2 (the connect step)
 * runs on; the client itself is not in this program. Only the members a_2 and its callers use. */
package j3;

/** The client: g says whether the finder may pass over a failed connection and try the next. */
public final class s_2 {
    public final boolean g;

    public s_2(boolean retryOnConnectionFailure) {
        this.g = retryOnConnectionFailure;
    }
}
