/*
 * Two-argument composable wrapper that replays one of two calls with arguments captured at
 * construction, choosing by $r8$classId. The constructor taking a catalog item sets id 0 and leads
 * to HomeContent.RecommendationThumb, and the one taking a List and a String sets id 1 and leads
 * to PlaybackUtils.SelectionList. The fields are shared slots whose meaning depends on which
 * constructor filled them, so their names do not describe what they hold.
 */
package app.viewer;

import java.util.List;

import software.brareza.vxplay.data.model.ZenteVelCatalogItem;

import app.home.HomeContent;

public final class ItemContent implements m5.e {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Object $configuringDevice;
    public final /* synthetic */ m5.a_2 $onConfirm;
    public final /* synthetic */ int $serverClockSkewSeconds;
    public final /* synthetic */ Object $updateDeviceId;
    public final /* synthetic */ int $updateDeviceId$delegate;
    public final /* synthetic */ Object $viewModel;

    /**
     * Id 1 layout: the list goes to $configuringDevice, the string to $updateDeviceId, i to
     * $updateDeviceId$delegate, the callback to $onConfirm, the m5.c_2 to $viewModel and i2 to
     * $serverClockSkewSeconds. invoke ORs 1 into i2 for this branch.
     */
    public /* synthetic */ ItemContent(List list, String str, int i, m5.a_2 callback, m5.c_2 function1, int i2) {
        this.$r8$classId = 1;
        this.$configuringDevice = list;
        this.$updateDeviceId = str;
        this.$updateDeviceId$delegate = i;
        this.$onConfirm = callback;
        this.$viewModel = function1;
        this.$serverClockSkewSeconds = i2;
    }

    /**
     * Id 0 layout: in this branch invoke ORs 1 into the first int i before passing it on, and
     * passes the last int i2 unchanged.
     */
    public /* synthetic */ ItemContent(ZenteVelCatalogItem zenteVelCatalogItem, m5.a_2 callback, m5.a_2 callback2, e0.q_2 modifier, int i, int i2) {
        this.$r8$classId = 0;
        this.$configuringDevice = zenteVelCatalogItem;
        this.$onConfirm = callback;
        this.$updateDeviceId = callback2;
        this.$viewModel = modifier;
        this.$updateDeviceId$delegate = i;
        this.$serverClockSkewSeconds = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$r8$classId;
        int i2 = this.$serverClockSkewSeconds;
        int i3 = this.$updateDeviceId$delegate;
        Object obj3 = this.$viewModel;
        Object obj4 = this.$updateDeviceId;
        Object obj5 = this.$onConfirm;
        Object obj6 = this.$configuringDevice;
        switch (i) {
            case 0:
                S.m_2 composer = (S.m_2) obj;
                ((Integer) obj2).getClass();
                HomeContent.RecommendationThumb((ZenteVelCatalogItem) obj6, (m5.a_2) obj5, (m5.a_2) obj4, (e0.q_2) obj3, composer, S.d_2.a0(i3 | 1), i2);
                return a5.p_2.a;
            default:
                S.m_2 composer2 = (S.m_2) obj;
                ((Integer) obj2).getClass();
                PlaybackUtils.SelectionList((List) obj6, (String) obj4, i3, (m5.a_2) obj5, (m5.c_2) obj3, composer2, S.d_2.a0(i2 | 1));
                return a5.p_2.a;
        }
    }
}
