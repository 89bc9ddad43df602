/*
 * Result type with no fields, built on ViewCompatBase.
 */
package app.imagecache;

import app.compat.ViewCompatBase;

public final class MissingResult extends ViewCompatBase {
}
