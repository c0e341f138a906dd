/*
 * Wraps an array of TrackGroups with indexed access, element-wise equality and a cached hash. Two
 * instances are equal when they hold equal groups in the same order.
 */
package unnamed;

import com.google.android.exoplayer2.source.TrackGroup;

import java.util.Arrays;

public final class TrackGroupArray {
    public final TrackGroup[] trackGroups;
    public int hash;
    public final int length;

    public TrackGroupArray(TrackGroup... trackGroups) {
        // The array is stored as passed, so later changes by the caller show through;
        // copyTrackGroups returns a shallow clone.
        this.trackGroups = trackGroups;
        this.length = trackGroups.length;
    }

    public TrackGroup get(int i) {
        return this.trackGroups[i];
    }

    public TrackGroup[] copyTrackGroups() {
        return this.trackGroups.clone();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || TrackGroupArray.class != obj.getClass()) {
            return false;
        }
        return Arrays.equals(this.trackGroups, ((TrackGroupArray) obj).trackGroups);
    }

    @Override
    public int hashCode() {
        // A hash of 0 means it has not been computed yet; once computed it is reused, so later
        // changes to the array are not picked up.
        if (this.hash == 0) {
            this.hash = 527 + Arrays.hashCode(this.trackGroups);
        }
        return this.hash;
    }
}
