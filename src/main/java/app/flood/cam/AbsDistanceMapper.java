/*
 * Maps a boxed Integer to its absolute distance from center as a Kotlin Function1, so center 7
 * maps 3 to 4.
 */
package app.flood.cam;

import kotlin.jvm.functions.Function1;

public final class AbsDistanceMapper implements Function1 {
    public final int center;

    public AbsDistanceMapper(int center){
        this.center = center;
    }

    @Override
    public final Object invoke(Object value){
        return Math.abs(((Integer)value).intValue() - this.center);
    }
}
