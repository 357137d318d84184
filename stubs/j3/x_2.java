/* Stand-in (stubs/): a plain replacement for part of the HTTP client that n3/a_2 (the connect step)
 * runs on; the client itself is not in this program. Only the members a_2 and its callers use. */
package j3;

/** A response: a is the request it answers, b its status code. */
public final class x_2 {
    public final v_2 a;
    public final int b;

    public x_2(v_2 request, int code) {
        this.a = request;
        this.b = code;
    }
}
