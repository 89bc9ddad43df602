/*
 * Static helpers used across the UI and loading code. They cover ranges and step alignment, Kotlin
 * Result and exception rethrow or suppression, RecyclerView scrollbar metrics, image scale
 * factors, and building text views, drawables and corner treatments. They also choose a network
 * observer for image loading. The two instance methods for alpha and view flags keep their state
 * in static fields shared by all instances: alphaSupported turns false after the first
 * NoSuchMethodError. The reflective field lookup runs at most once, guarded by
 * viewFlagsFieldLoaded.
 */
package app.flood.cam;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import java.io.Closeable;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import coil.network.EmptyNetworkObserver;
import coil.network.NetworkObserver;
import coil.network.RealNetworkObserver;
import coil.size.Scale;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Result;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

public abstract class ViewUtils {
    /**
     * Shared by every instance; once cleared, every later alpha call goes straight to getAlpha or
     * setAlpha.
     */
    public static boolean alphaSupported = true;
    /**
     * Holds the reflected View field after a successful lookup, and stays null if the lookup
     * failed.
     */
    public static Field viewFlagsField;
    /**
     * Set after the first lookup attempt whether it succeeded or not, so a failed lookup is not
     * retried.
     */
    public static boolean viewFlagsFieldLoaded;

    /**
     * Rejects a step of zero or less. The sign is flipped when the range's step is not positive.
     */
    public static IntProgression withStep(IntRange range, int step) {
        Intrinsics.checkNotNullParameter(range, "<this>");
        // Example: the range 10 downTo 1 has step -1, so a requested step of 3 becomes -3 and the
        // progression is 10, 7, 4, 1.
        if (step > 0) {
            if (range.getStep() <= 0) {
                step = -step;
            }
            return IntProgression.Companion.fromClosedRange(range.getFirst(), range.getLast(), step);
        }
        throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
    }

    /**
     * A Result.Failure rethrows the throwable it holds; any other object passes through.
     */
    public static final void throwIfFailure(Object result) {
        if (result instanceof Result.Failure) {
            // rethrow already throws the held exception, checked or not; the throw keyword only
            // satisfies the compiler.
            throw rethrow(((Result.Failure) result).exception);
        }
    }

