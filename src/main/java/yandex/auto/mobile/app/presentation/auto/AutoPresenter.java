/*
 * Presenter that builds car-model selection rows from stored preferences. Each autoList call
 * creates a fresh AutoImpl per model, sharing one Preferences and one ResourcesProvider, and flags
 * the row whose model matches preference.getModel(). No rows are cached, so every call rebuilds
 * them.
 */
package yandex.auto.mobile.app.presentation.auto;

import java.util.ArrayList;
import java.util.List;

import moxy.InjectViewState;

import yandex.auto.mobile.app.auto.AutoImpl;
import yandex.auto.mobile.app.presentation.auto.data.AutoItem;

import yandex.auto.mobile.app.presentation.base.BasePresenter;
import yandex.auto.mobile.app.presentation.base.BaseView;
import yandex.auto.mobile.domain.model.Auto;
import yandex.auto.mobile.domain.repository.Preferences;
import yandex.auto.mobile.domain.repository.ResourcesProvider;

@InjectViewState
public final class AutoPresenter extends BasePresenter<BaseView> {

    public final Preferences preference;
    public final ResourcesProvider resourcesProvider;

    public AutoPresenter(Preferences preference, ResourcesProvider resourcesProvider) {
        this.preference = preference;
        this.resourcesProvider = resourcesProvider;
    }

    /**
     * One row per car model, the stored model checked.
     */
    public List<AutoItem> autoList() {
        List<AutoItem> list = new ArrayList<>();
        // Only the models in this array get rows, in this order; a model left out here never
        // appears in the list.
        for (Auto.Model model : new Auto.Model[]{Auto.Model.RENAULT, Auto.Model.NISSAN}) {
            AutoImpl auto = new AutoImpl(preference, resourcesProvider, model);
            // The stored model is read once per row and compared by identity; if it matches none
            // of the listed models, every row comes back unchecked.
            list.add(new AutoItem(auto.getName(), auto, preference.getModel() == model));
        }
        return list;
    }
}
