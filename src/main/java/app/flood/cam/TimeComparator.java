/*
 * Orders objects in one of two ways chosen when it is built; an object of the wrong type for the
 * mode fails with ClassCastException.
 */
package app.flood.cam;

import java.time.Instant;
import java.util.Comparator;

import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

public final class TimeComparator implements Comparator {
    // 0: photo/instant pairs, newest first; otherwise locations by index
    public final int mode;

    public TimeComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(final Object a, final Object b) {
        switch (this.mode) {
            case 0:
                // Passing b before a reverses the natural Instant order, so later capture times
                // sort first.
                return ComparisonsKt.compareValues((Instant) ((Pair) b).getSecond(), (Instant) ((Pair) a).getSecond());
            default:
                return ComparisonsKt.compareValues(((OriginalLocation) a).index, ((OriginalLocation) b).index);
        }
    }
}
