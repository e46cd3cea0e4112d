/*
 * Coroutine body that asks the view model to load the leading categories of one catalog section.
 * create copies the section, view model and section type into a fresh instance bound to the new
 * continuation. invoke then runs that instance's invokeSuspend with Unit. The body never suspends:
 * it walks the category list in order and calls PlaybackUtils.loadCategory once per category.
 */
package app.viewer;

import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import software.brareza.vxplay.data.model.ZenteVelCatalogCategory;

public final class CategoryPreloadEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CatalogScreenState section;
    public final String sectionType;
    public final MainViewModel viewModel;

    public CategoryPreloadEffect(CatalogScreenState section, MainViewModel viewModel, String sectionType, Continuation continuation) {
        super(2, continuation);
        this.section = section;
        this.viewModel = viewModel;
        this.sectionType = sectionType;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CategoryPreloadEffect(this.section, this.viewModel, this.sectionType, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CategoryPreloadEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, so in that case no category is
        // loaded.
        kotlin.ResultKt.throwOnFailure(obj);
        List list = this.section.getCategories();
        // Only the first six categories are loaded up front.
        int iMin = Math.min(list.size(), 6);
        // Example: a list of 4 categories loads indices 0 to 3, a list of 10 stops after index 5,
        // and an empty list loads nothing.
        for (int i = 0; i < iMin; i++) {
            ZenteVelCatalogCategory zenteVelCatalogCategory = (ZenteVelCatalogCategory) list.get(i);
            PlaybackUtils.loadCategory(this.viewModel, this.sectionType, zenteVelCatalogCategory);
        }
        return Unit.INSTANCE;
    }
}
