/*
 * Function2 content lambda that replays one PickerComponents.OptionPicker call with every argument
 * captured at construction. The picker can then be redrawn with the same title, subtitle, options,
 * item renderer, dismiss callback, visibility, focus requester, focus state and selected key. Both
 * variant branches make the identical call, so variant does not change what is drawn. Each branch
 * copies some fields into locals before the call.
 */
package app.viewer;

import java.util.List;

import S.Composer;
import a5.Unit;
import components.PickerComponents;
import m5.Function0;
import m5.Function2;

public final class ScreenContentLambda implements Function2 {
    public final int variant;
    public final String title;
    public final String subtitle;
    public final List options;
    public final Function2 itemContent;
    public final Function0 onDismiss;
    public final boolean visible;
    public final j0.o_2 focusRequester;
    public final ScreenFocusState focusState;
    public final String selectedKey;
    /**
     * The caller's change flags. The changedArg passed to invoke is ignored, and changed ORed with
     * 1 goes through S.d_2.a0 instead.
     */
    public final int changed;
    /**
     * Forwarded as the last argument without the transform applied to changed.
     */
    public final int defaultFlags;

    public ScreenContentLambda(String title, String subtitle, List options, Function2 itemContent, Function0 onDismiss,
            boolean visible, j0.o_2 focusRequester, ScreenFocusState focusState, String selectedKey, int changed,
            int defaultFlags, int variant) {
        // changed, defaultFlags and variant are three adjacent int parameters. Swapping them at a
        // call site compiles without any error.
        this.variant = variant;
        this.title = title;
        this.subtitle = subtitle;
        this.options = options;
        this.itemContent = itemContent;
        this.onDismiss = onDismiss;
        this.visible = visible;
        this.focusRequester = focusRequester;
        this.focusState = focusState;
        this.selectedKey = selectedKey;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (variant) {
            case 0:
                {
                    Composer composer = (Composer) composerArg;
                    int flags = S.d_2.a0(changed | 1);
                    List options = this.options;
                    String selectedKey = this.selectedKey;
                    int defaultFlags = this.defaultFlags;
                    PickerComponents.OptionPicker(title, subtitle, options, itemContent, onDismiss, visible,
                            focusRequester, focusState, selectedKey, composer, flags, defaultFlags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) composerArg;
                    int flags = S.d_2.a0(changed | 1);
                    List options = this.options;
                    String selectedKey = this.selectedKey;
                    int defaultFlags = this.defaultFlags;
                    PickerComponents.OptionPicker(title, subtitle, options, itemContent, onDismiss, visible,
                            focusRequester, focusState, selectedKey, composer, flags, defaultFlags);
                    return Unit.INSTANCE;
                }
        }
    }
}
