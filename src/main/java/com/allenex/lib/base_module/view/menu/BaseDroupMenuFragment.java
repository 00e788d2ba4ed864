/*
 * A fragment version of BaseDropMenuActivity, without a toolbar. Views are found through
 * getView(), the empty view is set up by container id, and content fragments are nested with the
 * child fragment manager. initData loads the menu through the presenter, setAdapter builds the
 * drop-down ListView, and a row pick goes through setSelected, which updates the listener, the
 * title and the highlight. initView must run before setAdapter or setSelected.
 */
package com.allenex.lib.base_module.view.menu;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.allenex.lib.base_module.R;
import com.allenex.lib.base_module.mvp.BaseMvpFragment;
import com.allenex.lib.view.menu.DropDownMenuLayout;
import com.allenex.lib.view.menu.DropDownMenuTitle;

import java.util.List;

/**
 * @Description: base fragment droup
 */
public abstract class BaseDroupMenuFragment<P extends BaseDropMenuPresenter<V,D>, V extends BaseDropMenuConstract.BaseDropMenuView, D> extends BaseMvpFragment<P,V> implements BaseDropMenuConstract.BaseDropMenuView<D> {

    private DropDownMenuTitle menu_title;
    private DropDownMenuLayout menu_layout;


    class BaseMenuAdapter extends MenuAdapter<D> {

        public BaseMenuAdapter(List<D> list) {
            super(list);
        }

        @Override
        protected String showItemText(D data) {
            return showMenuText(data);
        }
    }

    private BaseMenuAdapter baseAdapter;
    private IMenuChangeListener<D> menuChangeListener;


    @Override
    public int getLayoutId() {
        return R.layout.base_drop_menu_fragment;
    }

    @Override
    public void initView() {
        // getView() is non-null only once the fragment's view exists.
        menu_title = getView().findViewById(R.id.menu_title);
        menu_layout = getView().findViewById(R.id.menu_base_drop_down);

        initEmptyViewLayout(R.id.fragment_base_drop_down_main);
        // Toggles menu index 0, the first ListView that setAdapter adds.
        menu_title.setOnClickListener(v -> {
            menu_layout.switchMenu(0);
        });

    }


    protected void showFragment(Fragment fragment) {
        // The child fragment manager keeps the added fragments nested inside this fragment's
        // container. Repeated calls add more fragments without removing earlier ones.
        getChildFragmentManager().beginTransaction()
                .add(R.id.fragment_base_drop_down_main,fragment)
                .show(fragment).commit();
    }

    @Override
    public void initData() {
        // The listener is taken before the load starts, so it is in place for any selection that
        // follows.
        menuChangeListener = getMenuChangeListener();
        mPresenter.getData();
    }

    @Override
    public void setAdapter(List<D> list) {
        // Each call replaces baseAdapter and adds one more ListView to the menu layout.
        baseAdapter = new BaseMenuAdapter(list);
        ListView menuView = menuAddView(menu_layout, baseAdapter);
        menuView.setOnItemClickListener((parent, view, position, id) -> {
            setSelected(position,list.get(position));
            menu_layout.closeMenu();
        });
        menu_layout.setOnOpenCloseListener(new DropDownMenuLayout.OnOpenCloseListener() {
            @Override
            public void onCloseMenu(int index) {
                menu_title.closeMenu();
            }

            @Override
            public void onOpenMenu(int index) {
                menu_title.openMenu();
            }
        });
    }

    private ListView menuAddView(DropDownMenuLayout dropDownMenuLayout, BaseMenuAdapter adapter) {
        // Inflated with no parent, because addMenuView attaches the view itself.
        ListView listView = (ListView) LayoutInflater.from(getContext()).inflate(R.layout.base_drop_menu_list_view, null);
        listView.setAdapter(adapter);
        dropDownMenuLayout.addMenuView(listView);
        return listView;
    }



    @Override
    public void setSelected(int  index, D data) {
        // The listener stays null if setSelected runs before initData.
        if (null != menuChangeListener) {
            menuChangeListener.onMenuChange(data);
        }
        menu_title.setText(showMenuText(data));
        // The selected index is stored before notifying, so the redraw shows the new highlight.
        baseAdapter.setSelect(index);
        baseAdapter.notifyDataSetChanged();
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        // Retrying reloads the menu items.
        mPresenter.getData();
    }

    /*显示文字*/
    protected abstract String showMenuText(D data);

    /*监听改变*/
    @NonNull
    protected abstract IMenuChangeListener<D> getMenuChangeListener();


    public interface IMenuChangeListener<D>{
        void onMenuChange(D data);
    }



}
