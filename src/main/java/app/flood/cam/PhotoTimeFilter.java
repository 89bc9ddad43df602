/*
 * Picks out photos taken within the 24 hours up to a given moment, reading each capture time as
 * Bangkok local time. isRecent tests one photo, and recentUniquePhotos filters a whole list with
 * the same window, drops repeated capture instants and orders the rest newest first through
 * TimeComparator in mode 0. Both rely on parseInstant, whose null result for unreadable text
 * excludes that photo, as does a blank imageUrl.
 */
package app.flood.cam;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class PhotoTimeFilter {
    public static final ZoneId BANGKOK_ZONE;
    public static final Duration MAX_AGE;

    public static final boolean isRecent(CameraPhoto photo, ZonedDateTime now) {
        if (StringsKt.isBlank(photo.imageUrl)) {
            return false;
        }
        Instant instant = PhotoTimeFilter.parseInstant(photo.capturedAt);
        if (instant == null) {
            return false;
        }
        Instant nowInstant = now.toInstant();
        // Both ends count: with now at 12:00, a photo from 12:00 the day before is kept, while one
        // a second older, or a second after now, is not.
        return !instant.isBefore(nowInstant.minus(MAX_AGE)) && !instant.isAfter(nowInstant);
    }

    // Photos from the last MAX_AGE, one per capture time, newest first.
    public static final ArrayList<CameraPhoto> recentUniquePhotos(List<CameraPhoto> photos, ZonedDateTime now) {
        Instant nowInstant = now.toInstant();
        Instant oldestRecentInstant = nowInstant.minus(MAX_AGE);
        ArrayList<Pair<CameraPhoto, Instant>> timed = new ArrayList<>();
        for (CameraPhoto photo : photos) {
            Instant instant = PhotoTimeFilter.parseInstant(photo.capturedAt);
            if (!StringsKt.isBlank(photo.imageUrl) && instant != null
                    && !instant.isBefore(oldestRecentInstant) && !instant.isAfter(nowInstant)) {
                timed.add(new Pair<>(photo, instant));
            }
        }
        HashSet<Instant> seen = new HashSet<>();
        ArrayList<Pair<CameraPhoto, Instant>> unique = new ArrayList<>();
        for (Pair<CameraPhoto, Instant> pair : timed) {
            // When two photos share a capture instant, only the first in input order survives,
            // because add returns false for an instant already seen.
            if (seen.add(pair.getSecond())) {
                unique.add(pair);
            }
        }
        List<Pair<CameraPhoto, Instant>> sorted = CollectionsKt.sortedWith(unique, new TimeComparator(0));
        ArrayList<CameraPhoto> result = new ArrayList<>(sorted.size());
        for (Pair<CameraPhoto, Instant> pair : sorted) {
            result.add(pair.getFirst());
        }
        return result;
    }

    // Reads "yyyy-MM-dd HH:mm:ss" (or ISO with T) as Bangkok local time; null if unparsable.
    public static Instant parseInstant(String value) {
        try {
            // Swapping the space for T lets ISO_LOCAL_DATE_TIME read both forms; any failure
            // becomes null.
            return LocalDateTime.parse(StringsKt.trim(value).toString().replace(' ', 'T'), DateTimeFormatter.ISO_LOCAL_DATE_TIME)
                    .atZone(BANGKOK_ZONE).toInstant();
        } catch (Throwable e) {
            return null;
        }
    }

    static {
        BANGKOK_ZONE = ZoneId.of("Asia/Bangkok");
        MAX_AGE = Duration.ofHours(24L);
    }
}
