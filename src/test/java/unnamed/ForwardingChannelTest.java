package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import io.grpc.CallOptions;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.internal.ClientStream;
import io.grpc.internal.NoopClientStream;

import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class ForwardingChannelTest {
    /** Records the last call it is given and answers with its own objects. */
    static class RecordingTransport implements ClientTransport {
        final LogId logId = new LogId();
        final Runnable started = () -> { };
        List<Object> last;

        public LogId getLogId() {
            last = List.of("getLogId");
            return logId;
        }

        public ClientStream newStream(MethodDescriptor<?, ?> method, Metadata headers, CallOptions callOptions) {
            last = List.of("newStream", headers, callOptions);
            return NoopClientStream.INSTANCE;
        }

        public void shutdown(CallStatus status) {
            last = List.of("shutdown", status);
        }

        public void shutdownNow(CallStatus status) {
            last = List.of("shutdownNow", status);
        }

        public void ping(BaseTransport.PingCallback callback, Executor executor) {
            last = List.of("ping", callback, executor);
        }

        public Runnable start(ManagedTransport.Listener listener) {
            last = List.of("start", listener);
            return started;
        }

        @Override
        public String toString() {
            return "recording";
        }
    }

    static class Forwarder extends ForwardingChannel {
        final RecordingTransport transport = new RecordingTransport();

        @Override
        public ClientTransport delegate() {
            return transport;
        }
    }

    @Test
    public void everyCallReachesTheDelegateAndToStringNamesIt() {
        Forwarder channel = new Forwarder();
        RecordingTransport delegate = channel.transport;
        assertSame(delegate.logId, channel.getLogId());
        assertEquals(List.of("getLogId"), delegate.last);

        Metadata headers = new Metadata();
        assertSame(NoopClientStream.INSTANCE, channel.newStream(null, headers, CallOptions.DEFAULT));
        assertEquals(List.of("newStream", headers, CallOptions.DEFAULT), delegate.last);

        CallStatus status = new CallStatus();
        channel.shutdown(status);
        assertEquals(List.of("shutdown", status), delegate.last);
        channel.shutdownNow(status);
        assertEquals(List.of("shutdownNow", status), delegate.last);

        BaseTransport.PingCallback callback = new BaseTransport.PingCallback() { };
        Executor executor = Runnable::run;
        channel.ping(callback, executor);
        assertEquals(List.of("ping", callback, executor), delegate.last);

        ManagedTransport.Listener listener = new ManagedTransport.Listener() { };
        assertSame(delegate.started, channel.start(listener));
        assertEquals(List.of("start", listener), delegate.last);

        assertEquals("Forwarder{delegate=recording}", channel.toString());
    }
}
