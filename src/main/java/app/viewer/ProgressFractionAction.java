/*
 * Supplies the download's progress as a fraction, read fresh on each invoke, so progressPercent 45
 * gives 0.45. Both variant branches return the same value.
 */
package app.viewer;

import m5.Function0;

public final class ProgressFractionAction implements Function0 {
    public final int variant;
    public final OfflineDownloadUiState download;

    public ProgressFractionAction(OfflineDownloadUiState download, int variant) {
        this.variant = variant;
        this.download = download;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return download.progressPercent / 100.0F;
            default:
                return download.progressPercent / 100.0F;
        }
    }
}
