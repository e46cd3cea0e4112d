/*
 * Coroutine body that does nothing while the pinned state is true. Otherwise it finds the position
 * of playerState.selectedId among playerState.items and writes it to selectedIndex, using 0 when
 * the id is null or absent. invoke runs a fresh copy from create straight away with Unit, so the
 * scan finishes before invoke returns.
 */
package app.viewer;

import java.util.Iterator;

import S.MutableState;
import a5.Unit;
import coroutines.Continuation;
import g5.SuspendLambda;
import m5.Function2;
import software.brareza.vxplay.data.model.ZenteVelCatalogItem;
import t5.CoroutineScope;

public final class SelectedItemIndexCoroutine extends SuspendLambda implements Function2 {
    public final PlayerState playerState;
    public final MutableState pinned;
    public final MutableState selectedIndex;

    public SelectedItemIndexCoroutine(PlayerState playerState, MutableState pinned, MutableState selectedIndex,
            Continuation continuation) {
        super(2, continuation);
        this.playerState = playerState;
        this.pinned = pinned;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        MutableState pinned = this.pinned;
        MutableState selectedIndex = this.selectedIndex;
        return new SelectedItemIndexCoroutine(this.playerState, pinned, selectedIndex, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SelectedItemIndexCoroutine coroutine =
                (SelectedItemIndexCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultUtils.throwOnFailure(result);
        // pinned must hold a non-null Boolean. While it is true, the stored index stays as it was.
        boolean isPinned = (Boolean) pinned.getValue();
        Unit unit = Unit.INSTANCE;
        if (isPinned) {
            return unit;
        }
        PlayerState state = this.playerState;
        Iterator iterator = state.items.iterator();
        // Never reassigned, so an empty list, a null selectedId or an id not in the list all
        // select position 0.
        int fallback = 0;
        int index = 0;
        // Position of the currently selected item, or -1 when it is not in the list
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            int id = ((ZenteVelCatalogItem) iterator.next()).getId();
            // selectedId is read on every step, so a null id never matches and the loop runs to
            // the end. For example, items with ids 7, 9 and 12 and selectedId 9 break with index
            // 1.
            Integer selectedId = state.selectedId;
            if (selectedId != null && id == selectedId.intValue()) {
                break;
            }
            index++;
        }
        Integer position = index >= 0 ? index : fallback;
        // The value is boxed as an Integer, which selectedIndex stores.
        selectedIndex.setValue(position);
        return unit;
    }
}
