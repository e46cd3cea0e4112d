/*
 * Composable wrapper that re-invokes HomeContent.ContinueWatchingDialog with a captured string,
 * e0.q_2 value, two flags and callback, plus the composer it receives.
 */
package app.viewer;

import app.home.HomeContent;

public final class TextContent implements m5.e {
    public final /* synthetic */ boolean $enableClick;
    public final /* synthetic */ m5.a_2 $onClick;
    public final /* synthetic */ String $text;
    public final /* synthetic */ int $textSize;
    public final /* synthetic */ e0.q_2 $textSizeValue$delegate;
    public final /* synthetic */ boolean $textColor;
    public final /* synthetic */ int $textStyle;

    public /* synthetic */ TextContent(String str, e0.q_2 modifier, boolean z, boolean z2, m5.a_2 function0, int i, int i2) {
        this.$text = str;
        this.$textSizeValue$delegate = modifier;
        this.$enableClick = z;
        this.$textColor = z2;
        this.$onClick = function0;
        this.$textStyle = i;
        this.$textSize = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        S.m_2 composer = (S.m_2) obj;
        ((Integer) obj2).getClass();
        // $textStyle is ORed with 1 before S.d_2.a0, so 6 becomes 7, and $textSize is passed
        // unchanged. Despite their names, these two fields hold the last two int constructor
        // arguments.
        HomeContent.ContinueWatchingDialog(this.$text, this.$textSizeValue$delegate, this.$enableClick, this.$textColor, this.$onClick, composer, S.d_2.a0(this.$textStyle | 1), this.$textSize);
        return a5.p_2.a;
    }
}
