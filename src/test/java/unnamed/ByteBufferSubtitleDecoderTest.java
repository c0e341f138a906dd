/*
 * Checks that ByteBufferSubtitleDecoder works through the dequeue-input, queue, dequeue-output
 * cycle. Each decoded subtitle must arrive with its input's time, output buffers must be reused
 * once released, and a decoding failure must come back from dequeueOutputBuffer. The nested
 * TextDecoder supplies the decoding step by turning the bytes into one cue.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.text.SubtitleDecoderException;
import com.google.android.exoplayer2.text.SubtitleInputBuffer;
import com.google.android.exoplayer2.text.SubtitleOutputBuffer;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ByteBufferSubtitleDecoderTest {
    /** Reads the bytes as one cue shown from time 0 on; "bad" is a decode error. */
    static class TextDecoder extends ByteBufferSubtitleDecoder {
        TextDecoder() {
            super("text");
        }

        @Override
        public String getName() {
            return "text";
        }

        @Override
        public Subtitle decodeSubtitle(byte[] data, int length, boolean reset) throws SubtitleDecoderException {
            // Only the first length bytes are read, since the array may be larger than the input.
            String text = new String(data, 0, length, StandardCharsets.UTF_8);
            if (text.equals("bad")) {
                throw new SubtitleDecoderException("bad cue");
            }
            List<Cue> cues = List.of(new Cue.Builder().setText(text).build());
            return new Subtitle() {
                // The single event sits at time 0. Any negative time has it as the next event
                // (index 0), and from 0 on there is none, shown as -1.
                public int getNextEventTimeIndex(long timeUs) {
                    return timeUs < 0 ? 0 : -1;
                }

                public int getEventTimeCount() {
                    return 1;
                }

                public long getEventTime(int index) {
                    return 0;
                }

                public List<Cue> getCues(long timeUs) {
                    return cues;
                }
            };
        }
    }

    static void queue(TextDecoder decoder, String text, long timeUs) throws Exception {
        SubtitleInputBuffer input = decoder.dequeueInputBuffer();
        // flip sets the limit to the written length and the position to 0, so the decoder reads
        // just this text.
        input.data.put(text.getBytes(StandardCharsets.UTF_8)).flip();
        input.timeUs = timeUs;
        decoder.queueInputBuffer(input);
    }

    static SubtitleOutputBuffer output(TextDecoder decoder) throws Exception {
        // Decoding may finish after the queue call returns, so this polls up to 500 times 5 ms
        // apart, about 2.5 seconds, before failing.
        for (int i = 0; i < 500; i++) {
            SubtitleOutputBuffer output = decoder.dequeueOutputBuffer();
            if (output != null) {
                return output;
            }
            Thread.sleep(5);
        }
        throw new AssertionError("no output");
    }

    @Test
    public void decodedSubtitlesReachTheOutputAndErrorsComeBack() throws Exception {
        TextDecoder decoder = new TextDecoder();
        // Two output buffers only: the third cue comes out only when released buffers go back.
        for (int i = 1; i <= 3; i++) {
            queue(decoder, "cue " + i, i * 1000L);
            SubtitleOutputBuffer output = output(decoder);
            // The output keeps the input's timeUs, here 1000, 2000 and 3000.
            assertEquals(i * 1000L, output.timeUs);
            assertEquals("cue " + i, output.getCues(i * 1000L).get(0).text.toString());
            // Releasing hands the buffer back to the decoder; without it the third pass would find
            // no free buffer and fail with "no output".
            output.release();
        }
        queue(decoder, "bad", 4000);
        try {
            // The failure thrown in decodeSubtitle surfaces here as a SubtitleDecoderException
            // whose message contains "bad cue".
            output(decoder);
            throw new AssertionError("no decode error");
        } catch (SubtitleDecoderException e) {
            assertTrue(e.getMessage().contains("bad cue"));
        }
        decoder.release();
    }
}
