/*
 * A SelectionStateProvider that takes a SelectableDataSource and selection limit but keeps
 * neither; its close does nothing.
 */
package com.afollestad.recyclical.viewholder;

import com.afollestad.recyclical.datasource.SelectableDataSource;

public final class RealSelectionStateProvider<IT> implements SelectionStateProvider<IT> {
    public RealSelectionStateProvider(SelectableDataSource<?> dataSource, int maxSelections) {}

    @Override
    public void close() {}
}
