package unnamed;

/**
 * Identifies a transport in logs.
 */
public final class LogId {
}
