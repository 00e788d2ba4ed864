package com.allenex.lib.base_module.view.menu;

import com.allenex.lib.base_module.mvp.BaseContract;

import java.util.List;

/**
 * Contract of a drop-down menu screen ({@link BaseDropMenuActivity}, {@link BaseDroupMenuFragment}).
 */
public interface BaseDropMenuConstract {

    /**
     * BaseDropMenuPresenter calls setAdapter before setSelected, and only with a non-empty list.
     */
    interface BaseDropMenuView<D> extends BaseContract.BaseView {
        /** The menu items came in: build the menu. */
        void setAdapter(List<D> list);

        /** Item {@code index} is the chosen one. */
        void setSelected(int index, D data);
    }
}
