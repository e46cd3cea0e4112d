/*
 * A Function2 over a composer and a change mask that redraws one of three composables with the
 * arguments captured at construction, chosen by variant. Variant 0 draws a cast person card, 1 a
 * confirm dialog, and any other value a search EPG result row. The subject and extra fields are
 * typed Object so one class can carry each variant's arguments. Each branch casts them back to the
 * types its composable expects.
 */
package app.viewer;

import S.Composer;
import a5.Unit;
import components.CastComponents;
import e0.Modifier;
import m5.Function0;
import m5.Function2;
import software.brareza.vxplay.data.model.ZenteVelCastPerson;
import widgets.Dialogs;

public final class CastPersonLambda implements Function2 {
    public final int variant;
    public final Object subject;
    public final Function0 onClick;
    public final Object extra;
    /**
     * Change flags captured from the original call. Each branch ORs in 1 and passes the result
     * through S.d_2.a0. The changedArg given to invoke is not read.
     */
    public final int changed;

    public CastPersonLambda(Object subject, Function0 onClick, Object extra, int changed, int variant) {
        this.variant = variant;
        this.subject = subject;
        this.onClick = onClick;
        this.extra = extra;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        Composer composer = (Composer) composerArg;
        switch (variant) {
            case 0:
                {
                    int flags = S.d_2.a0(changed | 1);
                    CastComponents.CastPersonCard((ZenteVelCastPerson) subject, onClick, (Modifier) this.extra, composer,
                            flags);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    int flags = S.d_2.a0(changed | 1);
                    Dialogs.ConfirmDialog((String) subject, onClick, (Function0) this.extra, composer, flags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int flags = S.d_2.a0(changed | 1);
                    Function0 onClick = this.onClick;
                    Modifier modifier = (Modifier) this.extra;
                    EventMapper.SearchEpgResultRow((SearchEpgResult) subject, onClick, modifier, composer, flags);
                    return Unit.INSTANCE;
                }
        }
    }
}
