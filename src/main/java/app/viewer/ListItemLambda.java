package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListItemLambda implements Function2 {
    public final Function1 $avatarContent;
    public final Function1 $bindInput;
    public final Function0 $onActorClick;
    public final Function0 $onChildClick;
    public final String $posterUrl;
    public final String $release;
    public final int $$changed;

    /**
     * Values are stored as given and passed to drawLoginFields by position, so names such as
     * $posterUrl and $onActorClick must keep this order to line up with its parameter list.
     */
    public ListItemLambda(String posterUrl, String release, Function1 avatarContent, Function1 bindInput, Function0 onActorClick, Function0 onChildClick, int changed) {
        this.$posterUrl = posterUrl;
        this.$release = release;
        this.$avatarContent = avatarContent;
        this.$bindInput = bindInput;
        this.$onActorClick = onActorClick;
        this.$onChildClick = onChildClick;
        this.$$changed = changed;
    }

    /**
     * $$changed has bit 0 set and then goes through Compose runtime's
     * RecomposeScopeImplKt.updateChangedFlags, so changed 8 is passed in as 9. p2 must be a Number
     * and is otherwise ignored.
     */
    @Override // Function2
    public final Object invoke(Object p1, Object p2) {
        ((Number) p2).intValue();
        ViewerScreensKt.drawLoginFields(this.$posterUrl, this.$release, this.$avatarContent, this.$bindInput, this.$onActorClick, this.$onChildClick, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
