/*
 * Continuation frame for DetailRefresher.refresh that saves the key, view model, two lists, a
 * serializable value, another value, the label and the resume result across suspension.
 */
package app.viewer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendStateN extends ContinuationImpl {
    public String key;
    public int label;
    public MainViewModel viewModel;
    public Serializable values;
    public Object value;
    public List list;
    public Object result;
    public ArrayList list2;

    public SuspendStateN(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Stores the resume value and sets the top bit of label before re-entering refresh with
        // null arguments and this frame.
        this.label |= Integer.MIN_VALUE;
        return DetailRefresher.refresh(null, null, this);
    }
}
