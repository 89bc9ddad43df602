/*
 * The three gallery tabs in a fixed order: cameras, favorites and rain.
 */
package app.flood.cam;

public enum GalleryTab {
    CAMERAS,
    FAVORITES,
    RAIN
}
