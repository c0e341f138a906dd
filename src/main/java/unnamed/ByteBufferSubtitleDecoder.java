/*
 * Adapts ExoPlayer's SimpleDecoder buffer queue so a subclass only has to turn a byte array into a
 * Subtitle. SimpleDecoder gets its paired input and output buffers from the two create methods and
 * runs decode on them. decode unpacks the input bytes, calls decodeSubtitle, and stamps the result
 * with the input's timing. Decoding errors come back as return values instead of being thrown.
 */
package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.decoder.SimpleDecoder;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.text.SubtitleDecoder;
import com.google.android.exoplayer2.text.SubtitleDecoderException;
import com.google.android.exoplayer2.text.SubtitleInputBuffer;
import com.google.android.exoplayer2.text.SubtitleOutputBuffer;
import com.google.android.exoplayer2.util.Assertions;

import java.nio.ByteBuffer;

public abstract class ByteBufferSubtitleDecoder extends SimpleDecoder<SubtitleInputBuffer, SubtitleOutputBuffer, SubtitleDecoderException> implements SubtitleDecoder {
    public ByteBufferSubtitleDecoder(String name) {
        // Two input and two output buffers are used, and each input buffer starts with 1024 bytes
        // of space.
        super(new SubtitleInputBuffer[2], new SubtitleOutputBuffer[2]);
        setInitialInputBufferSize(1024);
    }

    @Override
    public final SubtitleDecoderException decode(SubtitleInputBuffer inputBuffer, SubtitleOutputBuffer outputBuffer, boolean reset) {
        try {
            ByteBuffer byteBuffer = inputBuffer.data;
            Assertions.checkNotNull(byteBuffer);
            // The buffer must be array-backed, and limit marks how many of the array's bytes are
            // valid data.
            Subtitle subtitle = decodeSubtitle(byteBuffer.array(), byteBuffer.limit(), reset);
            outputBuffer.setContent(inputBuffer.timeUs, subtitle, inputBuffer.subsampleOffsetUs);
            outputBuffer.clearFlag(C.BUFFER_FLAG_DECODE_ONLY);
            // A null return tells SimpleDecoder the buffer decoded; a returned exception is
            // reported by it as the error instead.
            return null;
        } catch (SubtitleDecoderException e) {
            return e;
        }
    }

    public abstract Subtitle decodeSubtitle(byte[] data, int length, boolean reset) throws SubtitleDecoderException;

    public final void releaseOutput(SubtitleOutputBuffer outputBuffer) {
        super.releaseOutputBuffer(outputBuffer);
    }

    @Override
    public void setPositionUs(long positionUs) {
    }

    @Override
    public final SubtitleInputBuffer createInputBuffer() {
        return new SubtitleInputBuffer();
    }

    @Override
    public final SubtitleOutputBuffer createOutputBuffer() {
        return new SimpleSubtitleOutputBuffer(this);
    }

    @Override
    public final SubtitleDecoderException createUnexpectedDecodeException(Throwable th) {
        return new SubtitleDecoderException("Unexpected decode error", th);
    }
}
