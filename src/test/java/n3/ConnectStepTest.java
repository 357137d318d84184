/*
 * Tests the connect step a_2 by running it first in a two-interceptor chain, ahead of a last
 * interceptor that records the chain it receives and answers 200. They check that the step binds
 * an exchange and proceeds with it, records and rethrows route failures, refuses released or
 * half-owned calls, and stops a canceled call.
 */
package n3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import j3.q_2;
import j3.s_2;
import j3.v_2;
import j3.x_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The connect step a_2 on the plain stand-ins of stubs/. */
public class ConnectStepTest {
    /**
     * Each chain that reaches the last interceptor, in order; if it stays empty, the step never
     * proceeded.
     */
    private final List<o3.f_2> reached = new ArrayList<>();
    /** The last interceptor: answers on the chain it is handed. */
    private final q_2 server = chain -> {
        reached.add(chain);
        return new x_2(chain.e, 200);
    };

    /**
     * The finder tries routes in the given order, and retry becomes the client's g flag.
     */
    private e_2 call(boolean retry, f_2... routes) {
        return new e_2(new s_2(retry), "listener", new d_2(List.of(routes)));
    }

    private x_2 run(e_2 call, String method) throws IOException {
        v_2 request = new v_2("http://127.0.0.1/", method);
        List<q_2> interceptors = List.of(a_2.a, server);
        // Starts at index 0 with no exchange and timeouts of connect 10, read 20 and write 30, so
        // b runs a_2 on a copy that points at index 1.
        return new o3.f_2(call, interceptors, 0, null, request, 10, 20, 30).b(request);
    }

    @Test
    public void bindsAnExchangeAndProceedsOnAChainThatCarriesIt() throws IOException {
        f_2 connection = new f_2("127.0.0.1:80");
        e_2 call = call(false, connection);
        x_2 response = run(call, "GET");
        assertEquals(200, response.b);
        o3.f_2 chain = reached.get(0);
        assertSame(call.m, chain.d);
        assertSame(call.r, chain.d);
        assertSame(connection, chain.d.d.a);
        // The read timeout of 20 reaches the codec because f_2.j builds it from chain.g.
        assertEquals(20, chain.d.d.b);
        // The step proceeds past itself at index 1, so the last interceptor sees index 2.
        assertEquals(2, chain.c);
        assertTrue(call.n && call.o);
        // a second pass through the step fails: the exchange already owns the bodies
        IllegalStateException again = assertThrows(IllegalStateException.class, () -> run(call, "GET"));
        assertEquals("Check failed.", again.getMessage());
    }

    @Test
    public void refusesAReleasedCall() {
        e_2 call = call(false, new f_2("a"));
        call.p = false;
        assertEquals("released", assertThrows(IllegalStateException.class, () -> run(call, "GET")).getMessage());
        e_2 half = call(false, new f_2("a"));
        // Only the request body is marked as owned, yet the step still fails.
        half.n = true;
        assertEquals("Check failed.", assertThrows(IllegalStateException.class, () -> run(half, "GET")).getMessage());
    }

    @Test
    public void routeFailuresAreRecordedAndRethrown() throws IOException {
        f_2 broken = new f_2("a");
        broken.b = true;
        // a POST checks health: the only route is broken and may not be passed over
        e_2 post = call(false, broken, new f_2("b"));
        k_2 failure = assertThrows(k_2.class, () -> run(post, "POST"));
        assertEquals(List.of(failure.c), post.j.b);
        // No exchange is bound when the finder throws.
        assertEquals(null, post.m);
        // with retry the finder passes over it
        e_2 retried = call(true, broken, new f_2("b"));
        run(retried, "POST");
        // The earlier failed runs never reached the last interceptor, so entry 0 belongs to this
        // run, where retry passed over a for b.
        assertEquals("b", reached.get(0).d.d.a.a);
    }

    @Test
    public void aFailedCodecIsRecordedAndWrappedAsARouteFailure() {
        f_2 broken = new f_2("a");
        broken.b = true;
        // Without health checks the finder returns the broken connection, and its codec request
        // then throws.
        e_2 get = call(false, broken);   // a GET takes the route unchecked
        k_2 failure = assertThrows(k_2.class, () -> run(get, "GET"));
        assertEquals("connection to a is broken", failure.c.getMessage());
        assertEquals(List.of(failure.c), get.j.b);
    }

    @Test
    public void aCanceledCallStopsAfterTheExchangeIsBound() {
        e_2 call = call(false, new f_2("a"));
        call.q = true;
        IOException canceled = assertThrows(IOException.class, () -> run(call, "GET"));
        assertEquals("Canceled", canceled.getMessage());
        // The exchange is bound before the cancel check, yet the chain never proceeds.
        assertTrue(call.m != null && reached.isEmpty());
    }
}
