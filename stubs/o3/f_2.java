/* Stand-in (stubs/): a plain replacement for part of the HTTP client that n3/a_2 (the connect step)
 * runs on; the client itself is not in this program. Only the members a_2 and its callers use. */
package o3;

import java.io.IOException;
import java.util.List;

import j3.q_2;
import j3.v_2;
import j3.x_2;

/**
 * The interceptor chain: a the call, b the interceptors, c the index of the next one, d the
 * exchange (null until the connect step binds one), e the request, f/g/h the connect, read and
 * write timeouts.
 */
public final class f_2 {
    public final n3.e_2 a;
    public final List<q_2> b;
    public final int c;
    public final n3.c d;
    public final v_2 e;
    public final int f;
    public final int g;
    public final int h;

    public f_2(n3.e_2 call, List<q_2> interceptors, int index, n3.c exchange, v_2 request, int connectTimeout, int readTimeout, int writeTimeout) {
        this.a = call;
        this.b = interceptors;
        this.c = index;
        this.d = exchange;
        this.e = request;
        this.f = connectTimeout;
        this.g = readTimeout;
        this.h = writeTimeout;
    }

    /** A copy of chain; a set bit of mask keeps chain's own value: 1 index, 2 exchange, 4 request. */
    public static f_2 a(f_2 chain, int index, n3.c exchange, v_2 request, int mask) {
        return new f_2(chain.a, chain.b,
                (mask & 1) != 0 ? chain.c : index,
                (mask & 2) != 0 ? chain.d : exchange,
                (mask & 4) != 0 ? chain.e : request,
                chain.f, chain.g, chain.h);
    }

    /** Hands request to the next interceptor, on a copy of this chain that points past it. */
    public x_2 b(v_2 request) throws IOException {
        return b.get(c).a(a(this, c + 1, null, request, 2));
    }
}
