/*
 * Passes every transport call (log id, stream creation, both shutdowns, ping and start) to the
 * ClientTransport returned by delegate(), so a subclass overrides only the calls it changes.
 */
package unnamed;

import com.google.common.base.MoreObjects;

import io.grpc.CallOptions;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.internal.ClientStream;

import java.util.concurrent.Executor;

public abstract class ForwardingChannel implements ClientTransport {
    /**
     * Called afresh on each forwarded call, so the target may differ between calls; a null result
     * fails on the first forwarded call.
     */
    public abstract ClientTransport delegate();

    @Override
    public LogId getLogId() {
        return delegate().getLogId();
    }

    @Override
    public ClientStream newStream(MethodDescriptor<?, ?> method, Metadata headers, CallOptions callOptions) {
        return delegate().newStream(method, headers, callOptions);
    }

    @Override
    public void shutdown(CallStatus status) {
        delegate().shutdown(status);
    }

    @Override
    public void shutdownNow(CallStatus status) {
        delegate().shutdownNow(status);
    }

    @Override
    public void ping(BaseTransport.PingCallback callback, Executor executor) {
        delegate().ping(callback, executor);
    }

    @Override
    public String toString() {
        // Prints as this class's simple name followed by the delegate's own string form.
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("delegate", delegate());
        return helper.toString();
    }

    @Override
    public Runnable start(ManagedTransport.Listener listener) {
        return delegate().start(listener);
    }
}
