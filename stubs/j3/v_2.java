/* Stand-in (stubs/): a plain replacement for part of the HTTP client that n3/a_2 (the connect step)
 * runs on; the client itself is not in this program. Only the members a_2 and its callers use. */
package j3;

/** A request: a is the URL, b the method. */
public final class v_2 {
    public final String a;
    public final String b;

    public v_2(String url, String method) {
        this.a = url;
        this.b = method;
    }
}
