/*
 * Content lambda that replays one call to ViewerScreensKt.CatalogDetailContent. It passes the
 * catalog item, its list, the EPG entry, a timestamp, a selection callback, four focus requesters,
 * two flags, the selected index and a modifier, all captured at construction. It has no variant:
 * every invoke makes the same call with the same values, and the changedArg from the composer is
 * ignored.
 */
package app.viewer;

import java.util.List;

import S.Composer;
import a5.Unit;
import e0.Modifier;
import m5.Function1;
import m5.Function2;
import app.viewer.ViewerScreensKt;
import software.brareza.vxplay.data.model.ZenteVelCatalogItem;
import software.brareza.vxplay.data.model.ZenteVelLiveEpgEntry;

public final class ViewerContentLambda implements Function2 {
    public final ZenteVelCatalogItem item;
    public final List items;
    public final ZenteVelLiveEpgEntry epgEntry;
    public final long timestamp;
    public final Function1 onSelect;
    public final j0.o_2 firstRequester;
    public final j0.o_2 secondRequester;
    public final j0.o_2 thirdRequester;
    public final j0.o_2 fourthRequester;
    public final boolean expanded;
    public final boolean loading;
    /**
     * A nullable Integer that is passed on as is, so a null reaches CatalogDetailContent
     * unchanged.
     */
    public final Integer selectedIndex;
    public final Modifier modifier;
    /**
     * 1 is ORed into this value before it goes through S.d_2.a0.
     */
    public final int changed;
    /**
     * Also goes through S.d_2.a0, but without the OR. ScreenContentLambda, by contrast, forwards
     * its defaultFlags untouched.
     */
    public final int defaultFlags;

    /**
     * The fifteen arguments are positional, with four j0.o_2 requesters in a row and two booleans
     * in a row. Their order must match how CatalogDetailContent uses them, since swapping
     * same-typed arguments compiles silently.
     */
    public ViewerContentLambda(ZenteVelCatalogItem item, List items, ZenteVelLiveEpgEntry epgEntry, long timestamp,
            Function1 onSelect, j0.o_2 firstRequester, j0.o_2 secondRequester, j0.o_2 thirdRequester,
            j0.o_2 fourthRequester, boolean expanded, boolean loading, Integer selectedIndex, Modifier modifier,
            int changed, int defaultFlags) {
        this.item = item;
        this.items = items;
        this.epgEntry = epgEntry;
        this.timestamp = timestamp;
        this.onSelect = onSelect;
        this.firstRequester = firstRequester;
        this.secondRequester = secondRequester;
        this.thirdRequester = thirdRequester;
        this.fourthRequester = fourthRequester;
        this.expanded = expanded;
        this.loading = loading;
        this.selectedIndex = selectedIndex;
        this.modifier = modifier;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int flags = S.d_2.a0(changed | 1);
        int defaults = S.d_2.a0(defaultFlags);
        List items = this.items;
        Integer selectedIndex = this.selectedIndex;
        Modifier modifier = this.modifier;
        ViewerScreensKt.CatalogDetailContent(item, items, epgEntry, timestamp, onSelect, firstRequester,
                secondRequester, thirdRequester, fourthRequester, expanded, loading, selectedIndex, modifier, composer,
                flags, defaults);
        return Unit.INSTANCE;
    }
}
