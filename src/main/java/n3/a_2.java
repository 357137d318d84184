/*
 * Checks the call's state under its lock and asks the call's finder for a codec. It wraps the
 * codec and the call in a new exchange stored on the call, sets two flags under the same lock,
 * then proceeds with a chain copy carrying that exchange.
 */
package n3;

import j3.q_2;
import j3.s_2;
import j3.x_2;

import java.io.IOException;

/**
 * Finds a connection for the call, binds a new exchange to it and proceeds with the request.
 */
public final class a_2 implements q_2 {
    public static final a_2 a = new a_2();

    @Override
    public final x_2 a(o3.f_2 chain) {
        try {
            e_2 call = chain.a;
            synchronized (call) {
                if (!call.p) {
                    throw new IllegalStateException("released".toString());
                }
                // Both flags are set to true below, so a second pass on the same call throws here
                // unless they are cleared elsewhere.
                if (call.o) {
                    throw new IllegalStateException("Check failed.".toString());
                }
                if (call.n) {
                    throw new IllegalStateException("Check failed.".toString());
                }
            }
            d_2 finder = call.j;
            kotlin.jvm.internal.Intrinsics.checkNotNull(finder);
            s_2 client = call.b;
            o3.d_2 codec;
            try {
                // The last argument is true for any method text other than exactly "GET"; for
                // example, "POST" gives true.
                codec = finder.a(chain.f, chain.g, chain.h, client.g, !kotlin.jvm.internal.Intrinsics.areEqual(chain.e.b, "GET")).j(client, chain);
            } catch (k_2 routeFailure) {
                finder.c(routeFailure.c);
                throw routeFailure;
            } catch (IOException e) {
                finder.c(e);
                throw new k_2(e);
            }
            c exchange = new c(call, call.f, finder, codec);
            call.m = exchange;
            call.r = exchange;
            synchronized (call) {
                call.n = true;
                call.o = true;
            }
            // Cancellation is checked after the exchange is recorded, so a canceled call keeps it.
            if (call.q) {
                throw new IOException("Canceled");
            }
            return o3.f_2.a(chain, 0, exchange, null, 61).b(chain.e);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
