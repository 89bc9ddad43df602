/*
 * Fixed ARGB colour constants, all fully opaque, used to style the views. textPrimary is also the
 * default colour substituted in ViewUtils.createTextViewWithDefaults.
 */
package app.flood.cam;

/**
 * App color palette.
 */
public abstract class ThemeColors {
    public static final int white = 0xFFFFFFFF;
    public static final int textPrimary = 0xFF152F28;
    public static final int textSecondary = 0xFF61736A;
    public static final int primary = 0xFF0E634B;
    public static final int primaryLight = 0xFFE2F0E7;
    public static final int accent = 0xFF8B570E;
    public static final int divider = 0xFFDDE7E0;
    public static final int surface = 0xFFF5F8F6;
    public static final int cardBackground = 0xFFE0E9E3;
    public static final int warmBackground = 0xFFFFF2D5;
}
