/*
 * The owner is fixed at construction, and release does nothing except call
 * owner.releaseOutput(this).
 */
package unnamed;

import com.google.android.exoplayer2.text.SubtitleOutputBuffer;

/**
 * An output buffer of ByteBufferSubtitleDecoder; releasing it hands it back to its decoder.
 */
public final class SimpleSubtitleOutputBuffer extends SubtitleOutputBuffer {
    private final ByteBufferSubtitleDecoder owner;

    public SimpleSubtitleOutputBuffer(ByteBufferSubtitleDecoder owner) {
        this.owner = owner;
    }

    @Override
    public void release() {
        owner.releaseOutput(this);
    }
}