    /**
     * Reads attr from the platform Animation_Activity style and gives -1 when the style does not
     * define it. recycle must follow the read because TypedArray objects are pooled and reused.
     */
    public static int resolveResourceId(Context context, int attr) {
        TypedArray attributes = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{attr});
        int resourceId = attributes.getResourceId(0, -1);
        attributes.recycle();
        return resourceId;
    }

    /**
     * End is exclusive: (0, 3) covers 0..2. At Integer.MIN_VALUE, end - 1 would overflow, so the
     * shared IntRange.EMPTY is returned.
     */
    public static IntRange intRangeUntil(int start, int end) {
        if (end > Integer.MIN_VALUE) {
            // When end is at or below start the range is empty; for example, (5, 5) gives 5..4.
            return new IntRange(start, end - 1);
        }
        return IntRange.Companion.getEMPTY();
    }

    /**
     * Falls back to EmptyNetworkObserver when there is no ConnectivityManager, the permission is
     * not granted, or RealNetworkObserver throws.
     */
    public static final NetworkObserver createNetworkObserver(Context context, NetworkObserver.Listener listener) {
        int permission;
        ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
        if (connectivityManager == null) {
            return new EmptyNetworkObserver();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && TextUtils.equals("android.permission.POST_NOTIFICATIONS", "android.permission.ACCESS_NETWORK_STATE")) {
            permission = NotificationManagerCompat.from(context).areNotificationsEnabled() ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        } else {
            // Asks whether this app's own process, by pid and uid, holds ACCESS_NETWORK_STATE.
            permission = context.checkPermission("android.permission.ACCESS_NETWORK_STATE", android.os.Process.myPid(), android.os.Process.myUid());
        }
        if (permission != PackageManager.PERMISSION_GRANTED) {
            return new EmptyNetworkObserver();
        }
        // Any Exception thrown by the constructor is caught, so callers always receive an
        // observer.
        try {
            return new RealNetworkObserver(connectivityManager, listener);
        } catch (Exception e) {
            return new EmptyNetworkObserver();
        }
    }

    /**
     * A throwable cannot suppress itself, so passing the same object as target and exception is
     * ignored.
     */
    public static void addSuppressedException(Throwable target, Throwable exception) {
        Intrinsics.checkNotNullParameter(target, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        if (target != exception) {
            // Below 19, the reflective method is used. If it is absent, exception is silently dropped.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Method method;
                try {
                    method = Throwable.class.getMethod("addSuppressed", Throwable.class);
                } catch (NoSuchMethodException e) {
                    method = null;
                }
                if (method != null) {
                    try {
                        method.invoke(target, exception);
                    } catch (Throwable e) {
                        // A failure of the reflective call, such as InvocationTargetException, is
                        // rethrown unchecked.
                        throw rethrow(e);
                    }
                    return;
                }
                return;
            }
            target.addSuppressed(exception);
        }
    }

    /**
     * Accepts 2..36 inclusive; the message prints that range as "2..36".
     */
    public static void checkRadix(int radix) {
        if (!(Character.MIN_RADIX <= radix && radix <= Character.MAX_RADIX)) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range " + new IntRange(Character.MIN_RADIX, Character.MAX_RADIX));
        }
    }

    /**
     * Bounds are checked before order: (-1, 0, 5) throws IndexOutOfBoundsException and (3, 2, 5)
     * throws IllegalArgumentException. fromIndex == toIndex is an allowed empty span.
     */
    public static void checkBounds(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        } else if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }

    public static final boolean charEqualsIgnoreCase(char first, char second, boolean ignoreCase) {
        if (first == second) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        // When the upper-case forms differ, lower-casing those upper-case forms catches characters
        // that still map to the same lower-case letter.
        if (Character.toUpperCase(first) != Character.toUpperCase(second)) {
            if (Character.toLowerCase(Character.toUpperCase(first)) != Character.toLowerCase(Character.toUpperCase(second))) {
                return false;
            }
        }
        return true;
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Closes the resource after a block that ended with cause, which is null on success, and
     * ignores a null closeable. With no cause, a close failure propagates. With a cause, the close
     * failure is added to cause as suppressed so cause stays the primary error.
     */
    public static final void closeFinally(Closeable closeable, Throwable cause) {
        if (closeable != null) {
            if (cause == null) {
                try {
                    closeable.close();
                } catch (Throwable e) {
                    throw rethrow(e);
                }
                return;
            }
            try {
                closeable.close();
            } catch (Throwable closeException) {
                addSuppressedException(cause, closeException);
            }
        }
    }

    /**
     * Example: (15, 0, 10) gives 10 and (-3, 0, 10) gives 0. min == max is allowed and returns
     * that value.
     */
    public static int coerceIn(int value, int min, int max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
        } else if (value < min) {
            return min;
        } else {
            return value > max ? max : value;
        }
    }

    /**
     * Scrollbar offset for the span between startChild and endChild. It returns 0 when there are
     * no children, no items or a null child.
     */
    public static int computeScrollOffset(RecyclerView.State state, OrientationHelper helper, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled, boolean reverseLayout) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        int min = Math.min(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));
        int max = Math.max(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));
        if (reverseLayout) {
            // In reverse layout the offset counts the items after the larger position. For
            // example, 20 items with positions 5..9 shown gives 20 - 9 - 1 = 10; otherwise the
            // smaller position, 5, is used.
            max = Math.max(0, state.getItemCount() - max - 1);
        } else {
            max = Math.max(0, min);
        }
        // Without smoothScrollbarEnabled, the result is an item count, not pixels.
        if (!smoothScrollbarEnabled) {
            return max;
        }
        // Converts the item count to pixels as average item size times items before, plus how far
        // the start child sits past the start padding. Example: 500 px over 5 items is 100 px
        // each, and with 5 items before and a start child 30 px above a padding start of 0 the
        // result is 500 + 30 = 530.
        return Math.round((((float) Math.abs(helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild))) / ((float) (Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1))) * ((float) max) + (helper.getStartAfterPadding() - helper.getDecoratedStart(startChild)));
    }

    /**
     * Total scroll length: the item count in plain mode, otherwise the average shown item size
     * times the item count. For example, 500 px over 5 children with 20 items gives 2000; the cast
     * truncates any fraction.
     */
    public static int computeScrollRange(RecyclerView.State state, OrientationHelper helper, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbarEnabled) {
            return state.getItemCount();
        }
        return (int) ((((float) (helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild))) / ((float) (Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1))) * ((float) state.getItemCount()));
    }

    /**
     * FILL takes the larger ratio, FIT the smaller. For src 200x100 and dst 100x100 this is 1.0
     * or 0.5. A zero source size yields infinity or NaN rather than throwing.
     */
    public static final double computeScaleFactor(int srcWidth, int srcHeight, int dstWidth, int dstHeight, Scale scale) {
        double widthRatio = ((double) dstWidth) / ((double) srcWidth);
        double heightRatio = ((double) dstHeight) / ((double) srcHeight);
        switch (scale) {
            case FILL:
                return Math.max(widthRatio, heightRatio);
            case FIT:
                return Math.min(widthRatio, heightRatio);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Visible part of the scroll range. In plain mode it counts items, so positions 5..9 give 5.
     * In smooth mode it is the pixel span, capped at the helper's total space.
     */
    public static int computeScrollExtent(RecyclerView.State state, OrientationHelper helper, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbarEnabled) {
            return Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1;
        }
        return Math.min(helper.getTotalSpace(), helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild));
    }

    /**
     * The returned list always has exactly one element; add, remove and set throw
     * UnsupportedOperationException.
     */
    public static List singletonListOf(Object element) {
        List list = Collections.singletonList(element);
        Intrinsics.checkNotNullExpressionValue(list, "singletonList(...)");
        return list;
    }

    /**
     * Clamps instead of overflowing, so 3.0e10 gives Integer.MAX_VALUE. Math.round rounds halves
     * up: 2.5 gives 3 and -2.5 gives -2.
     */
    public static int roundToInt(double value) {
        if (Double.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        } else if (value > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        } else {
            if (value < Integer.MIN_VALUE) {
                return Integer.MIN_VALUE;
            }
            return (int) Math.round(value);
        }
    }

    /**
     * The size is in sp.
     */
    public static final TextView createTextView(Context context, String text, float textSize, int textColor, boolean bold) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(textSize);
        textView.setTextColor(textColor);
        // Font padding stays on. A false bold leaves the TextView's default typeface untouched.
        textView.setIncludeFontPadding(true);
        if (bold) {
            textView.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        }
        return textView;
    }

    /**
     * Sums the elevation of every View ancestor, so the drawable sees the absolute elevation
     * beneath the view. It does nothing when the elevation overlay is disabled.
     */
    public static void updateElevationOffset(View view, MaterialShapeDrawable drawable) {
        if (drawable.isElevationOverlayEnabled()) {
            float elevation = 0.0f;
            ViewParent parent = view.getParent();
            while (parent instanceof View) {
                elevation += ((View) parent).getElevation();
                parent = parent.getParent();
            }
            // drawable.setParentAbsoluteElevation() runs only when the summed value changes.
            if (drawable.getParentAbsoluteElevation() != elevation) {
                drawable.setParentAbsoluteElevation(elevation);
            }
        }
    }

    public static CoroutineContext mergeContext(CoroutineContext base, CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The empty context returns base unchanged.
        return context != EmptyCoroutineContext.INSTANCE ? base.plus(context) : base;
    }

    /**
     * True for any input type except TYPE_NULL, which is 0.
     */
    public static boolean hasInputType(EditText editText) {
        return editText.getInputType() != InputType.TYPE_NULL;
    }

    /**
     * Gives the last element of a progression from value towards end, moving end back until it
     * matches value modulo step. Java % can be negative, so each remainder is shifted into
     * 0..step-1 first. When value is already past end, end is returned unchanged.
     */
    public static final int alignToStep(int value, int end, int step) {
        if (step > 0) {
            if (value < end) {
                int endRemainder = end % step;
                if (endRemainder < 0) {
                    endRemainder += step;
                }
                int valueRemainder = value % step;
                if (valueRemainder < 0) {
                    valueRemainder += step;
                }
                // Example: (0, 10, 3) has endRemainder 1 and valueRemainder 0, so end drops by 1
                // to 9. (1, 10, 3) has equal remainders, so 10 stays and the values are 1, 4, 7,
                // 10.
                end -= (((endRemainder - valueRemainder) % step) + step) % step;
            }
            return end;
        } else if (step < 0) {
            if (value > end) {
                int absStep = -step;
                int valueRemainder = value % absStep;
                if (valueRemainder < 0) {
                    valueRemainder += absStep;
                }
                int endRemainder = end % absStep;
                if (endRemainder < 0) {
                    endRemainder += absStep;
                }
                // Mirror of the positive case, where end moves up. Example: (10, 0, -3) has
                // valueRemainder 1 and endRemainder 0, so end becomes 1 and the values are 10, 7,
                // 4, 1.
                end += (((valueRemainder - endRemainder) % absStep) + absStep) % absStep;
            }
            return end;
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }

    /**
     * Solid fill with the same radius, in pixels, on all four corners.
     */
    public static GradientDrawable createRoundedBackground(int color, float cornerRadius) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(cornerRadius);
        return background;
    }

    /**
     * Builds the Result.Failure that throwIfFailure unwraps and rethrows.
     */
    public static final Result.Failure toFailure(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return new Result.Failure(exception);
    }

    /**
     * An int[] is widened element by element into a new array. A long[] is returned as the same
     * array object, so writes to the result reach the caller's value. Anything else, including
     * null, gives null.
     */
    public static long[] toLongArray(Serializable value) {
        if (value instanceof int[]) {
            int[] ints = (int[]) value;
            long[] longs = new long[ints.length];
            for (int i = 0; i < ints.length; i++) {
                longs[i] = ints[i];
            }
            return longs;
        } else if (value instanceof long[]) {
            return (long[]) value;
        } else {
            return null;
        }
    }

    /**
     * Only 1 selects CutCornerTreatment; every other value, including 0, gives
     * RoundedCornerTreatment.
     */
    public static CornerTreatment createCornerTreatment(int cornerFamily) {
        if (cornerFamily != 0) {
            if (cornerFamily != 1) {
                return new RoundedCornerTreatment();
            }
            return new CutCornerTreatment();
        }
        return new RoundedCornerTreatment();
    }

    public static final int dpToPx(Context context, int dp) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // Adding 0.5 before the cast rounds non-negative results to the nearest pixel. For
        // example, 10 dp at density 2.75 is 27.5 + 0.5, which gives 28 px.
        return (int) ((((float) dp) * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * A mask value of 4 replaces textColor with ThemeColors.textPrimary, and 8 forces bold off;
     * other bits are ignored. Example: mask 12 gives primary-coloured, non-bold text.
     */
    public static TextView createTextViewWithDefaults(Context context, String text, float textSize, int textColor, boolean bold, int mask) {
        if ((mask & 4) != 0) {
            textColor = ThemeColors.textPrimary;
        }
        if ((mask & 8) != 0) {
            bold = false;
        }
        return createTextView(context, text, textSize, textColor, bold);
    }

    public static Drawable getDrawable(Context context, int id) {
        return AppCompatResources.getDrawable(context, id);
    }

    /**
     * Prefers getTransitionAlpha. The first NoSuchMethodError clears the shared flag, so later
     * calls on any instance use getAlpha directly.
     */
    public float getAlphaCompat(View view) {
        if (alphaSupported) {
            try {
                return view.getTransitionAlpha();
            } catch (NoSuchMethodError e) {
                alphaSupported = false;
            }
        }
        return view.getAlpha();
    }

    /**
     * After a successful setTransitionAlpha, the plain alpha is left unchanged.
     */
    public void setAlphaCompat(View view, float alpha) {
        if (alphaSupported) {
            try {
                view.setTransitionAlpha(alpha);
                return;
            } catch (NoSuchMethodError e) {
                alphaSupported = false;
            }
        }
        view.setAlpha(alpha);
    }

    /**
     * Writes into View's private mViewFlags through reflection. If the lookup fails, one log line
     * is written and the method does nothing on later calls. An IllegalAccessException on read or
     * write is swallowed.
     */
    public void setViewFlags(View view, int flags) {
        if (!viewFlagsFieldLoaded) {
            try {
                viewFlagsField = View.class.getDeclaredField("mViewFlags");
                viewFlagsField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.i("ViewUtilsApi19", "fetchViewFlagsField: ");
            }
            viewFlagsFieldLoaded = true;
        }
        if (viewFlagsField != null) {
            try {
                int flagsBefore = viewFlagsField.getInt(view);
                // The mask -13 clears the bits worth 4 and 8 before flags is ORed in. For example,
                // old flags 0x0D with flags 4 becomes 0x05.
                viewFlagsField.setInt(view, (flagsBefore & -13) | flags);
            } catch (IllegalAccessException e) {
            }
        }
    }
}
