/*
 * Holds the arguments of one EpgFilters.ChannelItem call and repeats that call each time invoke
 * receives a Composer, then returns Unit.
 */
package app.viewer;

import java.util.List;

import functions.Callback;
import functions.Function1;
import functions.Function2;

import compose.Composer;
import compose.ComposeUtils;

import core.Unit;

public final class ChannelListFunction implements Function2 {
    public final String title;
    public final String info;
    public final int selectedIndex;
    public final List items;
    public final Callback onDismiss;
    public final Function1 onChannelClick;
    public final int changedFlags;

    public ChannelListFunction(String str, String str2, int i, List list, Callback callback, Function1 function1, int i2) {
        this.title = str;
        this.info = str2;
        this.selectedIndex = i;
        this.items = list;
        this.onDismiss = callback;
        this.onChannelClick = function1;
        this.changedFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The flags passed on come only from the stored changedFlags with bit 1 set, run through
        // ComposeUtils.updateChangedFlags. For example, stored flags of 6 become 7 before that
        // call.
        int updatedFlags = ComposeUtils.updateChangedFlags(this.changedFlags | 1);
        List list = this.items;
        Callback callback = this.onDismiss;
        Function1 function1 = this.onChannelClick;
        EpgFilters.ChannelItem(this.title, this.info, this.selectedIndex, list, callback, function1, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
