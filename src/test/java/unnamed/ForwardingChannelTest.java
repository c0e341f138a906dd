/*
 * Verifies that ForwardingChannel passes each ClientTransport call to delegate() and returns its
 * result. A dynamic proxy records every method name followed by its arguments, and the channel is
 * exercised once per method. The record is then compared with the expected order, and toString is
 * checked to name the subclass and the delegate.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import io.grpc.CallOptions;
import io.grpc.Metadata;
import io.grpc.internal.ClientStream;
import io.grpc.internal.NoopClientStream;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.junit.Test;

public class ForwardingChannelTest {
    static class Forwarder extends ForwardingChannel {
        /**
         * Set after construction; delegate() hands back whatever is stored here at call time.
         */
        ClientTransport transport;

        @Override
        public ClientTransport delegate() {
            return transport;
        }
    }

    @Test
    public void everyCallReachesTheDelegateAndToStringNamesIt() {
        List<Object> calls = new ArrayList<>();
        // Answers are keyed by return type, so getLogId, newStream and start get fixed objects and
        // void methods get null from the map.
        Map<Class<?>, Object> answers = Map.of(LogId.class, new LogId(),
                ClientStream.class, NoopClientStream.INSTANCE, Runnable.class, (Runnable) () -> { });
        Forwarder channel = new Forwarder();
        channel.transport = (ClientTransport) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ClientTransport.class}, (proxy, method, args) -> {
                    // toString is answered without recording, so building the channel's own string
                    // adds nothing to calls.
                    if (method.getName().equals("toString")) {
                        return "recording";
                    }
                    calls.add(method.getName());
                    calls.addAll(args == null ? List.of() : Arrays.asList(args));
                    return answers.get(method.getReturnType());
                });
        Metadata headers = new Metadata();
        CallStatus status = new CallStatus();
        BaseTransport.PingCallback callback = new BaseTransport.PingCallback() { };
        Executor executor = Runnable::run;
        ManagedTransport.Listener listener = new ManagedTransport.Listener() { };

        assertSame(answers.get(LogId.class), channel.getLogId());
        // A null method descriptor is passed, since only the forwarding is checked.
        assertSame(NoopClientStream.INSTANCE, channel.newStream(null, headers, CallOptions.DEFAULT));
        channel.shutdown(status);
        channel.shutdownNow(status);
        channel.ping(callback, executor);
        assertSame(answers.get(Runnable.class), channel.start(listener));
        assertEquals(Arrays.asList("getLogId", "newStream", null, headers, CallOptions.DEFAULT, "shutdown", status,
                "shutdownNow", status, "ping", callback, executor, "start", listener), calls);
        // The format is the subclass's simple name with the delegate's toString inside braces.
        assertEquals("Forwarder{delegate=recording}", channel.toString());
    }
}
