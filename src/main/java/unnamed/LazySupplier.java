/*
 * Supplies a flag provider created at most once, on the first get, and reads its enabled flag
 * through a shared static instance.
 */
package unnamed;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class LazySupplier implements Supplier {
    public static LazySupplier INSTANCE = new LazySupplier();
    public final Supplier<FlagProvider> provider;

    public LazySupplier() {
        // The default source always yields the single DefaultFlagProvider created here.
        this(Suppliers.ofInstance(new DefaultFlagProvider()));
    }

    public LazySupplier(Supplier<FlagProvider> source) {
        this.provider = Suppliers.memoize(source);
    }

    public static boolean isEnabled() {
        return ((FlagProvider) INSTANCE.get()).isEnabled();
    }

    @Override
    public final Object get() {
        return provider.get();
    }
}
