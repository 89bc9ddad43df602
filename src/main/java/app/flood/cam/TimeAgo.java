/*
 * Turns timestamp strings into Thai labels: describeElapsed buckets the minutes elapsed since the
 * timestamp, and formatTimestamp renders it in the Thai Buddhist calendar. Both read the text
 * through parseTimestamp, which treats it as Asia/Bangkok local time and yields null on failure,
 * so each method falls back to a fixed Thai label instead of throwing.
 */
package app.flood.cam;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.chrono.ThaiBuddhistChronology;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TimeAgo {
    public static final TimeAgo INSTANCE = new TimeAgo();

    public static final ZoneId BANGKOK_ZONE = ZoneId.of("Asia/Bangkok");
    public static final DateTimeFormatter ISO_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * withChronology makes yyyy print the Buddhist-era year, and the th-TH locale supplies Thai
     * month abbreviations.
     */
    public static final DateTimeFormatter THAI_FORMATTER = DateTimeFormatter.ofPattern("d MMM yyyy · HH:mm:ss 'น.'", Locale.forLanguageTag("th-TH")).withChronology(ThaiBuddhistChronology.INSTANCE);

    public final String describeElapsed(String raw) {
        Intrinsics.checkNotNullParameter(raw, "raw");
        Long minutes = minutesSince(this, raw);
        // minutesSince clamps negatives to 0, so the buckets cover every value: 0 and 1 share one
        // label, and the last branch only sees 1440 or more. Hours and days truncate, e.g. 150
        // minutes gives 2 hours and 3000 minutes gives 2 days.
        if (minutes == null) {
            return "ไม่ทราบอายุภาพ";
        } else if (0L<=minutes.longValue() && minutes.longValue()<=1L) {
            return "ภาพล่าสุด · ไม่เกิน 1 นาที";
        } else if (2L<=minutes.longValue() && minutes.longValue()<=30L) {
            return "ภาพล่าสุด · " + minutes.longValue() + " นาทีที่แล้ว";
        } else if (31L<=minutes.longValue() && minutes.longValue()<=59L) {
            return "ภาพเก่า · " + minutes.longValue() + " นาทีที่แล้ว";
        } else if (60L<=minutes.longValue() && minutes.longValue()<=1439L) {
            return "ภาพเก่า · " + minutes.longValue()/60L + " ชั่วโมงที่แล้ว";
        } else {
            return "ภาพเก่า · " + minutes.longValue()/1440L + " วันที่แล้ว";
        }
    }

    public static ZonedDateTime parseTimestamp(String raw) {
        try {
            // Replacing 'T' and keeping 19 characters accepts both space- and T-separated ISO
            // text, dropping fractions and any offset; the offset is not applied, the time is read
            // as Bangkok local. Shorter or malformed input throws and returns null.
            return LocalDateTime.parse(StringsKt.take(StringsKt.replace(raw, 'T', ' ', false), 19), ISO_FORMATTER).atZone(BANGKOK_ZONE);
        } catch (Throwable t) {
            return null;
        }
    }

    public static Long minutesSince(TimeAgo timeAgo, String raw) {
        ZonedDateTime now = ZonedDateTime.now(BANGKOK_ZONE);
        timeAgo.getClass();
        Intrinsics.checkNotNullParameter(raw, "raw");
        Long result = null;
        ZonedDateTime time = parseTimestamp(raw);
        if (time != null) {
            // toMinutes truncates, so 90 seconds counts as 1 minute; a future timestamp gives a
            // negative value, clamped to 0.
            long minutes = Duration.between(time, now).toMinutes();
            if (minutes < 0) {
                minutes = 0;
            }
            result = Long.valueOf(minutes);
        }
        return result;
    }

    public static String formatTimestamp(String raw) {
        Intrinsics.checkNotNullParameter(raw, "raw");
        ZonedDateTime time = parseTimestamp(raw);
        if (time != null) {
            String formatted = time.format(THAI_FORMATTER);
            if (formatted != null) {
                return formatted;
            }
        }
        return "ไม่ทราบเวลาบันทึกภาพ";
    }
}
