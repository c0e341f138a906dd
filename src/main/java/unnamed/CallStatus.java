package unnamed;

/**
 * The status a transport is shut down with.
 */
public final class CallStatus {
}
