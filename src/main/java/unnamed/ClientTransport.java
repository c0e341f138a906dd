/*
 * Declares what a client transport offers: a log id, a new stream for each call from its method,
 * headers and options, gentle or immediate shutdown with a CallStatus, a ping with a callback and
 * an executor, and a start with a lifecycle listener.
 */
package unnamed;

import io.grpc.CallOptions;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.internal.ClientStream;

import java.util.concurrent.Executor;

/**
 * A transport that carries client calls; ForwardingChannel hands each call on to another one.
 */
public interface ClientTransport {
    LogId getLogId();

    ClientStream newStream(MethodDescriptor<?, ?> method, Metadata headers, CallOptions callOptions);

    void shutdown(CallStatus status);

    void shutdownNow(CallStatus status);

    void ping(BaseTransport.PingCallback callback, Executor executor);

    Runnable start(ManagedTransport.Listener listener);
}
