package unnamed;

public final class LazySupplier implements ValueSupplier {
    public static LazySupplier INSTANCE = new LazySupplier();
    public final ValueSupplier<FlagProvider> provider;

    public LazySupplier() {
        this(SupplierUtils.ofInstance(new DefaultFlagProvider()));
    }

    public LazySupplier(ValueSupplier<FlagProvider> source) {
        // Memoized so the flag provider is created once and reused by every get call.
        this.provider = SupplierUtils.memoize(source);
    }

    /**
     * Always reads through the shared INSTANCE.
     */
    public static boolean isEnabled() {
        return ((FlagProvider) INSTANCE.get()).isEnabled();
    }

    @Override
    public final Object get() {
        return (FlagProvider) provider.get();
    }
}
