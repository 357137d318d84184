/* Stand-in (stubs/): a plain replacement for part of the HTTP client that n3/a_2 (the connect step)
 * runs on; the client itself is not in this program. Only the members a_2 and its callers use. */
package n3;

import j3.s_2;

/**
 * A call: b its client, f its event listener, j its connection finder, m/r the exchange bound to
 * it; p is set while the call holds its connection, n/o once request and response bodies are
 * owned by an exchange, q once it is canceled.
 */
public final class e_2 {
    public final s_2 b;
    public final Object f;
    public d_2 j;
    public c m;
    public c r;
    public boolean n;
    public boolean o;
    public boolean p = true;
    public boolean q;

    public e_2(s_2 client, Object listener, d_2 finder) {
        this.b = client;
        this.f = listener;
        this.j = finder;
    }
}
