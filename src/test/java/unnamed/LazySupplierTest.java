/*
 * Checks that LazySupplier builds its provider only once however often it is used, and that the
 * static isEnabled reads through the shared INSTANCE.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class LazySupplierTest {
    @Test
    public void providerIsMadeOnceAndIsEnabledAnswersThroughInstance() {
        AtomicInteger made = new AtomicInteger();
        LazySupplier supplier = new LazySupplier(() -> {
            made.incrementAndGet();
            return () -> true;
        });
        // With the default instance, isEnabled is false.
        assertFalse(LazySupplier.isEnabled());
        LazySupplier original = LazySupplier.INSTANCE;
        // INSTANCE is static and shared, so the test instance is swapped in only inside try and
        // the original is restored in finally.
        try {
            LazySupplier.INSTANCE = supplier;
            assertTrue(LazySupplier.isEnabled());
            assertTrue(LazySupplier.isEnabled());
            supplier.get();
            // Two isEnabled calls and one get built the provider just once.
            assertEquals(1, made.get());
        } finally {
            LazySupplier.INSTANCE = original;
        }
    }
}
