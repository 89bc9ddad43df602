/*
 * A base class extending coil's ImageSource.Metadata with three overridable hooks, plus a
 * companion of static helpers grouped by area: tinting and click setup for a TextInputLayout icon
 * button, platform tracing, coroutine context and continuation helpers, merging cached and network
 * HTTP headers, mapping Kotlin classes to Java classes, and small view utilities. The companion
 * keeps three pieces of shared state. A weak, synchronized cache of intercepted continuations is
 * read and filled by intercept. A reflective Trace lookup is filled lazily by isTraceEnabled. A
 * flag, once cleared by setLayoutSuppressed, stops later attempts on older devices.
 */
package app.compat

import app.flood.cam.ViewUtils
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Trace
import android.text.InputFilter
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.savedstate.SavedStateRegistryOwner
import coil.decode.ImageSource
import java.util.Collections
import java.util.WeakHashMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import okhttp3.Headers
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Arrays

/**
 * The base versions of the three hooks either return their input untouched or do nothing, so
 * subclasses override only what they need.
 */
public abstract class ViewCompatBase : ImageSource.Metadata()
{
    /**
     * Returns the same array instance, so by default no filter is added, removed or reordered.
     */
    open fun applyFilters(filters: Array<InputFilter>): Array<InputFilter> = filters

    open fun setAllCaps(allCaps: Boolean) {}

    open fun setEnabled(enabled: Boolean) {}

