/*
 * Holds only the Listener type passed to ClientTransport.start, and declares no methods.
 */
package unnamed;

public interface ManagedTransport {
    /**
     * Told of a started transport's life.
     */
    interface Listener {
    }
}
