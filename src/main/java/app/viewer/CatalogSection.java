/*
 * Value holder for a keyed, titled catalog section and its item list, with equality and hashing
 * over all three fields.
 */
package app.viewer;

import java.util.ArrayList;
import util.HashHelper;

public final class CatalogSection {
    public final String key;
    public final String title;
    public final ArrayList items;

    public CatalogSection(String key, String title, ArrayList items) {
        this.key = key;
        this.title = title;
        this.items = items;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CatalogSection)) {
            return false;
        }
        CatalogSection catalogSection = (CatalogSection) obj;
        // Compares key, title and items with equals in that order, so a null key or title on this
        // instance throws NullPointerException instead of returning false.
        return this.key.equals(catalogSection.key) && this.title.equals(catalogSection.title) && this.items.equals(catalogSection.items);
    }

    public final int hashCode() {
        // Because ArrayList hashes its contents, adding or removing items changes this hash, so a
        // section should not be mutated while stored in a hash-based collection.
        return this.items.hashCode() + HashHelper.hashCombine(this.title, this.key.hashCode() * 31, 31);
    }

    public final String toString() {
        return "CatalogSection(key=" + this.key + ", title=" + this.title + ", items=" + this.items + ")";
    }
}
