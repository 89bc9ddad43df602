/*
 * Kotlin Function1 whose kind selects a mapping. Kind 0 negates an Integer, 1 parses a
 * CameraPhoto's capturedAt into a LocalDateTime, and 2 and 3 return capturedAt and imageUrl. Any
 * other kind keeps a coroutine context element only when it is a CoroutineDispatcher.
 */
package app.flood.cam;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import kotlin.Result;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineDispatcher;

public final class PhotoFieldMapper implements Function1 {
    public final int kind;

    public PhotoFieldMapper(int kind){
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object it){
        switch (this.kind) {
            case 0: {
                int value = ((Integer)it).intValue();
                // Reverses the order of ints: 5 becomes -5, and Integer.MIN_VALUE negates to
                // itself.
                return -value;
            }
            case 1: {
                CameraPhoto photo = (CameraPhoto)it;
                Intrinsics.checkNotNullParameter(photo, "it");
                Object result;
                try {
                    // Trims the text and turns every space into T, so a date and a time separated
                    // by a space fit ISO_LOCAL_DATE_TIME.
                    String normalized = StringsKt.replace(StringsKt.trim(photo.capturedAt).toString(), ' ', 'T', false);
                    result = LocalDateTime.parse(normalized, DateTimeFormatter.ISO_LOCAL_DATE_TIME);
                } catch (Throwable th) {
                    // A parse error becomes a failure value instead of propagating.
                    result = ViewUtils.toFailure(th);
                }
                // Unparsable timestamps sort as the earliest.
                LocalDateTime time = (LocalDateTime)(result instanceof Result.Failure ? null : result);
                return time != null ? time : LocalDateTime.MIN;
            }
            case 2: {
                CameraPhoto photo = (CameraPhoto)it;
                Intrinsics.checkNotNullParameter(photo, "it");
                return photo.capturedAt;
            }
            case 3: {
                CameraPhoto photo = (CameraPhoto)it;
                Intrinsics.checkNotNullParameter(photo, "it");
                return photo.imageUrl;
            }
        }
        // Other kinds return the item when it is a CoroutineDispatcher, otherwise null.
        CoroutineContext.Element item = (CoroutineContext.Element)it;
        return item instanceof CoroutineDispatcher ? item : null;
    }
}
