/* Stand-in (stubs/): a plain replacement for part of the HTTP client that n3/a_2 (the connect step)
 * runs on; the client itself is not in this program. Only the members a_2 and its callers use. */
package j3;

import java.io.IOException;

/** An interceptor: handles the request the chain carries, usually by proceeding on the chain. */
public interface q_2 {
    x_2 a(o3.f_2 chain) throws IOException;
}
