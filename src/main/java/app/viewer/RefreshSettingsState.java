/*
 * Immutable pair of refresh intervals that is compared by value. equals and hashCode both use both
 * fields, so two instances with the same content and EPG minutes are equal and hash alike.
 */
package app.viewer;

public final class RefreshSettingsState {
    public final int contentRefreshMinutes;
    public final int epgRefreshMinutes;

    public RefreshSettingsState(int contentRefreshMinutes, int epgRefreshMinutes) {
        this.contentRefreshMinutes = contentRefreshMinutes;
        this.epgRefreshMinutes = epgRefreshMinutes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof test also rejects null.
        if (!(obj instanceof RefreshSettingsState)) {
            return false;
        }
        RefreshSettingsState refreshSettingsState = (RefreshSettingsState) obj;
        return this.contentRefreshMinutes == refreshSettingsState.contentRefreshMinutes && this.epgRefreshMinutes == refreshSettingsState.epgRefreshMinutes;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the content-minutes hash plus the EPG-minutes hash, and
        // Integer.hashCode returns the int itself. For 10 and 5 that gives 31 * 10 + 5 = 315.
        return Integer.hashCode(this.epgRefreshMinutes) + (Integer.hashCode(this.contentRefreshMinutes) * 31);
    }

    @Override
    public final String toString() {
        int i = this.contentRefreshMinutes;
        return "RefreshSettingsState(contentRefreshMinutes=" + i + ", epgRefreshMinutes=" + this.epgRefreshMinutes + ")";
    }
}
