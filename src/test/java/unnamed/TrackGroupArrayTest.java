/*
 * Checks TrackGroupArray equality and hashing. Arrays of equal groups in the same order are equal
 * and have equal hashes, while a different group, a shorter array or an object of another type
 * makes them unequal.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackGroupArrayTest {
    static TrackGroup group(String id) {
        // Each call makes new objects carrying the same id, so the equality below cannot rest on
        // identity.
        return new TrackGroup(id, new Format.Builder().setId(id).build());
    }

    @Test
    public void equalGroupsMakeEqualArraysWithEqualHashes() {
        TrackGroupArray array = new TrackGroupArray(group("a"), group("b"));
        TrackGroupArray same = new TrackGroupArray(group("a"), group("b"));
        assertEquals(array, same);
        assertEquals(array.hashCode(), same.hashCode());
        assertNotEquals(array, new TrackGroupArray(group("a"), group("c")));
        assertNotEquals(array, new TrackGroupArray(group("a")));
        assertNotEquals(array, "a");
    }
}
