/*
 * Holds only the PingCallback type that ClientTransport.ping takes, and declares no methods.
 */
package unnamed;

public interface BaseTransport {
    /**
     * Told the outcome of a ping.
     */
    interface PingCallback {
    }
}
