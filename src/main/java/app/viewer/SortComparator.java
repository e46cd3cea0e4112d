/*
 * Bundles several orderings in one Comparator, selected by mode. It orders EPG entries by start
 * time, video quality options by height, scored items by score, profiles by sort order, episodes
 * by season and offline videos by sort key. Modes that pass the second argument first to
 * ResultUtils.compareValues give the opposite order to modes that pass the first argument first.
 */
package app.viewer;

import java.util.Comparator;

import app.offline.OfflineVideoEntry;

import software.brareza.vxplay.data.model.ZenteVelLiveEpgEntry;
import software.brareza.vxplay.data.model.ZenteVelProfile;
import software.brareza.vxplay.data.model.ZenteVelSeriesEpisode;

import core.ScoredItem;

public final class SortComparator implements Comparator {
    public final int mode;

    public SortComparator(int i) {
        this.mode = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0: {
                Long startTime = ((ZenteVelLiveEpgEntry) obj).getStartTime();
                // A missing start time counts as 0 here, so the entry compares as if it started at
                // 0.
                Long first = startTime != null ? startTime.longValue() : 0L;
                Long startTime2 = ((ZenteVelLiveEpgEntry) obj2).getStartTime();
                return ResultUtils.compareValues(first, startTime2 != null ? startTime2.longValue() : 0L);
            }
            case 1: {
                Long startTime = ((ZenteVelLiveEpgEntry) obj).getStartTime();
                // Unlike mode 0, a missing start time counts as Long.MAX_VALUE, so the entry
                // compares equal to one starting at Long.MAX_VALUE rather than at 0.
                Long first = startTime != null ? startTime.longValue() : Long.MAX_VALUE;
                Long startTime2 = ((ZenteVelLiveEpgEntry) obj2).getStartTime();
                return ResultUtils.compareValues(first, startTime2 != null ? startTime2.longValue() : Long.MAX_VALUE);
            }
            case 2: {
                // The operands are reversed compared with modes 0 and 1, and a null height counts
                // as 0. Modes 2 and 3 are identical.
                Integer height = ((VideoQualityOption) obj2).height;
                Integer first = height == null ? Integer.valueOf(0) : height;
                Integer height2 = ((VideoQualityOption) obj).height;
                return ResultUtils.compareValues(first, height2 == null ? Integer.valueOf(0) : height2);
            }
            case 3: {
                Integer height = ((VideoQualityOption) obj2).height;
                Integer first = height == null ? Integer.valueOf(0) : height;
                Integer height2 = ((VideoQualityOption) obj).height;
                return ResultUtils.compareValues(first, height2 == null ? Integer.valueOf(0) : height2);
            }
            case 4:
                // Modes 4 and 5 both compare scores with the operands reversed.
                return ResultUtils.compareValues((Double) ((ScoredItem) obj2).score, (Double) ((ScoredItem) obj).score);
            case 5:
                return ResultUtils.compareValues((Double) ((ScoredItem) obj2).score, (Double) ((ScoredItem) obj).score);
            case 6:
                return ResultUtils.compareValues(((ZenteVelProfile) obj).getSortOrder(), ((ZenteVelProfile) obj2).getSortOrder());
            case 7:
                return ResultUtils.compareValues(((ZenteVelSeriesEpisode) obj).getSeasonNum(), ((ZenteVelSeriesEpisode) obj2).getSeasonNum());
            default:
                // Every other mode, negatives included, orders offline entries by sortKey with the
                // operands reversed.
                return ResultUtils.compareValues(((OfflineVideoEntry) obj2).sortKey, ((OfflineVideoEntry) obj).sortKey);
        }
    }
}
