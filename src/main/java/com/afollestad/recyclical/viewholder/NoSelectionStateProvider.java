/*
 * A SelectionStateProvider whose constructor ignores its data source and selection limit, and
 * whose close does nothing.
 */
package com.afollestad.recyclical.viewholder;

import com.afollestad.recyclical.datasource.DataSource;

public final class NoSelectionStateProvider<IT> implements SelectionStateProvider<IT> {
    public NoSelectionStateProvider(DataSource<?> dataSource, int maxSelections) {}

    @Override
    public void close() {}
}
