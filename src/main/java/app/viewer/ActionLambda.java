/*
 * Holds the arguments for one of four calls and replays that call when invoked with a composer and
 * an int, with $r8$classId choosing which. The constructor that takes an explicit classId serves
 * whatever id the caller passes, while the two five-argument constructors fix ids 1 and 3. Each
 * branch casts the shared Object fields to the types its target expects, so a field's name does
 * not tell what it holds in every branch.
 */
package app.viewer;

import app.tv.TvScreenHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionLambda implements Function2 {
    public final Object $callback;
    public final boolean $enabled;
    /**
     * Selects the branch in invoke: 0 calls LiveTvContent, 1 ActionButton, 2 updateButton, and any
     * other value updateDownloadProgress.
     */
    public final int $r8$classId;
    public final Object $text;
    public final Object $this_UpdateButton;
    public final int $$changed;

    public ActionLambda(Object thisUpdateButton, Object text, boolean enabled, Object callback, int changed, int classId) {
        this.$r8$classId = classId;
        this.$this_UpdateButton = thisUpdateButton;
        this.$text = text;
        this.$enabled = enabled;
        this.$callback = callback;
        this.$$changed = changed;
    }

    /**
     * p2 must be a Number; its value is read and dropped. Every branch passes $$changed with bit 0
     * set, so changed 6 reaches S.d_2.a0 as 7, and then returns Unit.INSTANCE.
     */
    @Override // Function2
    public final Object invoke(Object p1, Object p2) {
        int i = this.$r8$classId;
        S.m_2 composer = (S.m_2) p1;
        ((Number) p2).intValue();
        switch (i) {
            case 0:
                TvScreenHelpers.LiveTvContent((ViewerPlayUiState) this.$this_UpdateButton, (MainViewModel) this.$text, this.$enabled, (e0.q_2) this.$callback, composer, S.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 1:
                TvScreenHelpers.ActionButton((LiveChildUiItem) this.$this_UpdateButton, (String) this.$text, (Function0) this.$callback, this.$enabled, composer, S.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 2:
                UpdateButtonsKt.updateButton((String) this.$this_UpdateButton, (String) this.$text, this.$enabled, (m5.c_2) this.$callback, composer, S.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
            default:
                // In this branch $text carries the first Function0 and $callback the second, and
                // $enabled is passed ahead of both.
                UpdateButtonsKt.updateDownloadProgress((UpdateDownloadState) this.$this_UpdateButton, this.$enabled, (Function0) this.$text, (Function0) this.$callback, composer, S.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }

    public ActionLambda(LiveChildUiItem liveChildUiItem, String text, Function0 callback, boolean enabled, int changed) {
        this.$r8$classId = 1;
        this.$this_UpdateButton = liveChildUiItem;
        this.$text = text;
        this.$callback = callback;
        this.$enabled = enabled;
        this.$$changed = changed;
    }

    public ActionLambda(UpdateDownloadState updateDownloadState, boolean enabled, Function0 text, Function0 callback, int changed) {
        this.$r8$classId = 3;
        this.$this_UpdateButton = updateDownloadState;
        this.$enabled = enabled;
        this.$text = text;
        this.$callback = callback;
        this.$$changed = changed;
    }
}
