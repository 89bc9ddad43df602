package app.flood.cam;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import kotlin.Result;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * One mapper per kind. 0 negates an Integer, 1 parses capturedAt, 2 returns capturedAt and 3
 * returns imageUrl. Any other kind casts the item.
 */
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
                // Negating reverses the order. Integer.MIN_VALUE overflows to itself.
                return -value;
            }
            case 1: {
                CameraPhoto photo = (CameraPhoto)it;
                Intrinsics.checkNotNullParameter(photo, "it");
                Object result;
                try {
                    String normalized = w1.m_2.g0(StringsKt.trim(photo.capturedAt).toString(), ' ', 'T');
                    result = LocalDateTime.parse(normalized, DateTimeFormatter.ISO_LOCAL_DATE_TIME);
                } catch (Throwable th) {
                    result = ViewUtils.createFailure(th);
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
            case 4: {
                Intrinsics.checkNotNullParameter(it, "it");
                return c.c_2.g.a();
            }
        }
        // Kinds above 4 return the item when it is an x1.n_2, otherwise null.
        f1.f_2 item = (f1.f_2)it;
        return item instanceof x1.n_2 ? (x1.n_2)item : null;
    }
}
