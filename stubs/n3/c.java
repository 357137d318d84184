/* Stand-in (stubs/): a plain replacement for part of the HTTP client that n3/a_2 (the connect step)
 * runs on; the client itself is not in this program. Only the members a_2 and its callers use. */
package n3;

/** An exchange: one request and response of call, on the codec the finder's connection gave. */
public final class c {
    public final e_2 a;
    public final Object b;
    public final d_2 c;
    public final o3.d_2 d;

    public c(e_2 call, Object listener, d_2 finder, o3.d_2 codec) {
        this.a = call;
        this.b = listener;
        this.c = finder;
        this.d = codec;
    }
}