    companion object
    {
        // The dispatcher's wrapper of each intercepted continuation, kept while the continuation lives.
        private val interceptedContinuations = Collections.synchronizedMap(WeakHashMap<Continuation<Any?>, Continuation<Any?>>())

        // Stays null until isTraceEnabled first runs below API 29. It is then set in the same pass
        // as traceTagApp.
        @JvmField
        var isTagEnabledMethod: Method? = null

        // Starts true and becomes false for good once suppressLayout throws NoSuchMethodError.
        // After that, setLayoutSuppressed does nothing on pre-29 devices.
        @JvmField
        var suppressLayoutSupported = true

        // Holds the value of Trace.TRACE_TAG_APP read by reflection. It stays 0 until the lookup
        // in isTraceEnabled has succeeded.
        @JvmField
        var traceTagApp: Long = 0L

        // With a stateful list, the color is resolved once from the combined layout and button
        // states and applied as a single-color list. The tint therefore does not follow later
        // state changes until this or refreshIconState runs again.
        @JvmStatic
        fun applyIconTint(
            layout: TextInputLayout,
            button: CheckableImageButton,
            list: ColorStateList?,
            mode: PorterDuff.Mode?,
        )
        {
            var drawable: Drawable? = button.drawable
            if (drawable != null)
            {
                // Mutating first keeps the tint from reaching other drawables that share the same
                // constant state.
                drawable = drawable.mutate()
                if (list != null && list.isStateful)
                {
                    val layoutState = layout.drawableState
                    val buttonState = button.drawableState
                    val length = layoutState.size
                    // Layout states come first and button states follow. For example, two layout
                    // states and one button state give a three-slot array with the button's state
                    // at index 2.
                    val state = Arrays.copyOf(layoutState, layoutState.size + buttonState.size)
                    System.arraycopy(buttonState, 0, state, length, buttonState.size)
                    drawable.setTintList(ColorStateList.valueOf(list.getColorForState(state, list.defaultColor)))
                }
                else
                {
                    // A non-stateful list is applied as is, and a null list clears any tint.
                    drawable.setTintList(list)
                }
                if (mode != null)
                {
                    drawable.setTintMode(mode)
                }
            }
            // mutate may return a new instance, and only then is it set back on the button. When
            // there was no drawable, both sides are null and nothing is set.
            if (button.drawable !== drawable)
            {
                button.setImageDrawable(drawable)
            }
        }

        @JvmStatic
        fun beginTrackedSection(sectionName: String)
        {
            // Names longer than 127 characters are cut to their first 127, the platform's limit
            // for section names. Each call must be paired with Trace.endSection on the same
            // thread.
            Trace.beginSection(if (sectionName.length > 127) sectionName.substring(0, 127) else sectionName)
        }

        // Walks up the view's parents; nothing is taken from them.
        @JvmStatic
        fun checkHintText(info: EditorInfo, connection: InputConnection?, view: TextView)
        {
            if (connection != null && info.hintText == null)
            {
                var parent: ViewParent? = view.parent
                while (parent is View)
                {
                    parent = parent.parent
                }
            }
        }

        @JvmStatic
        fun checkToIndex(toIndex: Int, size: Int)
        {
            // toIndex is exclusive, so it may equal size. With size 5, a toIndex of 5 passes and 6
            // throws.
            if (toIndex > size)
            {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
            }
        }

        // Orders two values with null sorting first.
        @JvmStatic
        fun compareNullable(first: Comparable<*>?, second: Comparable<*>?): Int
        {
            // Two references to the same object, or two nulls, compare equal before any null
            // handling.
            if (first === second)
            {
                return 0
            }
            if (first == null)
            {
                return -1
            }
            if (second == null)
            {
                return 1
            }
            // Both values must accept each other's type. Otherwise the unchecked cast lets
            // compareTo throw ClassCastException.
            @Suppress("UNCHECKED_CAST")
            return (first as Comparable<Any>).compareTo(second)
        }

        @JvmStatic
        fun createLazy(initializer: () -> Any?): Lazy<Any?>
        {
            // Uses Kotlin's default synchronized lazy, so the initializer runs at most once, on
            // the first read of value.
            return lazy(initializer)
        }

        @JvmStatic
        fun getElement(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext.Element?
        {
            // Matches the element's own key against the requested one, as a context holding a
            // single element would.
            return if (element.key != key) null else element
        }

        // Returns the continuation wrapped by its dispatcher, creating and caching the wrapper once.
        @JvmStatic
        fun intercept(continuation: Continuation<Any?>): Continuation<Any?>
        {
            // Only continuations that are also CoroutineStackFrame go through the cache. Any other
            // continuation is returned unwrapped.
            if (continuation !is CoroutineStackFrame) return continuation
            var result = interceptedContinuations[continuation]
            if (result == null)
            {
                // When the context has no interceptor, the continuation itself is cached, so later
                // calls skip the context lookup.
                val interceptor = continuation.context[ContinuationInterceptor]
                result = if (interceptor != null)
                {
                    interceptor.interceptContinuation(continuation)
                }
                else
                {
                    continuation
                }
                interceptedContinuations[continuation] = result
            }
            return result
        }

        // False for hop-by-hop header names.
        @JvmStatic
        fun isEndToEnd(name: String?): Boolean = !"Connection".equals(name, true) && !"Keep-Alive".equals(name, true) && !"Proxy-Authenticate".equals(name, true) && !"Proxy-Authorization".equals(name, true) && !"TE".equals(name, true) && !"Trailers".equals(name, true) && !"Transfer-Encoding".equals(name, true) && !"Upgrade".equals(name, true)

        @JvmStatic
        fun isTraceEnabled(): Boolean
        {
            // From API 29, the public Trace.isEnabled answers directly with no reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                return Trace.isEnabled()
            }
            return try {
                // If getField or getMethod fails, isTagEnabledMethod stays null, and the lookup is
                // tried again on the next call.
                if (isTagEnabledMethod == null) {
                    traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                    isTagEnabledMethod = Trace::class.java.getMethod(
                        "isTagEnabled", java.lang.Long.TYPE
                    )
                }
                // The method is static, so it is invoked with a null receiver and the cached tag.
                isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
            } catch (exception: Exception) {
                // Errors thrown by isTagEnabled itself are rethrown, unwrapped when they are
                // runtime exceptions. Lookup or access failures are only logged and give false.
                if (exception is InvocationTargetException) {
                    val cause = exception.cause
                    if (cause is RuntimeException) {
                        throw cause
                    }
                    throw RuntimeException(cause)
                }
                Log.v("Trace",
                        "Unable to call isTagEnabled via reflection", exception)
                false
            }
        }

        @JvmStatic
        fun javaClassOf(container: ClassBasedDeclarationContainer): Class<*>
        {
            return container.jClass
        }

        // Maps a primitive class to its boxed counterpart.
        @JvmStatic
        fun javaObjectTypeOf(type: KClass<*>): Class<*>
        {
            // Non-primitive classes come back unchanged, and a KClass not backed by
            // ClassBasedDeclarationContainer fails this cast. For example, Int::class gives the
            // primitive int, which the when below turns into java.lang.Integer.
            var result: Class<*> = (type as ClassBasedDeclarationContainer).jClass
            if (!result.isPrimitive)
            {
                return result
            }
            when (result.name)
            {
                "double" -> result = java.lang.Double::class.java
                "int" -> result = java.lang.Integer::class.java
                "byte" -> result = java.lang.Byte::class.java
                "char" -> result = java.lang.Character::class.java
                "long" -> result = java.lang.Long::class.java
                "void" -> result = java.lang.Void::class.java
                "boolean" -> result = java.lang.Boolean::class.java
                "float" -> result = java.lang.Float::class.java
                "short" -> result = java.lang.Short::class.java
                else -> {}
            }
            return result
        }

        @JvmStatic
        fun setViewTreeOnBackPressedDispatcherOwner(view: View, owner: OnBackPressedDispatcherOwner?)
        {
            // Stores the owner as a view tag under a fixed id, and passing null clears it.
            // setViewTreeSavedStateRegistryOwner does the same under its own id.
            view.setTag(2131231167, owner)
        }

        // Combines cached and network headers; network values win except for the content headers.
        @JvmStatic
        fun mergeEntries(cachedHeaders: Headers, networkHeaders: Headers): Headers
        {
            // Cached entries are added first, then network entries, each in its own order. A
            // header name can therefore end up with values from both sources.
            val builder = Headers.Builder()
            val cachedSize = cachedHeaders.size
            for (i in 0 until cachedSize)
            {
                val name = cachedHeaders.name(i)
                val value = cachedHeaders.value(i)
                // Cached Warning values starting with "1" are dropped. Content-Length,
                // Content-Encoding and Content-Type are always kept from the cache, and so are
                // hop-by-hop headers. Any other cached header stays only if the network response
                // lacks it. For example, a cached ETag survives only when no network ETag exists.
                if ((!"Warning".equals(name, true) || !value.startsWith("1")) && ("Content-Length".equals(name, true)
                        || "Content-Encoding".equals(name, true) || "Content-Type".equals(name, true) || !isEndToEnd(name)
                        || networkHeaders[name] == null))
                {
                    builder.add(name, value)
                }
            }
            val networkSize = networkHeaders.size
            for (i in 0 until networkSize)
            {
                val name = networkHeaders.name(i)
                // Network content headers and hop-by-hop headers are never copied. For example, a
                // network Content-Type is ignored while a network Cache-Control replaces the
                // cached one.
                if (!"Content-Length".equals(name, true) && !"Content-Encoding".equals(name, true)
                        && !"Content-Type".equals(name, true) && isEndToEnd(name))
                {
                    builder.add(name, networkHeaders.value(i))
                }
            }
            return builder.build()
        }

        @JvmStatic
        fun minusKey(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext
        {
            // Removing the element's own key leaves an empty context. Any other key leaves the
            // element unchanged.
            return if (element.key == key) EmptyCoroutineContext else element
        }

        @JvmStatic
        @Throws(IOException::class)
        fun appendElement(builder: StringBuilder, element: Any?, transform: ((Any?) -> CharSequence?)?)
        {
            // A given transform takes priority for every element, including nulls and chars.
            if (transform != null)
            {
                builder.append(transform(element))
            }
            else if (element == null || element is CharSequence)
            {
                // A null element appends the text "null", as StringBuilder does for a null
                // CharSequence.
                builder.append(element as CharSequence?)
            }
            else if (element is Char)
            {
                builder.append(element)
            }
            else
            {
                builder.append(element.toString())
            }
        }

        @JvmStatic
        fun plusContext(element: CoroutineContext.Element, context: CoroutineContext): CoroutineContext
        {
            return ViewUtils.mergeContext(element, context)
        }

        @JvmStatic
        fun refreshIconState(layout: TextInputLayout, button: CheckableImageButton, list: ColorStateList?)
        {
            // Acts only for a drawable with a stateful list. Unlike applyIconTint, it leaves the
            // tint mode alone and always sets the drawable back.
            val drawable = button.drawable
            if (drawable != null && list != null && list.isStateful)
            {
                val layoutState = layout.drawableState
                val buttonState = button.drawableState
                val length = layoutState.size
                val state = Arrays.copyOf(layoutState, layoutState.size + buttonState.size)
                System.arraycopy(buttonState, 0, state, length, buttonState.size)
                val color = list.getColorForState(state, list.defaultColor)
                val mutated = drawable.mutate()
                mutated.setTintList(ColorStateList.valueOf(color))
                button.setImageDrawable(mutated)
            }
        }

        @JvmStatic
        fun setViewTreeSavedStateRegistryOwner(view: View, owner: SavedStateRegistryOwner?)
        {
            view.setTag(2131231168, owner)
        }

        @JvmStatic
        fun setIconClickable(button: CheckableImageButton, listener: View.OnLongClickListener?)
        {
            // The long-click listener is not attached here; only whether one was passed matters.
            // For example, with no click listener and a non-null listener, the button is
            // focusable, long-clickable and important for accessibility, but neither clickable nor
            // pressable.
            val hasOnClickListeners = button.hasOnClickListeners()
            val longClickable = listener != null
            val focusable = hasOnClickListeners || longClickable
            button.setFocusable(focusable)
            button.setClickable(hasOnClickListeners)
            button.setPressable(hasOnClickListeners)
            button.setLongClickable(longClickable)
            button.setImportantForAccessibility(if (focusable) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        }

        // Below API 29 the call may be missing; after the first failure it is not tried again.
        @JvmStatic
        fun setLayoutSuppressed(group: ViewGroup, suppress: Boolean)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                group.suppressLayout(suppress)
            }
            else if (suppressLayoutSupported)
            {
                try
                {
                    // Before API 29 the method may be absent, so the call is attempted until it
                    // first fails.
                    group.suppressLayout(suppress)
                }
                catch (e: NoSuchMethodError)
                {
                    suppressLayoutSupported = false
                }
            }
        }

        // Index 4 and unknown values fall back to CENTER.
        @JvmStatic
        fun toScaleType(value: Int): ImageView.ScaleType
        {
            return when (value)
            {
                0 -> ImageView.ScaleType.FIT_XY
                1 -> ImageView.ScaleType.FIT_START
                2 -> ImageView.ScaleType.FIT_CENTER
                3 -> ImageView.ScaleType.FIT_END
                5 -> ImageView.ScaleType.CENTER_CROP
                6 -> ImageView.ScaleType.CENTER_INSIDE
                else -> ImageView.ScaleType.CENTER
            }
        }
    }
}
