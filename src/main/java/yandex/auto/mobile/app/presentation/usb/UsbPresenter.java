/*
 * Presenter bound to the plain BaseView view state. It only stores the injected ResourcesProvider
 * for string lookups and adds no methods of its own beyond BasePresenter.
 */
package yandex.auto.mobile.app.presentation.usb;

import moxy.InjectViewState;

import yandex.auto.mobile.app.presentation.base.BasePresenter;
import yandex.auto.mobile.app.presentation.base.BaseView;
import yandex.auto.mobile.domain.repository.ResourcesProvider;

@InjectViewState
public final class UsbPresenter extends BasePresenter<BaseView> {
    public final ResourcesProvider resourcesProvider;

    public UsbPresenter(ResourcesProvider resourcesProvider) {
        this.resourcesProvider = resourcesProvider;
    }

}
