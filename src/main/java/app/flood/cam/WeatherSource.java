/*
 * Describes one weather link as an id, a category, a title, a description, a main url, a flag for
 * showing it embedded, and an optional datedUrl. Equality and hashing go by value over all seven
 * fields, so two entries built from the same data behave as the same entry in lists, sets or map
 * keys.
 */
package app.flood.cam;

import java.util.Objects;

public final class WeatherSource {
    public final String id;
    public final String category;
    public final String title;
    public final String description;
    public final String url;
    public final boolean embedded;
    public final String datedUrl;

    public WeatherSource(String id, String category, String title, String description, String url, boolean embedded,
            String datedUrl) {
        this.id = id;
        this.category = category;
        this.title = title;
        this.description = description;
        this.url = url;
        this.embedded = embedded;
        this.datedUrl = datedUrl;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WeatherSource)) {
            return false;
        }
        // Only datedUrl may be null here; each other text field is read from this object with
        // equals, so a null id, category, title, description or url would throw.
        if (!this.id.equals(((WeatherSource)other).id)) {
            return false;
        }
        if (!this.category.equals(((WeatherSource)other).category)) {
            return false;
        }
        if (!this.title.equals(((WeatherSource)other).title)) {
            return false;
        }
        if (!this.description.equals(((WeatherSource)other).description)) {
            return false;
        }
        if (!this.url.equals(((WeatherSource)other).url)) {
            return false;
        }
        if (this.embedded != ((WeatherSource)other).embedded) {
            return false;
        }
        return Objects.equals(this.datedUrl, ((WeatherSource)other).datedUrl);
    }

    public int hashCode() {
        int result = this.id.hashCode();
        result = 31 * result + this.category.hashCode();
        result = 31 * result + this.title.hashCode();
        result = 31 * result + this.description.hashCode();
        result = 31 * result + this.url.hashCode();
        result = 31 * result + Boolean.hashCode(this.embedded);
        // A null datedUrl adds 0, which keeps hashing consistent with the null-tolerant check in
        // equals.
        result = 31 * result + (this.datedUrl == null ? 0 : this.datedUrl.hashCode());
        return result;
    }

    public String toString() {
        return "WeatherSource(id=" + this.id + ", category=" + this.category + ", title=" + this.title + ", description=" + this.description + ", url=" + this.url + ", embedded=" + this.embedded + ", datedUrl=" + this.datedUrl + ")";
    }
}
