/*
 * Implements FlagProvider with a constant answer and keeps no state.
 */
package unnamed;

/**
 * The flag when no remote flag service is behind it: off.
 */
public class DefaultFlagProvider implements FlagProvider {
    @Override
    public boolean isEnabled() {
        return false;
    }
}
