package unnamed;

import com.google.android.exoplayer2.source.TrackGroup;

import java.util.Arrays;

public final class TrackGroupArray {
    public final TrackGroup[] formats;
    public int hash;
    public final int length;

    public TrackGroupArray(TrackGroup... formats) {
        // The array is stored as passed, so later changes by the caller show through; copyFormats
        // returns a shallow clone.
        this.formats = formats;
        this.length = formats.length;
    }

    public TrackGroup get(int i) {
        return this.formats[i];
    }

    public TrackGroup[] copyFormats() {
        return (TrackGroup[]) this.formats.clone();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || TrackGroupArray.class != obj.getClass()) {
            return false;
        }
        return Arrays.equals(this.formats, ((TrackGroupArray) obj).formats);
    }

    @Override
    public int hashCode() {
        // The hash is computed once and cached; a real hash of zero is recomputed on every call.
        if (this.hash == 0) {
            this.hash = 527 + Arrays.hashCode(this.formats);
        }
        return this.hash;
    }
}
